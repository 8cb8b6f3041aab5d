/*
 * Gives RestRequest this app's request details: a base URL of domain and API version, AUTH and
 * User-Agent headers, and common query parameters appid, channel, time, deviceid and hash. The
 * hash is an MD5 over the app key, version, service, app id, device id, channel and the same
 * seconds value sent as time. For that reason the time parameter and the hash share one
 * getRealTime call. respFilter unwraps the server's JSON envelope: status 200 hands Result to the
 * base class, and any other status reports errors and, for the session-ending codes, logs the user
 * out.
 */
package com.jalmerio.qbstory.model.api;

import de.greenrobot.event.EventBus;

import com.obdeno.common.http.request.ErrorCode;
import com.obdeno.common.http.request.RestRequest;
import com.obdeno.common.util.DateUtils;
import com.obdeno.common.util.Md5Util;
import com.jalmerio.qbstory.base.model.AppConfig;
import com.jalmerio.qbstory.base.model.RedPointControlManager;
import com.jalmerio.qbstory.base.model.UserInfoModel;
import com.jalmerio.qbstory.base.model.eventbus.AllNoticeEvent;
import com.jalmerio.qbstory.base.model.eventbus.LoginOutEvent;
import com.jalmerio.qbstory.base.view.App;
import com.jalmerio.qbstory.view.activity.login.LoginActivity;

import java.security.NoSuchAlgorithmException;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.json.JSONException;
import org.json.JSONObject;

public final class RestCall extends RestRequest {
    @Override
    @NotNull
    protected String getBaseUrl() {
        // Domain D and version 3 give "D/3/", so relative service paths are appended after the
        // trailing slash.
        StringBuilder builder = new StringBuilder();
        String domain = AppConfig.APIConfig.API_DOMAIN;
        StringBuilder withDomain = builder.append(domain).append("/");
        String version = AppConfig.APIConfig.API_VER;
        return withDomain.append(version).append("/").toString();
    }

    private final String buildUserAgent() {
        String userAgent = UserInfoModel.getUserAgent();
        return userAgent;
    }

    /**
     * The parts are joined with no separators in a fixed order, and changing the order or any part
     * changes the MD5.
     */
    private final String buildHash(String service, String channel, String realTime) {
        String hash;
        try {
            StringBuilder keyBuilder = (new StringBuilder()).append(AppConfig.APIConfig.APP_KEY);
            StringBuilder serviceBuilder = keyBuilder.append(AppConfig.APIConfig.API_VER).append(service);
            String appId = AppConfig.APIConfig.APP_ID;
            String deviceId = UserInfoModel.getDeviceId();
            String hashTxt = serviceBuilder.append(appId).append(deviceId).append(channel).append(realTime).toString();
            String md5 = Md5Util.getMD5(hashTxt);
            hash = md5;
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            hash = "";
        }

        return hash;
    }

    private final String getRealTime() {
        String time;
        // Milliseconds are cut to whole seconds, so 12345678 becomes "12345".
        time = String.valueOf(System.currentTimeMillis() / (long)1000);
        return time;
    }

    @Override
    protected void addCommonHead() {
        String auth = UserInfoModel.getAuth();
        this.setHeadNameAndValue("AUTH", auth);
        String userAgent = this.buildUserAgent();
        this.setHeadNameAndValue("User-Agent", userAgent);
    }

    @Override
    protected void addCommonQuery() {
        String value = AppConfig.APIConfig.APP_ID;
        this.setQueryNameAndValue("appid", value);
        value = AppConfig.APIConfig.CHANNEL;
        this.setQueryNameAndValue("channel", value);
        String realTime = this.getRealTime();
        this.setQueryNameAndValue("time", realTime);
        value = UserInfoModel.getDeviceId();
        this.setQueryNameAndValue("deviceid", value);
        // service is the request's service field from RestRequest, so each service gets its own
        // hash.
        String service = this.service;
        String channel = AppConfig.APIConfig.CHANNEL;
        // The hash reuses realTime from the time parameter; a second clock read could land on a
        // different second and no longer match it.
        String hash = this.buildHash(service, channel, realTime);
        this.setQueryNameAndValue("hash", hash);
    }

    @Override
    protected void respFilter(@Nullable String result) {
        // optInt gives 0 when Status is missing, which takes the error branch with code "0".
        int errCode = 0;
        try {
            // A null result makes this constructor throw NullPointerException, which the second
            // catch handles.
            JSONObject json = new JSONObject(result);
            String jsonObjectError = "Result";
            errCode = json.optInt("Status");
            // ServerTime is refreshed from every parsed response, whether it succeeded or failed.
            AppConfig.APIConfig.ServerTime = DateUtils.parseTimestamp(json.optString("ServerTime"));
            JSONObject msgObj = null;
            if (errCode == 200) {
                // If Result is absent, opt returns null and toString throws NullPointerException,
                // which is reported as HTTP_JSON_ERROR.
                super.respFilter(json.opt("Result").toString());
            } else {
                // doErrWithJson gets the whole Result object, or "{}" when it is absent, while
                // doError gets only its ErrorMsg, which is "" when missing.
                doErrWithJson(String.valueOf(errCode), ((msgObj = json.optJSONObject(jsonObjectError)) != null?msgObj:new JSONObject()).toString());
                doError(String.valueOf(errCode), ((msgObj = json.optJSONObject(jsonObjectError)) != null?msgObj:new JSONObject()).optString("ErrorMsg"));
                switch (errCode){
                    // these statuses end the session: clear the user and open the login screen
                    case 551:
                    case 552:
                    case 553:
                        // User data and red-point state are cleared before the sticky events and
                        // the login screen, so those events and the login screen see an empty
                        // session.
                        UserInfoModel.clearUserInfo();
                        RedPointControlManager.Companion.getInstance().clearAllData();
                        EventBus.getDefault().postSticky(new AllNoticeEvent());
                        LoginActivity.Companion.launch(App.getInstance());
                        EventBus.getDefault().postSticky(new LoginOutEvent());
                        break;
                    default:
                        break;
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            // A malformed body is mapped to the HTTP_JSON_ERROR code and message, so callers get
            // one error path for unreadable responses.
            doError("" + String.valueOf(ErrorCode.valueOf("HTTP_JSON_ERROR").getCode()), ErrorCode.valueOf("HTTP_JSON_ERROR").getMessage());
        } catch (NullPointerException e) {
            e.printStackTrace();
            doError("" + String.valueOf(ErrorCode.valueOf("HTTP_JSON_ERROR").getCode()), ErrorCode.valueOf("HTTP_JSON_ERROR").getMessage());
        }
    }
}
