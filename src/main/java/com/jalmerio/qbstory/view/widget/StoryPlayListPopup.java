/*
 * Shows the current audio play list in a slide-up popup whose list height is capped.
 * PlayListBuilder wraps each StoryAudioInfo in an ItemStoryData of view type 2305 and sets the cap
 * at two thirds of the screen height; build() then runs the private constructor. The constructor
 * wires the views and adapter, highlights the track that AudioModel reports as playing, and
 * forwards taps and long presses on rows to a PlayListListener. The play mode is read from and
 * written to AudioModel. switchPlayMode cycles SingleLoop, ListLoop, Rondom and back to
 * SingleLoop, then shows a toast.
 */
package com.jalmerio.qbstory.view.widget;

import android.animation.Animator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.net.Uri;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.obdeno.audio.player.PlayMode;
import com.obdeno.common.popup.animation.BasePopupWindow;
import com.obdeno.common.util.DensityUtil;
import com.obdeno.common.util.DisplayUtil;
import com.obdeno.common.util.LogUtil;
import com.obdeno.common.util.ToastUtil;
import com.obdeno.common.views.divider.HorizontalDividerItemDecoration;
import com.obdeno.common.widget.MaxHeightRecyclerView;
import com.jalmerio.qbstory.model.audio.AudioModel;
import com.jalmerio.qbstory.model.audio.StoryAudioInfo;
import com.jalmerio.qbstory.model.data.ItemStoryData;
import com.jalmerio.story.R;

import java.util.ArrayList;
import java.util.List;

public class StoryPlayListPopup extends BasePopupWindow implements View.OnClickListener {

    private MaxHeightRecyclerView playList;

    private TextView countView;

    private ImageView clearIcon, playModeIcon, closeIcon;

    private LinearLayout playModeLayout;

    /**
     * May be null. Every callback is null-checked, so clicks made before setListener are ignored.
     */
    private PlayListListener listener;

    private PlayListAdapter adapter;

    /**
     * Only reports user actions. The popup never changes its own list in answer to them, so, for
     * example, a long press sends onItemRemove but removes nothing here.
     */
    public interface PlayListListener {

        void onClearClick(Context context);

        void onItemClick(int position);

        void onItemRemove(int position);

        void onPlayModeClick();
    }

    /**
     * The second constructor reads contentView straight after calling this one, so contentView
     * must be ready once this returns.
     */
    private StoryPlayListPopup(Activity activity) {
        super(activity);
    }

    private StoryPlayListPopup(Activity activity, PlayListBuilder builder, int maxHeight) {
        this(activity);
        playList = contentView.findViewById(R.id.rv_play_list);
        countView = contentView.findViewById(R.id.tv_play_list_count);
        clearIcon = contentView.findViewById(R.id.storyPlayListClearIv);
        playModeIcon = contentView.findViewById(R.id.storyPlayListRandomIconIv);
        closeIcon = contentView.findViewById(R.id.storyPlayListCloseIv);
        playModeLayout = contentView.findViewById(R.id.storyPlayModeLl);
        playModeLayout.setOnClickListener(this);
        closeIcon.setOnClickListener(this);
        clearIcon.setOnClickListener(this);
        // The cap comes from the builder, so the list scrolls once its rows exceed two thirds of
        // the screen height.
        playList.setmMaxHeight(maxHeight);
        adapter = new PlayListAdapter(new ArrayList<com.chad.library.adapter.base.entity.MultiItemEntity>());
        // The playing track is captured once, at construction. Highlighting only follows a later
        // track change if setPlayingInfo is called and the rows are bound again.
        StoryAudioInfo currentAudioInfo = AudioModel.getCurrentAudioInfo();
        adapter.setPlayingInfo(currentAudioInfo);
        playList.setLayoutManager(new LinearLayoutManager(activity));
        playList.addItemDecoration(new HorizontalDividerItemDecoration.Builder(activity)
                .color(activity.getResources().getColor(R.color.divider))
                .sizeResId(R.dimen.dp_0_5).showLastDivider().marginProvider(adapter).build());
        playList.setAdapter(adapter);
        playList.addOnItemTouchListener(new com.chad.library.adapter.base.listener.OnItemClickListener() {
            @Override
            public void onSimpleItemClick(com.chad.library.adapter.base.BaseQuickAdapter adapter, View v, int position) {
                if (listener != null) listener.onItemClick(position);
            }

            @Override
            public void onItemLongClick(com.chad.library.adapter.base.BaseQuickAdapter adapter, View v, int position) {
                if (listener != null) listener.onItemRemove(position);
            }
        });
        // The data is set after the adapter is attached, so the rows bind with the playing info
        // already in place.
        adapter.setNewData(builder.items);
        // The icon starts from AudioModel's mode at build time. Later changes must go through
        // updatePlayModeIcon or switchPlayMode.
        updatePlayModeIcon(AudioModel.getCurrentPlayType());
    }

    @Override
    protected Animation createSlideAnimation() {
        return createTranslateAnimation(500, 0, 300);
    }

    @Override
    public Animator createEnterAnimator() {
        return super.createEnterAnimator();
    }

    @Override
    public View createContentView() {
        return LayoutInflater.from(activity).inflate(R.layout.story_play_list, null);
    }

    @Override
    public View getAnimView() {
        return contentView.findViewById(R.id.popup_anima);
    }

    @Override
    protected View createDismissView() {
        return contentView;
    }

    public PlayListAdapter getAdapter() {
        return adapter;
    }

    /**
     * A mode other than these three leaves the icon as it is.
     */
    public void updatePlayModeIcon(PlayMode mode) {
        if (PlayMode.SingleLoop == mode) {
            playModeIcon.setImageResource(R.mipmap.icon_single_loop_gray);
        } else if (PlayMode.ListLoop == mode) {
            playModeIcon.setImageResource(R.mipmap.icon_list_loop_gray);
        } else if (PlayMode.Rondom == mode) {
            playModeIcon.setImageResource(R.mipmap.icon_random_gray);
        }
    }

    /**
     * For example, a count of 5 gives "播放列表(5)". A count of 0 or a negative count shows only the
     * bare title.
     */
    public void updateTitle(int count) {
        if (count > 0) {
            countView.setText("播放列表(" + count + ")");
        } else {
            countView.setText("播放列表");
        }
    }

    public void setListener(PlayListListener listener) {
        this.listener = listener;
    }

    /**
     * Clear and play-mode taps are left to the listener, while the close icon dismisses the popup
     * directly.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.storyPlayListClearIv:
                if (listener != null) listener.onClearClick(activity);
                break;
            case R.id.storyPlayListCloseIv:
                dismiss();
                break;
            case R.id.storyPlayModeLl:
                if (listener != null) listener.onPlayModeClick();
                break;
            default:
                break;
        }
    }

    /**
     * The next mode is chosen from the argument, not from AudioModel. The toast, though, is chosen
     * by reading AudioModel back. Trace: Rondom sets SingleLoop, then the toast reads SingleLoop
     * and shows the single-play message. If the argument is none of the three modes, AudioModel is
     * unchanged and the toast repeats its current mode.
     */
    public void switchPlayMode(PlayMode currentPlayType) {

        if (PlayMode.SingleLoop == currentPlayType) {
            AudioModel.setCurrentPlayType(PlayMode.ListLoop);
            playModeIcon.setImageResource(R.mipmap.icon_list_loop_gray);
        } else if (PlayMode.ListLoop == currentPlayType) {
            AudioModel.setCurrentPlayType(PlayMode.Rondom);
            playModeIcon.setImageResource(R.mipmap.icon_random_gray);
        } else if (PlayMode.Rondom == currentPlayType) {
            AudioModel.setCurrentPlayType(PlayMode.SingleLoop);
            playModeIcon.setImageResource(R.mipmap.icon_single_loop_gray);
        }
        String content = "";
        PlayMode type = AudioModel.getCurrentPlayType();
        if (PlayMode.SingleLoop == type) {
            content = "已切换至单曲播放";
        } else if (PlayMode.ListLoop == type) {
            content = "已切换至列表播放";
        } else if (PlayMode.Rondom == type) {
            content = "已切换至随机播放";
        } else {
            // If AudioModel holds none of the three modes, no toast is shown.
            return;
        }
        ToastUtil.show(content);
    }

    /**
     * Binds the play-list rows and provides the divider margins for the list's item decoration.
     */
    class PlayListAdapter extends com.chad.library.adapter.base.BaseMultiItemQuickAdapter implements HorizontalDividerItemDecoration.MarginProvider {

        private StoryAudioInfo playingInfo;

        public PlayListAdapter(List<com.chad.library.adapter.base.entity.MultiItemEntity> data) {
            super(data);
            // 2305 matches the item type the builder sets. Items of any other type have no
            // registered layout.
            addItemType(2305, R.layout.story_play_list_item);
        }

        protected void bindItem(com.chad.library.adapter.base.BaseViewHolder helper, com.chad.library.adapter.base.entity.MultiItemEntity item) {
            // The cast relies on every item being an ItemStoryData, which holds for items added
            // through addStories.
            bindStoryItem(helper, (ItemStoryData) item);
        }

        void bindStoryItem(com.chad.library.adapter.base.BaseViewHolder helper, ItemStoryData data) {
            StoryAudioInfo info = data.getStoryAudioInfo();
            SimpleDraweeView statusImage = helper.getView(R.id.status_img);
            TextView playTitle = helper.getView(R.id.tv_story_play_title);
            playTitle.setText(info.getTitle());
            TextView indexView = helper.getView(R.id.tv_play_position);
            TextView playTimeTv = helper.getView(R.id.tv_story_play_time);
            // A null length shows as an empty string.
            playTimeTv.setText((info.getStoryLen() != null) ? info.getStoryLen() : "");
            LogUtil.debug("---getAdapterPosition-=" + helper.getAdapterPosition() + "-" + helper.getLayoutPosition());
            // The shown index is one-based. Adapter position 0 shows "1".
            indexView.setText((helper.getAdapterPosition() + 1) + "");
            // A row counts as playing in two cases. If the playing info has voiceId 0, the row
            // matches on storyId and versionId together. If the playing voiceId is above 0, the
            // row matches on voiceId alone. Example: playing storyId 7, versionId 2, voiceId 0
            // matches a row with 7 and 2 whatever that row's voiceId is.
            if (playingInfo != null && info != null &&
                    (((playingInfo.getStoryId() == info.getStoryId() && playingInfo
                            .getVersionId() == info.getVersionId() && playingInfo
                            .getVoiceId() == 0) ||
                            playingInfo.getVoiceId() == info
                                    .getVoiceId() && playingInfo.getVoiceId() > 0))) {
                Uri uri = Uri.parse("res://" + mContext.getPackageName() + "/2131558867");
                statusImage.setController(com.facebook.drawee.backends.pipeline.Fresco.newDraweeControllerBuilder()
                        .setUri(uri)
                        .setAutoPlayAnimations(true)
                        .build());
                statusImage.setVisibility(View.VISIBLE);
                playTitle.setTextColor(mContext.getResources().getColor(R.color.v333333));
                playTitle.setTypeface(Typeface.DEFAULT_BOLD);
                indexView.setTextColor(mContext.getResources().getColor(R.color.v333333));
            } else {
                playTitle.setTextColor(mContext.getResources().getColor(R.color.v666666));
                playTitle.setTypeface(Typeface.DEFAULT);
                indexView.setTextColor(mContext.getResources().getColor(R.color.v666666));
                statusImage.setVisibility(View.GONE);
            }
        }

        public void setPlayingInfo(StoryAudioInfo playingInfo) {
            this.playingInfo = playingInfo;
        }

        @Override
        public int dividerLeftMargin(int position, RecyclerView parent) {
            return 0;
        }

        @Override
        public int dividerRightMargin(int position, RecyclerView parent) {
            // 14dp is converted to pixels for the current screen density.
            return DensityUtil.dpToPx(mContext, 14.0F);
        }

        @Override
        protected void convert(com.chad.library.adapter.base.BaseViewHolder helper, Object item) {
            // The library's bind callback. It is routed through bindItem so each row binds as a
            // story item.
            bindItem(helper, (com.chad.library.adapter.base.entity.MultiItemEntity) item);
        }
    }

    /**
     * Collects the story rows and the height cap before the popup is created.
     */
    public static class PlayListBuilder {

        private List<com.chad.library.adapter.base.entity.MultiItemEntity> items = new ArrayList<>();

        private Activity activity;

        /**
         * This value is always overwritten in the constructor.
         */
        private int maxHeight = -1;

        public PlayListBuilder(Activity activity) {
            this.activity = activity;
            items = new ArrayList<>();
            // comHeight is only logged; it plays no part in the cap.
            int comHeight = activity.getResources().getDimensionPixelSize(R.dimen.common_height);
            DisplayMetrics metrics = DisplayUtil.getDisplayMetrics(activity);
            int screenHeight = metrics.heightPixels;
            // The division comes first. A 1920px screen gives 640 * 2 = 1280, and a 1000px screen
            // gives 333 * 2 = 666.
            maxHeight = (screenHeight / 3) * 2;
            LogUtil.info(screenHeight + "屏幕的2/3=" + maxHeight + "---comHeight=" + comHeight);
        }

        /**
         * The index restarts at 0 on each call. Calling this twice gives two runs of positions
         * starting at 0, appended after each other.
         */
        public PlayListBuilder addStories(List<StoryAudioInfo> datas) {
            int index = 0;
            for (StoryAudioInfo data : datas) {
                ItemStoryData itemStoryData = new ItemStoryData(data);
                itemStoryData.setItemType(2305);
                itemStoryData.setItemPosition(index);
                items.add(itemStoryData);
                index++;
            }
            return this;
        }

        /**
         * The builder's own list is handed to the popup, which sets it as the adapter data.
         */
        public StoryPlayListPopup build() {
            return new StoryPlayListPopup(activity, this, maxHeight);
        }
    }
}
