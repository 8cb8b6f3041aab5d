/*
 * Wraps a single FileWrapper that can be replaced after construction through setName.
 */
package com.jalmerio.qbstory.model.data;

public class ParFileWrapper {
    private FileWrapper name;

    public ParFileWrapper(FileWrapper name) {
        this.name = name;
    }

    public FileWrapper getName() {
        return name;
    }

    public void setName(FileWrapper name) {
        this.name = name;
    }
}
