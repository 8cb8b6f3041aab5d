/*
 * A LinearLayout for a video result row with three binding variants. All three share the cover,
 * highlighted title, length and play-count handling. onFinishInflate resolves each child view
 * field, so every bind method needs inflation to have finished. bindBasic hides the category and
 * VIP badge. bindWithShibo shows the shibo strip from a flag and toggles the play icon with the
 * count. bindWithVip hides the shibo strip and picks a badge through QbtUtil from typeVip.
 */
package com.jalmerio.qbstory.view.widget.layout;

import android.content.Context;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.facebook.drawee.view.SimpleDraweeView;
import com.obdeno.common.util.LogUtil;
import com.jalmerio.qbstory.model.util.AppUtil;
import com.jalmerio.qbstory.model.util.QbtUtil;
import com.jalmerio.story.R;

public class LayoutVideoVh extends LinearLayout {
    Context mContext;

    public LayoutVideoVh(Context context) {
        super(context);
        mContext = context;
    }

    SimpleDraweeView coverImage;

    TextView titleView;
    TextView cateView;
    TextView lenView;
    TextView playCountView;
    ImageView playNumIcon;
    LinearLayout shiboLayout;
    ImageView vipBadge;
    TextView tryView;

    public void bindBasic(String coverUrl, String key, String title, String cate, String videoLen, String playCount) {
        coverImage.setImageURI(coverUrl);

        // AppUtil builds an HTML string from the color, search key and title, and Html.fromHtml
        // turns it into styled text for the title.
        titleView.setText(Html.fromHtml(AppUtil.formatStorySearchStr("#ff8900", key, title)));


        // INVISIBLE keeps the category's space in the row, unlike GONE.
        cateView.setVisibility(View.INVISIBLE);
        lenView.setText(videoLen);

        LogUtil.log("hhh---,videoLen = " + videoLen);
        LogUtil.log("hhh---,playCount = " + playCount);
        // Hidden only when empty or exactly "0"; a value such as "05" is shown.
        if (TextUtils.isEmpty(playCount) || "0".equals(playCount)) {
            playCountView.setVisibility(View.GONE);
        } else {
            playCountView.setVisibility(View.VISIBLE);
            playCountView.setText(playCount);
        }

        // An empty length hides the view; otherwise the text set above is written again and the
        // view shown.
        if (TextUtils.isEmpty(videoLen)) {
            lenView.setVisibility(View.GONE);
        } else {
            lenView.setVisibility(View.VISIBLE);
            lenView.setText(videoLen);
        }
        vipBadge.setVisibility(View.GONE);
    }

    public void bindWithShibo(String coverUrl, String key, String title, String cate, String videoLen, String playCount, int shiboFlag) {
        coverImage.setImageURI(coverUrl);
        titleView.setText(Html.fromHtml(AppUtil.formatStorySearchStr("#ff8900", key, title)));
        cateView.setText(cate);
        lenView.setText(videoLen);
        // Any count that starts with '0' is hidden along with its icon, so "0" and "05" both hide
        // here, while bindBasic shows "05".
        if (!TextUtils.isEmpty(playCount) && !playCount.startsWith("0")) {
            playCountView.setVisibility(VISIBLE);
            playNumIcon.setVisibility(VISIBLE);
            playCountView.setText(playCount);
        } else {
            playCountView.setVisibility(GONE);
            playNumIcon.setVisibility(GONE);
        }
        if (TextUtils.isEmpty(videoLen)) {
            lenView.setVisibility(GONE);
        } else {
            lenView.setVisibility(VISIBLE);
            lenView.setText(videoLen);
        }

        // Only flag 1 shows the shibo strip; every other value hides it.
        if(shiboFlag == 1){
            shiboLayout.setVisibility(VISIBLE);
        }else{
            shiboLayout.setVisibility(GONE);
        }
        vipBadge.setVisibility(View.GONE);
    }

    public void bindWithVip(String coverUrl, String key, String title, String cate, String videoLen, String playCount, int playNumIconFlag,int typeVip) {
        coverImage.setImageURI(coverUrl);
        titleView.setText(Html.fromHtml(AppUtil.formatStorySearchStr("#ff8900", key, title)));
        cateView.setText(cate);
        lenView.setText(videoLen);
        // Hidden explicitly because a row bound earlier by bindWithShibo could still show the
        // strip.
        shiboLayout.setVisibility(GONE);
        // A result of 0 from getTypeVipName means no badge. Otherwise the badge image comes from
        // getTypeVipNameLeft for the same typeVip.
        if (QbtUtil.INSTANCE.getTypeVipName(typeVip) == 0) {
            vipBadge.setVisibility(View.GONE);
        } else {
            vipBadge.setVisibility(View.VISIBLE);
            vipBadge.setImageResource(QbtUtil.INSTANCE.getTypeVipNameLeft(typeVip));
        }
        if (TextUtils.isEmpty(playCount) || "0".equals(playCount)) {
            playCountView.setVisibility(View.GONE);
        } else {
            playCountView.setVisibility(View.VISIBLE);
            // The count gets a fixed suffix, so "12" shows as "12次播放". playNumIcon is not touched
            // and keeps whatever an earlier bind set.
            playCountView.setText(playCount + "次播放");
        }

        if (TextUtils.isEmpty(videoLen)) {
            lenView.setVisibility(View.GONE);
        } else {
            lenView.setVisibility(View.VISIBLE);
            lenView.setText(videoLen);
        }
    }


    public LayoutVideoVh(Context context, @Nullable AttributeSet $foo$) {
        super(context, $foo$);
        mContext = context;
    }

    public LayoutVideoVh(Context context, @Nullable AttributeSet $foo$, int $bar$) {
        super(context, $foo$, $bar$);
        mContext = context;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The fields are null until this runs, so a bind call before inflation finishes fails on
        // the first view access.
        coverImage = (SimpleDraweeView) findViewById(R.id.storyResultVideoItemFPV);
        titleView = (TextView) findViewById(R.id.storyResultVideoTitleTv);
        cateView = (TextView) findViewById(R.id.storyResultVideoCateTv);
        lenView = (TextView) findViewById(R.id.storyResultVideoLenTv);
        playCountView = (TextView) findViewById(R.id.storyResultVideoPlayCountTv);
        playNumIcon = (ImageView) findViewById(R.id.iv_pb_play_num);
        shiboLayout = (LinearLayout) findViewById(R.id.llShiBo);
        vipBadge = (ImageView) findViewById(R.id.iv_jiaobiao);
        tryView = (TextView)findViewById(R.id.tvTry);
    }
}
