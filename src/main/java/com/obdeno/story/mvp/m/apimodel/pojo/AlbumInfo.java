/*
 * Carries an album's details on top of the APIReturn base type. These are text fields for
 * background, brief, notice, price and link, free-window start and end times kept as raw strings,
 * and int counters and flags. Every accessor is a plain read or write of one field with no checks
 * or conversion, so callers may set and read the values in any order.
 */
package com.obdeno.story.mvp.m.apimodel.pojo;

import com.obdeno.story.mvp.m.apimodel.bean.APIReturn;

public class AlbumInfo extends APIReturn {
    
    /**
     * Numeric fields default to 0 and String fields to null until a setter runs, so a reader
     * cannot tell an explicit 0 from a value that was never supplied.
     */
    private int AlbumId;
    private String Bg;
    private String Brief;
    /**
     * Both free-window times stay unparsed strings, and nothing here checks their format or that
     * start comes before end.
     */
    private String FreeEndDateTime;
    private String FreeStartDateTime;
    /**
     * IsFavorite and IsBuy are plain ints rather than booleans, and no code here limits them to
     * particular values.
     */
    private int IsFavorite;
    private String LinkTitle;
    private String LinkUrl;
    private int NeedInviteUserCount;
    private String Notice;
    /**
     * Price is text, so any arithmetic on it needs the caller to parse it first.
     */
    private String Price;
    private int StoryCount;
    private String SuitableCrowd;
    private String Title;
    private int Type;
    private int EndCountdown;
    private int IsBuy;
    private int MyInviteUserCount;
    private int StartCountdown;
    
    public int getAlbumId() {
        return AlbumId;
    }
    
    /**
     * Setters whose parameter has the field's own name need the this. prefix. Without it the
     * parameter would be assigned to itself and the field would stay unchanged.
     */
    public void setAlbumId(int AlbumId) {
        this.AlbumId = AlbumId;
    }
    
    public String getBg() {
        return Bg;
    }
    
    public void setBg(String Bg) {
        this.Bg = Bg;
    }
    
    public String getBrief() {
        return Brief;
    }
    
    public void setBrief(String Brief) {
        this.Brief = Brief;
    }
    
    public String getFreeEndDateTime() {
        return FreeEndDateTime;
    }
    
    public void setFreeEndDateTime(String FreeEndDateTime) {
        this.FreeEndDateTime = FreeEndDateTime;
    }
    
    public String getFreeStartDateTime() {
        return FreeStartDateTime;
    }
    
    public void setFreeStartDateTime(String FreeStartDateTime) {
        this.FreeStartDateTime = FreeStartDateTime;
    }
    
    public int getIsFavorite() {
        return IsFavorite;
    }
    
    public void setIsFavorite(int IsFavorite) {
        this.IsFavorite = IsFavorite;
    }
    
    public String getLinkTitle() {
        return LinkTitle;
    }
    
    public void setLinkTitle(String LinkTitle) {
        this.LinkTitle = LinkTitle;
    }
    
    public String getLinkUrl() {
        return LinkUrl;
    }
    
    public void setLinkUrl(String LinkUrl) {
        this.LinkUrl = LinkUrl;
    }
    
    public int getNeedInviteUserCount() {
        return NeedInviteUserCount;
    }
    
    public void setNeedInviteUserCount(int NeedInviteUserCount) {
        this.NeedInviteUserCount = NeedInviteUserCount;
    }
    
    public String getNotice() {
        return Notice;
    }
    
    public void setNotice(String Notice) {
        this.Notice = Notice;
    }
    
    public String getPrice() {
        return Price;
    }
    
    public void setPrice(String Price) {
        this.Price = Price;
    }
    
    public int getStoryCount() {
        return StoryCount;
    }
    
    public void setStoryCount(int StoryCount) {
        this.StoryCount = StoryCount;
    }
    
    public String getSuitableCrowd() {
        return SuitableCrowd;
    }
    
    public void setSuitableCrowd(String SuitableCrowd) {
        this.SuitableCrowd = SuitableCrowd;
        
    }
    
    public String getTitle() {
        return Title;
    }
    
    public void setTitle(String Title) {
        this.Title = Title;
    }
    
    public int getType() {
        return Type;
    }
    
    public int getEndCountdown() {
        return EndCountdown;
    }
    
    /**
     * Here the parameter is lower-case, so the bare field name already refers to the field.
     */
    public void setEndCountdown(int endCountdown) {
        EndCountdown = endCountdown;
    }
    
    public int getIsBuy() {
        return IsBuy;
    }
    
    public void setIsBuy(int isBuy) {
        IsBuy = isBuy;
    }
    
    public int getMyInviteUserCount() {
        return MyInviteUserCount;
    }
    
    public void setMyInviteUserCount(int myInviteUserCount) {
        MyInviteUserCount = myInviteUserCount;
    }
    
    public int getStartCountdown() {
        return StartCountdown;
    }
    
    public void setStartCountdown(int startCountdown) {
        StartCountdown = startCountdown;
    }
    
    public void setType(int Type) {
        this.Type = Type;
    }
}
