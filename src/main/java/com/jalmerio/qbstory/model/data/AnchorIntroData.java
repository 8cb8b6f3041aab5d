/*
 * Holds one intro row for a multi-type list: an intro text, a number, a content line type, and
 * optional story, story state and special info. getItemType returns the stored row type, which is
 * 0 until setItemType changes it. The line type starts at INIT.
 */
package com.jalmerio.qbstory.model.data;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.obdeno.common.util.JsonInterface;
import com.jalmerio.qbstory.base.model.Constant;

public class AnchorIntroData implements MultiItemEntity, JsonInterface {
    private String  intro ;
    /**
     * getItemType returns this value. A row that needs a layout other than type 0 must call
     * setItemType before the adapter reads it.
     */
    private int itemType=0;
    private Constant.ContentLineType lineType= Constant.ContentLineType.INIT;
    private int num;
    /**
     * State, story and special info are all null until their setters run. Nothing in this class
     * fills them, so callers must check for null.
     */
    private StoryState state;
    private Story story;
    private SpecialInfo specialInfo;
    public String getIntro() {
        return intro;
    }
    @Override
    public int getItemType() {
        return itemType;
    }

    public Constant.ContentLineType getLineType() {
        return lineType;
    }

    public int getNum() {
        return num;
    }
    public SpecialInfo getSpecialInfo() {
        return specialInfo;
    }
    public StoryState getState() {
        return state;
    }

    public Story getStory() {
        return story;
    }

    public void setIntro(String intro) {
        this.intro = intro;
    }
    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    public void setLineType(Constant.ContentLineType lineType) {
        this.lineType = lineType;
    }


    public void setNum(int num) {
        this.num = num;
    }
    public void setSpecialInfo(SpecialInfo specialInfo) {
        this.specialInfo = specialInfo;
    }
    public void setState(StoryState state) {
        this.state = state;
    }
    public void setStory(Story story) {
        this.story = story;
    }
}
