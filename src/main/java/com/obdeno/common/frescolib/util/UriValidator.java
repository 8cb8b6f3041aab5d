package com.obdeno.common.frescolib.util;

import android.net.Uri;

public class UriValidator {

    /** Throws IllegalArgumentException for a null uri or one without a scheme. */
    public static void validate(Uri uri) {
        if (uri == null || uri.getScheme() == null || uri.getScheme().isEmpty()) {
            throw new IllegalArgumentException("invalid image uri: " + uri);
        }
    }
}
