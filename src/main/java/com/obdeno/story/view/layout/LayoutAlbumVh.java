/*
 * Builds an album card by inflating layout_album into this LinearLayout, keeping references to its
 * cover image, four text views and price-badge image, and filling them through setData. Each of
 * the three constructors stores the context and runs initUI, so the child references exist as soon
 * as the object is constructed and setData can be called on any instance afterwards. setData
 * overwrites every child on each call, so the same card can be rebound to a new item.
 */
package com.obdeno.story.view.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obdeno.common.frescolib.FrescoPlusView;
import com.obdeno.common.util.DensityUtil;
import com.jalmerio.qbstory.base.model.Constant;
import com.jalmerio.story.R;

/**
 * ViewGroup 布局
 */
public class LayoutAlbumVh extends LinearLayout {

    View root;
    Context mContent;
    FrescoPlusView layoutAlbumFPV;
    TextView layoutAlbumTitleTv;
    TextView layoutAlbumPromptTv;
    TextView layoutAlbumListenNumTv;
    TextView layoutAlbumStoryNumTv;
    ImageView layoutAlbumPriceIv;

    public LayoutAlbumVh(Context context) {
        super(context);
        mContent = context;
        initUI();
    }

    public LayoutAlbumVh(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContent = context;
        initUI();
    }

    public LayoutAlbumVh(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContent = context;
        initUI();
    }

    private void initUI(){
        // Inflating with a null parent means the top element of layout_album does not get its own
        // layout_ attributes applied; the addView call below then gives it this LinearLayout's
        // default layout params instead.
        root = LayoutInflater.from(mContent).inflate(R.layout.layout_album,null);
        layoutAlbumFPV = (FrescoPlusView) root.findViewById(R.id.layoutAlbumFPV);
        layoutAlbumTitleTv = (TextView) root.findViewById(R.id.layoutAlbumTitleTv);
        layoutAlbumPromptTv = (TextView) root.findViewById(R.id.layoutAlbumPromptTv);
        layoutAlbumListenNumTv = (TextView) root.findViewById(R.id.layoutAlbumListenNumTv);
        layoutAlbumStoryNumTv = (TextView) root.findViewById(R.id.layoutAlbumStoryNumTv);
        layoutAlbumPriceIv = (ImageView) root.findViewById(R.id.layoutAlbumPriceIv);
        addView(root);
    }

    public void setData(String cover , String title , String prompt , String listenNum , String storyNum,int priceType){
        // Passes showImageRadius the cover string, the value DensityUtil.dip2px returns for
        // mContent and 4.0F, and the morentu_shipin3x mipmap as its third argument.
        layoutAlbumFPV.showImageRadius(cover, DensityUtil.dip2px(mContent,4.0F), R.mipmap.morentu_shipin3x);
        // The counts arrive as ready-made strings, so any number formatting has to happen in the
        // caller.
        layoutAlbumTitleTv.setText(title);
        layoutAlbumPromptTv.setText(prompt);
        layoutAlbumListenNumTv.setText(listenNum);
        layoutAlbumStoryNumTv.setText(storyNum);
        // Only these four price types set a corner badge. Any other value clears the badge, so a
        // reused view does not keep the previous item's badge.
        if(priceType == Constant.SpecailType.FEEL.value) {
            layoutAlbumPriceIv.setImageResource(R.mipmap.ic_corner_free);
        }else if(priceType == Constant.SpecailType.PAY.value){
            layoutAlbumPriceIv.setImageResource(R.mipmap.ic_corner_paid);
        }else if(priceType == Constant.SpecailType.INVITE.value){
            layoutAlbumPriceIv.setImageResource(R.mipmap.ic_corner_invited);
        }else if (priceType == Constant.SpecailType.TIME_FEEL.value) {
            layoutAlbumPriceIv.setImageResource(R.mipmap.ic_corner_limited);
        }else {
            layoutAlbumPriceIv.setImageDrawable(null);
        }
    }
}
