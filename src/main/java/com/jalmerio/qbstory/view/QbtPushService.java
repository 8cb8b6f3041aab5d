/*
 * Extends the push SDK's PushService without adding or overriding anything.
 */
package com.jalmerio.qbstory.view;

import com.igexin.sdk.PushService;

public class QbtPushService extends PushService {}
