package com.obdeno.common.gallery.adapter;

import android.view.View;

/**
 * A folder of AtlasAdapter's list was clicked.
 */
public interface OnAtlasItemClickListener {

    void onAtlasItemClick(View view, int position);
}
