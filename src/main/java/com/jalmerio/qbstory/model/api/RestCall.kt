/*
 * Adapts BaseRestCall to this app's API. Each request gets a base URL from AppConfig, AUTH and
 * User-Agent headers, and common query fields that include a signature. The hash query field is an
 * MD5 over the app key, API version, service, app id, device id, channel and the same time value
 * that is sent as the time field. Responses pass through respFilter. It records the server time,
 * then unwraps Result when the status is 200. Any other status is reported through the error
 * callbacks, and statuses 551, 552 and 553 also log the user out.
 */
package com.jalmerio.qbstory.model.api

import com.obdeno.common.http.call.BaseRestCall
import com.obdeno.common.http.call.HttpError
import com.obdeno.common.util.DateFormatter
import com.obdeno.common.util.Md5Util
import com.jalmerio.qbstory.base.model.AppConfig
import com.jalmerio.qbstory.base.model.UserInfoModel
import com.jalmerio.qbstory.base.model.eventbus.LoginOutEvent
import com.jalmerio.qbstory.base.view.App
import com.jalmerio.qbstory.view.activity.login.LoginActivity

import de.greenrobot.event.EventBus

import org.json.JSONException
import org.json.JSONObject

import java.security.NoSuchAlgorithmException

class RestCall:BaseRestCall(){
override fun getBaseUrl(): String {
    return AppConfig.APIConfig.API_DOMAIN + "/" + AppConfig.APIConfig.API_VER + "/"
}

/**
 * 添加common head header
 */
override fun addCommonHead() {
    setHeadNameAndValue("AUTH", UserInfoModel.getAuth())
    setHeadNameAndValue("User-Agent", buildUserAgent())
}

/**
 * 添加common query
 */
override fun addCommonQuery() {
    setQueryNameAndValue("appid", AppConfig.APIConfig.APP_ID)
    setQueryNameAndValue("channel", AppConfig.APIConfig.CHANNEL)
    // Reading realTime only once keeps the time field and the hash input identical. A second read
    // could cross a second boundary.
    val time = realTime
    setQueryNameAndValue("time", time)
    setQueryNameAndValue("deviceid", UserInfoModel.getDeviceId())
    // The channel is passed in as the code argument of buildHash.
    setQueryNameAndValue("hash", buildHash(service, AppConfig.APIConfig.CHANNEL, time))
}

/**
 * 当前时间戳（秒）
 */
private val realTime: String
    get() {
        // The value is truncated to whole seconds, so 1999 ms becomes "1".
        val timeStamp = System.currentTimeMillis() / 1000
        val time = timeStamp.toString()
        return time
    }

/**
 * 解析返回结果，状态非200时回调错误，551/552/553时退出登录
 */
override fun respFilter(response: String?) {
    try {
        val json = JSONObject(response)
        val status = json.optInt("Status")
        //记录服务器时间
        AppConfig.APIConfig.ServerTime = DateFormatter.parseTime(json.optString("ServerTime"))
        if (status == 200) {
            super.respFilter(json.opt("Result").toString())
        } else {
            // A missing or non-object Result is replaced by an empty object. In that case ErrorMsg
            // comes back as an empty string.
            doErrWithJson(status.toString(), (json.optJSONObject("Result") ?: JSONObject()).toString())
            doError(status.toString(), (json.optJSONObject("Result") ?: JSONObject()).optString("ErrorMsg"))
            when (status) {
                551, 552, 553 -> {
                    // User info is cleared before the login screen opens. The LoginOutEvent is
                    // posted as sticky, so subscribers that register later still receive it.
                    UserInfoModel.clearUserInfo()
                    LoginActivity.start(App.getInstance())
                    EventBus.getDefault().postSticky(LoginOutEvent())
                }
            }
        }
    } catch (e: JSONException) {
        e.printStackTrace()
        doError(HttpError.HTTP_JSON_ERROR.code.toString() + "", HttpError.HTTP_JSON_ERROR.message)
    } catch (e: NullPointerException) {
        e.printStackTrace()
        doError(HttpError.HTTP_JSON_ERROR.code.toString() + "", HttpError.HTTP_JSON_ERROR.message)
    }

}

/**
 * 自定义 user-agent
 */
private fun buildUserAgent(): String {
    return UserInfoModel.getUserAgent()

}

private fun buildHash(service: String, code: String, time: String): String {
    var result = ""
    try {
        val hashTxt = StringBuilder()
                .append(AppConfig.APIConfig.APP_KEY)
                .append(AppConfig.APIConfig.API_VER)
                .append(service)
                .append(AppConfig.APIConfig.APP_ID)
                .append(UserInfoModel.getDeviceId())
                .append(code)
                .append(time)
                .toString()
        // If MD5 is unavailable, the exception is printed and the hash field is sent as an empty
        // string.
        result = Md5Util.getMD5(hashTxt)
    } catch (e: NoSuchAlgorithmException) {
        e.printStackTrace()
    }

    return result
}
}
