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

/**
 * Maps in-app links and routed bundles to screens. The boolean results tell the caller whether the
 * link was consumed.
 */
public class WebSchemeRedirect implements NoProguard {
    /**
     * Returns true only when a screen was opened for the link. Links with a query are matched by
     * prefix, and the others must equal the normalized URL exactly. z allows image URLs to open in
     * the in-app web view.
     */
    public static boolean handleInnerClick(Activity activity, Uri uri, boolean z) {
        boolean z2 = false;
        if (uri != null) {
            String normalizeUrl = StringUtil.normalizeUrl(uri.toString());
            if (normalizeUrl.startsWith("jalmerio://jalmerio.com/story?")) {
                String queryParameter2 = uri.getQueryParameter("id");
                String queryParameter3 = uri.getQueryParameter("vid");
                int parseInt = StringUtil.parseInt(queryParameter2);
                int parseInt2 = StringUtil.parseInt(queryParameter3);
                Activity activity2 = activity;
                StoryPlayActivity.startPlayById(activity2, parseInt, parseInt2);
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
                String queryParameter4 = uri.getQueryParameter("id");
                int tagId = StringUtil.parseInt(queryParameter4);
                // A tag id that parses to zero or less opens nothing and reports the link as not
                // handled.
                if (tagId > 0) {
                    TagActivity.startWithTagId(activity, tagId);
                    z2 = true;
                }
                return z2;
            } else if (normalizeUrl.startsWith("jalmerio://jalmerio.com/record?")) {
                String queryParameter5 = uri.getQueryParameter("id");
                String queryParameter6 = uri.getQueryParameter("title");
                String queryParameter7 = uri.getQueryParameter("pic");
                String queryParameter8 = uri.getQueryParameter("act");
                int parseInt3 = StringUtil.parseInt(queryParameter5);
                // The "act" parameter becomes the record screen's option value. The title and pic
                // strings are passed through unparsed.
                int parseInt4 = StringUtil.parseInt(queryParameter8);
                Activity activity3 = activity;
                StoryRecordActivity.openRecordWithOptions(activity3, parseInt3, queryParameter6, null, queryParameter7, parseInt4, 0);
            } else if (!z || !ImageUrlChecker.isImageUrl(uri)) {
                return z2;
            } else {
                AppWebActivity_.intentBuilder(activity).url(normalizeUrl).start();
            }
            return true;
        }
        return z2;
    }

    /**
     * "activity" is the ACTIVITY_SERVICE name. Flags 0 bring the task forward with no extra
     * behaviour. The caller needs the REORDER_TASKS permission.
     */
    private static void moveTaskToFront(Context context, Activity activity) {
        ((ActivityManager) context.getSystemService("activity")).moveTaskToFront(activity.getTaskId(), 0);
    }

    private static void open(Context context, Class<?> cls, boolean z, Bundle bundle) {
        Navigator.navigate(context, cls, z, bundle);
    }

    /**
     * Always returns true, including for an unknown type. "type" selects the route, and DATA,
     * SECDATA, THIRDDATA and FOURDATA carry its arguments.
     */
    public static boolean handleWebClick(Activity activity, Bundle bundle) {
        Activity activity2 = activity;
        StoryApp storyApp = (StoryApp) activity.getApplication();
        int i = bundle.getInt("type");
        bundle.getString("msg");
        String string2 = bundle.getString("DATA");
        OriginType routeType = OriginType.MAP.get(i);
        if (routeType != null) {
            switch (routeType) {
                case GOTO_WEB:
                    moveTaskToFront(activity2, storyApp.getTopActivity());
                    AppWebActivity_.intentBuilder(activity).url(string2).start();
                    break;
                case OPEN_MAIN:
                    // Without a token the launcher opens instead of the main screen. With a token,
                    // the top task is brought forward when openMainActivity reports false.
                    if (TextUtils.isEmpty(UserSession.getToken())) {
                        open(activity2, LancherActivity_.class, false, null);
                        break;
                    } else if (!storyApp.openMainActivity(0, bundle)) {
                        moveTaskToFront(activity2, storyApp.getTopActivity());
                    }
                    break;
                case GOTO_STORY_PLAY:
                    // The sticky event is posted before the play screen starts so that the screen
                    // can still receive it after it registers. A missing DATA means resume current
                    // playback, and SECDATA defaults to "0".
                    EventBus.getDefault().postSticky(new PlayActivityEvent());
                    if (string2 == null) {
                        StoryPlayActivity.startPlay(activity);
                    } else {
                        StoryPlayActivity.startPlayById(activity, StringUtil.parseInt(string2), StringUtil.parseInt(bundle.getString("SECDATA", "0")));
                    }
                    break;
                case GOTO_TAG_RESULT:
                    moveTaskToFront(activity2, storyApp.getTopActivity());
                    TagActivity.startWithTagId(activity, StringUtil.parseInt(string2));
                    break;
                case GOTO_MY_WALLET:
                    moveTaskToFront(activity2, storyApp.getTopActivity());
                    MyWalletActivtiy.startWithLoginPrompt(activity, true);
                    break;
                case GOTO_LOGIN:
                    moveTaskToFront(activity2, storyApp.getTopActivity());
                    // The task is brought forward regardless, but the login screen opens only when
                    // no user id is stored.
                    if (UserSession.getUserId() <= 0) {
                        LoginActivity.start(activity2);
                    }
                    break;
                case GOTO_RECORD_RESULT:
                    moveTaskToFront(activity2, storyApp.getTopActivity());
                    // The argument order matches the record link: DATA is the id, SECDATA the
                    // title, THIRDDATA the picture and FOURDATA the act value.
                    String string3 = bundle.getString("SECDATA");
                    String string4 = bundle.getString("THIRDDATA");
                    String string5 = bundle.getString("FOURDATA");
                    int parseInt = StringUtil.parseInt(string2);
                    int parseInt2 = StringUtil.parseInt(string5);
                    Activity activity3 = activity;
                    StoryRecordActivity.openRecordWithOptions(activity3, parseInt, string3, null, string4, parseInt2, 0);
                    break;
                case GOTO_SPECIAL_RESULT:
                    moveTaskToFront(activity2, storyApp.getTopActivity());
                    SpecialExtActivity.start(activity, StringUtil.parseInt(bundle.getString("DATA")));
                    break;
            }
        } else if (!storyApp.openMainActivity(0, bundle)) {
            moveTaskToFront(activity2, storyApp.getTopActivity());
        }
        return true;
    }
}
