/*
 * Shows a bottom popup with a four-column grid of background music tracks and reports the user's
 * pick. The caller constructs it, then calls showMusicList with the id to preselect; that loads
 * entries from BackgroundMusicUtil, builds the adapter and installs a tap handler. A tap stores
 * the tapped id in selectedMusicId, posts a SelectBackMusicEvent with id and name on the default
 * EventBus, and rebinds the grid so the inner adapter, which reads the same field, moves the
 * highlight. The popup stays open until the close icon is tapped.
 */
package com.jalmerio.qbstory.view.widget;

import android.animation.Animator;
import android.app.Activity;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.obdeno.common.popup.animation.BasePopupWindow;
import com.obdeno.common.widget.MySeekBar;
import com.jalmerio.qbstory.model.backgroundMusic.BackgroundMusicEntity;
import com.jalmerio.qbstory.model.backgroundMusic.BackgroundMusicUtil;
import com.jalmerio.qbstory.model.eventbus.SelectBackMusicEvent;
import com.jalmerio.story.R;

import java.util.ArrayList;
import java.util.List;

public class BackgroundMusicPopup extends BasePopupWindow implements View.OnClickListener {
    private Activity hostActivity;
    /**
     * Assigned only in createContentView and given no initializer, so a value set while the
     * superclass constructor runs is not reset when this class's field initializers run.
     */
    private View rootView;
    private RecyclerView musicList;
    private ImageView closeButton;
    private BackgroundMusicAdapter musicAdapter;
    /**
     * Shared between the popup and its adapter: written by showMusicList and by each tap, read by
     * bindMusicItem to pick the highlighted cell.
     */
    public int selectedMusicId = 0;
    MySeekBar seekBar;


    public BackgroundMusicPopup(Activity activity) {
        super(activity);
        this.hostActivity = activity;
        initViews();
    }

    private void initViews() {
        // Without a content view nothing is looked up, and closeButton, musicList and seekBar stay
        // null; showMusicList and getSeekBar depend on this lookup having happened.
        if (rootView != null) {
            this.closeButton = (ImageView) this.rootView.findViewById(R.id.closeIV);
            this.musicList = (RecyclerView) rootView.findViewById(R.id.rv_popup_select_bgm);
            this.seekBar = (MySeekBar) rootView.findViewById(R.id.select_bg_music_seek);
            this.closeButton.setOnClickListener(this);
        }
    }

    @Override
    public View createContentView() {
        this.rootView = LayoutInflater.from(this.activity).inflate(R.layout.popup_select_background, null);
        return rootView;
    }

    /**
     * Must run after the views are found, since it uses musicList directly. type is a music id,
     * not a list position: an entry is highlighted when its getMusicId equals it.
     */
    public void showMusicList(int type) {
        this.selectedMusicId = type;
        ArrayList<com.chad.library.adapter.base.entity.MultiItemEntity> items = BackgroundMusicUtil.getMusicList(activity);
        this.musicAdapter = new BackgroundMusicAdapter(items);
        musicList.setLayoutManager(new GridLayoutManager(hostActivity, 4));
        musicList.setAdapter(musicAdapter);
        musicList.addOnItemTouchListener(new com.chad.library.adapter.base.listener.OnItemClickListener() {
            @Override
            public void onSimpleItemClick(com.chad.library.adapter.base.BaseQuickAdapter adapter, View view, int position) {
                // Id and name are read from the adapter's current data at the tapped position, so
                // the cast assumes every entry is a BackgroundMusicEntity.
                selectedMusicId = ((BackgroundMusicEntity) adapter.getData().get(position)).getMusicId();
                String musicName = ((BackgroundMusicEntity) adapter.getData().get(position)).getMusicName();
                SelectBackMusicEvent backMusicEvent = new SelectBackMusicEvent();
                backMusicEvent.setMusicNum(selectedMusicId);
                backMusicEvent.setMusiceName(musicName);
                de.greenrobot.event.EventBus.getDefault().post(backMusicEvent);
                // Rebinds every cell so the old highlight is cleared and the new one drawn;
                // without it the grid would keep showing the previous choice.
                musicAdapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    public View getAnimView() {
        // The same container serves as the animated view here and as the dismiss view below.
        return rootView.findViewById(R.id.popup_select_background);
    }

    @Override
    protected Animation createSlideAnimation() {
        return createTranslateAnimation(500, 0, 300);
    }

    @Override
    protected View createDismissView() {
        return rootView.findViewById(R.id.popup_select_background);
    }

    @Override
    public Animator createEnterAnimator() {
        return createSlideAnimatorSet();
    }

    /**
     * Entries whose item type is 0 are inflated from item_yinxiao; convert casts each entry down
     * to BackgroundMusicEntity before binding.
     */
    class BackgroundMusicAdapter extends com.chad.library.adapter.base.BaseMultiItemQuickAdapter {

        public BackgroundMusicAdapter(List<com.chad.library.adapter.base.entity.MultiItemEntity> data) {
            super(data);
            addItemType(0, R.layout.item_yinxiao);
        }

        protected void convertItem(com.chad.library.adapter.base.BaseViewHolder helper, com.chad.library.adapter.base.entity.MultiItemEntity item) {
            bindMusicItem(helper, (BackgroundMusicEntity) item);
        }

        void bindMusicItem(com.chad.library.adapter.base.BaseViewHolder helper, BackgroundMusicEntity item) {
            TextView itemText = (TextView) helper.getView(R.id.tv_yinxiao_name);
            itemText.setText(item.getMusicName());
            boolean isChecked = false;
            String color = "#666666";
            // Example: with selectedMusicId 3, only the cell whose entry has id 3 gets the
            // selected state, #FFB600 text and fake bold; all others get #666666 and regular
            // weight. Both branches set every property because recycled views keep their previous
            // state.
            if (selectedMusicId == item.getMusicId()) {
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

    /**
     * Null if initViews found no content view.
     */
    public MySeekBar getSeekBar() {
        return seekBar;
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
