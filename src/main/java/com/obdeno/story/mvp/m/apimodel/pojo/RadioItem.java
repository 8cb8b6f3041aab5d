/*
 * Data holder for a radio item: cover, description, praise flag, play and praise counts, id, title
 * and a playing flag. It implements no interface.
 */
package com.obdeno.story.mvp.m.apimodel.pojo;

public class RadioItem {

    private String Cover;
    private String Description;
    /**
     * IsPraise is an int flag that defaults to 0, while PlayCount and PraiseCount are Strings.
     * Toggling a praise and updating its count therefore means parsing the text count.
     */
    private int IsPraise;
    private String PlayCount;
    private String PraiseCount;
    private int RadioId;
    private String Title;

    /**
     * Starts false on construction and changes only through set_isPlaying. Its getter keeps the
     * field's underscore, as is_isPlaying.
     */
    private boolean _isPlaying;

    public String getCover() {
        return Cover;
    }

    public void setCover(String Cover) {
        this.Cover = Cover;
    }

    public String getDescription() {
        return Description;
    }

    public void setDescription(String Description) {
        this.Description = Description;
    }

    public int getIsPraise() {
        return IsPraise;
    }

    public void setIsPraise(int IsPraise) {
        this.IsPraise = IsPraise;
    }

    public String getPlayCount() {
        return PlayCount;
    }

    public void setPlayCount(String PlayCount) {
        this.PlayCount = PlayCount;
    }

    public String getPraiseCount() {
        return PraiseCount;
    }

    public void setPraiseCount(String PraiseCount) {
        this.PraiseCount = PraiseCount;
    }

    public int getRadioId() {
        return RadioId;
    }

    public void setRadioId(int RadioId) {
        this.RadioId = RadioId;
    }

    public String getTitle() {
        return Title;
    }

    public void setTitle(String Title) {
        this.Title = Title;
    }

    public boolean is_isPlaying() {
        return _isPlaying;
    }

    public void set_isPlaying(boolean isPlay) {
        this._isPlaying = isPlay;
    }
}
