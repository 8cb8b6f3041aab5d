/*
 * Holds a response with counts such as Days, StoryNum and PlayDuration, a list of medal entries
 * and one optional story, on top of whatever APIReturn declares. The three nested classes describe
 * a medal list entry, a fuller medal record and the story. They are inner classes rather than
 * static ones, so each instance is tied to an enclosing AchieveReturn. Every String and list field
 * in the file starts empty rather than null, and StoryInfo is the only field marked @Nullable and
 * left without an initial value.
 */
package com.jalmerio.qbstory.model.data.ret;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.obdeno.story.mvp.m.apimodel.bean.APIReturn;
import com.jalmerio.qbstory.model.data.TagInfo;

import java.io.Serializable;
import java.util.ArrayList;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class AchieveReturn extends APIReturn {
    /**
     * Days, PlayDuration and StoryNum are plain ints that start at 0. The class stores them as
     * given, without unit conversion or range checks.
     */
    private int Days;
    @NotNull
    private ArrayList<AchieveReturn.MedaInfo> MedalList = new ArrayList<>();
    private int PlayDuration;
    @Nullable
    private AchieveStory StoryInfo;
    private int StoryNum;

    public final int getDays() {
        return this.Days;
    }

    public final void setDays(int days) {
        this.Days = days;
    }

    /**
     * Returns the live list, not a copy, so adding or removing medals through it changes this
     * response.
     */
    @NotNull
    public final ArrayList<AchieveReturn.MedaInfo> getMedalList() {
        return this.MedalList;
    }

    /**
     * Replaces the whole list. The setter does no null check, so passing null makes getMedalList
     * return null.
     */
    public final void setMedalList(@NotNull ArrayList<AchieveReturn.MedaInfo> MedalList) {
        this.MedalList = MedalList;
    }

    public final int getPlayDuration() {
        return this.PlayDuration;
    }

    public final void setPlayDuration(int PlayDuration) {
        this.PlayDuration = PlayDuration;
    }

    /**
     * The field has no initializer, so this returns null until setStoryInfo is called with a
     * value. Callers must check it before reading story fields.
     */
    @Nullable
    public final AchieveStory getStoryInfo() {
        return this.StoryInfo;
    }

    public final void setStoryInfo(@Nullable AchieveStory storyInfo) {
        this.StoryInfo = storyInfo;
    }

    public final int getStoryNum() {
        return this.StoryNum;
    }

    public final void setStoryNum(int StoryNum) {
        this.StoryNum = StoryNum;
    }

    /**
     * Inner (non-static) class: creating one needs an enclosing instance, as in response.new
     * MedaInfo(), and each instance keeps a hidden reference to that AchieveReturn. Serializing it
     * writes that reference too, so the enclosing object must also be serializable.
     */
    public final class MedaInfo implements MultiItemEntity, Serializable {
        @NotNull
        private String Id = "";
        @NotNull
        private String Name = "";
        /**
         * Both the LossIcon and the GradeIcon1 sets have three strings: the icon value, an Id and
         * a Type. They are independent fields, and nothing keeps the three in step.
         */
        @NotNull
        private String LossIconId = "";
        @NotNull
        private String LossIconType = "";
        @NotNull
        private String GradeIcon1Id = "";
        @NotNull
        private String GradeIcon1Type = "";
        @NotNull
        private String GradeIcon1 = "";
        @NotNull
        private String LossIcon = "";
        /**
         * IsGet is kept as a raw int starting at 0 and is never interpreted inside this class.
         */
        private int IsGet;

        @NotNull
        public final String getId() {
            return this.Id;
        }

        public final void setId(@NotNull String str) {
            this.Id = str;
        }

        @NotNull
        public final String getName() {
            return this.Name;
        }

        public final void setName(@NotNull String str) {
            this.Name = str;
        }

        @NotNull
        public final String getLossIconId() {
            return this.LossIconId;
        }

        public final void setLossIconId(@NotNull String str) {
            this.LossIconId = str;
        }

        @NotNull
        public final String getLossIconType() {
            return this.LossIconType;
        }

        public final void setLossIconType(@NotNull String str) {
            this.LossIconType = str;
        }

        @NotNull
        public final String getGradeIcon1Id() {
            return this.GradeIcon1Id;
        }

        public final void setGradeIcon1Id(@NotNull String str) {
            this.GradeIcon1Id = str;
        }

        @NotNull
        public final String getGradeIcon1Type() {
            return this.GradeIcon1Type;
        }

        public final void setGradeIcon1Type(@NotNull String str) {
            this.GradeIcon1Type = str;
        }

        @NotNull
        public final String getGradeIcon1() {
            return this.GradeIcon1;
        }

        public final void setGradeIcon1(@NotNull String str) {
            this.GradeIcon1 = str;
        }

        @NotNull
        public final String getLossIcon() {
            return this.LossIcon;
        }

        public final void setLossIcon(@NotNull String str) {
            this.LossIcon = str;
        }

        public final int getIsGet() {
            return this.IsGet;
        }

        public final void setIsGet(int isGet) {
            this.IsGet = isGet;
        }

        /**
         * Always 0, so every medal entry reports the same view type to a multi-item adapter,
         * regardless of IsGet or any other field.
         */
        @Override
        public int getItemType() {
            return 0;
        }
    }

    /**
     * Another inner class, with the same enclosing-instance and serialization rules as MedaInfo.
     * It holds a fuller medal record with three grade icons, a Level and Fraction and
     * LevelFraction strings, and unlike MedaInfo it is not a multi-item entry.
     */
    public final class MedaDetailInfo implements Serializable {
        @NotNull
        private String Id = "";
        @NotNull
        private String Status = "";
        @NotNull
        private String Name = "";
        /**
         * LabelIds is a single String while Tags is a list of TagInfo. The class does not derive
         * one from the other, so updating one leaves the other unchanged.
         */
        @NotNull
        private String LabelIds = "";
        @NotNull
        private String LossIconId = "";
        @NotNull
        private String LossIconType = "";
        @NotNull
        private String LossIcon = "";
        @NotNull
        private String GradeIcon1 = "";
        @NotNull
        private String GradeIcon2 = "";
        @NotNull
        private String GradeIcon3 = "";
        @NotNull
        private String Fraction = "";
        @NotNull
        private String LevelFraction = "";
        @NotNull
        private ArrayList<TagInfo> Tags = new ArrayList<>();
        /**
         * Level is an int while Fraction and LevelFraction are Strings, so comparing them needs
         * parsing in the caller. None of the three is checked against the others.
         */
        private int Level;
        @NotNull
        private String Description = "";
        @NotNull
        private String CreateTime = "";
        @NotNull
        private String UpdateTime = "";

        @NotNull
        public final String getId() {
            return this.Id;
        }

        public final void setId(@NotNull String str) {
            this.Id = str;
        }

        @NotNull
        public final String getStatus() {
            return this.Status;
        }

        public final void setStatus(@NotNull String str) {
            this.Status = str;
        }

        @NotNull
        public final String getName() {
            return this.Name;
        }

        public final void setName(@NotNull String str) {
            this.Name = str;
        }

        @NotNull
        public final String getLabelIds() {
            return this.LabelIds;
        }

        public final void setLabelIds(@NotNull String str) {
            this.LabelIds = str;
        }

        @NotNull
        public final String getLossIconId() {
            return this.LossIconId;
        }

        public final void setLossIconId(@NotNull String str) {
            this.LossIconId = str;
        }

        @NotNull
        public final String getLossIconType() {
            return this.LossIconType;
        }

        public final void setLossIconType(@NotNull String str) {
            this.LossIconType = str;
        }

        @NotNull
        public final String getLossIcon() {
            return this.LossIcon;
        }

        public final void setLossIcon(@NotNull String str) {
            this.LossIcon = str;
        }

        @NotNull
        public final String getGradeIcon1() {
            return this.GradeIcon1;
        }

        public final void setGradeIcon1(@NotNull String str) {
            this.GradeIcon1 = str;
        }

        @NotNull
        public final String getGradeIcon2() {
            return this.GradeIcon2;
        }

        public final void setGradeIcon2(@NotNull String str) {
            this.GradeIcon2 = str;
        }

        @NotNull
        public final String getGradeIcon3() {
            return this.GradeIcon3;
        }

        public final void setGradeIcon3(@NotNull String str) {
            this.GradeIcon3 = str;
        }

        @NotNull
        public final String getFraction() {
            return this.Fraction;
        }

        public final void setFraction(@NotNull String str) {
            this.Fraction = str;
        }

        @NotNull
        public final String getLevelFraction() {
            return this.LevelFraction;
        }

        public final void setLevelFraction(@NotNull String str) {
            this.LevelFraction = str;
        }

        /**
         * Returns the live Tags list, which starts empty and is shared with the caller.
         */
        @NotNull
        public final ArrayList<TagInfo> getTags() {
            return this.Tags;
        }

        public final void setTags(@NotNull ArrayList<TagInfo> arrayList) {
            this.Tags = arrayList;
        }

        public final int getLevel() {
            return this.Level;
        }

        public final void setLevel(int level) {
            this.Level = level;
        }

        @NotNull
        public final String getDescription() {
            return this.Description;
        }

        public final void setDescription(@NotNull String str) {
            this.Description = str;
        }

        /**
         * CreateTime and UpdateTime are kept as unparsed strings that start empty, with no format
         * enforced.
         */
        @NotNull
        public final String getCreateTime() {
            return this.CreateTime;
        }

        public final void setCreateTime(@NotNull String str) {
            this.CreateTime = str;
        }

        @NotNull
        public final String getUpdateTime() {
            return this.UpdateTime;
        }

        public final void setUpdateTime(@NotNull String str) {
            this.UpdateTime = str;
        }
    }

    /**
     * Inner class holding the one story attached to the response through StoryInfo. It follows the
     * same enclosing-instance and serialization rules as the medal classes, and its PlayCount is a
     * String rather than a number.
     */
    public final class AchieveStory implements Serializable {
        @NotNull
        private String StoryId = "";
        @NotNull
        private String Cover = "";
        @NotNull
        private String Content = "";
        @NotNull
        private String Title = "";
        @NotNull
        private String PlayCount = "";

        @NotNull
        public final String getStoryId() {
            return this.StoryId;
        }

        public final void setStoryId(@NotNull String str) {
            this.StoryId = str;
        }

        @NotNull
        public final String getCover() {
            return this.Cover;
        }

        public final void setCover(@NotNull String str) {
            this.Cover = str;
        }

        @NotNull
        public final String getContent() {
            return this.Content;
        }

        public final void setContent(@NotNull String str) {
            this.Content = str;
        }

        @NotNull
        public final String getTitle() {
            return this.Title;
        }

        public final void setTitle(@NotNull String str) {
            this.Title = str;
        }

        @NotNull
        public final String getPlayCount() {
            return this.PlayCount;
        }

        public final void setPlayCount(@NotNull String str) {
            this.PlayCount = str;
        }
    }
}
