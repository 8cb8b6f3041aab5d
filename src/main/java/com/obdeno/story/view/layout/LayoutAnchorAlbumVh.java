/*
 * Builds a card for an anchor's album by inflating layout_anchor_album into this LinearLayout and
 * keeping references to its cover image and four text views. Every constructor stores the context
 * and calls initUI, so setData can be used right after construction. setData writes the title,
 * prompt, time and listen count as given and then requests the cover image.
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
public class LayoutAnchorAlbumVh extends LinearLayout {

    View root;
    Context mContent;
    FrescoPlusView layoutAnchorAlbumCoverFPV;
    TextView layoutAnchorAlbumNameTv;
    TextView layoutAnchorAlbumPromptTv;
    TextView layoutAnchorAlbumTimeTv;
    TextView layoutAnchorAlbumListenNumTv;

    public LayoutAnchorAlbumVh(Context context) {
        super(context);
        mContent = context;
        initUI();
    }

    public LayoutAnchorAlbumVh(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContent = context;
        initUI();
    }

    public LayoutAnchorAlbumVh(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContent = context;
        initUI();
    }

    private void initUI(){
        // A null parent leaves the inflated top element without its own layout_ attributes, and
        // addView applies this LinearLayout's default params to it.
        root = LayoutInflater.from(mContent).inflate(R.layout.layout_anchor_album,null);
        layoutAnchorAlbumCoverFPV = (FrescoPlusView) root.findViewById(R.id.layoutAnchorAlbumCoverFPV);
        layoutAnchorAlbumNameTv = (TextView) root.findViewById(R.id.layoutAnchorAlbumNameTv);
        layoutAnchorAlbumPromptTv = (TextView) root.findViewById(R.id.layoutAnchorAlbumPromptTv);
        layoutAnchorAlbumListenNumTv = (TextView) root.findViewById(R.id.layoutAnchorAlbumListenNumTv);
        layoutAnchorAlbumTimeTv = (TextView) root.findViewById(R.id.layoutAnchorAlbumTimeTv);
        addView(root);
    }

    public void setData(String cover , String title , String prompt , String time , String listenNum){
        layoutAnchorAlbumNameTv.setText(title);
        layoutAnchorAlbumPromptTv.setText(prompt);
        layoutAnchorAlbumTimeTv.setText(time);
        layoutAnchorAlbumListenNumTv.setText(listenNum);
        // The radius argument is recomputed from mContent on every call rather than cached, using
        // the same 4.0F value as the other cards.
        layoutAnchorAlbumCoverFPV.showImageRadius(cover,DensityUtil.dip2px(mContent,4.0F), R.mipmap.morentu_shipin3x);
    }
}
