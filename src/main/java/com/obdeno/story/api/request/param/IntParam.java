package com.obdeno.story.api.request.param;

/**
 * A number request value, given as text.
 */
public class IntParam extends ParamValue {
    public IntParam(String value) {
        super(value);
    }
}
