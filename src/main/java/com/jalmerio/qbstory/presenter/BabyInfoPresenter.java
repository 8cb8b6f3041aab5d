/*
 * Both requests go through one RestApi built in the constructor, and both finish the same way. On
 * success the event is built from the caller's own arguments plus, for an add, the returned id; it
 * is posted on the default EventBus and then callback.onSuccess runs. On failure the server
 * message is shown as a toast and callback.onError runs. The edit flag tells an add (false) from
 * an update (true).
 */
package com.jalmerio.qbstory.presenter;

import com.obdeno.common.http.ApiCallback;
import com.obdeno.common.http.Rest;
import com.obdeno.common.util.ToastUtil;
import com.jalmerio.qbstory.base.model.UserInfoModel;
import com.jalmerio.qbstory.base.view.App;
import com.jalmerio.qbstory.model.api.RestApi;
import com.jalmerio.qbstory.model.api.RestCall;
import com.jalmerio.qbstory.model.data.EditBabyEvent;
import com.jalmerio.qbstory.view.activity.BabyInfoCallback;

import de.greenrobot.event.EventBus;

/**
 * Adds a baby or saves an edited one (Center/Baby), then posts an EditBabyEvent so that the baby
 * list (MyBabyActivity) shows the change without reloading.
 */
public class BabyInfoPresenter {
    private final BabyInfoCallback callback;
    private final RestApi api;

    public BabyInfoPresenter(BabyInfoCallback callback) {
        this.callback = callback;
        api = new Rest<RestCall, RestApi>().create(App.getInstance(), RestCall.class, RestApi.class);
    }

    /**
     * The reply is the new baby's id.
     */
    public void addBaby(final String name, final String birth, final String gender) {
        api.addBaby("", name, birth, gender, "", new ApiCallback<String>() {
            @Override
            public void success(String babyId) {
                // A null reply becomes an empty id, so the event never carries a null baby id.
                postEvent(false, babyId == null ? "" : babyId, name, birth, gender);
            }

            @Override
            public void error(String code, String msg) {
                onError(msg);
            }
        });
    }

    public void updateBaby(final String babyId, final String name, final String birth, final String gender) {
        // The current user's id comes from UserInfoModel and is sent as text ahead of the baby id.
        api.modifyBabyInfo(String.valueOf(UserInfoModel.getUserId()), babyId, name, birth, gender, new ApiCallback<Void>() {
            @Override
            public void success(Void result) {
                postEvent(true, babyId, name, birth, gender);
            }

            @Override
            public void error(String code, String msg) {
                onError(msg);
            }
        });
    }

    private void postEvent(boolean edit, String babyId, String name, String birth, String gender) {
        EditBabyEvent event = new EditBabyEvent();
        event.setEdit(edit);
        event.setBabyId(babyId);
        event.setName(name);
        event.setBirth(birth);
        event.setGender(gender);
        // The event is posted before callback.onSuccess runs. Subscribers that are delivered on
        // the posting thread have already handled it by the time the screen's callback runs.
        EventBus.getDefault().post(event);
        callback.onSuccess();
    }

    private void onError(String msg) {
        ToastUtil.show(msg);
        callback.onError();
    }
}
