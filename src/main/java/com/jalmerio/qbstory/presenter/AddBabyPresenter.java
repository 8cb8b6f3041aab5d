/*
 * Submits a new baby profile, stores the server's JSON reply in the local user state and then
 * notifies a ResultListener. On success the reply string is parsed: the VIP status is always
 * stored, and the phone only when it is non-empty. The nested baby object is kept only when its
 * uid passes a check, and then the raw string goes to the view. Errors pass the code and message
 * straight to the view. The API client is built per presenter from the app instance.
 */
package com.jalmerio.qbstory.presenter;

import com.google.gson.Gson;
import com.jalmerio.qbstory.base.model.UserInfoModel;
import com.jalmerio.qbstory.base.view.App;
import com.jalmerio.qbstory.model.api.RestApi;
import com.jalmerio.qbstory.model.api.RestCall;
import com.jalmerio.qbstory.model.data.BabyInfoBean;
import com.jalmerio.qbstory.view.activity.ResultListener;

import com.obdeno.common.http.ApiCallback;
import com.obdeno.common.http.Rest;
import com.obdeno.common.util.ParseUtil;
import com.obdeno.common.util.StringUtil;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.json.JSONObject;

public final class AddBabyPresenter {
    @NotNull
    private ResultListener view;
    /**
     * Own client created through Rest from the application instance and kept for the presenter's
     * lifetime.
     */
    @NotNull
    private final RestApi api = (RestApi)(new Rest()).create(App.getInstance(), RestCall.class, RestApi.class);

    public final void addBaby(@NotNull String babyLabel, @NotNull String babySex, @NotNull String babyNickName, @NotNull String baby_birthday, @NotNull String skip) {
        api.addBabyInfo(babyLabel, babySex, babyNickName, baby_birthday, skip, new ApiCallback() {
            public void onResult(@Nullable String s) {
                String babyInfo;
                JSONObject json;
                try {
                    // A null reply is ignored entirely: nothing is stored and the view is not
                    // called.
                    if (s != null) {
                        json = new JSONObject(s);
                        // VipStatus is read as a string and converted with ParseUtil.toInt;
                        // org.json's getString throws if the key is missing.
                        UserInfoModel.setVipStatus(ParseUtil.toInt(json.getString("VipStatus")));
                        babyInfo = json.getString("Mobile");
                        if (StringUtil.isNotEmpty(babyInfo)) {
                            UserInfoModel.setLoginPhone(babyInfo);
                        }

                        // From here json refers to the nested baby object, not the whole reply.
                        json = json.getJSONObject("BabyInfo");
                        if (json != null) {
                            babyInfo = json.toString();
                            Gson gson = new Gson();
                            BabyInfoBean bean = gson.fromJson(babyInfo, BabyInfoBean.class);
                            // This is a string comparison, not a numeric one: a uid of "12"
                            // passes, while "0" or "" does not.
                            if (bean != null && bean.getUid().compareTo("0") > 0) {
                                UserInfoModel.setIsHaveBaby(json.toString());
                            }
                        }
                        // Reached even when the baby object fails the uid check, so the view sees
                        // the full reply whenever parsing succeeds.
                        getView().onResult(s);
                    }
                } catch (Throwable e) {
                    // A parse error such as a missing key is rethrown unchanged, and the view gets
                    // no callback for it.
                    throw rethrow(e);
                }
            }

            public void error(@NotNull String code, @NotNull String errorMsg) {
                // Code and message go to the view untouched, with no toast, so the screen decides
                // how to show the failure.
                getView().onResultPair(code, errorMsg);
            }

            @Override
            public void success(Object o) {
                onResult((String) o);
            }

            // Rethrows a checked exception without wrapping it.
            @SuppressWarnings("unchecked")
            private <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
                throw (T) thrown;
            }
        });
    }

    @NotNull
    public final ResultListener getView() {
        return this.view;
    }

    public AddBabyPresenter(@NotNull ResultListener addBabyView) {
        super();
        this.view = addBabyView;
    }
}
