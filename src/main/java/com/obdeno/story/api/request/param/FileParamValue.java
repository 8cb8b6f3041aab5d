package com.obdeno.story.api.request.param;

/**
 * A file sent with a request; the value is the file's path.
 */
public class FileParamValue extends ParamValue {
    public FileParamValue(String path) {
        super(path);
    }
}
