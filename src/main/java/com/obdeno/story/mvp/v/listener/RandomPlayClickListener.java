package com.obdeno.story.mvp.v.listener;

/**
 * A tap on a row's "random play" button; position is the row's index in the adapter's data.
 */
public interface RandomPlayClickListener {
    void onRandomPlayClick(int position);
}
