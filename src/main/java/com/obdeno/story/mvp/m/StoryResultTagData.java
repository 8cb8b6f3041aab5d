/*
 * Wraps a Tag from a story search result, with its search text, as a list row whose type is fixed
 * at one constant for every instance.
 */
package com.obdeno.story.mvp.m;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.obdeno.story.mvp.m.apimodel.bean.APIReturn;
import com.obdeno.story.mvp.m.apimodel.bean.StoryResultReturn.Tag;

public class StoryResultTagData extends APIReturn implements MultiItemEntity {
    private String searchContent;
    private Tag tag;

    @Override
    public int getItemType() {
        // Constant 12611 sets this row apart from album rows (12612); StoryResultImgData wraps the
        // same Tag but lets the caller pick the type.
        return 12611;
    }

    public String getSearchContent() {
        return this.searchContent;
    }

    public Tag getTag() {
        return this.tag;
    }

    public void setSearchContent(String searchContent) {
        this.searchContent = searchContent;
    }

    public void setTag(Tag tag) {
        this.tag = tag;
    }
}
