package com.jalmerio.story;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.time.Duration;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/**
 * The README's start command: starts the app in Robolectric the way Android does (the Application that
 * the manifest names, then its launcher activity), follows the activities that the program starts to
 * MainActivity, then opens -Dscreen (a class name, with -Dextras=key=value,..., typed as in the screens test's
 * extras files) the way the app does,
 * prints the screen's visible texts and saves a PNG of it (-Dpng, default target/screen.png).
 * Not a test: surefire runs it only when named with -Dtest=StartApp.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        List<ResolveInfo> found = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(launch, 0);
        if (found.isEmpty()) throw new IllegalStateException("the manifest names no launcher activity");
        launch.setClassName(found.get(0).activityInfo.packageName, found.get(0).activityInfo.name);
        // the user accepts the permissions that the app asks for
        android.app.Application app = RuntimeEnvironment.getApplication();
        String[] asked = app.getPackageManager().getPackageInfo(app.getPackageName(),
                android.content.pm.PackageManager.GET_PERMISSIONS).requestedPermissions;
        shadowOf(app).grantPermissions(asked == null ? new String[0] : asked);
        Activity current = open(launch);
        for (int i = 0; i < 10 && !current.getClass().getSimpleName().equals("MainActivity"); i++) {
            // the program moves on by itself (the launcher's countdown runs on a timer thread) ...
            Intent next = awaitNext(current, 20000);
            // ... or waits for the user, who swipes a pager to its last page and taps what it shows
            if (next == null && actAsUser(current)) next = awaitNext(current, 3000);
            if (next == null) break;
            current = open(next);
        }
        String screen = System.getProperty("screen", "");
        if (!screen.isEmpty()) {
            Intent intent = new Intent(current, Class.forName(screen));
            for (String pair : System.getProperty("extras", "").split(",")) {
                int eq = pair.indexOf('=');
                if (eq > 0) putExtra(intent, pair.substring(0, eq), pair.substring(eq + 1));
            }
            current = open(intent);
        }
        show(current);
    }

    private static Activity open(Intent intent) {
        System.out.println("== " + intent.getComponent().getClassName());
        Activity activity = Robolectric.buildActivity(activityClass(intent), intent).setup().get();
        settle(3000);
        return activity;
    }

    /** Runs the main thread for a while in real time, so answers from the server and timers arrive. */
    private static void settle(long millis) {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                return;
            }
        }
    }

    private static Intent awaitNext(Activity activity, long millis) {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            Intent next = shadowOf(activity).getNextStartedActivity();
            if (next != null) return next;
            settle(100);
        }
        return null;
    }

    /** A user on a pager screen swipes to its last page, then taps the control that page shows. */
    private static boolean actAsUser(Activity activity) {
        androidx.viewpager.widget.ViewPager pager = find(activity.getWindow().getDecorView(), androidx.viewpager.widget.ViewPager.class);
        if (pager == null || pager.getAdapter() == null) return false;
        java.util.Set<View> shown = new java.util.HashSet<>();
        tappable(activity.getWindow().getDecorView(), pager, shown, true);
        while (pager.getCurrentItem() < pager.getAdapter().getCount() - 1) {
            int page = pager.getCurrentItem();
            swipeLeft(pager);
            settle(500);
            if (pager.getCurrentItem() == page) return false;
            System.out.println("== swiped to page " + (pager.getCurrentItem() + 1));
        }
        View tap = tappable(activity.getWindow().getDecorView(), pager, shown, false);
        if (tap == null) return false;
        System.out.println("== tapped " + activity.getResources().getResourceEntryName(tap.getId()));
        shadowOf(tap).checkedPerformClick();
        return true;
    }

    private static void swipeLeft(View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        float y = at[1] + view.getHeight() / 2f, from = at[0] + view.getWidth() * 0.9f;
        long down = android.os.SystemClock.uptimeMillis();
        view.dispatchTouchEvent(android.view.MotionEvent.obtain(down, down, android.view.MotionEvent.ACTION_DOWN, from, y, 0));
        for (int step = 1; step <= 10; step++) {
            shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            view.dispatchTouchEvent(android.view.MotionEvent.obtain(down, android.os.SystemClock.uptimeMillis(),
                    android.view.MotionEvent.ACTION_MOVE, from - step * view.getWidth() * 0.08f, y, 0));
        }
        view.dispatchTouchEvent(android.view.MotionEvent.obtain(down, android.os.SystemClock.uptimeMillis(),
                android.view.MotionEvent.ACTION_UP, from - view.getWidth() * 0.8f, y, 0));
    }

    private static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) return type.cast(view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** A shown, clickable control with an id, outside the pager, that was not shown before (collect: note them all). */
    private static View tappable(View view, View pager, java.util.Set<View> before, boolean collect) {
        if (view == pager || view.getVisibility() != View.VISIBLE) return null;
        if (view.isClickable() && view.isEnabled() && view.getId() != View.NO_ID) {
            if (collect) before.add(view);
            else if (!before.contains(view)) return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = tappable(((ViewGroup) view).getChildAt(i), pager, before, collect);
                if (found != null) return found;
            }
        }
        return null;
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> activityClass(Intent intent) {
        try {
            return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** As in the screens test's extras files: "i:5" an int, "l:5" a long, "b:true" a boolean, else a string. */
    private static void putExtra(Intent intent, String key, String value) {
        if (value.startsWith("i:")) intent.putExtra(key, Integer.parseInt(value.substring(2)));
        else if (value.startsWith("l:")) intent.putExtra(key, Long.parseLong(value.substring(2)));
        else if (value.startsWith("b:")) intent.putExtra(key, Boolean.parseBoolean(value.substring(2)));
        else intent.putExtra(key, value);
    }

    private static void show(Activity activity) throws Exception {
        View root = activity.getWindow().getDecorView();
        System.out.println("== visible texts of " + activity.getClass().getName());
        printTexts(root);
        int width = Math.max(root.getWidth(), 1), height = Math.max(root.getHeight(), 1);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        String png = System.getProperty("png", "target/screen.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("== saved " + png + " (" + width + "x" + height + ")");
    }

    private static void printTexts(View view) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.length() > 0) System.out.println(text);
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) printTexts(group.getChildAt(i));
        }
    }
}
