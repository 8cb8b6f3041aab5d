/*
 * Builds a full-screen popup window around a view supplied by a subclass, then shows it centred
 * over the activity's content with a fade and an entry animation. The constructor calls the
 * subclass hooks for the content view, animated view, dismiss area and animations while the base
 * constructor is still running. So those hooks run before the subclass's own field initializers
 * and constructor body, and can rely only on fields they set themselves. show() places the window,
 * fades the whole content in and plays the slide animation on the animated view, or the enter
 * animator when there is no slide. Static helpers read a notch size by reflection and report zeros
 * when that lookup is unavailable.
 */
package com.obdeno.common.popup.animation;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.PopupWindow;

import androidx.annotation.RequiresApi;

import com.obdeno.common.popup.util.FocusUtil;
import com.obdeno.common.util.LogUtil;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public abstract class BasePopupWindow implements PopupContract {
    protected PopupWindow popupWindow;
    protected Activity activity;
    protected View contentView;
    /**
     * Child of the content view that the slide animation or enter animator moves; when it is null,
     * neither of them is played.
     */
    protected View animView;
    /**
     * Tapping this view dismisses the popup; the click listener is attached only when
     * createDismissView returns a view.
     */
    protected View dismissView;
    protected Animation slideAnimation;
    protected Animator fadeAnimator;
    protected Animation extraAnimation;
    protected Animator extraAnimator;
    /**
     * Only while this is true does showPopup move focus to getFocusView().
     */
    private boolean focusOnShow = false;

    /**
     * Because initPopup calls the abstract hooks from here, they run before the subclass
     * constructor body.
     */
    public BasePopupWindow(Activity activity) {
        initPopup(activity, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    protected abstract View createDismissView();

    protected abstract Animation createSlideAnimation();

    /**
     * A non-null animator is started on show only when createSlideAnimation returned null and an
     * anim view exists.
     */
    public Animator createEnterAnimator() {
        return null;
    }

    public View getFocusView() {
        return null;
    }

    public Animation createExtraAnimation() {
        return null;
    }

    public Animator createExtraAnimator() {
        return null;
    }

    /**
     * Passing (0, null) centres the window on the activity's android.R.id.content view; any
     * exception while showing is logged and swallowed, so callers never see it.
     */
    public void show() {
        try {
            showPopup(0, null);
        } catch (Exception e) {
            Log.e("BasePopupWindow", "show error");
            e.printStackTrace();
        }
    }

    public boolean isShowing() {
        return popupWindow.isShowing();
    }

    public void dismiss() {
        // Does nothing when the window is already hidden or the activity is finishing, so a second
        // call in a row has no effect.
        if (popupWindow != null && popupWindow.isShowing() && !activity.isFinishing()) {
            Log.i("pop", "zhangsan slideRecordBottomPopup.dismiss();");
            popupWindow.dismiss();
        }
    }

    /**
     * create a TranslateAnimation
     */
    protected Animation createTranslateAnimation(int fromY, int toY, int duration) {
        // Moves the view only vertically, by pixels relative to its own position. fillAfter keeps
        // it at toY when the animation ends instead of snapping back. For example, (500, 0, 300)
        // slides the view up from 500 px below into place over 300 ms.
        Animation animation = new TranslateAnimation(0f, 0f, fromY, toY);
        animation.setDuration(duration);
        animation.setFillEnabled(true);
        animation.setFillAfter(true);
        return animation;
    }

    /**
     * 显示弹窗
     *
     * @param anchorViewId 锚点view的id
     * @param anchorView   锚点view
     */
    private void showPopup(int anchorViewId, View anchorView) {
        // The three branches cover a view with no id, an id with no view, and neither. When both
        // are given, no branch matches and no showAtLocation call is made.
        if (anchorViewId == 0 && anchorView != null) {
            popupWindow.showAtLocation(anchorView, Gravity.CENTER, 0, 0);
        } else if (anchorViewId != 0 && anchorView == null) {
            if (activity.isFinishing()) {
                return;
            }
            popupWindow.showAtLocation((View) activity.findViewById(anchorViewId), Gravity.CENTER, 0, 0);
        } else if (anchorViewId == 0 && anchorView == null) {
            if (activity.isFinishing()) {
                return;
            }
            popupWindow.showAtLocation((View) activity.findViewById(android.R.id.content), Gravity.CENTER, 0, 0);
        }
        // This fade covers the whole content, including the dismiss area, and runs alongside the
        // slide. With createTranslateAnimation(…, 300) both finish together after 300 ms.
        ObjectAnimator anim = ObjectAnimator.ofFloat(popupWindow.getContentView(), "alpha", 0f, 1f);
        anim.setDuration(300);
        anim.start();
        if (slideAnimation != null && animView != null) {
            // clearAnimation drops any unfinished slide, so showing again restarts from the start
            // position.
            animView.clearAnimation();
            animView.startAnimation(slideAnimation);
        }
        // The enter animator is only a fallback and is skipped whenever a slide animation exists.
        if (slideAnimation == null && fadeAnimator != null && animView != null) {
            fadeAnimator.start();
        }
        // getFocusView() is called three times here, so an override should return the same view on
        // every call.
        if (focusOnShow && getFocusView() != null) {
            getFocusView().requestFocus();
            FocusUtil.focus(getFocusView(), 150);
        }
    }

    /**
     * When an animator using this listener ends, it dismisses the window under the same guard as
     * dismiss(); any exception is printed and dropped.
     */
    private Animator.AnimatorListener animatorListener = new Animator.AnimatorListener() {
        @Override
        public void onAnimationStart(Animator animation) {

        }

        @Override
        public void onAnimationEnd(Animator animation) {
            try {
                if (popupWindow != null && popupWindow.isShowing() && !activity.isFinishing()) {
                    popupWindow.dismiss();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onAnimationCancel(Animator animation) {

        }

        @Override
        public void onAnimationRepeat(Animator animation) {

        }
    };
    /**
     * Does the same for view Animations, but without the check for a finishing activity.
     */
    private Animation.AnimationListener animationListener = new Animation.AnimationListener() {
        @Override
        public void onAnimationStart(Animation animation) {

        }

        @Override
        public void onAnimationEnd(Animation animation) {
            if (popupWindow != null && popupWindow.isShowing()) {
                popupWindow.dismiss();
            }
        }

        @Override
        public void onAnimationRepeat(Animation animation) {

        }
    };

    /**
     * Loads a vendor helper class by name and invokes its static no-argument method. Any failure,
     * such as the class being absent, is logged and yields false. Because the return sits in
     * finally, no throwable escapes this method.
     */
    public static boolean isNotchScreen(Context ctx) {
        boolean isNotchScreen = false;
        try {
            ClassLoader cl = ctx.getClassLoader();
            Class HwNotchSizeUtil = cl.loadClass("com.huawei.android.util.HwNotchSizeUtil");
            Method get = HwNotchSizeUtil.getMethod("hasNotchInScreen");
            isNotchScreen = (boolean) get.invoke(HwNotchSizeUtil);
        } catch (ClassNotFoundException e) {
            Log.e("test", "hasNotchInScreen ClassNotFoundException");
        } catch (NoSuchMethodException e) {
            Log.e("test", "hasNotchInScreen NoSuchMethodException");
        } catch (Exception e) {
            Log.e("test", "hasNotchInScreen Exception");
        } finally {
            return isNotchScreen;
        }
    }

    /**
     * 获取刘海尺寸:width、height
     * int[0]值为刘海宽度
     * int[1]值为刘海高度
     */
    public static int[] getNotchSize(Context ctx) {
        // Starts at {0, 0}, so a failed lookup reports no notch. initPopup reads only index 1.
        int[] ret = new int[]{0, 0};
        try {
            ClassLoader cl = ctx.getClassLoader();
            Class HwNotchSizeUtil = cl.loadClass("com.huawei.android.util.HwNotchSizeUtil");
            Method get = HwNotchSizeUtil.getMethod("getNotchSize");
            ret = (int[]) get.invoke(HwNotchSizeUtil);
        } catch (ClassNotFoundException e) {
            Log.e("test", "getNotchSize ClassNotFoundException");
        } catch (NoSuchMethodException e) {
            Log.e("test", "getNotchSize NoSuchMethodException");
        } catch (Exception e) {
            Log.e("test", "getNotchSize Exception");
        } finally {
            return ret;
        }
    }

    // size of the screen area not covered by the app window (system bar area)
    @RequiresApi(api = Build.VERSION_CODES.HONEYCOMB_MR2)
    private Point getScreenOffset(Context context) {
        // When the heights differ, y is the hidden bar height: display 1080x2200 against real
        // 1080x2340 gives (1080, 140). When the widths differ, x is the hidden bar width and y
        // is 0. Equal sizes give (0, 0), including a real size left at zero after a failed
        // lookup.
        Point displaySize = getDisplaySize(context);
        Point realDisplaySize = getRealDisplaySize(context);

        if (displaySize.x < realDisplaySize.x) {
            return new Point(realDisplaySize.x - displaySize.x, 0);
        }
        if (displaySize.y < realDisplaySize.y) {
            return new Point(displaySize.x, realDisplaySize.y - displaySize.y);
        }
        return new Point();
    }

    @RequiresApi(api = Build.VERSION_CODES.HONEYCOMB_MR2)
    private Point getDisplaySize(Context context) {
        // getSize reports the area available to the app, which leaves out system decoration, so it
        // can be smaller than the real size.
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        return size;
    }

    /**
     * Returns the full physical size. API 17 and later use getRealSize, and APIs 14 to 16 call
     * getRawWidth/getRawHeight by reflection. Below 14, or when reflection fails, the size stays
     * (0, 0), which makes getScreenOffset return (0, 0).
     */
    private Point getRealDisplaySize(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        Point size = new Point();

        if (Build.VERSION.SDK_INT >= 17) {
            display.getRealSize(size);
        } else if (Build.VERSION.SDK_INT >= 14) {
            try {
                Method rawWidth = Display.class.getMethod("getRawWidth");
                Method rawHeight = Display.class.getMethod("getRawHeight");
                size.x = (Integer) rawWidth.invoke(display);
                size.y = (Integer) rawHeight.invoke(display);
            } catch (IllegalAccessException ignored) {
            } catch (InvocationTargetException ignored) {
            } catch (NoSuchMethodException ignored) {
            }
        }
        return size;
    }

    /**
     * The order of steps matters: the content view must exist before the PopupWindow wraps it. The
     * anim-view, dismiss-view and animation hooks come afterwards because subclasses look up
     * children of that content view.
     */
    private void initPopup(Activity activity, int w, int h) {
        this.activity = activity;
        this.contentView = createContentView();
        this.contentView.setFocusableInTouchMode(true);

        popupWindow = new PopupWindow(contentView, w, h);
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // The empty ColorDrawable gives the window a background, which PopupWindow needs on older
        // platforms for outside-touch and back-key dismissal.
        popupWindow.setBackgroundDrawable(new ColorDrawable());
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        // A zero style turns off the window's own transition, so only the animations started in
        // showPopup are visible.
        popupWindow.setAnimationStyle(0);

        // 全面屏测试
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2) {
            Point displayOffset = getScreenOffset(this.activity);
            // With clipping off, the window may be placed beyond the screen edges, so the negative
            // y below is honoured.
            popupWindow.setClippingEnabled(false);

            int liuhaiHeight = 0;
            if (BasePopupWindow.isNotchScreen(this.activity)){
                int[] p = getNotchSize(this.activity);
                liuhaiHeight = p[1];
            }
            LogUtil.log("liuhaiHeight=" + liuhaiHeight);

            // Shifts the window up by the hidden bar height and back down by the notch height. For
            // example, an offset of (1080, 140) with a notch height of 80 gives y = -140 + 80 =
            // -60.
            popupWindow.showAtLocation(contentView.getRootView(), Gravity.TOP | Gravity.START, 0, -Math.abs(displayOffset.y) + liuhaiHeight);
        }

        animView = getAnimView();

        dismissView = createDismissView();
        if (dismissView != null) {
            dismissView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dismiss();
                }
            });
            if (animView != null) {
                // consume clicks on the animated content so they don't dismiss the popup
                animView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                    }
                });
            }
        }

        // Each hook is called once here, and every later show() reuses these same instances.
        slideAnimation = createSlideAnimation();
        fadeAnimator = createEnterAnimator();
        extraAnimation = createExtraAnimation();
        extraAnimator = createExtraAnimator();
    }

    /**
     * create a slide animatorSet
     */
    protected AnimatorSet createSlideAnimatorSet() {
        // Returns an empty set when there is no anim view. Otherwise the set moves the view up
        // from 250 px below over 400 ms while fading it from 0.4 to full opacity over 375 ms.
        AnimatorSet set = new AnimatorSet();
        if (animView != null) {
            set.playTogether(
                    ObjectAnimator.ofFloat(animView, "translationY", 250, 0).setDuration(400),
                    ObjectAnimator.ofFloat(animView, "alpha", 0.4f, 1).setDuration(375));
        }
        return set;
    }

}
