/*
 * A title bar that inflates back_tran_layout and adds it as its only child. It connects three
 * controls: the back image finishes the hosting activity, the avatar image starts
 * AudioPlayerActivity, and setTitle fills the title text. Every constructor stores the context and
 * calls init, and both click handlers cast that context to Activity. Building the bar with a
 * context that is not an Activity therefore throws ClassCastException on the first click.
 */
package com.jalmerio.qbstory.view.widget;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.jalmerio.qbstory.view.activity.AudioPlayerActivity;
import com.jalmerio.story.R;

public class LayoutBackTranBar extends LinearLayout {
    View rootView;
    Context context;
    private ImageView backButton;
    private TextView titleView;
    private PlayerImageView avatarImage;

    public LayoutBackTranBar(Context context) {
        super(context);
        this.context = context;
        this.init();
    }

    public LayoutBackTranBar(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        this.init();
    }

    public LayoutBackTranBar(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        this.init();
    }

    private void init() {
        // With a null parent, the inflated root's XML layout params are not applied; addView below
        // gives it this LinearLayout's default params.
        this.rootView = LayoutInflater.from(this.context).inflate(R.layout.back_tran_layout, null);
        this.avatarImage = (PlayerImageView)this.rootView.findViewById(R.id.user_center_img);
        this.avatarImage.setType(1);
        this.avatarImage.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                AudioPlayerActivity.Companion.start((Activity)context);
            }
        });
        this.titleView = (TextView)this.rootView.findViewById(R.id.tvTitle);
        this.backButton = (ImageView)this.rootView.findViewById(R.id.iv_back);
        this.backButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ((Activity)context).finish();
            }
        });
        this.addView(this.rootView);
    }

    public void setTitle(String title) {
        this.titleView.setText(title);
    }
}
