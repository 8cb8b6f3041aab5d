package com.obdeno.common.util;

/**
 * Links from the server may come with surrounding blanks or HTML-escaped ampersands.
 */
public class UrlUtil {

    public static String getRealUrl(String url) {
        return StringUtil.clean(url).replace("&amp;", "&");
    }

    public static String processUrl(String url) {
        return getRealUrl(url);
    }
}
