/*
 * Result bundling several sections: an AnchorInfo, a ShareInfo, and three lists wrapped in
 * ResultListInfo, for SpecialInfo albums, Story items and videos. An int StoryOffset sits beside
 * the story list. Each object field stays null until its setter runs, so a reader has to check
 * every section before using it.
 */
package com.obdeno.story.mvp.m.apimodel.bean;

import com.obdeno.story.mvp.m.apimodel.pojo.AnchorInfo;
import com.obdeno.story.mvp.m.apimodel.pojo.ResultListInfo;
import com.obdeno.story.mvp.m.apimodel.pojo.ShareInfo;
import com.obdeno.story.mvp.m.apimodel.pojo.SpecialInfo;
import com.obdeno.story.mvp.m.apimodel.pojo.Story;

public class GetAnchorInfoReturn extends APIReturn {
    private ResultListInfo<SpecialInfo> Album;
    private AnchorInfo Info;
    private ShareInfo Share;
    /**
     * The field Story has the same name as the imported type Story. Java resolves type and field
     * names separately, so ResultListInfo<Story> still names the type.
     */
    private ResultListInfo<Story> Story;
    /**
     * Kept apart from the Story list and 0 until set; nothing in this class derives it from the
     * list.
     */
    private int StoryOffset;
    /**
     * Video items use the type VideoInfoReturn.Video.
     */
    private ResultListInfo<VideoInfoReturn.Video> Video;

    public ResultListInfo<SpecialInfo> getAlbum() {
        return this.Album;
    }

    public AnchorInfo getInfo() {
        return this.Info;
    }

    public ShareInfo getShare() {
        return this.Share;
    }

    public ResultListInfo<Story> getStory() {
        return this.Story;
    }

    public int getStoryOffset() {
        return this.StoryOffset;
    }

    public ResultListInfo<VideoInfoReturn.Video> getVideo() {
        return this.Video;
    }

    public void setAlbum(ResultListInfo<SpecialInfo> resultListInfo) {
        this.Album = resultListInfo;
    }

    public void setInfo(AnchorInfo anchorInfo) {
        this.Info = anchorInfo;
    }

    public void setShare(ShareInfo shareInfo) {
        this.Share = shareInfo;
    }

    public void setStory(ResultListInfo<Story> resultListInfo) {
        this.Story = resultListInfo;
    }

    public void setStoryOffset(int i) {
        this.StoryOffset = i;
    }

    public void setVideo(ResultListInfo<VideoInfoReturn.Video> resultListInfo) {
        this.Video = resultListInfo;
    }
}
