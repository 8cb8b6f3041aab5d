/*
 * Shows a bottom popup with a four-column grid of sound effects and reports each pick by name. The
 * caller calls showYinXiaoList to load the list from BackgroundMusicUtil and install a tap
 * handler; a tap stores the entry's name in selectedName, posts a SelectYinXiaoMusicEvent on the
 * default EventBus, and rebinds the grid so the inner adapter highlights that name. Unlike the
 * background music popup, selection is tracked by name and the caller passes no preselection. The
 * popup stays open until the close icon is tapped.
 */
package com.jalmerio.qbstory.view.widget;

import android.animation.Animator;
import android.app.Activity;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.obdeno.common.popup.animation.BasePopupWindow;
import com.jalmerio.qbstory.model.backgroundMusic.BackgroundMusicEntity;
import com.jalmerio.qbstory.model.backgroundMusic.BackgroundMusicUtil;
import com.jalmerio.qbstory.model.eventbus.SelectYinXiaoMusicEvent;
import com.jalmerio.story.R;

import java.util.ArrayList;
import java.util.List;

public class SoundEffectPopup extends BasePopupWindow implements View.OnClickListener {
    private Activity hostActivity;
    private View rootView;
    private RecyclerView yinXiaoList;
    private ImageView closeButton;
    private SoundEffectAdapter yinXiaoAdapter;
    /**
     * Read by the adapter to choose the highlighted cell and replaced by each tap.
     */
    String selectedName = "";


    public SoundEffectPopup(Activity activity) {
        super(activity);
        this.hostActivity = activity;
        initViews();
    }

    private void initViews() {
        // When no content view exists, closeButton and yinXiaoList stay null and showYinXiaoList
        // cannot work.
        if (rootView != null) {
            this.closeButton = (ImageView) this.rootView.findViewById(R.id.closeIV);
            this.yinXiaoList = (RecyclerView) rootView.findViewById(R.id.rv_popup_yinxiao);
            this.closeButton.setOnClickListener(this);
        }
    }

    @Override
    public View createContentView() {
        rootView = LayoutInflater.from(this.activity).inflate(R.layout.popup_select_yinxiao, null);
        return rootView;
    }

    /**
     * Needs yinXiaoList from initViews, and builds a new adapter on each call.
     */
    public void showYinXiaoList() {
        ArrayList<com.chad.library.adapter.base.entity.MultiItemEntity> items = BackgroundMusicUtil.getYinXiaoMusicList(activity);
        this.yinXiaoAdapter = new SoundEffectAdapter(items);
        yinXiaoList.setLayoutManager(new GridLayoutManager(hostActivity, 4));
        yinXiaoList.setAdapter(yinXiaoAdapter);
        yinXiaoList.addOnItemTouchListener(new com.chad.library.adapter.base.listener.OnItemClickListener() {
            @Override
            public void onSimpleItemClick(com.chad.library.adapter.base.BaseQuickAdapter adapter, View view, int position) {
                // The cast assumes every entry in the list is a BackgroundMusicEntity.
                selectedName = ((BackgroundMusicEntity) adapter.getData().get(position)).getMusicName();
                SelectYinXiaoMusicEvent yinXiaoMusicEvent = new SelectYinXiaoMusicEvent();
                yinXiaoMusicEvent.setYxName(selectedName);
                de.greenrobot.event.EventBus.getDefault().post(yinXiaoMusicEvent);
                // Rebinds all cells so the previous highlight is removed and the new one drawn.
                yinXiaoAdapter.notifyDataSetChanged();
            }
        });
    }

    class SoundEffectAdapter extends com.chad.library.adapter.base.BaseMultiItemQuickAdapter {

        public SoundEffectAdapter(List<com.chad.library.adapter.base.entity.MultiItemEntity> data) {
            super(data);
            addItemType(0, R.layout.item_yinxiao);
        }

        protected void convertItem(com.chad.library.adapter.base.BaseViewHolder helper, com.chad.library.adapter.base.entity.MultiItemEntity item) {
            bindYinXiaoItem(helper, (BackgroundMusicEntity) item);
        }

        void bindYinXiaoItem(com.chad.library.adapter.base.BaseViewHolder helper, BackgroundMusicEntity item) {
            TextView itemText = (TextView) helper.getView(R.id.tv_yinxiao_name);
            itemText.setText(item.getMusicName());
            boolean isChecked = false;
            String color = "#666666";
            // TextUtils.equals tolerates null names. Because matching is by name, two entries
            // sharing a name would both be highlighted; the matching cell gets #FFB600 and fake
            // bold, the rest #666666 and regular weight.
            if (TextUtils.equals(selectedName, item.getMusicName())) {
                isChecked = true;
                itemText.setSelected(true);
                color = "#FFB600";
            } else {
                itemText.setSelected(false);
            }
            itemText.setTextColor(Color.parseColor(color));
            itemText.getPaint().setFakeBoldText(isChecked);
        }

        @Override
        protected void convert(com.chad.library.adapter.base.BaseViewHolder helper, Object item) {
            convertItem(helper, (com.chad.library.adapter.base.entity.MultiItemEntity) item);
        }
    }


    @Override
    public View getAnimView() {
        // Same container as the dismiss view below.
        return rootView.findViewById(R.id.popup_select_yinxiao);
    }

    @Override
    protected Animation createSlideAnimation() {
        return createTranslateAnimation(500, 0, 300);
    }

    @Override
    protected View createDismissView() {
        return rootView.findViewById(R.id.popup_select_yinxiao);
    }

    @Override
    public Animator createEnterAnimator() {
        return createSlideAnimatorSet();
    }

    @Override
    public void onClick(View v) {
        // Only the close icon is registered with this listener.
        switch (v.getId()) {
            case R.id.closeIV:
                this.dismiss();
                break;
        }
    }
}
