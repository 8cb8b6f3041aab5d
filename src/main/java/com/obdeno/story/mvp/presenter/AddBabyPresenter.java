/*
 * Drives the add-child form. uploadAvatar keeps the returned avatar URL in avatarUrl, and submit
 * later reads that field together with the view's form values. The two requests are independent,
 * so submit can run without any upload. Each request shows a loading state from its start callback
 * and dismisses it in its stop callback.
 */
package com.obdeno.story.mvp.presenter;

import com.obdeno.story.api.ApiCallback;
import com.obdeno.story.api.request.param.FileParam;
import com.obdeno.story.api.request.param.StringParam;
import com.obdeno.story.mvp.m.apimodel.ApiReqModel;
import com.obdeno.story.mvp.m.apimodel.bean.AddBabyParam;
import com.obdeno.story.mvp.m.apimodel.bean.AddBabyReturn;
import com.obdeno.story.mvp.m.apimodel.bean.BabyUploadAvatarParam;
import com.obdeno.story.mvp.m.apimodel.bean.BabyUploadAvatarReturn;
import com.obdeno.story.mvp.v.AddBabyView;

/**
 * Uploads a child's avatar (Center/Baby/uploadAvatar) and adds the child (Center/Baby/addBaby)
 * with the form's values; the avatar sent is the last one the server returned, while the form's
 * avatar status is "1".
 */
public class AddBabyPresenter {
    /** Type passed to onSaveSuccess for an added child. */
    public static final int REQUEST_ADD = 0;

    private final AddBabyView view;
    /**
     * Empty until an upload succeeds, and reset to empty when an upload fails.
     */
    private String avatarUrl = "";

    public AddBabyPresenter(AddBabyView view) {
        this.view = view;
    }

    public void uploadAvatar(String babyId, String imagePath) {
        BabyUploadAvatarParam param = new BabyUploadAvatarParam();
        param.setBabyid(new StringParam(babyId));
        param.setAvatar(new FileParam(imagePath));
        ApiReqModel.center_baby_uploadAvatar(view, param, new ApiCallback<BabyUploadAvatarReturn>() {
            @Override
            public void start() {
                view.bindKeyListener("正在上传头像");
            }

            @Override
            public void success(BabyUploadAvatarReturn result) {
                avatarUrl = result.getAvatarUrl();
                view.onAvatarUploaded(result);
            }

            @Override
            public void error(String code, String msg) {
                super.error(code, msg);
                // Clearing the URL and setting the status to "0" together mean that a later submit
                // sends an empty avatar.
                avatarUrl = "";
                view.setAvatarStatus("0");
            }

            @Override
            public void stop() {
                view.dismissLoading();
            }
        });
    }

    public void submit() {
        AddBabyParam param = new AddBabyParam();
        param.setName(new StringParam(view.getName()));
        param.setGender(new StringParam(view.getGender()));
        param.setBirthday(new StringParam(view.getBirthday()));
        param.setUsertype(new StringParam(view.getRelation()));
        // For example, after a successful upload returns URL u, status "1" sends u. Any other
        // status, or a failed upload, sends "".
        param.setAvatar(new StringParam("1".equals(view.getAvatarStatus()) ? avatarUrl : ""));
        ApiReqModel.center_baby_addBaby(view, param, new ApiCallback<AddBabyReturn>() {
            @Override
            public void start() {
                view.bindKeyListener("正在提交数据");
            }

            @Override
            public void success(AddBabyReturn result) {
                // The result object is not read. REQUEST_ADD tells the view that this save was an
                // addition.
                view.onSaveSuccess(REQUEST_ADD);
            }

            @Override
            public void error(String code, String msg) {
                super.error(code, msg);
                view.onSubmitError(code, msg);
            }

            @Override
            public void stop() {
                // Closes the loading state opened in start.
                view.dismissLoading();
            }
        });
    }
}
