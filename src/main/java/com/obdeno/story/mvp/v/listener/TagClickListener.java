package com.obdeno.story.mvp.v.listener;

import com.obdeno.story.mvp.m.apimodel.pojo.TagInfo;

/**
 * A tag picked in a tag list.
 */
public interface TagClickListener {
    void onTagSelected(TagInfo tag);
}
