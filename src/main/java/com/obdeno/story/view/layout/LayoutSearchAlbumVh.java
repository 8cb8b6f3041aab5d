/*
 * Builds a search-result album card by inflating vh_album_search_layout into this LinearLayout and
 * holding its cover, title and count views. The constructors store the context and run initUI.
 * setData then takes an AlbumListItem, reads its SpecialInfo, and fills the card with the
 * highlighted title, the recommend text and the cover.
 */
package com.obdeno.story.view.layout;

import android.content.Context;
import android.text.Html;
import android.text.Spanned;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obdeno.common.frescolib.FrescoPlusView;
import com.obdeno.common.util.DensityUtil;
import com.obdeno.common.util.StringUtil;
import com.obdeno.story.mvp.m.AlbumListItem;
import com.obdeno.story.mvp.m.apimodel.pojo.SpecialInfo;
import com.jalmerio.story.R;

/**
 * ViewGroup 布局
 */
public class LayoutSearchAlbumVh extends LinearLayout {

    View root;
    Context mContent;
    FrescoPlusView storyResultItemImgFPV;
    TextView storyResultItemImgTitleTv;
    TextView storyResultItemImgCountTv;

    public LayoutSearchAlbumVh(Context context) {
        super(context);
        mContent = context;
        initUI();
    }

    public LayoutSearchAlbumVh(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContent = context;
        initUI();
    }

    public LayoutSearchAlbumVh(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContent = context;
        initUI();
    }

    private void initUI(){
        root = LayoutInflater.from(mContent).inflate(R.layout.vh_album_search_layout,null);
        storyResultItemImgFPV = (FrescoPlusView) root.findViewById(R.id.storyResultItemImgFPV);
        storyResultItemImgTitleTv = (TextView) root.findViewById(R.id.storyResultItemImgTitleTv);
        storyResultItemImgCountTv = (TextView) root.findViewById(R.id.storyResultItemImgCountTv);
        addView(root);
    }

    // 添加数据
    public void setData(AlbumListItem item){
        // Both item and its SpecialInfo are dereferenced without checks, so neither may be null.
        SpecialInfo albumItem = item.getSpecialInfo();
        // StringUtil.highlight receives the colour #ff8900, the title and the item's keyword, and
        // its result is parsed by Html.fromHtml, so markup in that result becomes styled spans
        // instead of literal text.
        Spanned title = Html.fromHtml(StringUtil.highlight("#ff8900",albumItem.getTitle(),item.getKeyword()));
        storyResultItemImgTitleTv.setText(title);
        storyResultItemImgCountTv.setText(albumItem.getRecommend());
        storyResultItemImgFPV.showImageRadius(albumItem.getCover(), DensityUtil.dip2px(mContent,4.0F), R.mipmap.morentu_shipin3x);
    }
}
