package com.jalmerio.qbstory.view;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;

import com.jalmerio.qbstory.base.view.BlankActivity;
import com.jalmerio.story.R;

/**
 * Posts a push message as a notification. Tapping it opens BlankActivity with the push's extras
 * ("type", "msg" and the "DATA" link), the same way the playback notification opens its story.
 * Each message gets its own id, so a new push does not replace an unread one.
 */
public final class PushNotifier {
    private static final String CHANNEL_ID = "com.jalmerio.story.push";

    private PushNotifier() {
    }

    public static void show(Context context, Bundle extras, String msg) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (manager == null) {
            return;
        }
        Notification.Builder builder;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "消息推送", NotificationManager.IMPORTANCE_DEFAULT));
            builder = new Notification.Builder(context, CHANNEL_ID);
        } else {
            builder = new Notification.Builder(context);
        }
        int id = (int) (System.currentTimeMillis() & 0x7fffffff);
        Intent intent = new Intent(context, BlankActivity.class);
        intent.putExtras(extras);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        PendingIntent pi = PendingIntent.getActivity(context, id, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        builder.setContentTitle(context.getString(R.string.app_name))
                .setContentText(msg)
                .setSmallIcon(R.mipmap.notify_logo)
                .setAutoCancel(true)
                .setContentIntent(pi);
        manager.notify(id, builder.build());
    }
}
