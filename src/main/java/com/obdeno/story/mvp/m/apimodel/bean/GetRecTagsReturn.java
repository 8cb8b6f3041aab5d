/*
 * Response bean holding two tag lists, where each Tag carries an Id and a Name.
 */
package com.obdeno.story.mvp.m.apimodel.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * The interest tags offered (List) and those the user already chose (UserTag).
 */
public class GetRecTagsReturn extends APIReturn {
    /**
     * Both lists start empty, so a new instance returns empty lists rather than null. The getters
     * return the live lists, not copies.
     */
    private List<Tag> List = new ArrayList<>();
    private List<Tag> UserTag = new ArrayList<>();

    public List<Tag> getList() {
        return List;
    }

    public List<Tag> getUserTag() {
        return UserTag;
    }

    public static class Tag extends APIReturn {
        private int Id;
        private String Name;

        public int getId() {
            return Id;
        }

        public String getName() {
            return Name;
        }
    }
}
