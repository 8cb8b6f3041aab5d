/*
 * Provides a top bar with a back button, a player shortcut and a search entry, inflated from
 * back_search_layout into this LinearLayout. initUI, run by each constructor, looks up the
 * children and wires three click listeners. The player icon opens RadioPlayActivity when
 * PlayerController.isRadio() is true and StoryPlayActivity otherwise, the back icon finishes the
 * host activity, and the search area calls startSearch. setSearchHotTxt only changes the text of
 * indexSearchHotWordTv.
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
public class LayoutBackSearchBar extends LinearLayout {

    View root;
    /**
     * This is kept from construction and cast to Activity by the player and back listeners, so the
     * bar must be created with an Activity context or those clicks throw ClassCastException.
     */
    Context mContent;
    private PlayerImageView userCenterImg;
    private TextView indexSearchHotWordTv;
    private LinearLayout llSearch;
    private ImageView iv_back;
    private LinearLayout llTitle;

    public LayoutBackSearchBar(Context context) {
        super(context);
        mContent = context;
        initUI();
    }

    public LayoutBackSearchBar(Context context,  AttributeSet attrs) {
        super(context, attrs);
        mContent = context;
        initUI();
    }

    public LayoutBackSearchBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContent = context;
        initUI();
    }

    private void initUI(){
        // A null parent means the top element's layout_ attributes are not applied; addView later
        // gives it this LinearLayout's default params.
        root = LayoutInflater.from(mContent).inflate(R.layout.back_search_layout,null);
        indexSearchHotWordTv = (TextView) root.findViewById(R.id.indexSearchHotWordTv);
        userCenterImg = (PlayerImageView) root.findViewById(R.id.user_center_img);
        userCenterImg.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // The check runs at click time, not when the listener is set, so the target screen
                // follows the player's mode at the moment of the tap.
                if (PlayerController.isRadio()) {
                    RadioPlayActivity.launch((Activity) mContent);
                } else {
                    StoryPlayActivity.startPlay((Activity) mContent);
                }
            }
        });
        iv_back = (ImageView) root.findViewById(R.id.iv_back);
        iv_back.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                ((Activity) mContent).finish();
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
        indexSearchHotWordTv.setText(str);
    }

    // 开启搜索界面
    public void startSearch(View view){
        ActivityUtil.startActivity(mContent,StorySearchActivity_.class,false,null);
    }
}
