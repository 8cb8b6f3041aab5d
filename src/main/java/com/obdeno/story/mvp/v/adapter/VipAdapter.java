/*
 * Binds the VIP tab's mixed list. The constructor ties each row type constant to a layout, and
 * convert fills a recycled holder according to that type. The head row wires its banner to the
 * listener from setOnBannerListener, rebuilds its tag buttons and shows the listening offers.
 * Section titles pass their "more" tap to the listener from setOnGroupMoreClickListener. Both
 * listeners are read only when a row is bound, so rows bound before a setter is called keep the
 * old value until they are bound again.
 */
package com.obdeno.story.mvp.v.adapter;

import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.facebook.drawee.view.SimpleDraweeView;
import com.jalmerio.story.R;
import com.obdeno.story.mvp.m.AlbumItem;
import com.obdeno.story.mvp.m.CategoryItem;
import com.obdeno.story.mvp.m.HeaderItem;
import com.obdeno.story.mvp.m.VipItem;
import com.obdeno.story.mvp.m.apimodel.bean.VipReturn;
import com.obdeno.story.mvp.m.apimodel.pojo.SpecialInfo;
import com.obdeno.story.mvp.m.apimodel.pojo.TagBtnInfo;
import com.obdeno.story.mvp.v.SpecialExtActivity;
import com.obdeno.story.mvp.v.TagActivity;
import com.obdeno.story.mvp.v.TimeInviteListActivity;
import com.obdeno.story.view.banner.BannerView;

import java.util.List;

/**
 * The obdeno VIP tab: head (257: banners, tag buttons and the two listening offers), section titles (258; the
 * recommendation's "换一批" goes to the group-more listener), album rows (259 selection, 260
 * recommendation, 261 most bought, 262 more) and single album cells of the further pages (263,
 * two a row).
 */
public class VipAdapter extends BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder> {
    /**
     * Each item reports one of these type numbers through getItemType. convert casts the item by
     * this number, so an item must be of the class its case expects (HeaderItem, CategoryItem,
     * VipItem or AlbumItem), or the cast fails.
     */
    public static final int TYPE_HEAD = 257;
    public static final int TYPE_CATEGORY = 258;
    public static final int TYPE_SELECTION = 259;
    public static final int TYPE_RECOMMEND = 260;
    public static final int TYPE_LOVE_BUY = 261;
    public static final int TYPE_MORE = 262;
    public static final int TYPE_ALBUM = 263;

    private BannerView.OnBannerListener onBannerListener;
    private View.OnClickListener onGroupMoreClickListener;

    /**
     * The four album-row types share vh_index_row and differ only in the albums they carry, which
     * is why convert handles them in one case.
     */
    public VipAdapter(Fragment fragment, List<MultiItemEntity> data) {
        super(data);
        addItemType(TYPE_HEAD, R.layout.vh_index_head);
        addItemType(TYPE_CATEGORY, R.layout.vh_vip_category);
        addItemType(TYPE_SELECTION, R.layout.vh_index_row);
        addItemType(TYPE_RECOMMEND, R.layout.vh_index_row);
        addItemType(TYPE_LOVE_BUY, R.layout.vh_index_row);
        addItemType(TYPE_MORE, R.layout.vh_index_row);
        addItemType(TYPE_ALBUM, R.layout.vh_com_story);
    }

    public void setOnBannerListener(BannerView.OnBannerListener onBannerListener) {
        this.onBannerListener = onBannerListener;
    }

    public void setOnGroupMoreClickListener(View.OnClickListener onGroupMoreClickListener) {
        this.onGroupMoreClickListener = onGroupMoreClickListener;
    }

    @Override
    protected void convert(BaseViewHolder helper, MultiItemEntity item) {
        // The holder's view type is the number the item reported when the list was built, so it
        // always matches the item's class.
        switch (helper.getItemViewType()) {
            case TYPE_HEAD:
                HeaderItem header = (HeaderItem) item;
                BannerView bannerView = helper.getView(R.id.index_banner);
                bannerView.setOnBannerListener(onBannerListener);
                bannerView.setBanners(header.getBanners());
                bindButtons((LinearLayout) helper.getView(R.id.index_buttons), header.getButtonTags());
                // In BaseViewHolder.setGone the flag means visible. The random button is therefore
                // always hidden here, and the listen block shows when at least one of the two
                // offers exists.
                helper.setGone(R.id.index_random, false);
                bindListen((TextView) helper.getView(R.id.index_invite_listen), header.getInviteListen(), 2);
                bindListen((TextView) helper.getView(R.id.index_time_listen), header.getTimeListen(), 1);
                helper.setGone(R.id.index_listen, header.getInviteListen() != null || header.getTimeListen() != null);
                break;
            case TYPE_CATEGORY:
                CategoryItem categoryItem = (CategoryItem) item;
                // A holder is reused for other titles, so both texts are set on every bind. A null
                // category or null more text shows as an empty string.
                helper.setText(R.id.index_cat_name, categoryItem.getCategory() == null ? "" : categoryItem.getCategory().getName());
                helper.setText(R.id.tv_group_more, categoryItem.getMoreText() == null ? "" : categoryItem.getMoreText());
                // The listener is cleared when there is no more text. Otherwise a recycled title
                // would keep the tap of the row it showed before.
                helper.getView(R.id.tv_group_more).setOnClickListener(categoryItem.getMoreText() == null ? null : onGroupMoreClickListener);
                break;
            case TYPE_SELECTION:
            case TYPE_RECOMMEND:
            case TYPE_LOVE_BUY:
            case TYPE_MORE:
                LinearLayout cells = helper.getView(R.id.index_row_cells);
                // The cells from the row this holder showed before are removed first. Without
                // this, each rebind would append another set of albums to the old ones.
                cells.removeAllViews();
                BabyTingAdapter.addAlbums(mContext, cells, ((VipItem) item).getAlbums());
                break;
            case TYPE_ALBUM:
                final SpecialInfo album = ((AlbumItem) item).getSpecialInfo();
                if (album == null) {
                    break;
                }
                SimpleDraweeView coverView = helper.getView(R.id.com_cover);
                // An empty cover gives a null URI, so the reused view drops the previous album's
                // image instead of loading an empty address.
                coverView.setImageURI(TextUtils.isEmpty(album.getCover()) ? null : album.getCover());
                helper.setText(R.id.com_title, album.getTitle() == null ? "" : album.getTitle());
                helper.setText(R.id.com_count, album.getPlayCount() == null ? "" : album.getPlayCount());
                // The listener captures this row's album, so the next bind replaces it with the
                // new album's id.
                helper.getConvertView().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        SpecialExtActivity.start(mContext, album.getAlbumId());
                    }
                });
                break;
            default:
                break;
        }
    }

    /** A listening offer of the head opens the list page that both share (2: invite to listen, else limited-time free). */
    private void bindListen(TextView view, VipReturn.InviteListenInfo offer, final int sourceType) {
        // The click listener is set even when there is no offer. In that case the view is gone and
        // cannot be tapped.
        view.setVisibility(offer == null ? View.GONE : View.VISIBLE);
        view.setText(offer == null ? "" : offer.getTitle());
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TimeInviteListActivity.start(mContext, sourceType);
            }
        });
    }

    /**
     * Rebuilds the tag strip from scratch on each bind. The old buttons are removed first, and a
     * null list leaves the strip empty. Each tag becomes a centred text that fills the strip's
     * height and opens the tag page in its VIP form, passing the tag's name and id.
     */
    private void bindButtons(LinearLayout buttons, List<TagBtnInfo> tags) {
        buttons.removeAllViews();
        if (tags == null) {
            return;
        }
        // Twelve dp converted to pixels; at density 3.0 this is 36 px of padding on each side.
        int padding = (int) (12 * mContext.getResources().getDisplayMetrics().density);
        for (final TagBtnInfo tag : tags) {
            TextView tv = new TextView(mContext);
            tv.setText(tag.getName());
            tv.setGravity(Gravity.CENTER);
            tv.setPadding(padding, 0, padding, 0);
            // Opaque dark grey, written as ARGB.
            tv.setTextColor(0xFF333333);
            tv.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
            tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    TagActivity.startWithVip(mContext, tag.getName(), tag.getId(), true);
                }
            });
            buttons.addView(tv);
        }
    }
}
