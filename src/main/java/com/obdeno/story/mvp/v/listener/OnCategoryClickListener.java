package com.obdeno.story.mvp.v.listener;

/**
 * A tap on a category title row; position is the row's index in the adapter's data.
 */
public interface OnCategoryClickListener {
    void onCategoryClick(int position);
}
