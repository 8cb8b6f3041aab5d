package com.obdeno.story.mvp.m.apimodel.bean;

/**
 * Mine has no initializer, so getMine returns null until it is set.
 */
public class GetAllNumReturn extends APIReturn {
    private GetAllNumReturn$Mine Mine;
    private GetAllNumReturn$Remind Remind;

    public GetAllNumReturn$Mine getMine() {
        return this.Mine;
    }

    public void setMine(GetAllNumReturn$Mine mine) {
        this.Mine = mine;
    }
}
