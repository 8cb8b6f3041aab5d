/*
 * Shows the radio stations as a two-column grid under a toolbar. A RadioListPresenter loads them
 * and reports back through the callback field. Tapping a radio opens the player directly when that
 * radio is already playing. Otherwise the fragment asks the presenter for the radio's info, turns
 * its stories into a play list and hands it to PlayerController. refreshPlayingState runs after
 * resume, after a list load and after new radio info, so each item's playing flag follows
 * PlayerController.
 */
package com.obdeno.story.mvp.v.base;

import android.os.Build;
import android.os.Bundle;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.appcompat.widget.Toolbar;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.obdeno.common.util.ActivityUtil;
import com.obdeno.common.util.LogUtil;
import com.obdeno.common.util.ScreenUtil;
import com.obdeno.story.PlayerController;
import com.obdeno.audio.player.AudioInfo;
import com.obdeno.story.mvp.m.RadioListItem;
import com.obdeno.story.mvp.m.apimodel.bean.GetRadioInfoReturn;
import com.obdeno.story.mvp.presenter.RadioListPresenter;
import com.obdeno.story.mvp.v.RadioPlayActivity;
import com.obdeno.story.mvp.v.StoryPlayActivity;
import com.obdeno.story.mvp.v.StorySearchActivity_;
import com.obdeno.story.mvp.v.adapter.RadioAdapter;
import com.obdeno.story.mvp.v.fragment.RadioListCallback;
import com.obdeno.story.view.PlayerImageView;
import com.jalmerio.story.R;

import java.util.ArrayList;
import java.util.List;

public class SampleListFragment extends BaseRefreshListFragment {

    private TextView titleText;
    private PlayerImageView rightIcon;
    private Toolbar toolbar;
    /**
     * Created on the first getAdapter call and kept, so later calls return the same instance.
     */
    private RadioAdapter radioAdapter;

    @Override
    protected void initExtras(View containerView,Bundle savedInstanceState) {
        toolbar = (Toolbar) containerView.findViewById(R.id.toolbarRadio);
        titleText = (TextView) containerView.findViewById(R.id.toolbar_title_radio);
        rightIcon = (PlayerImageView) containerView.findViewById(R.id.rightIcon);

        // From API 21 the toolbar is pushed down by a top margin equal to the status bar height.
        // The cast assumes the toolbar's parent is a LinearLayout; any other parent makes it throw
        // ClassCastException.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
            int statusBarHeight = ScreenUtil.getStatusBarHeight(getActivity());
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) toolbar.getLayoutParams();
            params.setMargins(0,statusBarHeight,0,0);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        LogUtil.log("onResume");
        // Playback may have changed while the fragment was paused, so the playing marks are
        // brought up to date on every resume.
        refreshPlayingState();
    }

    /**
     * Assigned only in initView, so reload and requestData need initView to have run first.
     */
    RadioListPresenter presenter;

    @Override
    public void reload() {
        loadRadioList();
    }

    /**
     * Last radio info accepted by onRadioInfo. A tap on the radio that is already playing reuses
     * it, but only when its radio id matches the tapped item.
     */
    GetRadioInfoReturn radioInfo;
    /**
     * Receives the presenter's results: the radio list, the info for one radio, and errors.
     */
    private RadioListCallback callback = new RadioListCallback() {
        @Override
        public void onRadioInfo(GetRadioInfoReturn radioInfo) {
            // A null info, a missing radio or an empty story list leaves both the cached info and
            // the current play list untouched.
            if (radioInfo == null || radioInfo.getRadio() == null || radioInfo.getStory() == null || radioInfo.getStory().size() <= 0) return;

            SampleListFragment.this.radioInfo = radioInfo;

            // Each story becomes one AudioInfo, in the same order. The story's version id fills
            // both the current and the story version fields.
            List<AudioInfo> list = new ArrayList<>();
            for(GetRadioInfoReturn.StoryItem item : radioInfo.getStory()){
                AudioInfo audioInfo = new AudioInfo();
                audioInfo.setTitle(item.getTitle());
                audioInfo.setStoryId(item.getStoryId());
                audioInfo.setCurrentVId(item.getVersionId());
                audioInfo.setStoryVId(item.getVersionId());
                audioInfo.setPath(item.getOfficialUrl());
                audioInfo.setTimes(item.getStoryLen());
                list.add(audioInfo);
            }

            // The radio id is recorded before the play list is set, and refreshPlayingState below
            // compares every item against that id.
            PlayerController.setRadioId(radioInfo.getRadio().getRadioId());
            PlayerController.setPlayList(getContext(),list,true);

            refreshPlayingState();
        }

        @Override
        public void onError(String code, String message) {
            showError(code,message);
        }

        @Override
        public void onRadioList(List<RadioListItem> list) {
            // The list's own size is passed as the total, so the loaded list counts as complete.
            // Pull-up is turned off in initView.
            showData(list,list.size(),true);

            refreshPlayingState();
        }
    };

    /**
     * Same request as requestData, used by reload and by the first load in initView.
     */
    private void loadRadioList(){
        presenter.loadRadioList();
    }

    @Override
    protected void requestData() {
        presenter.loadRadioList();
    }

    /**
     * Left empty; initView turns pull-up loading off.
     */
    @Override
    protected void loadMoreData() {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_radio_list;
    }

    @Override
    protected BaseQuickAdapter getAdapter() {
        if(radioAdapter == null){
            radioAdapter = new RadioAdapter(new ArrayList<>());
        }
        return radioAdapter;
    }

    @Override
    protected RecyclerView.LayoutManager createLayoutManager() {
        // Two columns. No SpanSizeLookup is set, so every item fills one column.
        GridLayoutManager manager = new GridLayoutManager(getActivity(),2);
        manager.setAutoMeasureEnabled(true);
        return manager;
    }

    @Override
    protected void initView() {
        titleText.setText("电台");

        // The navigation icon opens the story search screen.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ActivityUtil.start(getContext(), StorySearchActivity_.class, false, null);
            }
        });

        rightIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the radio player in radio mode and the story player otherwise.
                if(PlayerController.isRadioMode()){
                    RadioPlayActivity.launch(getActivity());
                }else{
                    StoryPlayActivity.startPlay(getActivity());
                }
            }
        });

        setPullUpEnable(false);

        setEmptyPrompt("当前无电台");

        recyclerView.addOnItemTouchListener(new OnItemChildClickListener() {
            @Override
            public void onSimpleItemChildClick(BaseQuickAdapter adapter, View view, int position) {

            }

            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Only view type 1 is treated as a radio item; taps on any other type do nothing.
                if(adapter.getItemViewType(position) == 1){
                    RadioListItem item = (RadioListItem) adapter.getItem(position);
                    if (item != null && item.getRadio() != null) {
                        // Open the player directly when this radio is already the one playing
                        if(PlayerController.isRadioMode() && PlayerController.getRadioId() == item.getRadio().getRadioId()){
                            // Example: radio 7 is playing and radio 7 is tapped. If the cached
                            // info is also for 7, it is passed straight to the player. If it is
                            // for radio 3, the player is started with the id 7 alone.
                            if(radioInfo != null && radioInfo.getRadio() != null && radioInfo.getRadio().getRadioId() == item.getRadio().getRadioId()){
                                RadioPlayActivity.launchWithRadioInfo(getActivity(),radioInfo);
                            }else{
                                RadioPlayActivity.launchWithRadioId(getActivity(),item.getRadio().getRadioId());
                            }
                        }else{
                            // A different radio, or none in radio mode: its info is requested, and
                            // onRadioInfo later replaces the play list. The id is sent as a
                            // string.
                            presenter.loadRadioInfo(item.getRadio().getRadioId()+ "");
                        }
                    }
                }
            }
        });

        // The presenter must exist before loadRadioList calls it, so it is created first.
        presenter = new RadioListPresenter(callback);
        loadRadioList();
    }

    public void onEmpty() {

    }

    // Marks the item of the radio being played and clears the mark on all others
    final void refreshPlayingState() {
        // An item's flag is written, and the item re-bound, only when its flag differs from the
        // wanted state. Example: in radio mode with radio 5 playing, item 5 goes from false to
        // true and item 2 from true to false; both are notified and every other item is left
        // alone. Outside radio mode every item's flag is cleared.
        for(int i=0;i<adapter.getItemCount();i++){
            if(adapter.getItemViewType(i) == 1 && adapter.getItem(i) != null && ((RadioListItem)adapter.getItem(i)).getRadio() != null) {
                if(PlayerController.isRadioMode() && ((RadioListItem)adapter.getItem(i)).getRadio().getRadioId() == PlayerController.getRadioId()){
                    if(!((RadioListItem)adapter.getItem(i)).getRadio().is_isPlaying()){
                        ((RadioListItem)adapter.getItem(i)).getRadio().set_isPlaying(true);
                        adapter.notifyItemChanged(i);
                    }
                }else{
                    if(((RadioListItem)adapter.getItem(i)).getRadio().is_isPlaying()){
                        ((RadioListItem)adapter.getItem(i)).getRadio().set_isPlaying(false);
                        adapter.notifyItemChanged(i);
                    }
                }
            }
        }
    }
}
