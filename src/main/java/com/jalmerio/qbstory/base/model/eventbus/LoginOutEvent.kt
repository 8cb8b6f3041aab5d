package com.jalmerio.qbstory.base.model.eventbus

/**
 * Posted after the user is logged out; carries nothing.
 */
class LoginOutEvent
