/*
 * Shows a one-time pop-up ad over the main screen. `launchIfAvailable` always opens `MainActivity`
 * first. It then stacks this activity on top only when the network is up and the app holds a pop
 * ad not yet marked opened. On creation the activity marks that ad opened in the shared `StoryApp`
 * state and shows the ad image. Tapping the image follows the ad link, and the close button
 * navigates to `MainActivity` with the same extras.
 */
package com.obdeno.story.mvp.v;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.obdeno.common.util.NetworkUtils;
import com.obdeno.story.Navigator;
import com.obdeno.story.StoryApp;
import com.obdeno.story.WebSchemeRedirect;
import com.obdeno.story.mvp.m.apimodel.bean.GetPopAdReturn;
import com.obdeno.story.mvp.v.base.BaseActivity;
import com.jalmerio.story.R;

public class AdActivity extends BaseActivity {

    private SimpleDraweeView adImage;
    private ImageView closeButton;

    public static void launchIfAvailable(Context context, Bundle extras) {
        final GetPopAdReturn popAd = StoryApp.getInstance().getPopAd();
        // Main is launched first so it sits beneath the ad, and it is still shown when the ad is
        // skipped.
        Navigator.navigateTo(context, MainActivity.class, false, extras);
        if (NetworkUtils.isNetworkAvailable(StoryApp.getInstance()) && popAd != null && !popAd.isOpened()) {
            // `FLAG_ACTIVITY_NO_HISTORY` drops the ad from the back stack once the user leaves it.
            Intent intent = new Intent(context, AdActivity.class).addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
            if (extras != null) {
                intent.putExtras(extras);
            }
            context.startActivity(intent);
        }
    }

    private void initToolbar() {
        // Marking the ad opened here makes every later `launchIfAvailable` call skip the ad for
        // the same pop-ad object.
        StoryApp.getInstance().markAdOpened();
        final GetPopAdReturn popAd = StoryApp.getInstance().getPopAd();
        adImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Parsing or redirect failures are only printed, so a bad link leaves the ad
                // screen open instead of ending the tap with an exception.
                try {
                    WebSchemeRedirect.handleInnerClick(AdActivity.this, Uri.parse(popAd.getLink()), true);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        adImage.setImageURI(popAd.getImgUrl());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ad);
        hideBaseSuspensionPV();
        hideCustomerTitBar();
        adImage = ((SimpleDraweeView) findViewById(R.id.iv_ad));
        closeButton = ((ImageView) findViewById(R.id.iv_close));
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes on the extras this activity was started with, which `launchIfAvailable`
                // copied from its caller.
                Navigator.navigateTo(getBaseContext(), MainActivity.class, false, getIntent().getExtras());
            }
        });
        initToolbar();
    }
}
