package com.obdeno.story.api.request.param;

/**
 * A text request value.
 */
public class StringParam extends ParamValue {
    public StringParam(String value) {
        super(value);
    }
}
