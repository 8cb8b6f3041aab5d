package com.obdeno.story;

/**
 * The QQ app id handed to Tencent.createInstance. The QQ SDK is a stand-in here, so no id is kept.
 */
public class TencentConfig {
    public static final String APP_ID = "";
}
