/*
 * Runs the startup handshake. It reads a device id saved in qbfile/qbtext.txt on external storage
 * and sends it, with screen size and channel, to the start endpoint. When the call succeeds, it
 * stores each config section as a JSON string in the DataStore singleton and updates the static
 * values in Constant and UserInfoModel. It writes any device id the server assigns back to the
 * same file. It then shows either a forced-update prompt or the splash result and loading state.
 * All outcomes go to the JsonResultView passed to the constructor.
 */
package com.jalmerio.qbstory.base.startup;

import android.os.Environment;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.obdeno.common.http.ApiCallback;
import com.obdeno.common.http.ApiFactory;
import com.obdeno.common.share.DataStore;
import com.obdeno.common.util.FileUtil;
import com.obdeno.common.util.JsonUtil;
import com.obdeno.common.util.LogUtil;
import com.obdeno.common.util.StringConverter;
import com.obdeno.common.util.StringUtil;
import com.jalmerio.qbstory.base.model.AppConfig;
import com.jalmerio.qbstory.base.model.Constant;
import com.jalmerio.qbstory.base.model.UpdateManager;
import com.jalmerio.qbstory.base.model.UserInfoModel;
import com.jalmerio.qbstory.base.view.App;
import com.jalmerio.qbstory.model.api.RestApi;
import com.jalmerio.qbstory.model.api.RestCall;
import com.jalmerio.qbstory.model.data.CommonInitStartReturn;
import com.jalmerio.qbstory.model.util.AppUtil;
import com.jalmerio.qbstory.view.activity.JsonResultView;

public class LauncherPresenter {

    /**
     * Receives every outcome of the handshake: splash data, errors, the update prompt and the
     * loading state.
     */
    private JsonResultView view;
    RestApi restApi;

    public LauncherPresenter(JsonResultView view) {
        this.view = view;
        // Built once per presenter, so every call from this instance shares one API object.
        restApi = new ApiFactory<RestApi>().create(App.getInstance(), RestCall.class, RestApi.class);
    }

    public void initLauncherData() {
        System.currentTimeMillis();
        try {
            // Any exception, such as a missing file or no storage access, is only printed, and
            // startup goes on with the ids already held.
            String mobile_device = FileUtil.readFile(Environment.getExternalStorageDirectory().getPath() + "/qbfile", "qbtext.txt");
            // Null or empty file content leaves both the config id and the user-model id
            // unchanged.
            if (StringUtil.isNotEmpty(mobile_device)) {
                AppConfig.APIConfig.MOBILE_DEVICE_ID = mobile_device;
                UserInfoModel.setDeviceId(StringConverter.convert(mobile_device));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        LogUtil.logDebug("lancher initLancherData");
        // Width and height are turned into strings by joining them with an empty string. The
        // user-model id and MOBILE_DEVICE_ID are sent as two separate values.
        restApi.start(AppConfig.DeviceConfig.WIDTH + "", AppConfig.DeviceConfig.HEIGHT + "", AppConfig.APIConfig.CHANNEL,
                UserInfoModel.getDeviceId(), AppConfig.APIConfig.MOBILE_DEVICE_ID, new ApiCallback<CommonInitStartReturn>() {
                    @Override
                    public void cache(CommonInitStartReturn data) {
                        handleCache(data);
                    }

                    void handleCache(CommonInitStartReturn data) {
                    }

                    @Override
                    public void error(String code, String error) {
                        LogUtil.logDebug("lancher error " + error);
                        // If a device id is already known, only the loading indicator is removed
                        // and the app stays open; with no id at all, the view is finished and the
                        // error is shown.
                        if (StringConverter.convert(UserInfoModel.getDeviceId()).length() > 0) {
                            view.hideLoading();
                        } else {
                            view.onFinish();
                            view.showError(code, error);
                        }
                    }

                    @Override
                    public void start() {
                        // Shows the splash JSON an earlier run left under "AppScreen", or passes
                        // null to showDetail when nothing is stored.
                        String historyJsonList = DataStore.getInstance().get("AppScreen");
                        if (StringUtil.isNotEmpty(historyJsonList)) {
                            JsonObject mJsonObject = JsonUtil.parseJsonObject(historyJsonList);
                            view.showDetail(mJsonObject);
                        } else {
                            view.showDetail(null);
                        }
                        LogUtil.logInfo("historyJsonList" + historyJsonList);
                    }

                    @Override
                    public void success(CommonInitStartReturn data) {
                        handleResult(data);
                    }

                    void handleResult(CommonInitStartReturn data) {
                        LogUtil.logDebug("lancher---" + data);
                        JsonArray mJsonArray = data.getTabsConfig();
                        if (mJsonArray != null) {
                            // Each section is stored as a string under its own DataStore key; a
                            // null section leaves the value from the previous launch in place.
                            String jsonString = JsonUtil.toJson(mJsonArray, new TypeToken<String>() {
                            }.getType());
                            DataStore.getInstance().put("TabsConfig", jsonString);
                        }
                        JsonObject contactJson = data.getContactInfo();
                        if (contactJson != null) {
                            LogUtil.logInfo("contactInfo=" + contactJson);
                            String jsonString = JsonUtil.toJson(contactJson, new TypeToken<String>() {
                            }.getType());
                            DataStore.getInstance().put("ContactInfo", jsonString);
                        }

                        JsonObject buoyJson = data.getBuoy();
                        if (buoyJson != null) {
                            LogUtil.logInfo("buoyInfo=" + buoyJson);
                            String jsonString = JsonUtil.toJson(buoyJson, new TypeToken<String>() {
                            }.getType());
                            DataStore.getInstance().put("BuoyInfo", jsonString);
                        }

                        // mJsonArray is reused for the video tabs and then the task list.
                        mJsonArray = data.getVideoTabs();
                        if (mJsonArray != null) {
                            String jsonString = JsonUtil.toJson(mJsonArray, new TypeToken<String>() {
                            }.getType());
                            DataStore.getInstance().put("TabsVideoConfig", jsonString);
                        }
                        mJsonArray = data.getTaskList();
                        if (mJsonArray != null) {
                            String jsonString = JsonUtil.toJson(mJsonArray, new TypeToken<String>() {
                            }.getType());
                            DataStore.getInstance().put("TaskList", jsonString);
                        }

                        JsonObject qCoinObj = data.getQCoin();
                        // Share and Sign from the QCoin section become the coin and check-in
                        // constants.
                        int Share = JsonUtil.getInt(qCoinObj.get("Share"));
                        int Sign = JsonUtil.getInt(qCoinObj.get("Sign"));
                        Constant.setQCoinConstant(Share);
                        Constant.setCheckinNumConstant(Sign);

                        //status:200获取设备id成功
                        JsonObject mobileJSon = data.getDeviceId();
                        if (mobileJSon != null) {
                            // Only status 200 gives an id; any other status leaves the current
                            // device id unchanged.
                            int status = JsonUtil.getInt(mobileJSon.get("Status"));
                            if (200 == status) {
                                JsonObject jsonObject = mobileJSon.getAsJsonObject("Result");
                                String deviceid = JsonUtil.getString(jsonObject.get("DeviceId"));
                                UserInfoModel.setDeviceId(StringConverter.convert(deviceid));

                                try {
                                    // Writes to the same file that initLauncherData reads, so the
                                    // next launch sends this id; a failed write is only printed.
                                    FileUtil.writeFile(Environment.getExternalStorageDirectory().getPath() + "/qbfile", "qbtext.txt", StringConverter.convert(deviceid));
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                        JsonObject isLoginMap = data.getIsLogin();
                        if (isLoginMap != null) {
                            int status = JsonUtil.getInt(isLoginMap.get("Status"));
                            // Status 551 is the only login status that calls view.onStart.
                            if (551 == status) {
                                view.onStart();
                            }
                        }

                        JsonObject localObj = data.getTips();
                        if (localObj != null) {
                            String Record = JsonUtil.getString(localObj.get("Record"));
                            // An empty Record leaves the earlier record tip unchanged.
                            if (Record.length() > 0) {
                                Constant.setRecordTipConstant(StringConverter.convert(Record));
                            }
                        }

                        JsonObject updateJson = data.getUpdate();
                        // These stay null when there is no Update section, so the forced-update
                        // check below is skipped.
                        String lowVerCode = null;
                        String lowMsg = null;
                        String url = null;
                        if (updateJson != null) {
                            JsonUtil.getInt(updateJson.get("Status"));
                            JsonObject resultObj = updateJson.getAsJsonObject("Result");
                            String verCode = JsonUtil.getString(resultObj.get("VerCode"));
                            lowVerCode = JsonUtil.getString(resultObj.get("LowVerCode"));
                            lowMsg = JsonUtil.getString(resultObj.get("LowMsg"));
                            url = JsonUtil.getString(resultObj.get("Url"));
                            JsonUtil.getString(resultObj.get("Feature"));
                            UserInfoModel.setNewVersion(StringConverter.convert(verCode));
                            UserInfoModel.setLowVerCode(StringConverter.convert(lowVerCode));
                        }
                        // When hasUpdate accepts lowVerCode, only showErrorDetail runs. Splash
                        // handling, share data, the coupon switch, the login check and the loading
                        // changes are all skipped.
                        if (lowVerCode != null && UpdateManager.hasUpdate(lowVerCode)) {
                            view.showErrorDetail(lowVerCode, lowMsg, url);
                        } else {
                            JsonObject AppScreenInfo = data.getAppScreen();
                            if (AppScreenInfo != null) {
                                // A status other than 200, or a missing Result, clears the cached
                                // AppScreen, so the next start() passes null to showDetail.
                                if (JsonUtil.getInt(AppScreenInfo.get("Status")) == 200) {
                                    JsonObject result = AppScreenInfo.getAsJsonObject("Result");
                                    if (result != null) {
                                        view.showResult(result);
                                    } else {
                                        DataStore.getInstance().put("AppScreen", "");
                                    }
                                } else {
                                    DataStore.getInstance().put("AppScreen", "");
                                }
                            }
                            JsonObject jsonObject = data.getMiniAppShare();
                            if (jsonObject != null) {
                                // The mini-app share object is stored in its raw JSON string form
                                // under "MiniShare".
                                DataStore.getInstance().put("MiniShare", jsonObject.toString());
                            }
                            JsonObject coupon = data.getCouponMenu();
                            if (coupon != null) {
                                // Only the CouponSwitch field is kept, as an int in UserInfoModel.
                                UserInfoModel.setCouponMenu(JsonUtil.getInt(data.getCouponMenu().get("CouponSwitch")));
                            }
                            // The login check runs only when IsSkipBind is 0.
                            if (data.getIsSkipBind() == 0) {
                                AppUtil.isLogin();
                            }

                            // Loading is hidden first and then shown again if the baby profile is
                            // missing. For example, an IsHaveBaby of "{}", "0" or an empty string
                            // shows loading again, while any other non-empty value leaves it
                            // hidden.
                            view.hideLoading();
                            if (!StringUtil.isNotEmpty(UserInfoModel.getIsHaveBaby()) || "{}".equals(UserInfoModel.getIsHaveBaby()) || "0".equals(UserInfoModel.getIsHaveBaby())) {
                                view.showLoading();
                            }
                        }
                    }
                });
    }

}
