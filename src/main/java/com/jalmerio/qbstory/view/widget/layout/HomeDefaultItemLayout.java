/*
 * Row view that shows an icon, title, optional right text, red dot, arrow and right icon, with
 * setters to change each one. The children are looked up in onFinishInflate, so the setters work
 * only on an instance inflated from XML with those ids. The icon, title and right-icon ids come
 * from androidx.media.R, and the others come from the app's R.
 */
package com.jalmerio.qbstory.view.widget.layout;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.ColorRes;
import androidx.media.R;

public class HomeDefaultItemLayout extends RelativeLayout {
    private ImageView iconView;
    private TextView redDotView;
    private TextView titleView;

    private TextView rightTextView;
    private ImageView rightArrowView;
    private ImageView rightIconView;

    public HomeDefaultItemLayout(Context context) {
        super(context);
    }

    public HomeDefaultItemLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HomeDefaultItemLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setItemData(int resId, String title, String rightText) {
        // A resId of 0 or less hides the icon; a valid resId shows it again.
        if (resId > 0) {
            iconView.setVisibility(VISIBLE);
            iconView.setImageResource(resId);
        } else {
            iconView.setVisibility(GONE);
        }
        titleView.setText(title);
        // TextUtils.isEmpty treats null and "" alike, so either hides the right text instead of
        // showing an empty view.
        if (TextUtils.isEmpty(rightText)) {
            rightTextView.setVisibility(GONE);
        } else {
            rightTextView.setVisibility(VISIBLE);
            rightTextView.setText(rightText);
        }
        // The red dot is reset to hidden on every bind, so setRedDotVisible has to be called after
        // this.
        redDotView.setVisibility(INVISIBLE);
    }

    public void setRedDotVisible(boolean visible) {
        redDotView.setVisibility(visible?VISIBLE:INVISIBLE);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        iconView = (ImageView) findViewById(R.id.icon);
        titleView = (TextView) findViewById(R.id.title);

        rightTextView = (TextView) findViewById(com.jalmerio.story.R.id.right_content);
        redDotView = (TextView) findViewById(com.jalmerio.story.R.id.tv_red_oval);
        rightArrowView = (ImageView) findViewById(com.jalmerio.story.R.id.right_arrow);
        rightIconView = (ImageView) findViewById(R.id.right_icon);
    }

    public TextView getRightTv(){
        return rightTextView;
    }

    /**
     * Takes a View visibility constant such as VISIBLE, INVISIBLE or GONE.
     */
    public void setRightArrowVisible(int visible) {
        rightArrowView.setVisibility(visible);
    }

    public void setRightContent(String rightText) {
        if (TextUtils.isEmpty(rightText)) {
            rightTextView.setVisibility(GONE);
        } else {
            rightTextView.setVisibility(VISIBLE);
            rightTextView.setText(rightText);
        }
    }

    /**
     * Takes a color resource id, which is resolved through getResources(), not a color value.
     */
    public void setRightContentColor(@ColorRes int resId){
        rightTextView.setTextColor(getResources().getColor(resId));
    }

    public void setRightContentSize(int textSize){
        // The size is applied in sp, so 14 means 14 sp.
        rightTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
    }

    public void setRightIcoVisible(int isVisible) {
        rightIconView.setVisibility(isVisible);
    }

    public void setRightIcon(int resId) {
        // Always makes the icon visible, even if setRightIcoVisible hid it earlier.
        rightIconView.setVisibility(VISIBLE);
        rightIconView.setImageResource(resId);
    }
}
