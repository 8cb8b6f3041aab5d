/*
 * Holds one feedback entry and any reply to it, built on the API response type and shown in a
 * multi-item list. Every String field starts as an empty string and the screenshot list as an
 * empty ArrayList, so a fresh object reads as blank rather than null, and the @NotNull setters
 * mark that callers are expected to keep it that way. Status is an int with no meaning defined
 * here and starts at 0. All accessors are final, so a subclass cannot override them.
 */
package com.jalmerio.qbstory.model.data;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.obdeno.story.mvp.m.apimodel.bean.APIReturn;
import com.jalmerio.qbstory.view.adapter.QuestionsAdapter;

import java.util.ArrayList;

import org.jetbrains.annotations.NotNull;

public class FeedbackData extends APIReturn implements MultiItemEntity {

    /**
     * No status values are defined in this class; it reads 0 until set.
     */
    private int Status;
    @NotNull private String Id ="";
    @NotNull
    private String UserId ="";
    @NotNull
    private String Device ="";
    @NotNull private String Phone ="";
    @NotNull
    private String FeedbackContent =""; //	用户反馈内容
    /**
     * Holds screenshot entries as Strings, in the order they were added.
     */
    @NotNull
    private ArrayList<String> FeedbackScreenshot =new ArrayList<>(); //	用户反馈截图
    @NotNull
    private String Version =""; //	用户反馈的版本
    @NotNull
    private String ReplyContent =""; //	回复内容
    @NotNull
    private String ReplyTime =""; //	回复时间
    @NotNull
    private String ReplyUser =""; //	回复的管理员
    /**
     * Stored as given, with no time format enforced; stays "" until set.
     */
    @NotNull
    private String CreateTime =""; //	反馈时间


    @NotNull
    public final String getCreateTime() {
        return CreateTime;
    }

    public final void setCreateTime(@NotNull String createTime) {
        CreateTime = createTime;
    }

    @NotNull
    public final String getDevice() {
        return Device;
    }

    public final void setDevice(@NotNull String device) {
        Device = device;
    }

    @NotNull
    public final String getFeedbackContent() {
        return FeedbackContent;
    }

    public final void setFeedbackContent(@NotNull String feedbackContent) {
        FeedbackContent = feedbackContent;
    }

    /**
     * Returns the stored list itself, so adding to or clearing the result changes this object.
     */
    @NotNull
    public final ArrayList<String> getFeedbackScreenshot() {
        return FeedbackScreenshot;
    }

    /**
     * Keeps the passed list by reference; later changes the caller makes to that list show up
     * here.
     */
    public final void setFeedbackScreenshot(@NotNull ArrayList<String> feedbackScreenshot) {
        FeedbackScreenshot = feedbackScreenshot;
    }

    @NotNull
    public final String getId() {
        return Id;
    }

    public final void setId(@NotNull String id) {
        Id = id;
    }

    @NotNull
    public final String getPhone() {
        return Phone;
    }

    public final void setPhone(@NotNull String phone) {
        Phone = phone;
    }

    @NotNull
    public final String getReplyContent() {
        return ReplyContent;
    }

    public final void setReplyContent(@NotNull String replyContent) {
        ReplyContent = replyContent;
    }

    @NotNull
    public final String getReplyTime() {
        return ReplyTime;
    }

    public final void setReplyTime(@NotNull String replyTime) {
        ReplyTime = replyTime;
    }

    @NotNull
    public final String getReplyUser() {
        return ReplyUser;
    }

    public final void setReplyUser(@NotNull String replyUser) {
        ReplyUser = replyUser;
    }

    public final int getStatus() {
        return Status;
    }

    public final void setStatus(int status) {
        Status = status;
    }

    @NotNull
    public final String getUserId() {
        return UserId;
    }

    public final void setUserId(@NotNull String userId) {
        UserId = userId;
    }

    @NotNull
    public final String getVersion() {
        return Version;
    }

    public final void setVersion(@NotNull String version) {
        Version = version;
    }

    /**
     * Defaults to the feedback item type from QuestionsAdapter, read once per object.
     * set_itemType overrides it, and getItemType reads the same field.
     */
    private int _itemType = QuestionsAdapter.Companion.getTypeMy();

    public final int get_itemType() {
        return this._itemType;
    }

    public final void set_itemType(int itemType) {
        this._itemType = itemType;
    }

    @Override
    public int getItemType() {
        return this._itemType;
    }
}
