/*
 * Every method shows a toast through ToastUtil; the three text methods are one call under
 * different names, and showToastRes passes a resource id instead.
 */
package com.obdeno.common.util;

public class MessageUtil {

    public static void show(CharSequence text) {
        ToastUtil.show(text);
    }

    public static void showToast(CharSequence text) {
        ToastUtil.show(text);
    }

    public static void showMessage(CharSequence text) {
        ToastUtil.show(text);
    }

    public static void showToastRes(int resId) {
        ToastUtil.showRes(resId);
    }
}
