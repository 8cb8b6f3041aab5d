/*
 * Carries a list of hot words and an optional search word on top of APIReturn. Each hot word is
 * wrapped in the nested HotWordInfo.
 */
package com.jalmerio.qbstory.model.data;

import com.obdeno.story.mvp.m.apimodel.bean.APIReturn;

import kotlin.jvm.internal.Intrinsics;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class StorySearchHistoryReturn extends APIReturn{

    /**
     * Starts as an empty ArrayList, and setHotWord rejects null, so getHotWord never returns null
     * through these methods.
     */
    @NotNull
    private List<HotWordInfo> HotWord = (List)new ArrayList();
    @Nullable
    private String SearchWord;

    @NotNull
    public final List<HotWordInfo> getHotWord() {
        return this.HotWord;
    }

    @Nullable
    public final String getSearchWord() {
        return this.SearchWord;
    }

    public final void setHotWord(@NotNull List<HotWordInfo> hotWord) {
        Intrinsics.checkParameterIsNotNull(hotWord, "<set-?>");
        this.HotWord = hotWord;
    }

    public final void setSearchWord(@Nullable String searchWord) {
        this.SearchWord = searchWord;
    }

    /**
     * A non-static inner class, so each instance is bound to an enclosing StorySearchHistoryReturn
     * and must be created through one.
     */
    public final class HotWordInfo implements Serializable {
        @Nullable
        private String word;

        @Nullable
        public final String getWord() {
            return this.word;
        }

        public final void setWord(@Nullable String word) {
            this.word = word;
        }
    }
}
