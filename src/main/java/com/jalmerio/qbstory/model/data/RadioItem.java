/*
 * Holds one radio entry's display data as plain fields with getters and setters, plus a separate
 * playing flag. Nothing here validates or links the values, so callers set and read each field on
 * its own.
 */
package com.jalmerio.qbstory.model.data;

public class RadioItem {

    /**
     * Defaults to false and is read and written through is_isPlaying and set_isPlaying.
     */
    private boolean _isPlaying;

    public boolean is_isPlaying() {
        return _isPlaying;
    }

    public void set_isPlaying(boolean _isPlaying) {
        this._isPlaying = _isPlaying;
    }

    private String Description;
    /**
     * An int rather than a boolean, and no value is checked, so any int is stored as given.
     */
    private int IsPraise;
    /**
     * Counts are kept as strings, so no arithmetic or range check happens here, and a null stays
     * null.
     */
    private String PraiseCount;
    private String PlayCount;
    private String Title;
    private String Cover;
    /**
     * Defaults to 0 until set.
     */
    private int RadioId;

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

    public String getPraiseCount() {
        return PraiseCount;
    }

    public void setPraiseCount(String PraiseCount) {
        this.PraiseCount = PraiseCount;
    }

    public String getPlayCount() {
        return PlayCount;
    }

    public void setPlayCount(String PlayCount) {
        this.PlayCount = PlayCount;
    }

    public String getTitle() {
        return Title;
    }

    public void setTitle(String Title) {
        this.Title = Title;
    }

    public String getCover() {
        return Cover;
    }

    public void setCover(String Cover) {
        this.Cover = Cover;
    }

    public int getRadioId() {
        return RadioId;
    }

    public void setRadioId(int RadioId) {
        this.RadioId = RadioId;
    }
}
