package com.jalmerio.qbstory.view.activity;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.Gson;
import com.jalmerio.qbstory.base.model.UserInfoModel;
import com.jalmerio.qbstory.model.data.LoginReturn;

import java.time.Duration;

/** What the money screens' tests share: a logged-in user, and the text a screen shows. */
final class MoneyScreens {
    private MoneyScreens() {
    }

    /** Stores a user the way the login screens do. */
    static void logIn() {
        UserInfoModel.setUserInfo(new Gson().fromJson("{\"Auth\":\"t1\",\"UserId\":1234,\"UserNick\":\"妈妈\"}", LoginReturn.class));
    }

    /** Whether a visible text of the screen contains text (after letting the screen lay out). */
    static boolean shows(Activity activity, String text) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        return find(activity.getWindow().getDecorView(), text) != null;
    }

    static TextView find(View view, String text) {
        if (view instanceof TextView && view.isShown() && ((TextView) view).getText().toString().contains(text)) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }
}
