package com.obdeno.story.event;

/**
 * Posted when a story version finished downloading. The poster hands over the version as the
 * "path"; readers ask for it as the vid.
 */
public class DownloadPathEvent {
    private String vid;

    public void setPath(String vid) {
        this.vid = vid;
    }

    public String getVid() {
        return vid;
    }
}
