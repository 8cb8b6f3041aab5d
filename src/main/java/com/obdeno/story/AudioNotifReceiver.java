/*
 * Keeps a single playback notification (id 0) in step with the audio service's notif broadcasts
 * and turns taps on its buttons into player commands. A notif intent with open false cancels the
 * notification; with open true its StoryAudioInfo is handed to a Handler, its cover is fetched
 * through the Fresco pipeline, and showNotification builds a custom RemoteViews layout whether or
 * not the fetch succeeds. The prev, play and next buttons broadcast actions that onReceive maps to
 * StoryPlayer; prev and next then send a fresh notif broadcast, which comes back here to redraw.
 * notificationManager and the last loaded cover are kept in fields between calls.
 */
package com.obdeno.story;

import android.app.Notification;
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
import android.widget.RemoteViews;

import com.facebook.common.references.CloseableReference;
import com.facebook.datasource.DataSource;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.datasource.BaseBitmapDataSubscriber;
import com.facebook.imagepipeline.image.CloseableImage;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.obdeno.story.mvp.m.StoryAudioInfo;
import com.jalmerio.story.R;

import java.util.Random;

@SuppressWarnings("deprecation")
public class AudioNotifReceiver extends BroadcastReceiver {
    /**
     * 通知管理器
     */
    private NotificationManager notificationManager = null;
    private Notification notification;
    /**
     * Last cover that loaded; it is kept when a later cover fails, so the older image can still be
     * shown.
     */
    Bitmap largeIcon;

    private static int randomRequestCode() {
        // nextInt(1000) gives 0..999, and % 1001 + 0 leaves that unchanged, so codes fall in
        // 0..999.
        return (new Random().nextInt(1000) % (1000 - 0 + 1) + 0);
    }

    final void showNotification(StoryAudioInfo audioInfo) {
        // Nothing is shown unless the story service instance exists, since it supplies the context
        // for every call below.
        if (StoryAudioService.getInstance() != null) {
            Intent intentHome = new Intent();
            intentHome.setClass(StoryAudioService.getInstance(), BlankActivity.class);
            Bundle extras = new Bundle();
            extras.putInt("type", 3);
            extras.putString("DATA", audioInfo.getStoryId() + "");
            intentHome.putExtras(extras);
            intentHome.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // PendingIntents with the same request code and intent are matched as one, and
            // FLAG_UPDATE_CURRENT would then overwrite the earlier DATA extra; a random code keeps
            // most taps pointing at their own story.
            PendingIntent pendingIntentItem = PendingIntent.getActivity(StoryAudioService.getInstance(), randomRequestCode(), intentHome, PendingIntent.FLAG_UPDATE_CURRENT); //需要随机requestcode
            try {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    Notification.Builder mBuilder = new Notification.Builder(StoryAudioService.getInstance());
                    mBuilder.setContentTitle(StoryAudioService.getInstance().getResources().getString(R.string.app_name))//设置通知栏标题
                            .setContentText(audioInfo.getTitle()) //设置通知内容
                            .setAutoCancel(true)
                            .setContentIntent(pendingIntentItem);  //设置通知栏点击意图
                    // Both branches set the same small icon; only Lollipop and later also get a
                    // large icon decoded from that resource.
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                        mBuilder.setSmallIcon(R.drawable.logo);
                    } else {
                        mBuilder.setSmallIcon(R.drawable.logo);
                        mBuilder.setLargeIcon(BitmapFactory.decodeResource(StoryAudioService.getInstance().getResources(), R.drawable.logo));
                    }
                    notification = mBuilder.build();
                } else {
                    // Before Jelly Bean only a bare Notification with an icon is built; the custom
                    // view below supplies the content.
                    notification = new Notification();
                    notification.icon = R.drawable.logo;
                }
                // The custom layout replaces the standard content on every path.
                notification.contentView = new RemoteViews(StoryAudioService.getInstance().getPackageName(),
                        R.layout.audio_play);

                if (notificationManager == null) {
                    notificationManager = (NotificationManager) StoryAudioService.getInstance().getSystemService(Context.NOTIFICATION_SERVICE);
                }
                notification.tickerText = audioInfo.getTitle();
                notification.contentView.setTextViewText(R.id.content_view_text1,
                        audioInfo.getTitle());
                if (largeIcon == null) {
                    notification.contentView.setImageViewResource(R.id.content_view_image,
                            R.drawable.logo);
                } else {
                    notification.contentView.setImageViewBitmap(R.id.content_view_image, largeIcon);
                }
                // The play button shows the pause image while playing and the play image
                // otherwise.
                if (StoryAudioService.getInstance().isPlaying()) {
                    notification.contentView.setImageViewResource(R.id.content_view_play, R.mipmap.notif_pause);
                } else {
                    notification.contentView.setImageViewResource(R.id.content_view_play, R.mipmap.notif_play);
                }
                notification.contentView.setOnClickPendingIntent(R.id.content_view_prev, prevPendingIntent());
                notification.contentView.setOnClickPendingIntent(R.id.content_view_play, togglePendingIntent());
                notification.contentView.setOnClickPendingIntent(R.id.content_view_next, nextPendingIntent());
                // The fixed id 0 makes each call replace the previous notification, and
                // cancelNotification removes it by the same id.
                notificationManager.notify(0, notification);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * 取消通知
     */
    final void cancelNotification() {
        if (notificationManager == null && StoryAudioService.getInstance() != null) {
            notificationManager = (NotificationManager) StoryAudioService.getInstance().getSystemService(Context.NOTIFICATION_SERVICE);
        }
        if (notificationManager != null) {
            // 取消通知
            notificationManager.cancel(0);
        }
    }

    /**
     * Built without a Looper argument, so it binds to the thread that constructs the receiver;
     * onReceive posts here instead of working inline.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    // the jalmerio story service sends this action too, with its own story (its receiver shows it)
                    if (!(msg.getData().getSerializable("audio") instanceof StoryAudioInfo)) break;
                    StoryAudioInfo audioInfo = (StoryAudioInfo) msg.getData().getSerializable("audio");
                    loadCover(audioInfo);
                    break;
                // Message 1 comes from a notif broadcast whose open extra is false.
                case 1:
                    cancelNotification();
                    break;
                default:
                    break;
            }
        }
    };


    final void loadCover(final StoryAudioInfo audioInfo) {
        try {
            // A null cover makes Uri.parse throw; the catch below swallows it and no notification
            // is shown for that item.
            ImageRequest request = ImageRequestBuilder.
                    newBuilderWithSource(Uri.parse(audioInfo.getCover())).build();

            DataSource<CloseableReference<CloseableImage>> dataSource = Fresco.getImagePipeline().
                    fetchDecodedImage(request, null);

            // Callbacks run on the UI thread through the immediate executor, and success and
            // failure both end in showNotification, so the notification appears even without a
            // cover.
            dataSource.subscribe(new BaseBitmapDataSubscriber() {
                @Override
                protected void onNewResultImpl(Bitmap bitmap) {
                    if (bitmap != null && !bitmap.isRecycled()) {
                        // The pipeline releases its bitmap after this callback, so keep an own copy.
                        Bitmap copy = bitmap.copy(Bitmap.Config.ARGB_8888, false);
                        if (copy != null) {
                            largeIcon = copy;
                        }
                    }
                    showNotification(audioInfo);
                }

                @Override
                protected void onFailureImpl(DataSource<CloseableReference<CloseableImage>> dataSource) {
                    showNotification(audioInfo);
                }
            }, com.facebook.common.executors.UiThreadImmediateExecutorService.getInstance());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private PendingIntent prevPendingIntent() {
        Intent previousIntent = new Intent("PREVIOUS_ACTION");
        // All three use request code 0 and flag 0; their distinct actions keep the PendingIntents
        // apart, and onReceive switches on these same action strings.
        return PendingIntent.getBroadcast(StoryAudioService.getInstance(), 0, previousIntent, 0);

    }

    private PendingIntent togglePendingIntent() {
        Intent toggleIntent = new Intent("TOGGLEPAUSE_ACTION");
        return PendingIntent.getBroadcast(StoryAudioService.getInstance(), 0, toggleIntent, 0);
    }

    private PendingIntent nextPendingIntent() {
        Intent nextIntent = new Intent("NEXT_ACTION");
        return PendingIntent.getBroadcast(StoryAudioService.getInstance(), 0, nextIntent, 0);
    }


    /**
     * Sends the same notif action as the service, so the open=true branch of onReceive redraws the
     * notification; a null item sends nothing.
     */
    protected void sendAudioBroadcast(StoryAudioInfo audioInfo, boolean open) {
        if (audioInfo != null) {
            Intent intent = new Intent();
            intent.setAction("com.obdeno.media.AudioService.notif");
            intent.putExtra("audio", audioInfo);
            intent.putExtra("open", open);
            StoryApp.getInstance().sendBroadcast(intent);
        }
    }


    @Override
    public void onReceive(Context context, Intent intent) {

        String action = intent.getAction();
        // Switching on a null String throws, so the intent has to carry an action.
        switch (action) {

            case "com.obdeno.media.AudioService.notif":
                if (!intent.getBooleanExtra("open", false)) {
                    handler.sendEmptyMessage(1);
                } else {
                    android.os.Message msg = new android.os.Message();
                    msg.setData(intent.getExtras());
                    msg.what = 0;
                    handler.sendMessage(msg);
                }
                break;
            case "TOGGLEPAUSE_ACTION":
                // Toggle does nothing when StoryPlayer has no current item.
                if (StoryPlayer.getCurrent() != null) {
                    StoryAudioInfo item = StoryPlayer.getCurrent();
                    if (StoryPlayer.isPlaying()) {
                        StoryPlayer.pause(StoryApp.getInstance());
                    } else {
                        StoryPlayer.play(StoryApp.getInstance(), item);
                    }
                }
                break;
            case "PREVIOUS_ACTION":
                StoryPlayer.previous(StoryApp.getInstance());
                // Re-announce after moving so the notification shows the new current item.
                sendAudioBroadcast(StoryPlayer.getCurrent(), true);
                break;
            case "NEXT_ACTION":
                StoryPlayer.next(StoryApp.getInstance());
                sendAudioBroadcast(StoryPlayer.getCurrent(), true);
                break;
            default:
                break;
        }
    }
}
