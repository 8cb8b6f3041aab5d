/*
 * Holds a search reply made of a list of HotWordInfo entries and a single SearchWord string.
 */
package com.obdeno.story.mvp.m.apimodel.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class StorySearchHistoryReturn extends APIReturn {

    /**
     * HotWord starts as an empty list, so a fresh instance never returns null from getHotWord
     * unless setHotWord stores null.
     */
    private List<HotWordInfo> HotWord=new ArrayList<>();
    private String SearchWord;

    public List<HotWordInfo> getHotWord() {
        return HotWord;
    }

    public String getSearchWord() {
        return SearchWord;
    }

    public void setHotWord(List<HotWordInfo> hotWord) {
        HotWord = hotWord;
    }

    public void setSearchWord(String searchWord) {
        SearchWord = searchWord;
    }

    /**
     * 热词实体类
     */
    public class HotWordInfo implements Serializable {
        /**
         * As a non-static inner class, each HotWordInfo holds a reference to its enclosing
         * StorySearchHistoryReturn.
         */
        private String word;

        public String getWord() {
            return word;
        }

        public void setWord(String word) {
            this.word = word;
        }
    }
}
