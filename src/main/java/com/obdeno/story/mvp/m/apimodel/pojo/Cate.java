/*
 * Describes a category with an id, image, name and total on top of the APIReturn base type, and
 * each accessor reads or writes one field directly.
 */
package com.obdeno.story.mvp.m.apimodel.pojo;

import com.obdeno.story.mvp.m.apimodel.bean.APIReturn;

public class Cate extends APIReturn {

    private int Id;
    private String Img;
    private String Name;
    /**
     * Total is an int that defaults to 0 when never set.
     */
    private int Total;

    public int getId() {
        return Id;
    }

    public void setId(int Id) {
        this.Id = Id;
    }

    public String getImg() {
        return Img;
    }

    public void setImg(String Img) {
        this.Img = Img;
    }

    public String getName() {
        return Name;
    }

    public void setName(String Name) {
        this.Name = Name;
    }

    public int getTotal() {
        return Total;
    }

    public void setTotal(int Total) {
        this.Total = Total;
    }
}
