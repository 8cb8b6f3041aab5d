/*
 * Binds radio rows in a multi-type list: each row of type TYPE_RADIO wraps a RadioItem, whose
 * title, cover and playing flag are copied into the item_radio views on every bind.
 */
package com.obdeno.story.mvp.v.adapter;

import android.net.Uri;
import android.view.View;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.facebook.drawee.view.SimpleDraweeView;
import com.obdeno.story.mvp.m.RadioListItem;
import com.obdeno.story.mvp.m.apimodel.pojo.RadioItem;
import com.jalmerio.story.R;

import java.util.List;

/**
 * Radio grid: rows of type 1 (RadioListItem) show the cover, the title and a playing mark.
 */
public class RadioAdapter extends BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder> {

    public RadioAdapter(List<MultiItemEntity> data) {
        super(data);
        addItemType(RadioListItem.TYPE_RADIO, R.layout.item_radio);
    }

    @Override
    protected void convert(BaseViewHolder helper, MultiItemEntity item) {
        // Only radio rows are bound; a row of any other type, or one whose radio is null, is left
        // as it is.
        if (item.getItemType() != RadioListItem.TYPE_RADIO) return;
        RadioItem radio = ((RadioListItem) item).getRadio();
        if (radio == null) return;
        helper.setText(R.id.radio_title, radio.getTitle());
        SimpleDraweeView cover = helper.getView(R.id.radio_cover);
        // A null cover clears the image, so a recycled view does not keep the previous radio's
        // picture.
        if (radio.getCover() != null) cover.setImageURI(radio.getCover());
        else cover.setImageURI((Uri) null);
        helper.getView(R.id.radio_playing).setVisibility(radio.is_isPlaying() ? View.VISIBLE : View.GONE);
    }
}
