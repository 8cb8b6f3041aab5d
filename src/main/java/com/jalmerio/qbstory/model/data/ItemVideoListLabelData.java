package com.jalmerio.qbstory.model.data;

import com.b.a.a.a.b.b_2;

public class ItemVideoListLabelData implements b_2 {
    private String AlbumName;
    private String NumberStr;

    public String getAlbumName() {
        return this.AlbumName;
    }

    /**
     * Always 5. NumberStr is held as text and is not checked as a number.
     */
    @Override
    public int getItemType() {
        return 5;
    }

    public String getNumberStr() {
        return this.NumberStr;
    }

    public void setAlbumName(String str) {
        this.AlbumName = str;
    }

    public void setNumberStr(String str) {
        this.NumberStr = str;
    }
}
