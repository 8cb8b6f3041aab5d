/*
 * Category payload extending APIReturn: an id, a name, an anchor point string, the category's
 * stories and its tags. The setters store the given lists directly, without copying.
 */
package com.obdeno.story.mvp.m.apimodel.pojo;

import com.obdeno.story.mvp.m.apimodel.bean.APIReturn;

import java.util.List;

public class CategoryInfo extends APIReturn {

    private String AnchorPoint;
    private int Id;
    /**
     * A field named List does not clash with the java.util.List type it is declared as, because
     * Java keeps type names and field names in separate namespaces.
     */
    private List<Story> List;
    private String Name;
    private List<TagInfo> Tags;

    public String getAnchorPoint() {
        return AnchorPoint;
    }

    public void setAnchorPoint(String anchorPoint) {
        AnchorPoint = anchorPoint;
    }

    public int getId() {
        return Id;
    }

    public void setId(int id) {
        Id = id;
    }

    public List<Story> getList() {
        return List;
    }

    public void setList(List<Story> list) {
        List = list;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    public List<TagInfo> getTags() {
        return Tags;
    }

    public void setTags(List<TagInfo> tags) {
        Tags = tags;
    }
}
