package com.obdeno.story.mvp.v;

import com.obdeno.story.mvp.m.apimodel.bean.BabyUploadAvatarReturn;
import com.obdeno.story.net.http.HttpTask;

/**
 * The add-a-child form: what it holds (name, gender, birthday, relation, whether an avatar was
 * uploaded) and what AddBabyPresenter tells it.
 */
public interface AddBabyView extends HttpTask {
    String getName();

    String getGender();

    String getBirthday();

    String getRelation();

    /** "1" once the server holds the uploaded avatar, else "0". */
    String getAvatarStatus();

    void setAvatarStatus(String status);

    void onAvatarUploaded(BabyUploadAvatarReturn uploadAvatarReturn);

    /** Shows the progress dialog with msg. */
    void bindKeyListener(String msg);

    void dismissLoading();

    void onSaveSuccess(int requestType);

    void onSubmitError(String status, String msg);
}
