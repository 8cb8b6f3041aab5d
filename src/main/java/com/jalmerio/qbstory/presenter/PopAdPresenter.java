/*
 * Prefetches a pop-up ad. It asks the server for the current ad, skips it when the image URL is
 * empty or matches the ad App already stored, and otherwise downloads the image. The ad info is
 * stored only after the download succeeds. No view is involved.
 */
package com.jalmerio.qbstory.presenter;

import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.obdeno.common.http.ApiCallback;
import com.obdeno.common.http.Rest;
import com.obdeno.common.image.ImageLoader;
import com.obdeno.common.image.callback.ImageErrorCallback;
import com.jalmerio.qbstory.base.view.App;
import com.jalmerio.qbstory.model.api.RestApi;
import com.jalmerio.qbstory.model.api.RestCall;
import com.jalmerio.qbstory.model.data.GetPopAdReturn;

public class PopAdPresenter {
    private RestApi api;

    public PopAdPresenter() {
        api = new Rest<RestCall, RestApi>().create(App.getInstance(), RestCall.class, RestApi.class);
    }

    public void loadPopAd() {
        api.getPopAd(new ApiCallback<GetPopAdReturn>() {
            public void onResult(GetPopAdReturn popInfo) {
                // Any exception while comparing URLs or starting the download is printed and
                // swallowed inside the callback.
                try {
                    showPopAd(popInfo);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void success(GetPopAdReturn aVoid) {
                onResult(aVoid);
            }
        });
    }

    private void showPopAd(final GetPopAdReturn popInfo) {
        if (TextUtils.isEmpty(popInfo.getImgUrl())) {
            return;
        }
        // Compared against whatever App stored last; when nothing is stored, the download always
        // goes ahead.
        GetPopAdReturn popAd = App.getInstance().loadPopAd();
        if (popAd != null) {
            // The same ad image is already stored
            if (popInfo.getImgUrl().equals(popAd.getImgUrl()))
                return;
        }
        ImageLoader.downloadBitmap(popInfo.getImgUrl(), new ImageErrorCallback() {
            @Override
            public void onSuccess(Uri uri, Bitmap bitmap) {
                Log.e("Fresco", "success");
                // Saving only inside onSuccess keeps the stored ad in step with a finished image
                // download; a failed download leaves the previous entry in place.
                App.getInstance().savePopAd(popInfo);
            }
        });
    }

}
