/*
 * Serializable record for one audio track, shared by the players and the service: story, version
 * and voice ids, display metadata, a source path, progress in seconds and a state string taken
 * from the STATE_ constants. Players keep one instance as the current item and mutate it in place
 * from timer and listener threads, so whoever holds the same object sees the new values. Because
 * it is Serializable, BaseAudioService can put it in an Intent extra under "audio" and read it
 * back from a command Bundle.
 */
package com.obdeno.audio.player;

import java.io.Serializable;

/**
 * 音频信息
 */
public class AudioInfo implements Serializable{
    /**
     * AudioPlayer and BaseAudioService write these values into state and compare against them,
     * mostly with equals, so a new state needs matching handling in both progress timers.
     */
    public static final String STATE_PLAYING = "playing";
    public static final String STATE_ERROR = "error";
    public static final String STATE_PREPARED = "prepared";
    public static final String STATE_INIT = "init";
    public static final String STATE_STOP = "stop";
    public static final String STATE_PAUSE = "pause";
    public static final String STATE_NONE = "none";
    /**
     * Ids default to 0; BaseAudioService's prepared listener compares storyId to decide whether
     * the prepared item is still the one wanted.
     */
    private int storyId=0;
    private int versionId=0;
    private int voiceId=0;
    private String title="";
    private String cover="";
    private String path;
    /**
     * Filled from MediaPlayer.getDuration() / 1000, so 185400 ms becomes 185; BaseAudioService
     * only fills it while it is still 0.
     */
    private int times;///播放总时间 单位秒
    /**
     * Integer division truncates: a player position of 2999 ms is stored as 2.
     */
    private int posithon;//表示当前播放位置  单位秒
    /**
     * BaseAudioService stores the buffering percentage here, 0 to 100, and forces 100 once its
     * bufferComplete flag is set.
     */
    private int secondPosithon;//二级缓冲位置 
    /**
     * Stays none until a player writes a state; setState accepts any string without checking it.
     */
    private String state = STATE_NONE;
    private String errorMsg;
    private boolean enable = true;
    private String niceName;
    private String desc;
    private String StoryLen;
    private int PraiseCount;
    private int IsFavorite;
    private int IsPraise;
    /** The version asked for, 0 for none; currentVId is the version actually playing. */
    private int storyVId;
    private int currentVId;
    private boolean downloaded;
    
    
    
    public String getCover() {
		return cover;
	}
	public void setCover(String cover) {
		this.cover = cover;
	}
	public String getDesc() {
		return desc;
	}
	public void setDesc(String desc) {
		this.desc = desc;
	}
	public int getIsFavorite() {
		return IsFavorite;
	}
	public void setIsFavorite(int isFavorite) {
		IsFavorite = isFavorite;
	}
	public int getIsPraise() {
		return IsPraise;
	}
	public void setIsPraise(int isPraise) {
		IsPraise = isPraise;
	}
	public int getPraiseCount() {
		return PraiseCount;
	}
	public void setPraiseCount(int praiseCount) {
		PraiseCount = praiseCount;
	}
	public String getStoryLen() {
		return StoryLen;
	}
	public void setStoryLen(String storyLen) {
		StoryLen = storyLen;
	}
	public void setNiceName(String niceName) {
		// Both null and the literal text "null" become "", so getNiceName returns "" after any
		// call here, but still returns null if this setter was never called.
		this.niceName = niceName==null||"null".equals(niceName)?"":niceName;
	}
	public String getNiceName() {
		return niceName;
	}
	public String getErrorMsg() {
        return errorMsg;
    }
    public void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }
    public boolean isEnable() {
        return enable;
    }
    /**
     * 设置是否可用
     */
    public void setEnable(boolean enable) {
        this.enable = enable;
    }
    public String getState() {
        return state;
    }
    public void setState(String state) {
        this.state = state;
    }
	public int getStoryId() {
		return storyId;
	}
	public void setStoryId(int storyId) {
		this.storyId = storyId;
	}
	public int getVersionId() {
		return versionId;
	}
	public void setVersionId(int versionId) {
		this.versionId = versionId;
	}
	public int getVoiceId() {
		return voiceId;
	}
	public void setVoiceId(int voiceId) {
		this.voiceId = voiceId;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getPath() {
		return path;
	}
	public void setPath(String path) {
		this.path = path;
	}
	public int getTimes() {
		return times;
	}
	public void setTimes(int times) {
		this.times = times;
	}
	public int getPosithon() {
		return posithon;
	}
	public void setPosithon(int posithon) {
		this.posithon = posithon;
	}
	public int getSecondPosithon() {
		return secondPosithon;
	}
	public void setSecondPosithon(int secondPosithon) {
		this.secondPosithon = secondPosithon;
	}

    

	public int getStoryVId() {
		return storyVId;
	}

	public void setStoryVId(int storyVId) {
		this.storyVId = storyVId;
	}

	public int getCurrentVId() {
		return currentVId;
	}

	public void setCurrentVId(int currentVId) {
		this.currentVId = currentVId;
	}

	public boolean isDownloaded() {
		return downloaded;
	}

	public void setDownloaded(boolean downloaded) {
		this.downloaded = downloaded;
	}
}
