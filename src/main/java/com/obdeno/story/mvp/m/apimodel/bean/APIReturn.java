/*
 * Base for response beans; toString writes the whole runtime object, subclass fields included, as
 * JSON using a new Gson each call.
 */
package com.obdeno.story.mvp.m.apimodel.bean;

import com.google.gson.Gson;
import com.obdeno.story.JsonInterface;

import java.io.Serializable;

public class APIReturn extends JsonInterface implements Serializable {
    @Override
    public String toString() {
        return new Gson().toJson(this);
    }
}
