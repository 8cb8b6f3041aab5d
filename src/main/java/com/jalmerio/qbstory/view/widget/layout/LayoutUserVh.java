/*
 * A LinearLayout for a user row that binds a cover image, listen text, prompt, name and a follow
 * label. initViews finds the child views by id. The one- and two-argument constructors call it,
 * and onFinishInflate calls it again once inflated children exist, so bind relies on that later
 * lookup having found the views. bind hides the follow label for the user whose id matches
 * UserInfoModel and sets the label's text, color and selected state from attentionState.
 */
package com.jalmerio.qbstory.view.widget.layout;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.facebook.drawee.view.SimpleDraweeView;
import com.jalmerio.qbstory.base.model.UserInfoModel;
import com.jalmerio.story.R;

public class LayoutUserVh extends LinearLayout {

    Context mContext;

    public LayoutUserVh(Context context) {
        super(context);
        mContext = context;
        initViews();
    }

    SimpleDraweeView coverImage;

    TextView listenNumView;
    TextView promptView;
    TextView nameView;

    TextView attentionView;

    private void initViews() {
        coverImage = (SimpleDraweeView) findViewById(R.id.vhAnchorCoverFPV);
        listenNumView = (TextView) findViewById(R.id.vhAnchorListenNumTv);
        promptView = (TextView) findViewById(R.id.vhAnchorPromptTv);
        nameView = (TextView) findViewById(R.id.vhAnchorNameTv);
        attentionView = (TextView) findViewById(R.id.vhAttentionTv);
    }

    public void bind(int userId,String coverUrl, int listenNum, String listenNumText, String prompt, String name, int attentionState) {
        coverImage.setImageURI(coverUrl);
        // Concatenating with an empty string turns a null listenNumText into the text "null"
        // instead of an empty view.
        listenNumView.setText("" + listenNumText);
        promptView.setText(prompt);
        nameView.setText(name);
        attentionView.setSelected(attentionState == 1);

        // Both branches set visibility, so a reused row shows the label again for a different
        // user.
        if (userId == UserInfoModel.getUserId()) {
            attentionView.setVisibility(GONE);
        }else{
            attentionView.setVisibility(VISIBLE);
        }

        // attentionState 0 shows the follow label in yellow and deselects it. Any other value
        // shows the unfollow label in grey and selects it, overriding the selection set above.
        if(attentionState == 0){
            attentionView.setText("+关注");
            attentionView.setTextColor(Color.parseColor("#FFC900"));
            attentionView.setSelected(false);
        }else{
            attentionView.setText("取消关注");
            attentionView.setTextColor(Color.parseColor("#ADADAD"));
            attentionView.setSelected(true);
        }

    }

    public LayoutUserVh(Context context, @Nullable AttributeSet $foo$) {
        super(context, $foo$);
        mContext = context;
        initViews();
    }

    public LayoutUserVh(Context context, @Nullable AttributeSet $foo$, int $bar$) {
        super(context, $foo$, $bar$);
        mContext = context;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Runs after the children are inflated; lookups made in a constructor during XML inflation
        // find nothing, so the fields are filled here.
        initViews();
    }
}
