/*
 * Carries one quiz as returned by the API: identifiers and codes, a list of share texts, a list of
 * options with their questions and answers, an overall true answer, a background voice and several
 * config strings. The two nested types are inner classes, not static ones, so each ShareTextInfo
 * or OptionInfo is made from an enclosing AnswerInfoReturn and keeps a hidden reference to it.
 * Lists and strings start empty, and the getters hand back the stored objects themselves.
 */
package com.jalmerio.qbstory.model.data.ret;

import com.obdeno.story.mvp.m.apimodel.bean.APIReturn;

import java.io.Serializable;
import java.util.ArrayList;

import org.jetbrains.annotations.NotNull;

/**
 * 获取答题
 */
public final class AnswerInfoReturn extends APIReturn {

    private int Flag;
    @NotNull
    private String Id = "";
    @NotNull
    private String Date = "";
    @NotNull
    private String Code = "";
    @NotNull
    private String ShareCode = "";
    /**
     * getShareText and getOption return these very lists, so adding to or clearing a returned list
     * changes this object.
     */
    @NotNull
    private ArrayList<ShareTextInfo> ShareText = new ArrayList<>();
    @NotNull
    private ArrayList<OptionInfo> Option = new ArrayList<>();
    /**
     * The top-level TrueAnswer is a String, while each OptionInfo keeps its own TrueAnswer as a
     * char; this class does not keep the two in step.
     */
    @NotNull
    private String TrueAnswer = "";
    @NotNull
    private String BackgroundVoice = "";
    @NotNull
    private String ShareConfig = "";
    @NotNull
    private String InviteFriendConfig = "";
    @NotNull
    private String AnswerText = "";

    @NotNull
    public final String getAnswerText() {
        return AnswerText;
    }

    @NotNull
    public final String getBackgroundVoice() {
        return BackgroundVoice;
    }

    @NotNull
    public final String getCode() {
        return Code;
    }

    @NotNull
    public final String getDate() {
        return Date;
    }

    public final int getFlag() {
        return Flag;
    }

    @NotNull
    public final String getId() {
        return Id;
    }

    @NotNull
    public final String getInviteFriendConfig() {
        return InviteFriendConfig;
    }

    @NotNull
    public final ArrayList<OptionInfo> getOption() {
        return Option;
    }

    @NotNull
    public final String getShareCode() {
        return ShareCode;
    }

    @NotNull
    public final String getShareConfig() {
        return ShareConfig;
    }

    @NotNull
    public final ArrayList<ShareTextInfo> getShareText() {
        return ShareText;
    }

    @NotNull
    public final String getTrueAnswer() {
        return TrueAnswer;
    }

    public final void setAnswerText(@NotNull String s) {
        AnswerText = s;
    }

    public final void setBackgroundVoice(@NotNull String s) {
        BackgroundVoice = s;
    }

    public final void setCode(@NotNull String s) {
        Code = s;
    }

    public final void setDate(@NotNull String s) {
        Date = s;
    }

    public final void setFlag(int i) {
        Flag = i;
    }

    public final void setId(@NotNull String s) {
        Id = s;
    }

    public final void setInviteFriendConfig(@NotNull String s) {
        InviteFriendConfig = s;
    }

    /**
     * Stores the caller's list itself, not a copy, so later changes the caller makes to that list
     * show up here.
     */
    public final void setOption(@NotNull ArrayList<OptionInfo> list) {
        Option = list;
    }

    public final void setShareCode(@NotNull String s) {
        ShareCode = s;
    }

    public final void setShareConfig(@NotNull String s) {
        ShareConfig = s;
    }

    public final void setShareText(@NotNull ArrayList<ShareTextInfo> list) {
        ShareText = list;
    }

    public final void setTrueAnswer(@NotNull String s) {
        TrueAnswer = s;
    }

    /**
     * It is Serializable, but as an inner class its serialized form also includes the enclosing
     * AnswerInfoReturn, so writing one out needs that outer object to be serializable as well.
     */
    public final class ShareTextInfo implements Serializable {
        @NotNull
        private String Title = "";
        @NotNull
        private String Question = "";

        @NotNull
        public final String getQuestion() {
            return Question;
        }

        @NotNull
        public final String getTitle() {
            return Title;
        }

        public final void setQuestion(@NotNull String s) {
            Question = s;
        }

        public final void setTitle(@NotNull String s) {
            Title = s;
        }
    }

    /**
     * Options holds the choice strings for one question; it starts empty, and getOptions returns
     * the list itself.
     */
    public final class OptionInfo implements Serializable {

        @NotNull
        private String Id = "";
        @NotNull
        private String Question = "";
        @NotNull
        private ArrayList<String> Options = new ArrayList<>();
        @NotNull
        private String Voice = "";
        /**
         * Starts as 'A', so an option whose answer is never set reports A rather than an empty
         * value.
         */
        private char TrueAnswer = 'A';
        /**
         * Starts false and changes only through setSelectAnswer.
         */
        private boolean selectAnswer;

        @NotNull
        public final String getId() {
            return Id;
        }

        @NotNull
        public final ArrayList<String> getOptions() {
            return Options;
        }

        @NotNull
        public final String getQuestion() {
            return Question;
        }

        public final boolean getSelectAnswer() {
            return selectAnswer;
        }

        public final char getTrueAnswer() {
            return TrueAnswer;
        }

        @NotNull
        public final String getVoice() {
            return Voice;
        }

        public final void setId(@NotNull String s) {
            Id = s;
        }

        public final void setOptions(@NotNull ArrayList<String> list) {
            Options = list;
        }

        public final void setQuestion(@NotNull String s) {
            Question = s;
        }

        public final void setSelectAnswer(boolean selectAnswer) {
            this.selectAnswer = selectAnswer;
        }

        public final void setTrueAnswer(char c) {
            TrueAnswer = c;
        }

        public final void setVoice(@NotNull String s) {
            Voice = s;
        }
    }
}
