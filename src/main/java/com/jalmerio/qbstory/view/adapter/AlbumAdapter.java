/*
 * Binds a mixed RecyclerView list of three row kinds: a baby profile header, a category label and
 * an album card. Each kind has an integer type key that the constructor maps to a layout. The
 * library's convert callback hands every item to convertItem, which dispatches on the item's own
 * type to one bind method. The adapter also answers the divider decoration's visibility and margin
 * questions, keyed by the same type numbers.
 */
package com.jalmerio.qbstory.view.adapter;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.chad.library.adapter.base.BaseViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.obdeno.common.util.DensityUtil;
import com.obdeno.common.util.NumberUtil;
import com.obdeno.common.util.StringUtil;
import com.obdeno.common.views.divider.BaseDividerItemDecoration;
import com.obdeno.common.views.divider.HorizontalDividerItemDecoration;
import com.jalmerio.qbstory.model.data.BabyInfoBean;
import com.jalmerio.qbstory.model.data.ItemSpecialData;
import com.jalmerio.qbstory.model.data.SpecialInfo;
import com.jalmerio.qbstory.model.util.AppUtil;
import com.jalmerio.qbstory.presenter.MustListenPresenter;
import com.jalmerio.story.R;

import java.util.List;

public class AlbumAdapter extends BaseMultiItemQuickAdapter implements BaseDividerItemDecoration.VisibilityProvider,HorizontalDividerItemDecoration.MarginProvider{
    /**
     * Each key must equal what the matching items return from getItemType, since both layout
     * choice and convertItem's switch go by it. The list is raw, so item classes are checked only
     * by the casts in the bind methods, which throw ClassCastException on a mismatch.
     */
    public AlbumAdapter(List list) {
        super(list);
        addItemType(20803, R.layout.vh_bt_lable_more);
        addItemType(20804, R.layout.layout_album_bt);
        addItemType(20801,R.layout.layout_album_bt_header);
    }

    /**
     * Label rows must be MustListenItem instances; only the category name is written.
     */
    private void bindLabel(BaseViewHolder helper, MultiItemEntity item){
        helper.setText(R.id.tv_bt_label_name,(((MustListenPresenter.MustListenItem)item).getCateName()));
    }

    /**
     * Album rows must be ItemSpecialData; cover, title, recommendation text, play count and the
     * content-count badge all come from its SpecialInfo.
     */
    private void bindAlbum(BaseViewHolder helper, MultiItemEntity item){
        SpecialInfo specialInfo = ((ItemSpecialData)item).getSpecialInfo();
        SimpleDraweeView v = helper.getView(R.id.sdv_cover);
        v.setImageURI(specialInfo.getCover());
        helper.setText(R.id.tv_name,specialInfo.getTitle());
        helper.setText(R.id.tvDesc,specialInfo.getRecommend());
        // getPlayCount's value is run through NumberUtil.parse and then StringUtil.formatCount
        // before the count suffix is appended.
        helper.setText(R.id.tv_bt_play_count, StringUtil.formatCount(NumberUtil.parse(specialInfo.getPlayCount())) +"次");
        String num;
        int res;
        // Content type 0 picks the story icon and story wording; every other value falls to the
        // video icon and wording. Example: type 0 with 12 stories shows 12 plus the story suffix
        // beside ic_story_num_g.
        if(specialInfo.getAlbumContentType() == 0) {
            num = specialInfo.getStoryCounts()+"个故事";
            res = R.mipmap.ic_story_num_g;
        }else{
            num = specialInfo.getStoryCounts()+"个视频";
            res = R.mipmap.ic_video_num_g;
        }
        helper.setImageResource(R.id.iv_num_type,res);
        helper.setText(R.id.tv_bt_story_counts,num);
    }

    /**
     * The profile is shown only when the user is logged in and the item is non-null; otherwise the
     * header resets to the login text with sex, age label and edit icon hidden.
     */
    private void bindBabyHeader(BaseViewHolder helper, MultiItemEntity item){
        MustListenPresenter.MustListenItem data = (MustListenPresenter.MustListenItem) item;
        if(AppUtil.isLogin() && data != null) {
            BabyInfoBean bean = data.getBabyInfo();
            if(bean != null) {
                int res;
                // Sex codes are compared as strings: "1" shows the boy icon, "0" the girl icon,
                // and any other value, null included, hides the icon. setGone with true makes a
                // view visible.
                if("1".equals(bean.getBabySex())) {
                    res = R.mipmap.icon_boy;
                    helper.setImageResource(R.id.iv_baby_sex,res);
                    helper.setGone(R.id.iv_baby_sex,true);
                }else if("0".equals(bean.getBabySex())) {
                    res = R.mipmap.icon_girl;
                    helper.setImageResource(R.id.iv_baby_sex,res);
                    helper.setGone(R.id.iv_baby_sex,true);
                }else{
                    helper.setGone(R.id.iv_baby_sex,false);
                }
                String label;
                // Age codes "1", "2" and "3" map to three age-range texts; anything else hides the
                // label. Every branch sets visibility explicitly because recycled holders keep the
                // state of their previous binding.
                if("1".equals(bean.getBabyLabel())) {
                    label = "0-2岁";
                    helper.setText(R.id.tv_baby_label,label);
                    helper.setGone(R.id.tv_baby_label,true);
                }else if("2".equals(bean.getBabyLabel())) {
                    label = "3-6岁";
                    helper.setText(R.id.tv_baby_label,label);
                    helper.setGone(R.id.tv_baby_label,true);
                }else if("3".equals(bean.getBabyLabel())) {
                    label = "6岁+";
                    helper.setText(R.id.tv_baby_label,label);
                    helper.setGone(R.id.tv_baby_label,true);
                }else{
                    helper.setGone(R.id.tv_baby_label,false);
                }
                // A nickname that StringUtil.isNotEmpty rejects is replaced by a set-up prompt in
                // the same view that holds the login text when logged out.
                helper.setText(R.id.tv_bt_head_login, StringUtil.isNotEmpty(bean.getBabyNickName()) ? bean.getBabyNickName() : "去设置");
                SimpleDraweeView v = helper.getView(R.id.sdv_cover);
                v.setImageURI(bean.getBabyHeadUrl());
            }
            // The edit icon is shown for every logged-in, non-null header, whether or not baby
            // info exists.
            helper.setGone(R.id.iv_bt_edit,true);
        }else{
            helper.setText(R.id.tv_bt_head_login, "登录");
            helper.setGone(R.id.iv_baby_sex,false);
            helper.setGone(R.id.tv_baby_label,false);
            helper.setGone(R.id.iv_bt_edit,false);
        }
        helper.setText(R.id.tv_desc_info,(data.getDescInfo()));
        // Taps on the login text and the cover are reported through the adapter's child-click
        // listener rather than handled here.
        helper.addOnClickListener(R.id.tv_bt_head_login);
        helper.addOnClickListener(R.id.sdv_cover);
    }

    @Override
    public int dividerLeftMargin(int position, RecyclerView view) {
        // Only album cards get a left inset, 14 dp converted to pixels with the adapter's context;
        // every other type gets 0.
        if (getItemViewType(position) == 20804){
            int i = DensityUtil.dpToPx(mContext, 14.0f);
            return i;
        }
        return 0;
    }

    /**
     * Dispatches on the item's type; a type outside the three keys is left unbound.
     */
    protected void convertItem(BaseViewHolder helper, MultiItemEntity item) {
        switch (item.getItemType()){
            case 20801:
                bindBabyHeader(helper,item);
                break;
            case 20803:
                bindLabel(helper,item);
                break;
            case 20804:
                bindAlbum(helper,item);
                break;
        }
    }

    @Override
    public boolean shouldHideDivider(int position, RecyclerView view) {
        // Every row except album cards hides its divider, and dividerRightMargin returns 0 for all
        // rows.
        return getItemViewType(position) != 20804;
    }

    @Override
    public int dividerRightMargin(int position, RecyclerView view) {
        return 0;
    }

    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        convertItem(helper, (MultiItemEntity) item);
    }
}
