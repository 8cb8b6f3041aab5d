/*
 * Binds one search result story into a row with a highlighted title, length, play count, cover and
 * an optional album-type badge. initViews looks up the child views once after inflation, and
 * setData writes into those fields, so setData depends on onFinishInflate having run first.
 */
package com.jalmerio.qbstory.view.widget.layout;

import android.content.Context;
import android.text.Html;
import android.text.Spanned;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.facebook.drawee.view.SimpleDraweeView;
import com.jalmerio.qbstory.model.data.ItemStoryData;
import com.jalmerio.qbstory.model.data.Story;
import com.jalmerio.qbstory.model.util.AppUtil;
import com.jalmerio.qbstory.model.util.QbtUtil;
import com.jalmerio.story.R;

public class LayoutSearchStoryVh extends LinearLayout{

    Context context;

    public LayoutSearchStoryVh(Context context) {
        super(context);
        this.context=context;
    }

    public LayoutSearchStoryVh(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context=context;
    }

    public LayoutSearchStoryVh(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context=context;
    }

    SimpleDraweeView coverView;
    TextView titleView;
    TextView countView;
    TextView userCountView;
    ImageView badgeView;


    /**
     * Runs from onFinishInflate. Before that, all five view fields are null.
     */
    private void initViews() {
        coverView = (SimpleDraweeView) findViewById(R.id.vhSearchStoryFPV);
        titleView=(TextView)findViewById(R.id.vhSearchStoryTitleTv);
        countView=(TextView)findViewById(R.id.vhSearchStoryCountTv);
        userCountView=(TextView)findViewById(R.id.vhSearchStoryUserCountTv);
        badgeView = (ImageView) findViewById(R.id.iv_jiaobiao);

    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        initViews();
    }

    public void setData(ItemStoryData search) {
        Story story=search.getStory();
        // formatStorySearchStr builds an HTML string from the color, the title and the search
        // text. Html.fromHtml then turns it into styled text for the title view.
        Spanned sp =  Html.fromHtml(AppUtil.formatStorySearchStr("#ff8900",story.getTitle(),search.getSearchContent()));
        titleView.setText(sp);
        countView.setText(story.getStoryLen());
        // Concatenating the count gives setText a String. If getPlayCount returns an int, passing
        // it alone would pick the setText overload that treats it as a string resource id.
        userCountView.setText(story.getPlayCount()+"");
        coverView.setImageURI(story.getCover());


        // The badge shows only when getTypeVipName maps the album type to a nonzero value, and its
        // image comes from getTypeVipNameLeft. Each call sets visibility both ways, so a reused
        // row stays correct.
        if (QbtUtil.INSTANCE.getTypeVipName( story.getAlbumType()) == 0) {
            badgeView.setVisibility(View.GONE);
        } else {
            badgeView.setVisibility(View.VISIBLE);
            badgeView.setImageResource(QbtUtil.INSTANCE.getTypeVipNameLeft(story.getAlbumType()));
        }


    }
}
