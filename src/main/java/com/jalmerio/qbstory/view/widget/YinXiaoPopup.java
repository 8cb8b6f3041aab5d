package com.jalmerio.qbstory.view.widget;

import android.animation.Animator;
import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.obdeno.common.popup.animation.BasePopupWindow;
import com.jalmerio.qbstory.model.backgroundMusic.BackgroundMusicEntity;
import com.jalmerio.qbstory.model.backgroundMusic.BackgroundMusicUtil;
import com.jalmerio.qbstory.model.eventbus.SelectYinXiaoMusicEvent;
import com.jalmerio.story.R;

import java.util.List;

/**
 * Bottom sheet of sound effects shown while recording (StoryRecordActivity). A tap hands on a
 * SelectYinXiaoMusicEvent with the effect's name; the record screen plays that sound.
 */
public class YinXiaoPopup extends BasePopupWindow implements View.OnClickListener {
    private View rootView;

    public YinXiaoPopup(Activity activity) {
        super(activity);
    }

    @Override
    public View createContentView() {
        this.rootView = LayoutInflater.from(this.activity).inflate(R.layout.popup_select_yinxiao, null);
        return rootView;
    }

    /**
     * Fills the grid with the effects of BackgroundMusicUtil.getYinXiaoMusicList.
     */
    public void initView() {
        rootView.findViewById(R.id.yinxiao_close).setOnClickListener(this);
        RecyclerView list = (RecyclerView) rootView.findViewById(R.id.rv_popup_select_yinxiao);
        list.setLayoutManager(new GridLayoutManager(activity, 4));
        list.setAdapter(new YinXiaoAdapter(BackgroundMusicUtil.getYinXiaoMusicList(activity)));
        list.addOnItemTouchListener(new com.chad.library.adapter.base.listener.OnItemClickListener() {
            @Override
            public void onSimpleItemClick(com.chad.library.adapter.base.BaseQuickAdapter adapter, View view, int position) {
                SelectYinXiaoMusicEvent event = new SelectYinXiaoMusicEvent();
                event.setYxName(((BackgroundMusicEntity) adapter.getData().get(position)).getMusicName());
                de.greenrobot.event.EventBus.getDefault().post(event);
            }
        });
    }

    @Override
    public View getAnimView() {
        return rootView.findViewById(R.id.popup_select_yinxiao);
    }

    @Override
    protected Animation createSlideAnimation() {
        return createTranslateAnimation(500, 0, 300);
    }

    @Override
    protected View createDismissView() {
        return rootView.findViewById(R.id.yinxiao_dismiss);
    }

    @Override
    public Animator createEnterAnimator() {
        return createSlideAnimatorSet();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.yinxiao_close) {
            dismiss();
        }
    }

    static class YinXiaoAdapter extends com.chad.library.adapter.base.BaseMultiItemQuickAdapter {

        YinXiaoAdapter(List<com.chad.library.adapter.base.entity.MultiItemEntity> data) {
            super(data);
            addItemType(0, R.layout.item_yinxiao);
        }

        @Override
        protected void convert(com.chad.library.adapter.base.BaseViewHolder helper, Object item) {
            ((TextView) helper.getView(R.id.tv_yinxiao_name)).setText(((BackgroundMusicEntity) item).getMusicName());
        }
    }
}
