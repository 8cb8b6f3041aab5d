/*
 * Region tree node holding Id and Name, plus Cities and Areas lists whose elements are again
 * GetAllRegionsReturn, so one class models every level. For example, a top node's Cities list can
 * hold city nodes, and each city's Areas list can hold area nodes. The code sets no depth limit,
 * and both lists stay null when they are not set.
 */
package com.obdeno.story.mvp.m.apimodel.bean;

import java.util.List;

public class GetAllRegionsReturn extends APIReturn {
    private List<GetAllRegionsReturn> Areas;
    private List<GetAllRegionsReturn> Cities;
    private int Id;
    private String Name;

    public List<GetAllRegionsReturn> getAreas() {
        return this.Areas;
    }

    public List<GetAllRegionsReturn> getCities() {
        return this.Cities;
    }

    public int getId() {
        return this.Id;
    }

    public String getName() {
        return this.Name;
    }

    public void setAreas(List<GetAllRegionsReturn> list) {
        this.Areas = list;
    }

    public void setCities(List<GetAllRegionsReturn> list) {
        this.Cities = list;
    }

    public void setId(int i) {
        this.Id = i;
    }

    public void setName(String str) {
        this.Name = str;
    }
}
