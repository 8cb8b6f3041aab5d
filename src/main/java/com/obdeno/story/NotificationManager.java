/*
 * Posts a status-bar notification that opens BlankActivity with a caller-supplied Bundle as
 * extras. notifyAllData builds the Intent and hands it to sendNotify, which wraps it in a
 * PendingIntent, builds the notification along one of three paths chosen by API level, and posts
 * it through the system notification service. Each post draws fresh random numbers for both the
 * request code and the notification id, so successive notifications normally stack instead of
 * replacing one another.
 */
package com.obdeno.story;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.widget.RemoteViews;

import com.jalmerio.story.R;

import java.util.Random;

/**
 * 通知管理
 */
public class NotificationManager {

    /**
     * Returns 0 to Integer.MAX_VALUE - 1. The value serves both as a PendingIntent request code and as a notification
     * id, so a repeated draw reuses an earlier one.
     */
    private static int getRandom() {
        // A new generator is created on each call, so no Random state is shared between calls.
        Random rand = new Random();
        //生成0-(Integer.MAX_VALUE - 1)内的整数
        int randNum = rand.nextInt(Integer.MAX_VALUE);
        return randNum;
    }

    /**
     * Static, and reassigned from the Context on every sendNotify, so it holds whichever service
     * handle was fetched last.
     */
    private static android.app.NotificationManager mNotificationManager = null;

    private static void sendNotify(Context context, int icon, String tickerText, Intent intent) {
        // With FLAG_UPDATE_CURRENT, an earlier PendingIntent has its extras replaced only when the
        // random request code happens to match its code.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, getRandom(), intent, PendingIntent.FLAG_UPDATE_CURRENT);
        mNotificationManager = (android.app.NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        Notification notification = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            Notification.Builder notificationBuilder = new Notification.Builder(context);
            notificationBuilder.setContentTitle(context.getResources().getString(R.string.app_name))
                    .setContentText(tickerText)
                    .setAutoCancel(true)
                    .setDefaults(Notification.DEFAULT_SOUND)
                    .setContentIntent(pendingIntent);

            // From Lollipop on, the fixed logo, accent colour and large icon are used and the icon
            // argument is ignored.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                notificationBuilder.setSmallIcon(R.drawable.logo);
                notificationBuilder.setColor(context.getResources().getColor(R.color.common_btn_normal));
                notificationBuilder.setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.mipmap.logo));
            } else {
                // A positive icon argument wins; 0 or below falls back to the logo, so
                // notifyAllData, which passes 0, shows the logo.
                int iconId = 0;
                if (icon > 0) {
                    iconId = icon;
                } else {
                    iconId = R.mipmap.logo;
                }
                notificationBuilder.setSmallIcon(iconId);
            }

            notification = notificationBuilder.build();
        } else {
            // Below Jelly Bean the notification is filled field by field, with a custom
            // RemoteViews layout in place of title and text.
            notification = new Notification();
            if (icon > 0) {
                notification.icon = icon;
            } else {
                notification.icon = R.mipmap.logo;
            }

            notification.tickerText = tickerText;
            notification.contentView = new RemoteViews(context.getPackageName(),
                    R.layout.upload);

            notification.contentIntent = pendingIntent;
        }
        // The notification id is a second, separate draw from the request code used for the
        // PendingIntent.
        mNotificationManager.notify(getRandom(), notification);
    }

    /**
     * 打开所有Activity通知
     *
     * @param context
     * @param bundle
     * @param msg
     */
    public static void notifyAllData(Context context, Bundle bundle, String msg) {
        Intent intent = new Intent(context, BlankActivity.class);
        intent.putExtras(bundle);
        sendNotify(context, 0, msg, intent);
    }

}
