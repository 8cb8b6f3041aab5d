/*
 * Builds a story row. The constructors store the context, then inflate layout_story into this
 * LinearLayout and cache the cover, title, prompt, listen-count and time views. setData displays
 * five values exactly as the caller passes them, with no HTML parsing or highlighting, so any
 * formatting of counts or dates is the caller's job.
 */
package com.obdeno.story.view.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obdeno.common.frescolib.FrescoPlusView;
import com.obdeno.common.util.DensityUtil;
import com.jalmerio.story.R;

public class LayoutStoryVh extends LinearLayout {
    Context mContent;
    public LayoutStoryVh(Context context) {
        super(context);
        mContent = context;
        initUI();
    }

    public LayoutStoryVh(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContent = context;
        initUI();
    }

    public LayoutStoryVh(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContent = context;
        initUI();
    }

    View root;

    FrescoPlusView layoutStoryCoverFPV;
    TextView layoutStoryTitleTv;
    TextView layoutStoryPromptTv;
    TextView layoutStoryListenNumTv;
    TextView llayoutStoryTimeTv;


    private void initUI() {
        // Null parent, so the XML root's layout_ attributes are ignored, and addView applies
        // LinearLayout default params.
        root = LayoutInflater.from(mContent).inflate(R.layout.layout_story, null);
        layoutStoryCoverFPV = root.findViewById(R.id.layoutStoryCoverFPV);
        layoutStoryTitleTv = root.findViewById(R.id.layoutStoryTitleTv);
        layoutStoryPromptTv = root.findViewById(R.id.layoutStoryPromptTv);
        layoutStoryListenNumTv = root.findViewById(R.id.layoutStoryListenNumTv);
        llayoutStoryTimeTv = root.findViewById(R.id.llayoutStoryTimeTv);
        addView(root);
    }

    /**
     * pointLabelTxt goes to the prompt view, playCountTxt to the listen-count view and created to
     * the time view. The cover uses a radius computed from 4.0F via DensityUtil.dpToPx, with
     * morentu_shipin3x as the placeholder.
     */
    public void setData(String coverUrl, String title, String pointLabelTxt,String playCountTxt,String created ) {
        layoutStoryTitleTv.setText(title);
        layoutStoryPromptTv.setText(pointLabelTxt);
        llayoutStoryTimeTv.setText(created);
        layoutStoryListenNumTv.setText(playCountTxt);
        layoutStoryCoverFPV.showImageRadius(coverUrl, DensityUtil.dpToPx(mContent, 4.0F), R.mipmap.morentu_shipin3x);

    }
}
