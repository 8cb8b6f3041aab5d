/*
 * Provides the main top bar with a player shortcut and a search entry, inflated from
 * main_top_layout into this LinearLayout. Each constructor runs initUI, which finds the children
 * and sets two click listeners. The player icon launches RadioPlayActivity when
 * PlayerController.isRadio() is true and StoryPlayActivity otherwise. The search area forwards to
 * startSearch, which opens StorySearchActivity_ through ActivityUtil.startActivity.
 */
package com.obdeno.story.view.layout;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obdeno.common.util.ActivityUtil;
import com.obdeno.story.PlayerController;
import com.obdeno.story.mvp.v.RadioPlayActivity;
import com.obdeno.story.mvp.v.StoryPlayActivity;
import com.obdeno.story.mvp.v.StorySearchActivity_;
import com.obdeno.story.view.PlayerImageView;
import com.jalmerio.story.R;

/**
 * ViewGroup 布局
 */
public class LayoutMainTop extends LinearLayout {

    View root;
    /**
     * The player listener casts this to Activity, so the bar must be built with an Activity
     * context for that click to work.
     */
    Context mContent;
    private PlayerImageView userCenterImg;
    private TextView indexSearchHotWordTv;
    private LinearLayout llSearch;
    private LinearLayout llTitle;

    public LayoutMainTop(Context context) {
        super(context);
        mContent = context;
        initUI();
    }

    public LayoutMainTop(Context context,  AttributeSet attrs) {
        super(context, attrs);
        mContent = context;
        initUI();
    }

    public LayoutMainTop(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContent = context;
        initUI();
    }

    private void initUI(){
        // Passing null as the parent means the top element's layout_ attributes are not applied,
        // and addView gives it this LinearLayout's default params.
        root = LayoutInflater.from(mContent).inflate(R.layout.main_top_layout,null);
        indexSearchHotWordTv = (TextView) root.findViewById(R.id.indexSearchHotWordTv);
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
        llSearch = (LinearLayout) root.findViewById(R.id.llSearch);
        llSearch.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                startSearch(view);
            }
        });
        addView(root);
    }

    public void setSearchHotTxt(String str){
        // This can be called any time after construction; it replaces only the text shown inside
        // the search area and leaves its click handling unchanged.
        indexSearchHotWordTv.setText(str);
    }

    // 开启搜索界面
    public void startSearch(View view){
        // startSearch is public, so code outside the bar can open the search screen the same way a
        // tap on the search area does.
        ActivityUtil.startActivity(mContent,StorySearchActivity_.class,false,null);
    }
}
