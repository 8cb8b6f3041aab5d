/*
 * Builds a video category row. The constructors store the context and inflate vh_video_cate into
 * this LinearLayout, caching the cover, play-count, comment-count, time and title views. setData
 * writes five caller-supplied strings into those views unchanged. The cover is loaded through the
 * FrescoPlusView overload that takes separate radius values.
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

public class LayoutVideoCateVh extends LinearLayout {
    Context mContent;

    public LayoutVideoCateVh(Context context) {
        super(context);
        mContent = context;
        initUI();
    }

    public LayoutVideoCateVh(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContent = context;
        initUI();
    }

    public LayoutVideoCateVh(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContent = context;
        initUI();
    }

    View root;

    FrescoPlusView vhVideoCateCoverFPV;
    TextView vhVideoCatePlayCountTv;
    TextView vhVideoCateCommentCountTv;
    TextView vhVideoCateTimeTv;
    TextView vhVideoCateTitleTv;


    private void initUI() {
        // Null parent, so the XML root's layout_ attributes are not applied, and addView supplies
        // LinearLayout default params.
        root = LayoutInflater.from(mContent).inflate(R.layout.vh_video_cate, null);
        vhVideoCateCoverFPV = root.findViewById(R.id.vhVideoCateCoverFPV);
        vhVideoCatePlayCountTv = root.findViewById(R.id.vhVideoCatePlayCountTv);
        vhVideoCateCommentCountTv = root.findViewById(R.id.vhVideoCateCommentCountTv);
        vhVideoCateTimeTv = root.findViewById(R.id.vhVideoCateTimeTv);
        vhVideoCateTitleTv = root.findViewById(R.id.vhVideoCateTitleTv);
        addView(root);


    }

    /**
     * The counts and time arrive already as strings and are shown as given.
     */
    public void setData(String coverUrl, String title, String playCount,String commentCount,String videoTime ) {
        // The radius comes from DensityUtil.dpToPx for 4.0F. It is computed once and reused for
        // two of the four radius arguments.
        float rid = DensityUtil.dpToPx(mContent, 4.0F);
        // Here the placeholder comes before the radii, unlike the three-argument overload in the
        // sibling rows. The last two radius arguments are 0.0F.
        vhVideoCateCoverFPV.showImageRadius(coverUrl, R.mipmap.morentu_shipin3x,rid,rid,0.0F,0.0F);
        vhVideoCateTitleTv.setText(title);
        vhVideoCatePlayCountTv.setText(playCount);
        vhVideoCateCommentCountTv.setText(commentCount);
        vhVideoCateTimeTv.setText(videoTime);

    }
}
