/*
 * Fetches the user's profile from the server, caches it in UserInfoModel and then hands it to the
 * UserInfoView. Errors go to onUserInfoError with the code and message.
 */
package com.jalmerio.qbstory.presenter;

import com.google.gson.reflect.TypeToken;
import com.obdeno.common.http.ApiCallback;
import com.obdeno.common.http.Rest;
import com.obdeno.common.util.JsonUtil;
import com.jalmerio.qbstory.base.model.UserInfoModel;
import com.jalmerio.qbstory.base.view.App;
import com.jalmerio.qbstory.model.api.RestApi;
import com.jalmerio.qbstory.model.api.RestCall;
import com.jalmerio.qbstory.model.data.GetUserInfoReturn;
import com.jalmerio.qbstory.view.fragment.UserInfoView;

public class UserInfoPresenter {
    private UserInfoView view;
    private RestApi api;

    public UserInfoPresenter(UserInfoView view) {
        this.view = view;
        api = new Rest<RestCall, RestApi>().create(App.getInstance(), RestCall.class, RestApi.class);
    }

    public void loadUserInfo() {
        api.getUserInfo(new ApiCallback<GetUserInfoReturn>() {
            public void onResult(GetUserInfoReturn userInfo) {
                // A null result is dropped silently: nothing is cached and the view is not called.
                if (userInfo != null) {
                    // The model is updated before onUserInfoLoaded runs.
                    UserInfoModel.setUserInfo(userInfo);
                    // Baby info is serialized with JsonUtil and stored only when it is present and
                    // its id is not "0"; with an id of "0" or no baby info, the stored value is
                    // left as it was.
                    if (userInfo.getBabyInfo() != null && !"0".equals(userInfo.getBabyInfo().getId())) {
                        String babyInfoJson = JsonUtil.toJson(userInfo.getBabyInfo(), new TypeToken<String>() {
                        }.getType());
                        UserInfoModel.setIsHaveBaby(babyInfoJson);
                    }
                    view.onUserInfoLoaded(userInfo);
                }
            }

            @Override
            public void success(GetUserInfoReturn result) {
                this.onResult(result);
            }

            @Override
            public void error(String code, String error) {
                view.onUserInfoError(code, error);
            }
        });
    }
}
