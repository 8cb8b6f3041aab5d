/*
 * Wraps one album from a story search result, together with the search text, as a row for a
 * multi-type list adapter. Unlike most sibling row classes, its row type is fixed and never set by
 * the caller.
 */
package com.obdeno.story.mvp.m;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.obdeno.story.mvp.m.apimodel.bean.APIReturn;
import com.obdeno.story.mvp.m.apimodel.bean.StoryResultReturn.Album;

public class StoryResultAlbumData extends APIReturn implements MultiItemEntity {
    private Album album;
    /**
     * Search text stored alongside the album; it is set independently of it.
     */
    private String searchContent;

    public Album getAlbum() {
        return this.album;
    }

    @Override
    public int getItemType() {
        // Constant 12612 differs from the 12611 returned by StoryResultTagData, so the adapter can
        // tell album rows from tag rows.
        return 12612;
    }

    public String getSearchContent() {
        return this.searchContent;
    }

    public void setAlbum(Album album) {
        this.album = album;
    }

    public void setSearchContent(String searchContent) {
        this.searchContent = searchContent;
    }
}
