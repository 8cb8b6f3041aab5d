package com.obdeno.story.api.request.param;

/**
 * A FileParamValue under the name some parameter beans use.
 */
public class FileParam extends FileParamValue {
    public FileParam(String path) {
        super(path);
    }
}
