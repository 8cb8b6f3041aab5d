/*
 * Dispatches push-service broadcasts by the integer "action" extra. Action 10001 carries a
 * message: the receiver acknowledges it to the push SDK, parses the payload bytes as JSON with
 * Type, Msg and Data fields, may start login, and posts a notification whose Bundle carries those
 * fields. Action 10002 carries the client id, which is uploaded to the server as a device token
 * when it is not blank. Any other action value, including 0 when the key is absent, falls to the
 * default branch and does nothing.
 */
package com.obdeno.story;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.google.gson.JsonObject;
import com.igexin.sdk.PushManager;
import com.obdeno.common.util.JsonUtils;
import com.obdeno.common.util.Logger;
import com.obdeno.common.util.StringUtil;
import com.obdeno.common.util.app.AppLifecycleUtil;
import com.obdeno.story.net.http.HttpTask;
import com.obdeno.story.api.request.param.StringParam;
import com.obdeno.story.api.ApiCallback;
import com.obdeno.story.mvp.m.apimodel.ApiReqModel;
import com.obdeno.story.mvp.m.apimodel.bean.AddDeviceTokenParam;

/**
 * 推送消息接收的广播
 */
public class PushReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {

        Bundle bundle = intent.getExtras();
        Logger.debug("onReceive() action=" + bundle.getInt("action"));

        switch (bundle.getInt("action")) {

            case 10001:
                // 获取透传（payload）数据
                byte[] payload = bundle.getByteArray("payload");

                String taskid = bundle.getString("taskid");
                String messageid = bundle.getString("messageid");

                // 第三方回执调用接口
                boolean result = PushManager.getInstance().sendFeedbackMessage(context, taskid, messageid, 90001);
                Logger.debug("第三方回执接口调用" + (result ? "成功" : "失败"));

                if (payload != null) {
                    // Bytes are decoded with the platform default charset.
                    String data = new String(payload);

                    Logger.warn("push --- " + data);

                    JsonObject dataBean = JsonUtils.parse(data);
                    if (dataBean != null) {
                        // With no "Type" key, the type stays 1.
                        int type = 1;

                        // When present, Type must be readable as an int through getAsInt.
                        if (dataBean.has("Type")) {
                            if (dataBean.get("Type").equals(1)) {
                                type = 1;
                            } else {
                                type = dataBean.get("Type").getAsInt();
                            }
                        }

                        // Msg and Data are both read as strings and passed through
                        // StringUtil.clean before use.
                        String msg = StringUtil.clean(dataBean.get("Msg").getAsString());
                        String hintData = StringUtil.clean(dataBean.get("Data").getAsString());

                        Bundle notifyBundle = new Bundle();
                        notifyBundle.putInt("type", type);
                        notifyBundle.putString("msg", msg);
                        // The notification Bundle uses the keys "type", "msg" and "DATA", with the
                        // last in upper case, so readers of the opened activity must use these
                        // exact keys.
                        notifyBundle.putString("DATA", hintData);


                        // Login is triggered before the notification is posted.
                        startLoginIfNeeded(context);

                        // The application instance is passed as the context, not the receiver's
                        // context.
                        NotificationManager.notifyAllData(StoryApp.getInstance(), notifyBundle, msg);

                    }
                }

                break;
            case 10002:
                // 获取ClientID(CID)
                // 将CID上传到服务器
                String cid = bundle.getString("clientid");

                Logger.warn("cid = " + cid);
                // A null or blank cid is skipped after StringUtil.clean.
                if (StringUtil.clean(cid).length() > 0) {
                    AddDeviceTokenParam param = new AddDeviceTokenParam();

                    param.setToken(new StringParam(cid));

                    // The anonymous task returns an empty key, and only success is overridden, so
                    // a failure gets only ApiCallback's default handling.
                    ApiReqModel.common_init_addDeviceToken(new HttpTask() {
                        @Override
                        public String getHttpTaskKey() {
                            return "";
                        }
                    }, param, new ApiCallback<Void>() {
                        @Override
                        public void success(Void result) {
                            Logger.warn("更新cid成功");
                        }

                    });
                }

                break;

            default:
                break;
        }
    }

    /**
     * Login is started unless there is a top activity and debuggable is true; with no open
     * activity, login always runs.
     */
    private void startLoginIfNeeded(Context context) {
        if (StoryApp.getInstance().getTopActivity() != null) {
            if (StoryApp.debuggable) {

            } else {
                AppLifecycleUtil.login(context, 1);
            }
        } else {
            AppLifecycleUtil.login(context, 1);
        }
    }

}
