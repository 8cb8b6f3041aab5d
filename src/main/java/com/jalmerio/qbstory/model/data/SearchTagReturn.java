package com.jalmerio.qbstory.model.data;

import com.obdeno.story.mvp.m.apimodel.bean.APIReturn;

import java.util.ArrayList;

/**
 * Keyword suggestions for a search text.
 */
public class SearchTagReturn extends APIReturn {
    private ArrayList<String> List;

    public ArrayList<String> getList() {
        return List;
    }
}
