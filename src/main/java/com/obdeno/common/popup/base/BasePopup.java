package com.obdeno.common.popup.base;

import android.animation.Animator;
import android.app.Activity;
import android.view.View;
import android.view.animation.Animation;
import android.widget.PopupWindow;

import com.obdeno.common.popup.animation.BasePopupWindow;

/**
 * BasePopupWindow under the hook names the story popups override: getPopupView for the content,
 * getAnimaView for the sliding part, getClickToDismissView for the area that closes it, and
 * getShowAnimation or getShowAnimator for the entrance. mContext is the activity, already set
 * when getPopupView runs.
 */
public abstract class BasePopup extends BasePopupWindow {

    public interface OnDismissListener extends com.obdeno.common.popup.base.OnDismissListener {
    }

    protected Activity mContext;
    /** The view getPopupView returned, set before getAnimaView and getClickToDismissView run. */
    protected View mPopupView;

    public BasePopup(Activity activity) {
        super(activity);
    }

    public abstract View getPopupView();

    public abstract View getAnimaView();

    protected abstract View getClickToDismissView();

    protected Animation getShowAnimation() {
        return null;
    }

    public Animator getShowAnimator() {
        return null;
    }

    @Override
    public View createContentView() {
        mContext = activity;
        mPopupView = getPopupView();
        return mPopupView;
    }

    @Override
    public View getAnimView() {
        return getAnimaView();
    }

    @Override
    protected View createDismissView() {
        return getClickToDismissView();
    }

    @Override
    protected Animation createSlideAnimation() {
        return getShowAnimation();
    }

    @Override
    public Animator createEnterAnimator() {
        return getShowAnimator();
    }

    protected Animation getTranslateAnimation(int fromY, int toY, int duration) {
        return createTranslateAnimation(fromY, toY, duration);
    }

    /** Slides the anim view up from below while it fades in. */
    protected Animator getDefaultSlideFromBottomAnimationSet() {
        return createSlideAnimatorSet();
    }

    public void showPopupWindow() {
        show();
    }

    public void setOnDismissListener(final com.obdeno.common.popup.base.OnDismissListener listener) {
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                listener.onDismiss();
            }
        });
    }
}
