/*
 * Pairs a File with an OkHttp MediaType and captures the file's name and byte length once, at
 * construction.
 */
package com.jalmerio.qbstory.model.data;

import okhttp3.MediaType;

import java.io.File;

public class FileWrapper {


    public File file;
    private long fileSize;
    public String fileName;
    public MediaType mediaType;

    /**
     * f must be non-null, since getName and length are called on it.
     */
    public FileWrapper(File f, MediaType m) {
        this.file = f;
        this.fileName = file.getName();
        this.mediaType = m;
        // Read only once; File.length gives 0 for a missing file, and later changes on disk are
        // not seen.
        this.fileSize = f.length();
    }


    public String getFileName() {
        return fileName != null ? fileName : "nofilename";
    }

    public MediaType getMediaType() {
        return mediaType;
    }

    public long getFileSize() {
        return fileSize;
    }

    public File getFile(){
        return file;
    }
}
