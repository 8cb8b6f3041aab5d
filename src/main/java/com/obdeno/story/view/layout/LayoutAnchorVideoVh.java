/*
 * Builds a card for an anchor's video by inflating layout_anchor_video into this LinearLayout and
 * holding its cover image and four text views. The constructors store the context and run initUI,
 * so the fields are ready once construction ends. setData fills all five children from plain
 * strings on each call.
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

/**
 * ViewGroup 布局
 */
public class LayoutAnchorVideoVh extends LinearLayout {

    View root;
    Context mContent;
    FrescoPlusView layoutAnchorVideoCoverFPV;
    TextView layoutAnchorVideoTitleTv;
    TextView layoutAnchorVideoLenTv;
    TextView storyResultVideoPlayCountTv;
    TextView storyResultVideoTimeTv;

    public LayoutAnchorVideoVh(Context context) {
        super(context);
        mContent = context;
        initUI();
    }

    public LayoutAnchorVideoVh(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContent = context;
        initUI();
    }

    public LayoutAnchorVideoVh(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContent = context;
        initUI();
    }

    private void initUI(){
        // Inflating without a parent drops the layout_ attributes of the layout's top element, and
        // the addView call at the end of initUI supplies this LinearLayout's default params.
        root = LayoutInflater.from(mContent).inflate(R.layout.layout_anchor_video,null);
        layoutAnchorVideoCoverFPV = (FrescoPlusView) root.findViewById(R.id.layoutAnchorVideoCoverFPV);
        layoutAnchorVideoTitleTv = (TextView) root.findViewById(R.id.layoutAnchorVideoTitleTv);
        layoutAnchorVideoLenTv = (TextView) root.findViewById(R.id.layoutAnchorVideoLenTv);
        storyResultVideoPlayCountTv = (TextView) root.findViewById(R.id.storyResultVideoPlayCountTv);
        storyResultVideoTimeTv = (TextView) root.findViewById(R.id.storyResultVideoTimeTv);
        addView(root);
    }

    /**
     * The parameter order is cover, title, playCount, len, time, which differs from the order the
     * views are set in, so callers must follow the signature rather than the body.
     */
    public void setData(String cover , String title , String playCount , String len , String time){
        layoutAnchorVideoCoverFPV.showImageRadius(cover,DensityUtil.dip2px(mContent,4.0F), R.mipmap.morentu_shipin3x);
        layoutAnchorVideoTitleTv.setText(title);
        layoutAnchorVideoLenTv.setText(len);
        storyResultVideoPlayCountTv.setText(playCount);
        storyResultVideoTimeTv.setText(time);
    }
}
