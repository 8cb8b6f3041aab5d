package com.obdeno.common.util;

public class HtmlUtil {

    /** Wraps a body fragment in a page whose images and text fit the screen width. */
    public static class HtmlTemplate {

        public static String format(String body) {
            return "<html><head><meta name=\"viewport\" content=\"width=device-width,initial-scale=1\">"
                    + "<style>img{max-width:100%;height:auto}body{word-wrap:break-word}</style></head><body>"
                    + StringUtil.nullToEmpty(body) + "</body></html>";
        }
    }
}
