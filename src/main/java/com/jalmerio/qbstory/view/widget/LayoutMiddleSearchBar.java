/*
 * A search bar whose child views come from its XML contents rather than from inflation here.
 * onFinishInflate looks them up and wires the clicks: back finishes the hosting activity, and
 * tapping the search area opens StorySearchActivity. setSearchHotTxt writes into the hot-word text
 * view. When the bar is built in code, onFinishInflate never runs and the fields stay null.
 */
package com.jalmerio.qbstory.view.widget;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.obdeno.common.util.IntentUtils;
import com.jalmerio.qbstory.view.activity.StorySearchActivity;
import com.jalmerio.story.R;

public class LayoutMiddleSearchBar extends LinearLayout {
    Context context;
    private TextView hotWordView;
    private ImageView backButton;
    private LinearLayout searchLayout;

    public LayoutMiddleSearchBar(Context context) {
        super(context);
        this.context = context;
    }

    public LayoutMiddleSearchBar(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public LayoutMiddleSearchBar(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
    }

    /**
     * Expects R.id.iv_back and R.id.llSearch to be among this bar's children; if either is
     * missing, setOnClickListener throws a NullPointerException.
     */
    private void initViews() {
        this.hotWordView = (TextView)this.findViewById(R.id.indexSearchHotWordTv);
        this.backButton = (ImageView)this.findViewById(R.id.iv_back);
        this.backButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ((Activity)context).finish();
            }
        });
        this.searchLayout = (LinearLayout)this.findViewById(R.id.llSearch);
        this.searchLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                onSearchClick(view);
            }
        });
    }

    public void onSearchClick(View view) {
        IntentUtils.startActivity(this.context, StorySearchActivity.class, false, null);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        this.initViews();
    }

    public void setSearchHotTxt(String txt) {
        // hotWordView is null until onFinishInflate has run, or when the layout has no such view,
        // and the text is then dropped.
        if(this.hotWordView != null) {
            this.hotWordView.setText(txt);
        }

    }
}
