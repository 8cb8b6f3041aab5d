package com.jalmerio.qbstory.base.model.eventbus

/**
 * Posted after a login succeeds; carries nothing.
 */
class LoginInEvent
