package com.obdeno.story.api.request.param;

/**
 * One value of a request parameter bean, kept as the text that is sent.
 */
public class ParamValue {
    private final String value;

    public ParamValue(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }

    @Override
    public String toString() {
        return value;
    }
}
