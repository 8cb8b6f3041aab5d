/*
 * Provides a title bar with a back button and a player shortcut, inflated from back_tran_layout
 * into this LinearLayout by initUI, which every constructor runs. The player icon opens
 * RadioPlayActivity or StoryPlayActivity depending on PlayerController.isRadio() at click time.
 * The back icon finishes the host activity, and setTitle writes into tvTitle.
 */
package com.obdeno.story.view.layout;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obdeno.story.PlayerController;
import com.obdeno.story.mvp.v.RadioPlayActivity;
import com.obdeno.story.mvp.v.StoryPlayActivity;
import com.obdeno.story.view.PlayerImageView;
import com.jalmerio.story.R;

/**
 * ViewGroup 布局
 */
public class LayoutBackTranBar extends LinearLayout {

    View root;
    /**
     * This is cast to Activity inside both click listeners, so the bar needs an Activity as its
     * context for the player and back taps to work.
     */
    Context mContent;
    private PlayerImageView userCenterImg;
    private TextView tvTitle;
    private ImageView iv_back;
    private LinearLayout llTitle;

    public LayoutBackTranBar(Context context) {
        super(context);
        mContent = context;
        initUI();
    }

    public LayoutBackTranBar(Context context,  AttributeSet attrs) {
        super(context, attrs);
        mContent = context;
        initUI();
    }

    public LayoutBackTranBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContent = context;
        initUI();
    }

    private void initUI(){
        // With a null parent the inflated top element keeps none of its layout_ attributes, and
        // addView later gives it this LinearLayout's default params.
        root = LayoutInflater.from(mContent).inflate(R.layout.back_tran_layout,null);
        userCenterImg = (PlayerImageView) root.findViewById(R.id.user_center_img);
        userCenterImg.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (PlayerController.isRadio()) {
                    RadioPlayActivity.launch((Activity) mContent);
                } else {
                    StoryPlayActivity.startPlay((Activity) mContent);
                }
            }
        });
        tvTitle = (TextView) root.findViewById(R.id.tvTitle);
        iv_back = (ImageView) root.findViewById(R.id.iv_back);
        iv_back.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                ((Activity) mContent).finish();
            }
        });
        addView(root);
    }

    /**
     * This works any time after construction, because tvTitle is looked up in initUI.
     */
    public void setTitle(String title){
        tvTitle.setText(title);
    }

}
