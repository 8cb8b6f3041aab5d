/*
 * Binds a mixed list of purchased albums and exchange records to rows. Story and video albums
 * share the item_bought layout and are filled by bindAlbum, while consumption records use
 * vh_qb_con_detail and are filled by bindConRecord. convert hands each row to bindItem, which
 * casts the entity to AlbumInfoMulti or QbConRecordRet by its item type, so each entity's reported
 * type must match its class. The type codes 0, 1 and 2 are static and exposed both directly and
 * through Companion, so code building the list can tag entities with them.
 */
package com.jalmerio.qbstory.view.adapter;

import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.chad.library.adapter.base.BaseViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.obdeno.common.util.DateUtils;
import com.obdeno.common.util.StringUtil;
import com.jalmerio.qbstory.base.model.AppConfig;
import com.jalmerio.qbstory.model.data.AlbumInfoMulti;
import com.jalmerio.qbstory.model.data.ret.QbConRecordRet;
import com.jalmerio.story.R;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class BoughtAdapter extends BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder> {
    public static final Companion Companion = new Companion();
    /**
     * typeStory is a compile-time constant 0, while typeVideo and typeConRecord receive 1 and 2 in
     * the static block at the end of the class, so all three codes are distinct once the class is
     * loaded.
     */
    private static final int typeStory = 0;
    private static int typeVideo;
    private static int typeConRecord;

    /**
     * Companion offers a second access path to the same three type codes as the static getters.
     */
    public static final class Companion {
        private Companion() {
        }

        public final int getTypeStory() {
            return BoughtAdapter.typeStory;
        }

        public final int getTypeVideo() {
            return BoughtAdapter.typeVideo;
        }

        public final int getTypeConRecord() {
            return BoughtAdapter.typeConRecord;
        }
    }

    public static final int getTypeStory() {
        return typeStory;
    }

    public static final int getTypeVideo() {
        return typeVideo;
    }

    public static final int getTypeConRecord() {
        return typeConRecord;
    }

    /**
     * Content type 0 is named a story, and any other value, not only 1, reads as video.
     */
    private final String contentTypeName(int i) {
        return i == 0 ? "故事" : "视频";
    }

    /**
     * Fills an album row from AlbumInfoMulti; for example, a storyLen of 12 with content type 0
     * gives the line "12个故事".
     */
    private final void bindAlbum(BaseViewHolder holder, AlbumInfoMulti albumInfoMulti) {
        ((SimpleDraweeView) holder.getView(R.id.iv_cover)).setImageURI(albumInfoMulti.getCover());
        View view = holder.getView(R.id.tv_title);
        ((TextView) view).setText(albumInfoMulti.getTitle());
        view = holder.getView(R.id.tv_desc1);
        ((TextView) view).setText(albumInfoMulti.getRecommend());
        view = holder.getView(R.id.tv_desc2);
        ((TextView) view).setText(String.valueOf(albumInfoMulti.getStoryLen()) + "个" + contentTypeName(albumInfoMulti.getAlbumContentType()));
        view = holder.getView(R.id.tv_desc3);
        ((TextView) view).setText("更新到：" + albumInfoMulti.getNewItemTitle());
        // The validity line depends on the row's item type: it is hidden for typeStory rows and
        // shown for any other album row.
        TextView textView = (TextView) holder.getView(R.id.tv_validity_time);
        if (albumInfoMulti.get_itemType() == typeStory) {
            textView.setVisibility(View.GONE);
        } else {
            textView.setVisibility(View.VISIBLE);
            // remaining whole days until the end time, in seconds of server time
            if (StringUtil.isNotEmpty(albumInfoMulti.getValidityTime()) && AppConfig.APIConfig.ServerTime < DateUtils.parseTimestamp(albumInfoMulti.getEndTime())) {
                // Example: an end time 90000 ahead of server time gives 90000 / 86400 ≈ 1.04,
                // which is rounded up to 2 days, and a difference of exactly 86400 gives 1. An
                // empty validity time, or a server time at or past the end time, falls through to
                // the expired text.
                textView.setText("有效期：" + ((int) Math.ceil(((double) (DateUtils.parseTimestamp(albumInfoMulti.getEndTime()) - AppConfig.APIConfig.ServerTime)) / 86400.0d)) + "天");
                textView.setTextColor(Color.parseColor("#FFB600"));
            } else {
                textView.setText("兑换已过期");
                textView.setTextColor(Color.parseColor("#ADADAD"));
            }
        }
        ImageView imageView;
        // The type icon is set only for content type 0 or 1; for other values the icon is left as
        // the layout or a previous bind left it.
        if (albumInfoMulti.getAlbumContentType() == 0) {
            imageView = (ImageView) holder.getView(R.id.iv_type);
            imageView.setImageResource(R.mipmap.ic_story_num_g);
        } else if (albumInfoMulti.getAlbumContentType() == 1) {
            imageView = (ImageView) holder.getView(R.id.iv_type);
            imageView.setImageResource(R.mipmap.icon_shipin_hui_3x);
        }
    }

    /**
     * Fills a consumption record row; cover, product name, creation time and price are copied
     * straight from the record.
     */
    public final void bindConRecord(@NotNull BaseViewHolder helper, @NotNull QbConRecordRet qbConRecordRet) {
        ((SimpleDraweeView) helper.getView(R.id.sdv_con_cover)).setImageURI(qbConRecordRet.getCover());
        helper.setText(R.id.tv_con_title, qbConRecordRet.getProductName());
        helper.setText(R.id.tv_con_time, qbConRecordRet.getCreateTime());
        helper.setText(R.id.tv_qb_con_value, qbConRecordRet.getProductPrice());
        TextView textView = (TextView) helper.getView(R.id.tv_validity_time);
        textView.setText("有效期：" + qbConRecordRet.getValidityTime() + "天");
        // The validity line is hidden only for product type "1".
        textView.setVisibility("1".equals(qbConRecordRet.getProductType()) ? View.GONE : View.VISIBLE);
        String statusText = "";
        String status = qbConRecordRet.getStatus();
        // The case labels are the hash codes of "1" to "5" (49 to 53) and of "-1" (1444), and the
        // equals check inside each case confirms the match, so any other value gives an empty
        // status. status must be non-null, because hashCode is called on it.
        switch (status.hashCode()) {
            case 49:
                if (status.equals("1")) {
                    statusText = "未付款";
                    break;
                }
                statusText = "";
                break;
            case 50:
                if (status.equals("2")) {
                    statusText = "审核中";
                    break;
                }
                statusText = "";
                break;
            case 51:
                if (status.equals("3")) {
                    statusText = "待发货";
                    break;
                }
                statusText = "";
                break;
            case 52:
                if (status.equals("4")) {
                    statusText = "待收货";
                    break;
                }
                statusText = "";
                break;
            case 53:
                if (status.equals("5")) {
                    statusText = "兑换成功";
                    break;
                }
                statusText = "";
                break;
            case 1444:
                if (status.equals("-1")) {
                    statusText = "兑换失败";
                    break;
                }
                statusText = "";
                break;
            default:
                statusText = "";
                break;
        }
        helper.setText(R.id.tv_con_status, statusText);
        // Only failed records ("-1") are shown in red; every other status, including an unknown
        // one, is gray.
        helper.setTextColor(R.id.tv_con_status, Color.parseColor("-1".equals(qbConRecordRet.getStatus()) ? "#FF5343" : "#999999"));
    }

    /**
     * Item types outside story, video and record bind nothing, leaving the row as inflated.
     */
    protected void bindItem(@NotNull BaseViewHolder helper, @NotNull MultiItemEntity item) {
        int itemType = item.getItemType();
        if (itemType == typeStory || itemType == typeVideo) {
            bindAlbum(helper, (AlbumInfoMulti) item);
        } else if (itemType == typeConRecord) {
            bindConRecord(helper, (QbConRecordRet) item);
        }
    }

    @Override
    public void convert(BaseViewHolder helper, MultiItemEntity item) {
        bindItem(helper, item);
    }

    /**
     * Both album types map to item_bought, so the differences between story and video rows come
     * only from the item type checks in bindAlbum.
     */
    public BoughtAdapter(@Nullable List<MultiItemEntity> list) {
        super(list);
        addItemType(typeStory, R.layout.item_bought);
        addItemType(typeVideo, R.layout.item_bought);
        addItemType(typeConRecord, R.layout.vh_qb_con_detail);
    }

    static {
        typeVideo = 1;
        typeConRecord = 2;
    }
}
