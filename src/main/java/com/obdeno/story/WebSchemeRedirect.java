package com.obdeno.story;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.obdeno.common.util.StringUtil;
import com.obdeno.frescolib.util.ImageUrlChecker;
import com.obdeno.story.event.PlayActivityEvent;
import com.obdeno.story.mvp.m.UserSession;
import com.obdeno.story.mvp.v.AppWebActivity_;
import com.obdeno.story.mvp.v.LancherActivity_;
import com.obdeno.story.mvp.v.LoginActivity;
import com.obdeno.story.mvp.v.LoginActivity_;
import com.obdeno.story.mvp.v.MyWalletActivtiy;
import com.obdeno.story.mvp.v.SpecialExtActivity;
import com.obdeno.story.mvp.v.StoryPlayActivity;
import com.obdeno.story.mvp.v.StoryRecordActivity;
import com.obdeno.story.mvp.v.TagActivity;

import com.jalmerio.qbstory.base.model.Constant.OriginType;
import de.greenrobot.event.EventBus;

public class WebSchemeRedirect implements NoProguard {
    /**
     * Returns true only when a screen was opened for the link. Links with a query are matched by
     * prefix, and the others must equal the normalized URL exactly. allowImageUrl lets image URLs open
     * in the in-app web view.
     */
    public static boolean handleInnerClick(Activity activity, Uri uri, boolean allowImageUrl) {
        // Starts false, so a null uri or an unmatched link reports that nothing was opened.
        boolean handled = false;
        if (uri != null) {
            String normalizeUrl = StringUtil.normalizeUrl(uri.toString());
            if (normalizeUrl.startsWith("jalmerio://jalmerio.com/story?")) {
                String id = uri.getQueryParameter("id");
                String vid = uri.getQueryParameter("vid");
                int storyId = StringUtil.parseInt(id);
                int versionId = StringUtil.parseInt(vid);
                StoryPlayActivity.startPlayById(activity, storyId, versionId);
            } else if (normalizeUrl.equals("jalmerio://jalmerio.com/wallet")) {
                MyWalletActivtiy.startWithLoginPrompt(activity, true);
            } else if (normalizeUrl.equals("jalmerio://jalmerio.com/playing")) {
                StoryPlayActivity.startPlay(activity);
            } else if (normalizeUrl.equals("jalmerio://jalmerio.com/user/login")) {
                Navigator.navigate(activity, LoginActivity_.class, false, null);
            } else if (StringUtil.normalizeUrl(normalizeUrl).startsWith("jalmerio://jalmerio.com/album?")) {
                SpecialExtActivity.start(activity, StringUtil.parseInt(uri.getQueryParameter("id")));
                // the album page is opened and reported as handled
                return true;
            } else if (normalizeUrl.startsWith("jalmerio://jalmerio.com/tag?")) {
                String id = uri.getQueryParameter("id");
                int tagId = StringUtil.parseInt(id);
                // A tag id of zero or less opens nothing and returns false.
                if (tagId > 0) {
                    TagActivity.startWithTagId(activity, tagId);
                    handled = true;
                }
                return handled;
            } else if (normalizeUrl.startsWith("jalmerio://jalmerio.com/record?")) {
                String id = uri.getQueryParameter("id");
                String title = uri.getQueryParameter("title");
                String pic = uri.getQueryParameter("pic");
                String act = uri.getQueryParameter("act");
                int recordId = StringUtil.parseInt(id);
                // The "act" parameter becomes the source type passed to the record screen, and the
                // null and 0 arguments are fixed.
                int sourceType = StringUtil.parseInt(act);
                StoryRecordActivity.openRecordWithOptions(activity, recordId, title, null, pic, sourceType, 0);
            } else if (!allowImageUrl || !ImageUrlChecker.isImageUrl(uri)) {
                return handled;
            } else {
                AppWebActivity_.intentBuilder(activity).url(normalizeUrl).start();
            }
            // Every branch that reaches this line has started a screen, so true is returned.
            return true;
        }
        return handled;
    }

    /**
     * "activity" is the system service name for ActivityManager. The context only supplies that
     * service, and the task of the given activity is moved to the front.
     */
    private static void moveTaskToFront(Context context, Activity activity) {
        ((ActivityManager) context.getSystemService("activity")).moveTaskToFront(activity.getTaskId(), 0);
    }

    /**
     * Passes its arguments unchanged to Navigator.navigate.
     */
    private static void open(Context context, Class<?> cls, boolean isFinish, Bundle bundle) {
        Navigator.navigate(context, cls, isFinish, bundle);
    }

    /**
     * Returns true in every case, whether the type is known or not.
     */
    public static boolean handleWebClick(Activity activity, Bundle bundle) {
        StoryApp storyApp = (StoryApp) activity.getApplication();
        int type = bundle.getInt("type");
        bundle.getString("msg");
        String data = bundle.getString("DATA");
        // A type missing from the map gives null, which skips the switch and falls back to the
        // main activity.
        OriginType routeType = OriginType.MAP.get(type);
        if (routeType != null) {
            switch (routeType) {
                case GOTO_WEB:
                    moveTaskToFront(activity, storyApp.getTopActivity());
                    AppWebActivity_.intentBuilder(activity).url(data).start();
                    break;
                case OPEN_MAIN:
                    // Without a login token, the launcher screen is opened instead of the main
                    // screen.
                    if (TextUtils.isEmpty(UserSession.getToken())) {
                        open(activity, LancherActivity_.class, false, null);
                        break;
                    } else if (!storyApp.openMainActivity(0, bundle)) {
                        moveTaskToFront(activity, storyApp.getTopActivity());
                    }
                    break;
                case GOTO_STORY_PLAY:
                    // The event is posted as sticky before the player starts, so a subscriber that
                    // registers later still receives it.
                    EventBus.getDefault().postSticky(new PlayActivityEvent());
                    // A missing DATA resumes the current playback. Otherwise DATA is the story id
                    // and SECDATA the version, which defaults to "0" when absent.
                    if (data == null) {
                        StoryPlayActivity.startPlay(activity);
                    } else {
                        StoryPlayActivity.startPlayById(activity, StringUtil.parseInt(data), StringUtil.parseInt(bundle.getString("SECDATA", "0")));
                    }
                    break;
                case GOTO_TAG_RESULT:
                    moveTaskToFront(activity, storyApp.getTopActivity());
                    TagActivity.startWithTagId(activity, StringUtil.parseInt(data));
                    break;
                case GOTO_MY_WALLET:
                    moveTaskToFront(activity, storyApp.getTopActivity());
                    MyWalletActivtiy.startWithLoginPrompt(activity, true);
                    break;
                case GOTO_LOGIN:
                    moveTaskToFront(activity, storyApp.getTopActivity());
                    // The login screen opens only when the stored user id is zero or less.
                    if (UserSession.getUserId() <= 0) {
                        LoginActivity.start(activity);
                    }
                    break;
                case GOTO_RECORD_RESULT:
                    moveTaskToFront(activity, storyApp.getTopActivity());
                    // SECDATA, THIRDDATA and FOURDATA carry the title, picture and source type,
                    // matching the title, pic and act parameters of the record link.
                    String title = bundle.getString("SECDATA");
                    String pic = bundle.getString("THIRDDATA");
                    String act = bundle.getString("FOURDATA");
                    int id = StringUtil.parseInt(data);
                    int sourceType = StringUtil.parseInt(act);
                    StoryRecordActivity.openRecordWithOptions(activity, id, title, null, pic, sourceType, 0);
                    break;
                case GOTO_SPECIAL_RESULT:
                    moveTaskToFront(activity, storyApp.getTopActivity());
                    // DATA is read from the bundle again here instead of using the data local,
                    // which holds the same value.
                    SpecialExtActivity.start(activity, StringUtil.parseInt(bundle.getString("DATA")));
                    break;
            }
        } else if (!storyApp.openMainActivity(0, bundle)) {
            moveTaskToFront(activity, storyApp.getTopActivity());
        }
        return true;
    }
}
