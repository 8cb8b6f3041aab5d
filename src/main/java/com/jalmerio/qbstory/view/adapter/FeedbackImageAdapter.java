/*
 * Binds a grid of feedback images with three row kinds: plain image rows, deletable image rows and
 * an add-button row, keyed by types 1, 3 and 2. Both image kinds load their picture from
 * FeedbackImgData into a Drawee view and report delete-button taps. The add row binds nothing, so
 * its layout is shown as inflated. The Companion getters expose the keys for building items.
 */
package com.jalmerio.qbstory.view.adapter;

import android.net.Uri;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.chad.library.adapter.base.BaseViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.obdeno.common.util.Utility;
import com.jalmerio.qbstory.model.data.FeedbackImgData;
import com.jalmerio.story.R;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public final class FeedbackImageAdapter extends BaseMultiItemQuickAdapter {

    public static final Companion Companion = new Companion();

    /**
     * convertItem's switch uses the literals 1, 2 and 3, which match these fields' initial values;
     * a row only reaches a case while its type equals one of those literals.
     */
    public static int imageType = 1;
    public static int addType = 2;
    private static int deletableType=3;

    public FeedbackImageAdapter(@NotNull List data) {
        super(data);

        // Deletable and plain image rows share vh_feed_img and differ only in the delete button's
        // visibility, set in bindImage.
        addItemType(deletableType,R.layout.vh_feed_img);
        addItemType(imageType, R.layout.vh_feed_img);
        addItemType(addType, R.layout.vh_feed_img_add);
    }

    public static final int getImageType() {
        return imageType;
    }

    public static final int getAddType() {
        return addType;
    }

    public static final int getDeletableType() {
        return deletableType;
    }


    protected void convertItem(@NotNull BaseViewHolder holder, @NotNull MultiItemEntity item) {
        switch (item.getItemType()) {
            // Add rows need no binding.
            case 2:
                break;
            case 1:
                bindImage(holder, (FeedbackImgData) item);
                break;
            case 3:
                bindImage(holder,(FeedbackImgData)item);
                break;
        }
    }

    @Override
    public void convert(BaseViewHolder helper, Object item) {
        convertItem(helper, (MultiItemEntity) item);
    }

    public final void bindImage(@NotNull BaseViewHolder helper, @NotNull FeedbackImgData item) {
        // Remote addresses are loaded as they are; local paths become file URIs.
        ((SimpleDraweeView) helper.getView(R.id.sdv_feedback)).setImageURI(
                (Utility.isNetworkUri(Uri.parse(item.getImgUrl()))
                        ? item.getImgUrl()
                        : new Uri.Builder().scheme("file").path(item.getImgUrl()).build()
                        .toString()));
        // Deletable rows get an extra call showing the delete button before the call shared by every image row.
        if(helper.getItemViewType() == deletableType) {
            helper.setGone(R.id.iv_feed_del,true);
        }
        // The listener is registered for both image kinds. For plain rows the button keeps its
        // layout visibility, and holders are recycled per view type, so a plain row never inherits
        // a deletable row's shown button.
        helper.addOnClickListener(R.id.iv_feed_del);
    }

    /**
     * Mirrors the static getters so item builders and the adapter share one set of type keys.
     */
    public static final class Companion {
        private Companion() {
        }

        public final int getTypeImg() {
            return FeedbackImageAdapter.getImageType();
        }

        public final int getTypeAdd() {
            return FeedbackImageAdapter.getAddType();
        }

        public final int getTypeImgDeletable() {
            return FeedbackImageAdapter.getDeletableType();
        }

    }
}
