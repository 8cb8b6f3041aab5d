package com.obdeno.story;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.obdeno.story.api.request.param.FileParamValue;
import com.obdeno.story.api.request.param.ParamValue;
import com.obdeno.story.mvp.m.UserSession;
import com.obdeno.story.mvp.m.apimodel.bean.APIParam;
import com.jalmerio.qbstory.model.util.AppUtil;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * App-wide checks of the com.obdeno.story screens.
 */
public class LoginHelper {

    /**
     * A debuggable build talks to the test API and logs; only a release build counts as production.
     */
    public static boolean isProduction() {
        return !StoryApp.debuggable;
    }

    public static boolean isLogin() {
        return UserSession.isLogin();
    }

    /**
     * The request body of a parameter bean: each field holding a ParamValue, under the field's
     * name, superclass fields first. Fields left null are not sent.
     */
    public static Map<String, ParamValue> buildBody(APIParam param) {
        Map<String, ParamValue> body = new LinkedHashMap<>();
        addFields(param, param.getClass(), body);
        return body;
    }

    private static void addFields(APIParam param, Class<?> type, Map<String, ParamValue> body) {
        if (type == null || type == Object.class) {
            return;
        }
        addFields(param, type.getSuperclass(), body);
        for (Field field : type.getDeclaredFields()) {
            if (Modifier.isStatic(field.getModifiers()) || !ParamValue.class.isAssignableFrom(field.getType())) {
                continue;
            }
            try {
                field.setAccessible(true);
                ParamValue value = (ParamValue) field.get(param);
                if (value != null) {
                    body.put(field.getName(), value);
                }
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /**
     * A compressed copy of the image (at most maxWidth x maxHeight pixels, -1 for no limit, and
     * maxKb kilobytes); the original when there is nothing to compress or compressing fails.
     */
    public static FileParamValue compressImage(FileParamValue image, int maxWidth, int maxHeight, int maxKb) {
        if (image == null) {
            return null;
        }
        String path = AppUtil.compressParFileWrapper(image.getValue(), maxWidth, maxHeight, maxKb);
        return path == null ? image : new FileParamValue(path);
    }

    /**
     * Sets the view's enabled state for delayMillis against repeated taps, then turns it back,
     * unless the activity is closing by then.
     */
    public static void preventDoubleClick(final Activity activity, final View view, final boolean enabled, long delayMillis) {
        view.setEnabled(enabled);
        view.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!activity.isFinishing()) {
                    view.setEnabled(!enabled);
                }
            }
        }, delayMillis);
    }

    /**
     * Plain text with line breaks as HTML for Html.fromHtml.
     */
    public static String toHtml(String text) {
        if (text == null) {
            return "";
        }
        return text.replace("\r\n", "<br>").replace("\n", "<br>");
    }

    /**
     * The playable address of a background music track; its id is the raw resource id.
     */
    public static String getMusicPath(Context context, int musicId) {
        return "android.resource://" + context.getPackageName() + "/" + musicId;
    }
}
