/*
 * Builds an anchor search-result row. Each constructor stores the context and calls initUI, which
 * inflates vh_anchor_layout into this LinearLayout and caches its child views. One of two setData
 * overloads then fills those views from an AnchorInfo. Both overloads build the nickname as a
 * Spanned and pass it to the private initData, which sets every other field and the follow-button
 * state. Only the three-argument overload attaches click listeners. setData relies on the views
 * that initUI cached, so it only works on a constructed instance.
 */
package com.obdeno.story.view.layout;

import android.content.Context;
import android.text.Html;
import android.text.Spanned;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obdeno.common.frescolib.FrescoPlusView;
import com.obdeno.common.util.ListUtil;
import com.obdeno.common.util.StringUtil;
import com.jalmerio.qbstory.base.model.Constant;
import com.obdeno.story.mvp.m.UserAccount;
import com.obdeno.story.mvp.m.apimodel.pojo.AnchorInfo;
import com.obdeno.story.mvp.m.AnchorItem;
import com.jalmerio.story.R;

public class LayoutSearchAnchorVh extends LinearLayout {
    /**
     * Context from whichever constructor ran. It is assigned before initUI because initUI uses it
     * to get a LayoutInflater.
     */
    Context mContent;
    public LayoutSearchAnchorVh(Context context) {
        super(context);
        mContent = context;
        initUI();
    }

    public LayoutSearchAnchorVh(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContent = context;
        initUI();
    }

    public LayoutSearchAnchorVh(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContent = context;
        initUI();
    }

    View root;

    FrescoPlusView vhAnchorCoverFPV;
    TextView vhAnchorListenNumTv;
    TextView vhAnchorPromptTv;
    TextView vhAnchorNameTv;
    TextView vhAttentionTv;
    ImageView vhAnchorPromptIv;
    TextView vhAnchorWorksNumTv;

    private void initUI() {
        // Inflated with a null parent, so the XML root's layout_ attributes are not turned into
        // layout params here, and addView below supplies LinearLayout's defaults instead.
        root = LayoutInflater.from(mContent).inflate(R.layout.vh_anchor_layout, null);
        vhAnchorCoverFPV = root.findViewById(R.id.vhAnchorCoverFPV);
        vhAnchorListenNumTv = root.findViewById(R.id.vhAnchorListenNumTv);
        vhAnchorPromptTv = root.findViewById(R.id.vhAnchorPromptTv);
        vhAnchorNameTv = root.findViewById(R.id.vhAnchorNameTv);
        vhAttentionTv = root.findViewById(R.id.vhAttentionTv);
        vhAnchorPromptIv = root.findViewById(R.id.vhAnchorPromptIv);
        vhAnchorWorksNumTv = root.findViewById(R.id.vhAnchorWorksNumTv);
        addView(root);
    }

    /**
     * Shared by both setData overloads. span arrives already built, so no HTML handling happens
     * here. The type image gets an explicit visibility in all three branches, so each call
     * replaces whatever badge an earlier call showed.
     */
    private void initData(AnchorInfo mAnchorInfo, Spanned span) {
        vhAnchorCoverFPV.showImage(mAnchorInfo.getAvatarUrl(), R.mipmap.default_avatar, true);
        if(mAnchorInfo.getType() == Constant.AnchorType.Official.value){
            vhAnchorPromptIv.setImageResource(R.mipmap.zhubo_guanfang3x);
            vhAnchorPromptIv.setVisibility(VISIBLE);
        }else if(mAnchorInfo.getType() == Constant.AnchorType.Recommend.value){
            vhAnchorPromptIv.setImageResource(R.mipmap.zhubo_tuijian3x);
            vhAnchorPromptIv.setVisibility(VISIBLE);
        }else {
            vhAnchorPromptIv.setVisibility(GONE);
        }
        // The text form wins when ListUtil.isNotEmpty accepts it, and the numeric count is the
        // fallback. If neither applies, the TextView keeps the text it already had. The +""
        // produces a String, so setText does not treat a number as a resource id.
        if(ListUtil.isNotEmpty(mAnchorInfo.getListenerNumTxt()))vhAnchorListenNumTv.setText(mAnchorInfo.getListenerNumTxt()+"");
        else if(mAnchorInfo.getListenerNum() != null)vhAnchorListenNumTv.setText(mAnchorInfo.getListenerNum()+"");
        vhAnchorPromptTv.setText(mAnchorInfo.getBrief());
        vhAnchorNameTv.setText(span);
        // Selection uses isFollow == 1, but the background further down tests isFollow == 0. For
        // isFollow 2, the view is not selected and gets the shiping_yiguanzhu_3x background.
        vhAttentionTv.setSelected(mAnchorInfo.getIsFollow() == 1);
        vhAnchorWorksNumTv.setText(mAnchorInfo.getProductNum() + "");
        // The follow view is hidden when the anchor's user id equals UserAccount.getUserId(), and
        // shown otherwise.
        if(mAnchorInfo.getUserId() == UserAccount.getUserId()){
            vhAttentionTv.setVisibility(GONE);
        }else{
            vhAttentionTv.setVisibility(VISIBLE);
        }
        if (mAnchorInfo.getIsFollow() == 0) {
            vhAttentionTv.setText("");
            vhAttentionTv.setBackgroundResource(R.mipmap.shipin_guanzhu_3x);
        } else {
            vhAttentionTv.setText("");
            vhAttentionTv.setBackgroundResource(R.mipmap.shiping_yiguanzhu_3x);
        }
    }

    /**
     * l goes on the whole row and c only on vhAttentionTv. A null argument skips the setter, which
     * leaves any listener set by an earlier call in place. The nickname is parsed as HTML without
     * highlighting.
     */
    public void setData(AnchorInfo mAnchorInfo , View.OnClickListener l,View.OnClickListener c) {
        Spanned span = Html.fromHtml(mAnchorInfo.getUserNick());
        initData(mAnchorInfo, span);
        if(l != null)this.setOnClickListener(l);
        if(c != null)vhAttentionTv.setOnClickListener(c);
    }

    public void setData(AnchorItem anchorItem) {
        AnchorInfo mAnchorInfo = anchorItem.getAnchorInfo();
        // This overload sets no click listeners. The nickname, search content and colour go to
        // StringUtil.highlight, and its result is parsed as HTML.
        Spanned span = Html.fromHtml(StringUtil.highlight("#ff8900", mAnchorInfo.getUserNick(), anchorItem.getSearchContent()));
        initData(mAnchorInfo, span);
    }
}
