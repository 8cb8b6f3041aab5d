/*
 * Two-column grid of radio stations. The presenter loads the list, and radioListener shows it and
 * marks whichever radio is playing. Tapping a radio row either opens the player for the radio
 * already playing, or requests that radio's details. In that case onRadioInfo turns the stories
 * into a playlist and starts it through PlayerController. refreshPlayingState keeps each row's
 * playing flag in line with PlayerController after a list load, after playback starts, and on
 * every resume.
 */
package com.obdeno.story.mvp.v;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView.LayoutManager;
import android.view.View;
import android.widget.TextView;

import com.obdeno.common.util.LogUtil;
import com.obdeno.story.PlayerController;
import com.obdeno.audio.player.AudioInfo;
import com.obdeno.story.mvp.m.RadioListItem;
import com.obdeno.story.mvp.m.apimodel.bean.GetRadioInfoReturn;
import com.obdeno.story.mvp.m.apimodel.bean.GetRadioInfoReturn.StoryItem;
import com.obdeno.story.mvp.presenter.RadioListPresenter;
import com.obdeno.story.mvp.v.adapter.RadioAdapter;
import com.obdeno.story.mvp.v.base.BaseRefreshListActivity;
import com.obdeno.story.mvp.v.fragment.RadioListCallback;
import com.obdeno.story.view.PlayerImageView;
import com.jalmerio.story.R;

import java.util.ArrayList;
import java.util.List;

public class RadioListActivity extends BaseRefreshListActivity {

    public static void start(Context context){
        Intent i = new Intent(context,RadioListActivity.class);
        context.startActivity(i);

    }

    private RadioAdapter radioAdapter;

    RadioListPresenter presenter;

    private Toolbar toolbar;
    private TextView titleView;
    private PlayerImageView rightIcon;

    @Override
    protected void initExtras(Bundle savedInstanceState) {
        // The base title bar is hidden in favour of this layout's own toolbar. initView relies on
        // the three views looked up below.
        hideCustomerTitBar();

        toolbar = (Toolbar)  findViewById(R.id.toolbarRadio);
        titleView = (TextView)  findViewById(R.id.toolbar_title_radio);
        rightIcon = (PlayerImageView) findViewById(R.id.rightIcon);

    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_radio_list;
    }


    GetRadioInfoReturn radioInfo;

    @Override
    protected void initView() {
        titleView.setText("热门电台");
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            finish();
            }
        });
        rightIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            // When a radio is playing, the right icon opens the radio player; otherwise it opens
            // the story player.
            if (PlayerController.isPlayingRadio()) {
                RadioPlayActivity.launch(RadioListActivity.this);
            }else{
                StoryPlayActivity.startPlay(RadioListActivity.this);
            }

            }
        });
        // Pull-up is disabled because loadMoreData does nothing; the whole list comes from one
        // loadRadioList call.
        setPullUpEnable(false);
        setEmptyPrompt("当前无电台");
        recyclerView.addOnItemTouchListener(new com.chad.library.adapter.base.listener.OnItemChildClickListener() {
            @Override
            public void onItemClick(com.chad.library.adapter.base.BaseQuickAdapter adapter, View view, int position) {
                // Only view type 1 is handled as a radio row; taps on other view types are
                // ignored.
                if (adapter.getItemViewType(position) == 1) {
                    RadioListItem item = (RadioListItem)  adapter.getItem(position);
                    if (item != null && item.getRadio() != null) {
                        // If this radio is already playing, the player opens without reloading it.
                        // Otherwise its id is sent as a string, so id 12 becomes "12", and
                        // playback starts later in onRadioInfo.
                        if (PlayerController.isPlayingRadio() && PlayerController.getCurrentRadioId() == item.getRadio().getRadioId()) {
                            RadioPlayActivity.launchWithRadioId(RadioListActivity.this, item.getRadio().getRadioId());
                        }else {
                            presenter.loadRadioInfo(item.getRadio().getRadioId() + "");
                        }
                    }
                }
            }

            @Override
            public void onSimpleItemChildClick(com.chad.library.adapter.base.BaseQuickAdapter adapter, View view, int position) {

            }
        });

        // The presenter must exist before the first load. requestData and reload also go through
        // loadRadioList.
        presenter = new RadioListPresenter(radioListener);
        loadRadioInfo();
    }

    private void loadRadioInfo() {
        presenter.loadRadioList();
    }

    @Override
    protected void requestData() {
        presenter.loadRadioList();
    }

    @Override
    protected void loadMoreData() {

    }

    @Override
    protected com.chad.library.adapter.base.BaseQuickAdapter getAdapter() {
        if (radioAdapter == null) {
            // The adapter is created once with an empty list, and showData fills it later.
            radioAdapter = new RadioAdapter(new ArrayList<>());
        }
        return radioAdapter;
    }
    @Override
    protected LayoutManager createLayoutManager() {
        GridLayoutManager layout= new GridLayoutManager(this,2);
        layout.setAutoMeasureEnabled(true);
        return layout;
    }



    @Override
    public void reload() {
        loadRadioInfo();
    }


    private RadioListCallback radioListener = new RadioListCallback() {

        @Override
        public void onRadioList(List<RadioListItem> list) {
            // The list size is passed as the item count. The playing markers are refreshed right
            // after, so a radio that is already playing shows as playing.
            showData(list, list.size(), true);
            refreshPlayingState();
        }

        @Override
        public void onRadioInfo(GetRadioInfoReturn getRadioInfoReturn) {
            // Playback starts only when the response has at least one story. An empty or null
            // response changes nothing and shows no error.
            if (getRadioInfoReturn != null && getRadioInfoReturn.getStory() != null && getRadioInfoReturn.getStory().size() > 0) {
                radioInfo = getRadioInfoReturn;
                List<AudioInfo> audios = new ArrayList<>();
                for (StoryItem item : getRadioInfoReturn.getStory()) {
                    // Each story becomes one AudioInfo in the same order. Its version id fills
                    // both the current and story version, and its official URL is the play path.
                    AudioInfo info = new AudioInfo();
                    info.setTitle(item.getTitle());
                    info.setStoryId(item.getStoryId());
                    info.setCurrentVId(item.getVersionId());
                    info.setStoryVId(item.getVersionId());
                    info.setPath(item.getOfficialUrl());
                    info.setTimes(item.getStoryLen());
                    audios.add(info);
                }
                // The current radio id is set before the playlist starts, so the tap check and
                // refreshPlayingState see the new radio.
                PlayerController.setCurrentRadioId(getRadioInfoReturn.getRadio().getRadioId());
                PlayerController.startPlayList(RadioListActivity.this, audios, true);
                refreshPlayingState();
            }
        }

        @Override
        public void onError(String errCode, String errMsg) {
            showError(errCode, errMsg);
        }
    };

    // Marks only the radio that is currently playing as playing.
    final void refreshPlayingState() {
        // Example: with radio 7 playing, the row for 7 is set to playing and any other row still
        // flagged is cleared. A row is redrawn only when its flag actually changes.
        for (int i = 0; i < adapter.getItemCount(); i++) {
            if (adapter.getItemViewType(i) == 1) {
                if (PlayerController.isPlayingRadio() && ((RadioListItem) adapter.getItem(i)).getRadio().getRadioId() == PlayerController.getCurrentRadioId()) {
                    if (!((RadioListItem) adapter.getItem(i)).getRadio().is_isPlaying()) {
                        ((RadioListItem) adapter.getItem(i)).getRadio().set_isPlaying(true);
                        adapter.notifyItemChanged(i);
                    }
                } else {
                    if (((RadioListItem) adapter.getItem(i)).getRadio().is_isPlaying()) {
                        ((RadioListItem) adapter.getItem(i)).getRadio().set_isPlaying(false);
                        adapter.notifyItemChanged(i);
                    }
                }
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        LogUtil.log("onResume");
        // Playback may have changed while another screen was in front, so the flags are synced
        // again on every resume.
        refreshPlayingState();
    }
}
