/*
 * Holds the details of one failed HTTP request as a mutable bean: an error code, the URL, an error
 * message and two int timing values. Its toString renders the object as JSON through JsonUtil.
 */
package com.obdeno.common.data;

import com.obdeno.common.util.JsonInterface;
import com.obdeno.common.util.JsonUtil;

public class HttpRequestErrorLogData implements JsonInterface {
    private int errorCode;
    private String url;

    private String errorMsg;

    private int requestTime;
    private int startTime;

    public HttpRequestErrorLogData(int errorCode, String url, String errorMsg, int requestTime, int startTime) {
        this.errorCode = errorCode;
        this.url = url;
        this.errorMsg = errorMsg;
        this.requestTime = requestTime;
        this.startTime = startTime;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public int getRequestTime() {
        return requestTime;
    }

    public int getStartTime() {
        return startTime;
    }

    public String getUrl() {
        return url;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }

    public void setRequestTime(int requestTime) {
        this.requestTime = requestTime;
    }

    public void setStartTime(int startTime) {
        this.startTime = startTime;
    }

    public void setUrl(String url) {
        this.url = url;
    }


    @Override
    public String toString() {
        // JsonUtil serializes using this object's runtime class, so a subclass's fields are
        // included too; concatenating onto "" turns a null result into the text "null".
        return ""+JsonUtil.toJson(this, this.getClass());
    }

}
