package com.obdeno.common.views.divider;

import android.content.Context;

/**
 * The builder of the row divider under the name the older screens use: it is
 * HorizontalDividerItemDecoration.Builder, with the same setters.
 */
public class DividerBuilder extends HorizontalDividerItemDecoration.Builder {

    public DividerBuilder(Context context) {
        super(context);
    }
}
