/*
 * Binds the base helper to the story_tags table and passes it a null context.
 */
package com.obdeno.story.db;

import com.obdeno.common.db.DBConnectHelper;

/**
 * 标签表
 */
public class TagsHelper extends DBConnectHelper {
    @Override
    public String getTableName() {
        return "story_tags";
    }

    protected TagsHelper() {
        super(null);
    }
}
