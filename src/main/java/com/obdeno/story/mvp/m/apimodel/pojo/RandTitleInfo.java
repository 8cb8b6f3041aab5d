/*
 * Holds a current title and a next title as two plain strings, each null until its setter runs.
 */
package com.obdeno.story.mvp.m.apimodel.pojo;

import java.io.Serializable;

public class RandTitleInfo implements Serializable {

    private String NextTitle;
    private String Title;

    public String getNextTitle() {
        return NextTitle;
    }

    public void setNextTitle(String NextTitle) {
        this.NextTitle = NextTitle;
    }

    public String getTitle() {
        return Title;
    }

    public void setTitle(String Title) {
        this.Title = Title;
    }
}
