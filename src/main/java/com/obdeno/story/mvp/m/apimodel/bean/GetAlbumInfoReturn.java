/*
 * Response for an album lookup: the album's AlbumInfo, two ShareInfo objects named Invite and
 * Share, a list of Story items and a StoryListInfo holding Offset and Total. Every field is a
 * plain reference set only through its setter, so each reads null until it is assigned.
 */
package com.obdeno.story.mvp.m.apimodel.bean;

import com.obdeno.story.mvp.m.apimodel.pojo.AlbumInfo;
import com.obdeno.story.mvp.m.apimodel.pojo.ShareInfo;
import com.obdeno.story.mvp.m.apimodel.pojo.Story;

import java.io.Serializable;
import java.util.ArrayList;

public class GetAlbumInfoReturn extends APIReturn {
    private AlbumInfo AlbumInfo;
    private ShareInfo Invite;
    private ShareInfo Share;
    private ArrayList<Story> StoryList;
    /**
     * The type is written fully qualified and names the inner class below, while the field itself
     * has the same name.
     */
    private com.obdeno.story.mvp.m.apimodel.bean.GetAlbumInfoReturn.StoryListInfo StoryListInfo;

    /**
     * Non-static inner class, so each instance holds a reference to an enclosing
     * GetAlbumInfoReturn and must be created as outer.new StoryListInfo(); both ints default to 0.
     */
    public class StoryListInfo implements Serializable {
        private int Offset;
        private int Total;

        public int getOffset() {
            return this.Offset;
        }

        public int getTotal() {
            return this.Total;
        }

        public void setOffset(int i) {
            this.Offset = i;
        }

        public void setTotal(int i) {
            this.Total = i;
        }
    }

    public AlbumInfo getAlbumInfo() {
        return this.AlbumInfo;
    }

    public ShareInfo getInvite() {
        return this.Invite;
    }

    public ShareInfo getShare() {
        return this.Share;
    }

    public ArrayList<Story> getStoryList() {
        return this.StoryList;
    }

    public com.obdeno.story.mvp.m.apimodel.bean.GetAlbumInfoReturn.StoryListInfo getStoryListInfo() {
        return this.StoryListInfo;
    }

    public void setAlbumInfo(AlbumInfo albumInfo) {
        this.AlbumInfo = albumInfo;
    }

    public void setInvite(ShareInfo shareInfo) {
        this.Invite = shareInfo;
    }

    public void setShare(ShareInfo shareInfo) {
        this.Share = shareInfo;
    }

    public void setStoryList(ArrayList<Story> arrayList) {
        this.StoryList = arrayList;
    }

    public void setStoryListInfo(com.obdeno.story.mvp.m.apimodel.bean.GetAlbumInfoReturn.StoryListInfo storyListInfo) {
        this.StoryListInfo = storyListInfo;
    }
}
