/*
 * Shows a full-screen pop-up ad before the main screen, or goes straight to MainActivity.
 * Launcher.start picks the path: it launches AdActivity only when the network is up and App holds
 * a pop ad that is not yet opened, otherwise it opens MainActivity. In onCreate the views are
 * bound and the close button is wired, then loadAd fills the image and its click action; loadAd
 * must run after findViewById because it uses adImage. The incoming intent's data URI is passed on
 * to MainActivity on both paths.
 */
package com.jalmerio.qbstory.view.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.obdeno.common.util.NetworkUtil;
import com.jalmerio.qbstory.base.model.WebSchemeRedirect;
import com.jalmerio.qbstory.base.view.App;
import com.jalmerio.qbstory.base.view.activity.BaseActivity;
import com.jalmerio.qbstory.model.data.GetPopAdReturn;
import com.jalmerio.story.R;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class AdActivity extends BaseActivity {
   /**
    * Static entry point, so callers use Companion.start instead of building the intent themselves.
    */
   public static final AdActivity.Launcher Companion = new AdActivity.Launcher();
   private SimpleDraweeView adImage;
   private ImageView closeButton;
   private final void loadAd() {
      // The pop ad is marked opened as soon as it is loaded here, before any click on it.
      App.getInstance().markPopAdOpened();
      App app = App.getInstance();
      GetPopAdReturn popAd = app.loadPopAd();

      this.adImage.setOnClickListener(new View.OnClickListener() {
         @Override
         public final void onClick(View view) {
            try {
               // Any exception from redirecting to the ad link is caught and printed, so a bad
               // link leaves the ad on screen instead of crashing the activity.
               WebSchemeRedirect.INSTANCE.handleWebClick(AdActivity.this, popAd.getLink(), true);
            } catch (Exception e) {
               e.printStackTrace();
            }

         }
      });

      this.adImage.setImageURI(popAd.getImgUrl());
   }

   @Override
   protected void onCreate(@Nullable Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      this.setContentView(R.layout.activity_ad);
      this.hideActionBar();
      this.adImage = (SimpleDraweeView)this.findViewById(R.id.iv_ad);
      this.closeButton = (ImageView)this.findViewById(R.id.iv_close);

      this.closeButton.setOnClickListener(new View.OnClickListener() {
         @Override
         public final void onClick(View view) {
            // Closing the ad forwards this intent's data URI, which may be null, to MainActivity
            // and then finishes, so back navigation does not return to the ad.
            Intent intent = new Intent(AdActivity.this.getBaseContext(), MainActivity.class);
            Intent current = AdActivity.this.getIntent();
            intent.setData(current.getData());
            AdActivity.this.startActivity(intent);
            AdActivity.this.finish();
         }
      });
      this.loadAd();
   }

   public static final class Launcher {
      private Launcher() {
      }

      public final void start(@NotNull Context context, @Nullable Uri LoadingData) {
         App app = App.getInstance();
         GetPopAdReturn ad = app.loadPopAd();
         // Show the ad only when online and it has not been opened yet
         if(NetworkUtil.isNetworkAvailable(App.getInstance()) && ad != null && !ad.isOpened()) {
            // NO_HISTORY keeps the ad out of the back stack once the user leaves it.
            Intent intent = (new Intent(context, AdActivity.class)).addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
            if(LoadingData != null) {
               intent.setData(LoadingData);
            }

            context.startActivity(intent);
         } else {
            Intent mainIntent = new Intent(context, MainActivity.class);
            mainIntent.setData(LoadingData);
            context.startActivity(mainIntent);
         }

      }
   }
}
