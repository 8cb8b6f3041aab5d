package com.obdeno.story;

import android.app.Activity;
import android.app.Dialog;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import com.facebook.drawee.view.SimpleDraweeView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * Shows the launch screen's ad image in a dialog until its expiry time; a tap on the image opens
 * its link in the app.
 */
public class AdHelper {
    private final Activity activity;

    public AdHelper(Activity activity) {
        this.activity = activity;
    }

    /** expireTime is "yyyy-MM-dd HH:mm:ss"; an empty or unreadable one never expires. */
    public void show(String adUrl, final String clickUrl, String expireTime) {
        if (TextUtils.isEmpty(adUrl) || activity.isFinishing() || isExpired(expireTime)) {
            return;
        }
        final Dialog dialog = new Dialog(activity);
        SimpleDraweeView image = new SimpleDraweeView(activity);
        image.setImageURI(Uri.parse(adUrl));
        image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (!TextUtils.isEmpty(clickUrl)) {
                    WebSchemeRedirect.handleInnerClick(activity, Uri.parse(clickUrl), true);
                }
            }
        });
        dialog.setContentView(image);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }

    private static boolean isExpired(String expireTime) {
        if (TextUtils.isEmpty(expireTime)) {
            return false;
        }
        try {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).parse(expireTime).getTime() < System.currentTimeMillis();
        } catch (ParseException e) {
            return false;
        }
    }
}
