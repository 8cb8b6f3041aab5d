package com.obdeno.common.util;

/**
 * The phone's system build: the EMUI version that Huawei phones report, "" on others.
 */
public class Rom {

    public static String getEmuiVersion() {
        try {
            Class<?> properties = Class.forName("android.os.SystemProperties");
            Object value = properties.getMethod("get", String.class, String.class).invoke(null, "ro.build.version.emui", "");
            return String.valueOf(value);
        } catch (Exception e) {
            return "";
        }
    }
}
