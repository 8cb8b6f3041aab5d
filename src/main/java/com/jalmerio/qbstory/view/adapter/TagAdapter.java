/*
 * Renders sections of a tag screen, one nested grid per outer row. A lable row draws a cover, a
 * title and a three-column grid of text tags. The allTagItemType, tagItemType, tagSubItemType and
 * authorItemType rows share vh_tag_rv_more: a title, an optional more link opened through
 * WebSchemeRedirect, and a grid whose column count comes from the item. Each bind builds a new
 * CategoryAdapter, turns the row's list into child items whose type depends on the outer row type,
 * and hands them over with setNewData. Companion exposes the outer type numbers so item builders
 * can tag rows to match.
 */
package com.jalmerio.qbstory.view.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.facebook.drawee.view.SimpleDraweeView;
import com.obdeno.common.util.DensityUtil;
import com.obdeno.common.util.StringUtil;
import com.obdeno.common.widget.recycler.decoration.GridSpacingItemDecoration;
import com.jalmerio.qbstory.base.model.WebSchemeRedirect;
import com.jalmerio.qbstory.model.data.AnchorInfo;
import com.jalmerio.qbstory.model.data.GetAllTagListReturn;
import com.jalmerio.qbstory.model.data.LableData;
import com.jalmerio.qbstory.model.data.TagData;
import com.jalmerio.qbstory.model.data.TagInfo;
import com.jalmerio.qbstory.model.data.TagListData;
import com.jalmerio.story.R;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public final class TagAdapter extends BaseMultiItemQuickAdapter {

    /**
     * Used for the grid managers and the more link; the link opens only when this context is an
     * Activity.
     */
    private final Context context;
    private int currentType;
    private static int tagSubItemType = 3304;
    private static int tagItemType = 3303;
    private static int allTagItemType = 3302;
    private static int lableItemType = 3301;
    private static int authorItemType = 3305;
    /** Columns of a tag grid whose count the server does not set. */
    private static int tagCountPerLine = 3;
    public static final Companion Companion = new Companion();


    public final void setCurrentType(int currentType) {
        this.currentType = currentType;
    }

    /**
     * Five types share two layouts, but the four using vh_tag_rv_more stay distinct view types, so
     * a holder is recycled only within its own type.
     */
    public TagAdapter(@NotNull Context context, @NotNull List<? extends MultiItemEntity> data) {
        super(data);
        this.context = context;
        this.currentType = 1;
        addItemType(lableItemType, R.layout.item_lable_content);
        addItemType(allTagItemType, R.layout.vh_tag_rv_more);
        addItemType(tagItemType, R.layout.vh_tag_rv_more);
        addItemType(tagSubItemType, R.layout.vh_tag_rv_more);
        addItemType(authorItemType, R.layout.vh_tag_rv_more);
    }

    private void bindLable(Context context, BaseViewHolder holder, MultiItemEntity data) {
        // Anything that is not a LableData is skipped, so the row keeps whatever a previous bind
        // put there.
        if (data instanceof LableData) {
            SimpleDraweeView sdv_lable_cover = (SimpleDraweeView) holder.getView(R.id.sdv_lable_cover);
            LableData lableData = (LableData) data;
            // Cover and title both come from the content's category info.
            TagListData.CateInfoData cateInfo = lableData.getLableContentInfo().getCateInfo();
            sdv_lable_cover.setImageURI(cateInfo.getIcon());
            TextView tvLableTitle = (TextView) holder.getView(R.id.tv_lable_title);
            TagListData.CateInfoData titleCateInfo = lableData.getLableContentInfo().getCateInfo();
            tvLableTitle.setText(titleCateInfo.getName());
            RecyclerView recyclerView = (RecyclerView) holder.getView(R.id.recyclerView);
            GridLayoutManager linearLayoutManager = new GridLayoutManager(context, 3);
            recyclerView.setLayoutManager(linearLayoutManager);
            // A recycled row keeps its RecyclerView's decorations, so the spacing is added only on
            // first bind; adding it on every bind would stack the spacing.
            if (recyclerView.getItemDecorationCount() == 0) {
                recyclerView.addItemDecoration(new GridSpacingItemDecoration(2, 2, context.getResources().getColor(R.color.line)));
            }
            // Started empty and filled by setNewData below, so each bind replaces the grid's
            // contents as a whole.
            CategoryAdapter adapter = new CategoryAdapter(context, (List<MultiItemEntity>) new ArrayList());
            recyclerView.setAdapter(adapter);

            ArrayList<MultiItemEntity> items = new ArrayList<>();
            List<TagInfo> list = lableData.getLableContentInfo().getList();
            for (TagInfo tagInfo : list) {
                TagData tagData = new TagData();
                tagData.setItemType(CategoryAdapter.Companion.getCateTextType());
                tagData.setTagInfo(tagInfo);
                items.add(tagData);
            }
            // With three columns, more than three tags means more than one row, so each cell gets
            // the smaller height: 3 tags give 80, 4 tags give 42.
            adapter.setItemHeight(items.size() > 3 ? 42 : 80);
            adapter.setNewData(items);
        }
    }

    protected void convertItem(@NotNull BaseViewHolder helper, @NotNull MultiItemEntity item) {
        // Dispatch uses the item's own type; each cast below assumes the item's class fits that
        // type, or a ClassCastException follows.
        int itemViewType = item.getItemType();
        if (itemViewType == lableItemType) {
            bindLable(context, helper, item);
        } else if (itemViewType == allTagItemType || itemViewType == tagItemType || itemViewType == tagSubItemType) {
            bindTagInfo(helper, (GetAllTagListReturn.AllTagInfo) item);
        } else if (itemViewType == authorItemType) {
            bindAuthorInfo(helper, (GetAllTagListReturn.AllTagAuthorInfo) item);
        }
    }

    public final void bindAuthorInfo(@NotNull BaseViewHolder helper, @NotNull final GetAllTagListReturn.AllTagAuthorInfo allTagAuthorInfo) {
        TextView tv_tag_rv_more_title = (TextView) helper.getView(R.id.tv_tag_rv_more_title);
        tv_tag_rv_more_title.setText(allTagAuthorInfo.getTitle());
        LinearLayout ll_tag_rv_more_right = (LinearLayout) helper.getView(R.id.ll_tag_rv_more_right);
        // With no more link the right-hand area is hidden, leaving no click target; the listener
        // is set again on each bind so a recycled row opens this item's link.
        if (StringUtil.isNotEmpty(allTagAuthorInfo.getMore())) {
            ll_tag_rv_more_right.setVisibility(View.VISIBLE);
            ll_tag_rv_more_right.setOnClickListener((new View.OnClickListener() {
                public final void onClick(View it) {
                    if (context != null && context instanceof Activity) {
                        WebSchemeRedirect.INSTANCE.handleWebClick((Activity) context, allTagAuthorInfo.getMore(), true);
                    }
                }
            }));
        } else {
            ll_tag_rv_more_right.setVisibility(View.GONE);
        }
        RecyclerView rv_tag_more = (RecyclerView) helper.getView(R.id.rv_tag_more);
        // The item's column count becomes the span count; GridLayoutManager rejects a count below
        // 1 with IllegalArgumentException.
        GridLayoutManager linearLayoutManager = new GridLayoutManager(this.context, allTagAuthorInfo.getCountPerLine());
        rv_tag_more.setLayoutManager(linearLayoutManager);
        linearLayoutManager.setAutoMeasureEnabled(true);
        CategoryAdapter adapter = new CategoryAdapter(this.context, (List<MultiItemEntity>) new ArrayList());
        rv_tag_more.setAdapter(adapter);

        ArrayList<MultiItemEntity> items = new ArrayList<>();
        List<AnchorInfo> list = allTagAuthorInfo.getList();
        // The list's own AnchorInfo objects get their item type changed in place rather than
        // wrapped, so they carry the anchor type wherever else they are used.
        for (AnchorInfo anchorInfo : list) {
            AnchorInfo anchorData = anchorInfo;
            anchorData.set_itemType(CategoryAdapter.Companion.getAnchorType());
            items.add(anchorData);
        }
        adapter.setNewData(items);
    }

    public final void bindTagInfo(@NotNull BaseViewHolder helper, @NotNull final GetAllTagListReturn.AllTagInfo allTagInfo) {
        LinearLayout vh_tag_rv_more_line = (LinearLayout) helper.getView(R.id.vh_tag_rv_more_line);
        // The top divider line is hidden for the allTagItemType row and shown for the other two
        // tag types.
        if (helper.getItemViewType() == allTagItemType) {
            vh_tag_rv_more_line.setVisibility(View.GONE);
        } else {
            vh_tag_rv_more_line.setVisibility(View.VISIBLE);
        }
        TextView tv_tag_rv_more_title = (TextView) helper.getView(R.id.tv_tag_rv_more_title);
        tv_tag_rv_more_title.setText(allTagInfo.getTitle());
        LinearLayout ll_tag_rv_more_right = (LinearLayout) helper.getView(R.id.ll_tag_rv_more_right);
        if (StringUtil.isNotEmpty(allTagInfo.getMore())) {
            ll_tag_rv_more_right.setVisibility(View.VISIBLE);
            ll_tag_rv_more_right.setOnClickListener((new View.OnClickListener() {
                public final void onClick(View it) {
                    if (context != null && context instanceof Activity) {
                        WebSchemeRedirect.INSTANCE.handleWebClick((Activity) context, allTagInfo.getMore(), true);
                    }
                }
            }));
        } else {
            ll_tag_rv_more_right.setVisibility(View.GONE);
        }
        RecyclerView rv_tag_more = (RecyclerView) helper.getView(R.id.rv_tag_more);
        GridLayoutManager linearLayoutManager = new GridLayoutManager(this.context, allTagInfo.getCountPerLine());
        rv_tag_more.setLayoutManager(linearLayoutManager);
        linearLayoutManager.setAutoMeasureEnabled(true);
        CategoryAdapter adapter = new CategoryAdapter(this.context, (List<MultiItemEntity>) new ArrayList());
        rv_tag_more.setAdapter(adapter);
        // Same guard as in bindLable: the decoration, built from a 15 dp value converted to
        // pixels, is added once per RecyclerView rather than once per bind.
        if (rv_tag_more.getItemDecorationCount() == 0) {
            rv_tag_more.addItemDecoration(new GridSpacingItemDecoration(DensityUtil.dip2px(mContext, 15f), 20, mContext.getResources().getColor(R.color.white)));
        }

        ArrayList<MultiItemEntity> items = new ArrayList<>();
        List<TagInfo> list = allTagInfo.getList();
        for (TagInfo tagInfo : list) {
            TagData tagData = new TagData();
            // Child type follows the outer row: allTagItemType gives the big label type,
            // tagItemType the image type, tagSubItemType the category item type; the view type is
            // the same on every pass of this loop.
            int itemViewType = helper.getItemViewType();
            if (itemViewType == allTagItemType) {
                tagData.setItemType(CategoryAdapter.Companion.getLabelBigType());
            } else if (itemViewType == tagItemType) {
                tagData.setItemType(CategoryAdapter.Companion.getTagImgType());
            } else if (itemViewType == tagSubItemType) {
                tagData.setItemType(CategoryAdapter.Companion.getCateItemType());
            }
            tagData.setTagInfo(tagInfo);
            items.add(tagData);
        }
        adapter.setNewData(items);
    }

    @Override
    public void convert(BaseViewHolder helper, Object item) {
        convertItem(helper, (MultiItemEntity) item);
    }

    /**
     * Getters over the private static numbers, read fresh on each call.
     */
    public static final class Companion {
        private Companion() {
        }

        public final int getLableItemType() {
            return TagAdapter.lableItemType;
        }

        public final int getAllTagItemType() {
            return TagAdapter.allTagItemType;
        }

        public final int getTagItemType() {
            return TagAdapter.tagItemType;
        }

        public final int getTagSubItemType() {
            return TagAdapter.tagSubItemType;
        }

        public final int getAuthorItemType() {
            return TagAdapter.authorItemType;
        }

        public final int getTagCountPerLine() {
            return TagAdapter.tagCountPerLine;
        }
    }
}
