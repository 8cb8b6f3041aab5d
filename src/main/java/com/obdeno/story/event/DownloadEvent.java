package com.obdeno.story.event;

/**
 * A message between the download screens and StoryDownloadService; each field is a flag or value
 * given as text, empty when not set. The screens name some fields otherwise than the readers do:
 * a story or start URL is the URL to download, a start-next, next-task or done flag is the service's
 * pause flag (go on with the next waiting story), a type is the status ("1": a download
 * finished) and a refresh flag is the lists' state-changed flag.
 */
public class DownloadEvent {
    private String downloadUrl;
    private String pause;
    private String status;
    private String stateChanged;
    private String doneFlag;
    private String error;
    private String failed;
    private String failedMessage;
    private String finished;
    private String complete;
    private String completed;
    private String message;

    public void setStoryUrl(String url) {
        downloadUrl = url;
    }

    public void setStartUrl(String url) {
        downloadUrl = url;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public void setStartNext(String flag) {
        pause = flag;
    }

    public void setNextTask(String flag) {
        pause = flag;
    }

    public String getPause() {
        return pause;
    }

    public void setType(String type) {
        status = type;
    }

    public String getStatus() {
        return status;
    }

    public void setRefresh(String flag) {
        stateChanged = flag;
    }

    public String getStateChanged() {
        return stateChanged;
    }

    public void setDoneFlag(String flag) {
        pause = flag;
    }

    public String getDoneFlag() {
        return doneFlag;
    }

    public String getError() {
        return error;
    }

    public String getFailed() {
        return failed;
    }

    public String getFailedMessage() {
        return failedMessage;
    }

    public String getFinished() {
        return finished;
    }

    public String getComplete() {
        return complete;
    }

    public String getCompleted() {
        return completed;
    }

    public String getMessage() {
        return message;
    }
}
