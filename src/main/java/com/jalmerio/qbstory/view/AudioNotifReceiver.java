/*
 * Shows, refreshes and removes the story audio notification, and handles its previous, play/pause
 * and next buttons. A broadcast carrying the audio info and an open flag reaches onReceive, which
 * hands it to the handler. The handler either cancels the notification or loads the cover through
 * Fresco, builds the notification and posts it under id 1, also making the service foreground on
 * Android O and later. Button taps come back to onReceive as broadcasts. Next and previous change
 * the track through AudioModel and then re-send the show broadcast, so the notification is rebuilt
 * for the new track.
 */
package com.jalmerio.qbstory.view;

import android.annotation.TargetApi;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.RemoteViews;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.facebook.common.executors.UiThreadImmediateExecutorService;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.obdeno.common.util.LogUtil;
import com.jalmerio.qbstory.base.view.App;
import com.jalmerio.qbstory.base.view.BlankActivity;
import com.jalmerio.qbstory.model.audio.AudioModel;
import com.jalmerio.qbstory.model.audio.StoryAudioInfo;
import com.jalmerio.story.R;

import java.util.Random;

public class AudioNotifReceiver extends BroadcastReceiver {
    private NotificationManager notificationManager = null;
    private Context context;
    private Notification notification;
    /**
     * Last cover copied from the image pipeline. A failed load leaves it unchanged, so the
     * notification keeps the previous cover, and while it is null the app logo is shown instead.
     */
    private Bitmap coverBitmap;//封面图
    /**
     * Used both when creating the channel and when building the notification on O and later; the
     * two must match or the notification has no channel to post to.
     */
    private String channelId = "com.jalmerio.story";

    /**
     * Request code for the content intent, from 0 to 999, so successive content intents usually
     * get separate PendingIntents instead of updating one shared entry.
     */
    private static int randomRequestCode(){
        return new Random().nextInt(1000)%(1000+1);
    }

    /**
     * Builds into the notification field and also returns it; showNotification reads the field.
     * The DATA string passes story id, version id and voice id to BlankActivity through the
     * content intent.
     */
    @NonNull
    private Notification buildNotification(Context context, StoryAudioInfo info) {
        Intent intent = new Intent(this.context, BlankActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("DATA", "storyapp://app.example/story?id=" + info.getStoryId() + "&vid=" + info.getVersionId() + "&voiceid=" + info.getVoiceId());
        intent.putExtras(bundle);
        PendingIntent pi = PendingIntent.getActivity(StoryAudioService.findInstance(), randomRequestCode(), intent, PendingIntent.FLAG_UPDATE_CURRENT);
        Notification.Builder buidler = null;

        // On O and later the builder needs the channel id, and on API 16 to 25 a plain builder is
        // used. Below 16 the builder stays null and a bare Notification is filled in further down.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            buidler = new Notification.Builder(StoryAudioService.findInstance(), channelId);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            buidler = new Notification.Builder(StoryAudioService.findInstance());
        }

        if (buidler != null) {
            buidler.setContentTitle(StoryAudioService.findInstance().getResources().getString(R.string.app_name))
                    .setContentText(info.getTitle())
                    .setAutoCancel(true)
                    .setContentIntent(pi);
            // Before Lollipop the full logo is the small icon; later versions use notify_logo as
            // the small icon and show the logo as the large icon.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                buidler.setSmallIcon(R.mipmap.logo);
            } else {
                buidler.setSmallIcon(R.mipmap.notify_logo);
                buidler.setLargeIcon(BitmapFactory.decodeResource(StoryAudioService.findInstance().getResources(), R.mipmap.logo));
            }
            notification = buidler.build();
        } else {
            notification = new Notification();
            notification.icon = R.mipmap.logo;
        }
        // The custom audio_play layout replaces the builder's standard content view, so the title,
        // cover and buttons set below are what the user sees.
        notification.contentView = new RemoteViews(StoryAudioService.findInstance().getPackageName(), R.layout.audio_play);
        notification.tickerText = info.getTitle();

        notification.contentView.setTextViewText(R.id.content_view_text1, info.getTitle());
        if(coverBitmap == null) {
            notification.contentView.setImageViewResource(R.id.content_view_image, R.mipmap.logo);
        } else {
            notification.contentView.setImageViewBitmap(R.id.content_view_image, coverBitmap);
        }

        // The play button shows the pause icon while playing and the play icon otherwise,
        // reflecting playback only at the moment of building.
        if (StoryAudioService.findInstance().isPlaying()) {
            notification.contentView.setImageViewResource(R.id.content_view_play, R.mipmap.notif_pause);
        } else {
            notification.contentView.setImageViewResource(R.id.content_view_play, R.mipmap.notif_play);
        }

        notification.contentView.setImageViewResource(R.id.content_view_prev, R.mipmap.notif_prev);
        // Each button gets a broadcast PendingIntent whose action is handled by onReceive in this
        // class.
        notification.contentView.setOnClickPendingIntent(R.id.content_view_prev, buildPrevIntent());
        notification.contentView.setOnClickPendingIntent(R.id.content_view_play, buildTogglePauseIntent());
        notification.contentView.setOnClickPendingIntent(R.id.content_view_next, buildNextIntent());


        return notification;
    }

    @TargetApi(Build.VERSION_CODES.O)
    private void createNotificationChannel(Context context) {
        // Low importance posts without sound. This method uses the notificationManager field, so
        // showNotification must assign it first; re-creating an existing channel id is allowed and
        // keeps the user's settings.
        int importance = NotificationManager.IMPORTANCE_LOW;
        NotificationChannel mChannel = new NotificationChannel(channelId, "故事播放", importance);
        notificationManager.createNotificationChannel(mChannel);
    }

    /**
     * Id 1 is also the id cancelNotification removes and startForeground uses, so the posted
     * notification and the foreground one are the same entry.
     */
    private void showNotification(StoryAudioInfo info){
        if(StoryAudioService.findInstance() == null){
            return;
        }
         notificationManager = (NotificationManager) StoryAudioService.findInstance()
                .getSystemService(Context.NOTIFICATION_SERVICE);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            createNotificationChannel(StoryAudioService.findInstance());
        }
        // The return value is not used here; the result is taken from the notification field,
        // which the next lines adjust.
        buildNotification(StoryAudioService.findInstance(),info);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            notification.category = Notification.CATEGORY_TRANSPORT;
            notification.flags = Notification.FLAG_FOREGROUND_SERVICE;
        }
        notificationManager.notify(1, notification);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            if(StoryAudioService.findInstance() != null) {
                StoryAudioService.findInstance().startForeground(1, notification);
            }
        }
    }

    /**
     * The manager is fetched here if no show has run yet on this instance.
     */
    private void cancelNotification(){
        if(notificationManager == null && StoryAudioService.findInstance() != null){
            notificationManager = (NotificationManager) StoryAudioService.findInstance()
                    .getSystemService(Context.NOTIFICATION_SERVICE);
        }
        if(notificationManager != null){
            notificationManager.cancel(1);
        }
    }


    /**
     * Shows the notification once the fetch ends, whether it succeeds or fails, so a missing cover
     * only falls back to the previous cover or the logo.
     */
    private void loadCoverAndShow(final StoryAudioInfo info){
        try {
            // A null cover makes Uri.parse throw; the catch below logs it, and no notification is
            // posted for this call.
            Uri uri = Uri.parse(info.getCover());
            ImageRequest imageRequest = ImageRequestBuilder.newBuilderWithSource(uri).build();
            com.facebook.datasource.DataSource<com.facebook.common.references.CloseableReference<com.facebook.imagepipeline.image.CloseableImage>> dataSource =
                    com.facebook.drawee.backends.pipeline.Fresco.getImagePipeline().fetchDecodedImage(imageRequest, null);
            // Callbacks run through the UI-thread executor, so coverBitmap and showNotification
            // are used on the main thread.
            dataSource.subscribe(new com.facebook.imagepipeline.datasource.BaseBitmapDataSubscriber() {
                @Override
                protected void onNewResultImpl(@Nullable Bitmap bitmap) {
                    if (bitmap != null && !bitmap.isRecycled()) {
                        // The pipeline's bitmap is only valid inside this callback, so a copy is
                        // kept; a null config falls back to ARGB_8888.
                        coverBitmap = bitmap.copy(bitmap.getConfig() != null ? bitmap.getConfig() : Bitmap.Config.ARGB_8888, false);
                    }
                    showNotification(info);
                }

                @Override
                protected void onFailureImpl(@Nullable com.facebook.datasource.DataSource<com.facebook.common.references.CloseableReference<com.facebook.imagepipeline.image.CloseableImage>> dataSource) {
                    showNotification(info);
                }
            }, UiThreadImmediateExecutorService.getInstance());
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * All three button intents use request code 0; their different actions keep them separate
     * PendingIntents.
     */
    private PendingIntent buildPrevIntent(){
        Intent service = new Intent("PREVIOUS_ACTION");
        return PendingIntent.getBroadcast(StoryAudioService.findInstance(), 0, service,0);

    }

    private PendingIntent buildTogglePauseIntent(){
        Intent play = new Intent("TOGGLEPAUSE_ACTION");
        return PendingIntent.getBroadcast(StoryAudioService.findInstance(), 0, play, 0);
    }

    private PendingIntent buildNextIntent() {
        Intent next = new Intent("NEXT_ACTION");
        return PendingIntent.getBroadcast(StoryAudioService.findInstance(), 0, next, 0);
    }

    /**
     * onReceive turns this broadcast into a show (open true) or a cancel (open false). A null info
     * sends nothing, so no cancel happens either.
     */
    protected void broadcastAudioNotif(StoryAudioInfo info, boolean open) {
        if(info == null) return;
        Intent broadcast = new Intent();
        broadcast.setAction("com.obdeno.media.AudioService.notif");
        broadcast.putExtra("audio", info);
        broadcast.putExtra("open", open);
        App.getInstance().sendBroadcast(broadcast);
    }

    /**
     * Moves notification work out of onReceive into a message on this receiver's thread: what 0
     * carries the broadcast extras and shows, what 1 cancels.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    // The extras must hold a StoryAudioInfo under "audio"; anything else is
                    // dropped without a log.
                    if (msg.getData() != null && msg.getData().getSerializable("audio") instanceof StoryAudioInfo) {
                        StoryAudioInfo info = (StoryAudioInfo) msg.getData().getSerializable("audio");
                        if(info != null) {
                            loadCoverAndShow(info);
                        }
                    }
                    break;
                case 1:
                    cancelNotification();
                    break;
            }
        }
    };


    @Override
    public void onReceive(Context context, Intent intent) {
        if(intent == null || intent.getAction() == null){
            return;
        }
        LogUtil.d("onReceive----");
        // Kept for buildNotification, which creates the content intent with it.
        this.context = context;
        final String action = intent.getAction();
        switch (action) {
            case "com.obdeno.media.AudioService.notif":
                // A missing open extra counts as false, so a broadcast without it cancels the
                // notification.
                if(!intent.getBooleanExtra("open", false)){
                    handler.sendEmptyMessage(1);
                } else {
                    Message msg = new Message();
                    if(intent.getExtras() != null) {
                        msg.setData(intent.getExtras());
                    }
                    msg.what = 0;
                    handler.sendMessage(msg);
                }
                break;

            case "NEXT_ACTION":
                AudioModel.execNext(App.getInstance());

                // Re-sends the show broadcast with the new current info so the notification is
                // rebuilt; if there is no current info, nothing is sent.
                broadcastAudioNotif(AudioModel.getCurrentAudioInfo(), true);
                break;
            case "PREVIOUS_ACTION":
                AudioModel.execPrev(App.getInstance());

                broadcastAudioNotif(AudioModel.getCurrentAudioInfo(), true);
                break;
            case "TOGGLEPAUSE_ACTION":
                // With no current info the tap does nothing; otherwise it pauses or plays that
                // info.
                if (AudioModel.getCurrentAudioInfo() != null) {
                   StoryAudioInfo audioInfo = AudioModel.getCurrentAudioInfo();
                    if(AudioModel.isPlaying()){
                        AudioModel.execPause(App.getInstance());
                    }else {
                        AudioModel.execPlay(App.getInstance(), audioInfo);
                    }
                }
                break;
        }
    }
}
