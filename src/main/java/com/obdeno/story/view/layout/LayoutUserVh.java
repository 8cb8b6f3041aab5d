/*
 * Builds a user row from separate values rather than a model object. The constructors store the
 * context and inflate layout_user_vh into this LinearLayout. setData shows the avatar, a type
 * image for the Official or Recommend anchor types, the listener text, brief, nickname and follow
 * state. It hides the follow view when the row is the current account's own user. No click
 * listeners are set here.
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
import com.jalmerio.qbstory.base.model.Constant;
import com.obdeno.story.mvp.m.UserAccount;
import com.jalmerio.story.R;

public class LayoutUserVh extends LinearLayout {
    Context mContent;
    public LayoutUserVh(Context context) {
        super(context);
        mContent = context;
        initUI();
    }

    public LayoutUserVh(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContent = context;
        initUI();
    }

    public LayoutUserVh(Context context, AttributeSet attrs, int defStyleAttr) {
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

    private void initUI() {
        // Null parent, so the root's XML layout_ attributes are not applied, and addView below
        // gives it LinearLayout defaults.
        root = LayoutInflater.from(mContent).inflate(R.layout.layout_user_vh, null);
        vhAnchorCoverFPV = root.findViewById(R.id.vhAnchorCoverFPV);
        vhAnchorListenNumTv = root.findViewById(R.id.vhAnchorListenNumTv);
        vhAnchorPromptTv = root.findViewById(R.id.vhAnchorPromptTv);
        vhAnchorNameTv = root.findViewById(R.id.vhAnchorNameTv);
        vhAttentionTv = root.findViewById(R.id.vhAttentionTv);
        vhAnchorPromptIv = root.findViewById(R.id.vhAnchorPromptIv);

        addView(root);
    }

    /**
     * nickName is set as plain text with no HTML parsing. Each call sets visibility for both the
     * type image and the follow view, so earlier state is replaced.
     */
    public void setData(int userId,String avatarUrl, int type, String listenerNumTxt, String brief, String nickName , int isFollow) {

        vhAnchorCoverFPV.showImage(avatarUrl, R.mipmap.default_avatar, true);
        if(type == Constant.AnchorType.Official.value){
            vhAnchorPromptIv.setImageResource(R.mipmap.zhubo_guanfang3x);
            vhAnchorPromptIv.setVisibility(VISIBLE);
        }else if(type == Constant.AnchorType.Recommend.value){
            vhAnchorPromptIv.setImageResource(R.mipmap.zhubo_tuijian3x);
            vhAnchorPromptIv.setVisibility(VISIBLE);
        }else {
            vhAnchorPromptIv.setVisibility(GONE);
        }
        // Concatenating with "" turns a null listenerNumTxt into the text "null".
        vhAnchorListenNumTv.setText(listenerNumTxt+"");
        vhAnchorPromptTv.setText(brief);
        vhAnchorNameTv.setText(nickName);
        // isFollow == 1 drives selection, while the background below tests isFollow == 0. A value
        // of 2 therefore leaves the view unselected but shows shiping_yiguanzhu_3x.
        vhAttentionTv.setSelected(isFollow == 1);
        // The follow view is hidden when userId equals UserAccount.getUserId(), and shown
        // otherwise.
        if(userId == UserAccount.getUserId()){
            vhAttentionTv.setVisibility(GONE);
        }else{
            vhAttentionTv.setVisibility(VISIBLE);
        }
        if (isFollow == 0) {
            vhAttentionTv.setText("");
            vhAttentionTv.setBackgroundResource(R.mipmap.shipin_guanzhu_3x);
        } else {
            vhAttentionTv.setText("");
            vhAttentionTv.setBackgroundResource(R.mipmap.shiping_yiguanzhu_3x);
        }
    }
}
