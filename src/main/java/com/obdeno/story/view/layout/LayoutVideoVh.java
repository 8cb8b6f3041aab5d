/*
 * Builds a video search-result row. The constructors store the context and inflate video_vh_layout
 * into this LinearLayout, caching the cover, title, category and length views. setData loads a
 * rounded cover and highlights the title against the search text. Category name and video length
 * are shown as given.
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
import com.jalmerio.story.R;

public class LayoutVideoVh extends LinearLayout {
    Context mContent;

    public LayoutVideoVh(Context context) {
        super(context);
        mContent = context;
        initUI();
    }

    public LayoutVideoVh(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContent = context;
        initUI();
    }

    public LayoutVideoVh(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContent = context;
        initUI();
    }

    View root;

    FrescoPlusView storyResultVideoItemFPV;
    TextView storyResultVideoTitleTv;
    TextView storyResultVideoCateTv;
    TextView storyResultVideoLenTv;


    private void initUI() {
        // Null parent, so the XML root's layout_ attributes are not applied, and addView below
        // gives the root LinearLayout default params.
        root = LayoutInflater.from(mContent).inflate(R.layout.video_vh_layout, null);
        storyResultVideoItemFPV = root.findViewById(R.id.storyResultVideoItemFPV);
        storyResultVideoTitleTv = root.findViewById(R.id.storyResultVideoTitleTv);
        storyResultVideoCateTv = root.findViewById(R.id.storyResultVideoCateTv);
        storyResultVideoLenTv = root.findViewById(R.id.storyResultVideoLenTv);
        addView(root);


    }

    /**
     * search is used only for highlighting the title and is not displayed by itself. logo is the
     * cover image URL.
     */
    public void setData(String logo, String title, String search, String categoryName, String videoLen) {
        // The radius is the DensityUtil.dpToPx result for 4.0F, and morentu_shipin3x is the
        // placeholder.
        storyResultVideoItemFPV.showImageRadius(logo, DensityUtil.dpToPx(mContent, 4.0F), R.mipmap.morentu_shipin3x);
        // The title, search text and colour go to StringUtil.highlight, and the result is parsed as
        // HTML, so markup renders as styling.
        Spanned videoSpan = Html.fromHtml(StringUtil.highlight("#ff8900", title, search));
        storyResultVideoTitleTv.setText(videoSpan);
        storyResultVideoCateTv.setText(categoryName);
        storyResultVideoLenTv.setText(videoLen);

    }
}
