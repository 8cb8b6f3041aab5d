/*
 * Binds a ranking list of header rows and story or album rank rows in a multi-item RecyclerView
 * adapter, and gives the insets for its dividers. Each item's type picks its layout in the
 * constructor and its binder in convertItem. The header shows a play-all click target and the
 * last-update text. Rank rows fill a LayoutRankListVh and show a medal image for ranks 1 to 3, or
 * the number itself for any other rank. The two rank types share one layout and one binder, and
 * the static getters and Companion getters all return the same three type fields.
 */
package com.obdeno.story.mvp.view.adapter;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.obdeno.common.util.DensityUtil;
import com.obdeno.common.util.LogUtil;
import com.obdeno.common.views.divider.HorizontalDividerItemDecoration;
import com.jalmerio.qbstory.model.data.StoryOrAlbumBean;
import com.jalmerio.qbstory.model.data.StoryOrAlbumData;
import com.jalmerio.qbstory.model.data.VhData;
import com.jalmerio.qbstory.view.widget.layout.LayoutRankListVh;
import com.jalmerio.story.R;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * As a DividerProvider, it gives each row's divider insets by position: rank rows are indented and
 * header rows are not.
 */
public final class RankListAdapter extends BaseMultiItemQuickAdapter implements HorizontalDividerItemDecoration.DividerProvider {
    public static final Companion Companion;
    /**
     * Set in the static block to 0, 1 and 2. Each item's getItemType must return one of these
     * values to get a layout and a binder.
     */
    public static final int TYPE_HEADER;
    public static int TYPE_RANK_LIST;
    public static int TYPE_RANK_ITEM;


    /**
     * Both rank types map to the same vh_ranklist layout, so the two kinds of rank row render
     * alike.
     */
    public RankListAdapter(@Nullable List data) {
        super(data);
        addItemType(TYPE_HEADER, R.layout.vh_rank_list_header);
        addItemType(TYPE_RANK_LIST, R.layout.vh_ranklist);
        addItemType(TYPE_RANK_ITEM, R.layout.vh_ranklist);
    }


    protected void convertItem(@NotNull BaseViewHolder helper, @NotNull MultiItemEntity item) {
        // Dispatch reads the holder's view type, which the library takes from the item's type; any
        // other view type binds nothing.
        int itemViewType = helper.getItemViewType();
        if (itemViewType == TYPE_HEADER) {
            //header/全部播放/上次更新
            bindHeader(helper, (VhData) item);
        } else if (itemViewType == TYPE_RANK_LIST || itemViewType == TYPE_RANK_ITEM) {
            //故事专辑列表项
            bindRankItem(helper, (StoryOrAlbumData) item);
        }
    }

    @Override
    public void convert(BaseViewHolder helper, Object item) {
        // Every item must be a MultiItemEntity, or this cast throws ClassCastException.
        convertItem(helper, (MultiItemEntity) item);
    }

    public final void bindHeader(@NotNull BaseViewHolder holder, @NotNull VhData item) {
        // Registered as a child click, so taps on ll_play_all reach the adapter's item-child click
        // listener.
        holder.addOnClickListener(R.id.ll_play_all);
        // Built by plain string concatenation, so a null desc shows as "最近更新:null".
        holder.setText(R.id.tv_update_mpt, (CharSequence) ("最近更新:" + item.getDesc()));
    }

    private void bindRankItem(BaseViewHolder helper, StoryOrAlbumData item) {
        LayoutRankListVh vh = (LayoutRankListVh) helper.getView(R.id.vh_ranklist);
        StoryOrAlbumBean storyOrAlbum = item.getStoryOrAlbum();
        // A rank row without a story or album throws here instead of binding.
        if (storyOrAlbum == null) {
            throw new NullPointerException();
        }
        vh.setRankData(storyOrAlbum);
        LogUtil.log("item.number=" + item.getNumber());
        // setGone(id, true) shows a view and false hides it. For number 2, the number text is
        // hidden and the ranklist_2 icon is shown; for 7, 0 or any other value outside 1 to 3, the
        // icon is hidden and the text shows "7", "0" and so on.
        if (item.getNumber() == 1) {
            helper.setGone(R.id.tv_rank_num, false);
            helper.setGone(R.id.iv_position_icon, true);
            helper.setImageResource(R.id.iv_position_icon, R.mipmap.ranklist_1);
        } else if (item.getNumber() == 2) {
            helper.setGone(R.id.tv_rank_num, false);
            helper.setGone(R.id.iv_position_icon, true);
            helper.setImageResource(R.id.iv_position_icon, R.mipmap.ranklist_2);
        } else if (item.getNumber() == 3) {
            helper.setGone(R.id.tv_rank_num, false);
            helper.setGone(R.id.iv_position_icon, true);
            helper.setImageResource(R.id.iv_position_icon, R.mipmap.ranklist_3);
        } else {
            helper.setGone(R.id.iv_position_icon, false);
            helper.setGone(R.id.tv_rank_num, true);
            LogUtil.log("1item.number=" + item.getNumber());
            helper.setText(R.id.tv_rank_num, (CharSequence) ("" + item.getNumber()));
        }
    }


    public static final int getTypeHeader() {
        return TYPE_HEADER;
    }

    public static final int getTypeRankList() {
        return TYPE_RANK_LIST;
    }

    public static final int getTypeRankItem() {
        return TYPE_RANK_ITEM;
    }

    @Override
    public int dividerLeftMargin(int position, @Nullable RecyclerView parent) {
        if (getItemViewType(position) == TYPE_RANK_LIST || getItemViewType(position) == TYPE_RANK_ITEM) {
            // A 54dp indent, converted to pixels by DensityUtil.dip2px for this adapter's context.
            return DensityUtil.dip2px(mContext, 54F);
        }
        return 0;
    }

    @Override
    public int dividerRightMargin(int position, @Nullable RecyclerView parent) {
        // The right inset is 0 for every row.
        return 0;
    }

    static {
        TYPE_HEADER = 0;
        TYPE_RANK_LIST = 1;
        TYPE_RANK_ITEM = 2;
        Companion = new Companion();
    }

    /**
     * Each getter returns the same static field as the matching static getter.
     */
    public static final class Companion {
        private Companion() {
        }

        /**
         * @see com/obdeno/story/mvp/view/adapter/RankListAdapter#TYPE_HEADER
         */
        public final int getTypeHeader() {
            return RankListAdapter.getTypeHeader();
        }

        /**
         * @see com/obdeno/story/mvp/view/adapter/RankListAdapter#TYPE_RANK_LIST
         */
        public final int getTypeRankList() {
            return RankListAdapter.getTypeRankList();
        }

        /**
         * @see com/obdeno/story/mvp/view/adapter/RankListAdapter#TYPE_RANK_ITEM
         */
        public final int getTypeRankItem() {
            return RankListAdapter.getTypeRankItem();
        }
    }
}
