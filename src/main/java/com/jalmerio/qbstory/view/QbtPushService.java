package com.jalmerio.qbstory.view;

import com.igexin.sdk.e_2;

/**
 * Declares no members of its own. All behaviour is inherited.
 */
public class QbtPushService extends e_2 {}
