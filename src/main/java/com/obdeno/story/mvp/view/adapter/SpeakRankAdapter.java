/*
 * Binds a ranking list with three row kinds. A plain rank row shows a medal or number, an avatar
 * and a name. A speak-rank row ties a user to the adapter's Story through LayoutSpeakRankVh. An
 * empty row shows a fixed message. The item type picks the layout in the constructors and the
 * binder in convertItem. Speak-rank rows need the Story passed to the two-argument constructor,
 * because bindSpeakRank reads it for each such row and throws when it is null.
 */
package com.obdeno.story.mvp.view.adapter;

import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.facebook.drawee.view.SimpleDraweeView;
import com.jalmerio.qbstory.model.data.RankInfo;
import com.jalmerio.qbstory.model.data.Story;
import com.jalmerio.qbstory.model.data.UserInfoData;
import com.jalmerio.qbstory.view.widget.layout.LayoutSpeakRankVh;
import com.jalmerio.story.R;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 *@描述: 讲作品排行榜
 */

public final class SpeakRankAdapter extends BaseMultiItemQuickAdapter {
    public static final Companion Companion;
    /**
     * Set in the static block: rank is 0, speak rank is 1 and empty is 2.
     */
    public static final int TYPE_RANK;
    private static int TYPE_SPEAK_RANK;
    private static int TYPE_EMPTY;
    /**
     * Stays null unless the two-argument constructor is used; only speak-rank rows read it.
     */
    @Nullable
    private Story story;

    public SpeakRankAdapter(@Nullable List data) {
        super(data);
        this.addItemType(TYPE_RANK, R.layout.item_ranking_default);
        this.addItemType(TYPE_SPEAK_RANK, R.layout.vh_speak_rank);
        this.addItemType(TYPE_EMPTY, R.layout.vh_empty);
    }

    public SpeakRankAdapter(@Nullable List data, @NotNull Story story) {
        super(data);
        this.addItemType(TYPE_RANK, R.layout.item_ranking_default);
        this.addItemType(TYPE_SPEAK_RANK, R.layout.vh_speak_rank);
        this.addItemType(TYPE_EMPTY, R.layout.vh_empty);
        this.story = story;
    }


    /**
     * Ranks 1, 2 and 3 hide the number text and show the jinpai, yinpai and tongpai images, in
     * that order. Any other number, such as 5, hides the image and shows "5".
     */
    private void bindRank(BaseViewHolder helper, final RankInfo rank) {
        //排行状态

        if (rank.getNumber() == 1) {
            helper.setGone(R.id.tvRankNum, false);
            helper.setGone(R.id.ivRankNum, true);
            helper.setImageResource(R.id.ivRankNum, R.mipmap.jinpai_1_3x);

        } else if (rank.getNumber() == 2) {
            helper.setGone(R.id.tvRankNum, false);
            helper.setGone(R.id.ivRankNum, true);
            helper.setImageResource(R.id.ivRankNum, R.mipmap.yinpai_3x);

        } else if (rank.getNumber() == 3) {
            helper.setGone(R.id.tvRankNum, false);
            helper.setGone(R.id.ivRankNum, true);
            helper.setImageResource(R.id.ivRankNum, R.mipmap.tongpai_3x);

        } else {
            helper.setGone(R.id.tvRankNum, true);
            helper.setGone(R.id.ivRankNum, false);
            helper.setText(R.id.tvRankNum, (CharSequence) ("" + rank.getNumber()));
        }

        SimpleDraweeView sdvImg = (SimpleDraweeView) helper.getView(R.id.sdvHeadImg);
        // The avatar URL string is loaded by Fresco's SimpleDraweeView.
        sdvImg.setImageURI(rank.getAnchorAvatarUrl());
        helper.setText(R.id.tvName, (CharSequence) rank.getAnchorNick());
        // The whole row, the name and the avatar are each registered as child clicks, so the
        // item-child click listener can tell by view id which one was tapped.
        helper.addOnClickListener(R.id.root_layout);
        helper.addOnClickListener(R.id.tvName);
        helper.addOnClickListener(R.id.sdvHeadImg);
    }

    protected void convertItem(@NotNull BaseViewHolder helper, @NotNull MultiItemEntity item) {
        int itemViewType = helper.getItemViewType();
        if (itemViewType == TYPE_RANK) {
            //排行榜
            bindRank(helper, (RankInfo) item);
        } else if (itemViewType == TYPE_SPEAK_RANK) {
            //讲故事作品排行榜
            bindSpeakRank(helper, (UserInfoData) item);
        } else if (itemViewType == TYPE_EMPTY) {
            // tv_empty must be a TextView for this cast, and the message is fixed, whatever the
            // item holds.
            View emptyView = helper.getView(R.id.tv_empty);
            //讲故事作品为空
            ((TextView) emptyView).setText("还没有人讲过这个作品哦~");
        }
    }

    public final void bindSpeakRank(@NotNull BaseViewHolder holder, @NotNull UserInfoData item) {
        LayoutSpeakRankVh vh = (LayoutSpeakRankVh) holder.getView(R.id.vh_speak_rank);

        // Read from the field for each row. Without the two-argument constructor, every speak-rank
        // row throws here.
        Story story = this.story;
        if (story == null) {
            throw new NullPointerException();
        }
        vh.setStoryData(story);
        vh.setUserData(item);
        // The icon comes from the row's adapter position rather than from a number on the item, so
        // it counts every row before this one in the adapter.
        vh.setPositionIcon(holder.getAdapterPosition());
    }

    @Override
    public void convert(BaseViewHolder helper, Object item) {
        convertItem(helper, (MultiItemEntity) item);
    }

    public static final int getTypeRank() {
        return TYPE_RANK;
    }

    public static final int getTypeSpeakRank() {
        return TYPE_SPEAK_RANK;
    }

    public static final int getTypeEmpty() {
        return TYPE_EMPTY;
    }

    static {
        TYPE_RANK = 0;
        TYPE_SPEAK_RANK = 1;
        TYPE_EMPTY = 2;
        Companion = new Companion();
    }

    /** The speaker-row and empty-row types, for Kotlin callers (Companion's getters read the same fields). */
    public static int speakRankType() {
        return TYPE_SPEAK_RANK;
    }

    public static int emptyType() {
        return TYPE_EMPTY;
    }

    /**
     * Each getter reads the same field as the matching static getter.
     */
    public static final class Companion {
        private Companion() {
        }

        /**
         * @see com/obdeno/story/mvp/view/adapter/SpeakRankAdapter#TYPE_RANK
         */
        public final int getTypeRank() {
            return SpeakRankAdapter.getTypeRank();
        }

        /**
         * @see com/obdeno/story/mvp/view/adapter/SpeakRankAdapter#TYPE_SPEAK_RANK
         */
        public final int getTypeSpeakRank() {
            return SpeakRankAdapter.getTypeSpeakRank();
        }

        /**
         * @see com/obdeno/story/mvp/view/adapter/SpeakRankAdapter#TYPE_EMPTY
         */
        public final int getTypeEmpty() {
            return SpeakRankAdapter.getTypeEmpty();
        }
    }
}
