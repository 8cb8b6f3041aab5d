/*
 * Handles broadcasts from the push SDK, choosing a branch by the int action extra. For
 * pass-through messages it sends a delivery receipt, parses the JSON payload into type, message
 * and data, makes sure the app is launched and shows a notification through PushNotifier. When a
 * client id arrives, it is sent to the server with addDeviceToken.
 */
package com.jalmerio.qbstory.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.google.gson.JsonObject;
import com.igexin.sdk.PushManager;
import com.obdeno.common.http.ApiCallback;
import com.obdeno.common.util.launch.AppLauncher;
import com.obdeno.common.util.JsonUtil;
import com.obdeno.common.util.LogUtil;
import com.obdeno.common.util.StringUtil;
import com.jalmerio.qbstory.base.view.App;
import com.jalmerio.qbstory.model.api.ApiHelper;

/**
 * 智能个推
 */

public class PushReceiver extends BroadcastReceiver {


    // 应用没有前台页面或尚未就绪时调用
    private void startServiceIfNeeded(Context context) {
        // The app is launched when no activity is on top or App.appReady is false; with a top
        // activity and a ready app nothing is started.
        if (App.getInstance().getTopActivity() == null || !App.appReady) {
            AppLauncher.launch(context, 1);
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle bundle = intent.getExtras();
        LogUtil.d("onReceive() action=" + bundle.getInt("action"));
        switch (bundle.getInt("action")) {
            case 10001:
                // 获取透传数据
                byte[] payload = bundle.getByteArray("payload");

                // The receipt is sent before the payload is checked, so it goes out even when the
                // payload is missing or cannot be parsed.
                String taskid = bundle.getString("taskid");
                String messageid = bundle.getString("messageid");

                // 第三方回执调用接口
                boolean result = PushManager.getInstance().sendFeedbackMessage(context, taskid, messageid, 90001);
                LogUtil.d("第三方回执接口调用" + (result ? "成功" : "失败"));

                if (payload != null) {
                    // Decoded with the platform default charset, which is UTF-8 on Android.
                    String data = new String(payload);
                    LogUtil.i("push --- " + data);
                    JsonObject dataObj = JsonUtil.parse(data);
                    // When JsonUtil.parse returns null, handling ends here and no notification is
                    // shown.
                    if (dataObj == null) {
                        return;
                    }

                    // Type stays 1 unless the payload has a Type field, whose value is then read
                    // as an int.
                    int type = 1; //默认
                    if (dataObj.has("Type") && (!dataObj.get("Type").equals(1))) {
                        type = dataObj.get("Type").getAsInt();
                    }
                    // Missing Msg or Data become empty strings; both are read with getAsString, so
                    // each must be a JSON primitive.
                    String msg = StringUtil.nullToEmpty(dataObj.get("Msg") != null ? dataObj.get("Msg").getAsString() : "");
                    String argjson = StringUtil.nullToEmpty(dataObj.get("Data") != null ? dataObj.get("Data").getAsString() : "");


                    Bundle notifyExtras = new Bundle();
                    notifyExtras.putInt("type", type);
                    notifyExtras.putString("msg", msg);
                    notifyExtras.putString("DATA", argjson);

                    startServiceIfNeeded(context);
                    PushNotifier.show(App.getInstance(), notifyExtras, msg);
                }

                break;
            case 10006:

                break;
            case 10002:
                // 获取ClientID(CID)
                String cid = bundle.getString("clientid");
                LogUtil.i("cid = " + cid);
                // Null or empty client ids are skipped; only a successful upload is logged.
                if(StringUtil.nullToEmpty(cid).length()>0) {
                    ApiHelper.getApi().addDeviceToken(cid, new ApiCallback<Void>() {
                        @Override
                        public void success(Void aVoid) {
                            LogUtil.i("更新cid成功");
                        }

                    });
                }
                break;
            default:
                break;
        }
    }
}
