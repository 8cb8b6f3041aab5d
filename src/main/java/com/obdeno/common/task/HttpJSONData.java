/*
 * Holds one HTTP response: an integer status, the JSON result object and a request id, plus a flag
 * saying whether the data is a cache preview. It performs no validation. Fields are filled either
 * by the three-argument constructor or by the setters.
 */
package com.obdeno.common.task;

import androidx.annotation.NonNull;

import com.obdeno.story.NoProguard;

import org.json.JSONObject;

public class HttpJSONData implements NoProguard
{
    private int status;
    private JSONObject result;
    private String request_id;
    /**
     * Neither constructor sets this, so it stays false until setIsCachePreview is called.
     */
    private boolean mIsCachePreview;

    public HttpJSONData(){}

    public HttpJSONData(int status, JSONObject result, String request_id)
    {
        this.status = status;
        this.result = result;
        this.request_id = request_id;
    }

    public String getReqId()
    {
        return request_id;
    }

    public JSONObject getResult()
    {
        return result;
    }

    public int getStatus()
    {
        return status;
    }

    public boolean isCachePreview()
    {
        return mIsCachePreview;
    }

    public void setIsCachePreview(boolean isCachePreview)
    {
        mIsCachePreview=isCachePreview;
    }

    public void setReqId(String request_id)
    {
        this.request_id = request_id;
    }

    public void setResult(JSONObject result)
    {
        this.result = result;
    }

    public void setStatus(int status)
    {
        this.status = status;
    }

    @NonNull
    @Override
    public String toString()
    {
        // Null fields print as null, and the result is printed through JSONObject's own string
        // form.
        return "HttpJSONData ["
                + "status="
                + status
                + ", result="
                + result
                + ", isCachePreview="
                + mIsCachePreview
                + " , request_id="
                + request_id
                + " ]";
    }
}
