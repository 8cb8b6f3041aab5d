/*
 * Builds a story search-result row. The constructors store the context and inflate
 * vh_story_search_layout into this LinearLayout. setData then fills the cached views from a
 * StoryItem. The title is highlighted against the item's search content and parsed as HTML. Play
 * count, teller count and a rounded cover image are filled from the Story.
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
import com.obdeno.story.mvp.m.apimodel.pojo.Story;
import com.obdeno.story.mvp.m.StoryItem;
import com.jalmerio.story.R;

public class LayoutSearchStoryVh extends LinearLayout {
    Context mContent;
    public LayoutSearchStoryVh(Context context) {
        super(context);
        mContent = context;
        initUI();
    }

    public LayoutSearchStoryVh(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContent = context;
        initUI();
    }

    public LayoutSearchStoryVh(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContent = context;
        initUI();
    }

    View root;

    FrescoPlusView vhSearchStoryFPV;
    TextView vhSearchStoryTitleTv;
    TextView vhSearchStoryCountTv;
    TextView vhSearchStoryUserCountTv;

    private void initUI() {
        // Null parent, so the XML root's layout_ attributes are not applied, and addView gives the
        // root LinearLayout default params.
        root = LayoutInflater.from(mContent).inflate(R.layout.vh_story_search_layout, null);
        vhSearchStoryFPV = root.findViewById(R.id.vhSearchStoryFPV);
        vhSearchStoryTitleTv = root.findViewById(R.id.vhSearchStoryTitleTv);
        vhSearchStoryCountTv = root.findViewById(R.id.vhSearchStoryCountTv);
        vhSearchStoryUserCountTv = root.findViewById(R.id.vhSearchStoryUserCountTv);
        addView(root);
    }

    /**
     * Uses storyItem.getStory() for all displayed data and storyItem.getSearchContent() only for
     * highlighting the title.
     */
    public void setData(StoryItem storyItem) {
        Story mStory = storyItem.getStory();
        // The title, search content and colour go to StringUtil.highlight, and the result is parsed
        // as HTML before display.
        Spanned orgSpan = Html.fromHtml(StringUtil.highlight("#ff8900", mStory.getTitle(), storyItem.getSearchContent()));
        vhSearchStoryTitleTv.setText(orgSpan);
        // The "" + prefix yields a String, so setText shows the count rather than looking it up as
        // a resource id.
        vhSearchStoryCountTv.setText("" + mStory.getPlayCount());
        // The count is followed by a fixed suffix. For example, userCount 12 displays "12人讲过".
        vhSearchStoryUserCountTv.setText(mStory.getUserCount() + "人讲过");
        // The corner radius is the DensityUtil.dpToPx result for 4.0F, and morentu_shipin3x is the
        // placeholder resource.
        vhSearchStoryFPV.showImageRadius(mStory.getCover(), DensityUtil.dpToPx(mContent, 4.0F), R.mipmap.morentu_shipin3x);
    }
}
