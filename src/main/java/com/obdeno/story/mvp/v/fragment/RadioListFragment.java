/*
 * Shows radio stations in a two-column pull-to-refresh grid and starts or opens radio playback
 * when a station is tapped. RadioListPresenter fetches data and reports back through the
 * RadioListCallback field. A station list refills radioList, the same list the adapter is built
 * on, while station details become an AudioInfo queue handed to PlayerController.
 * LoadingAndRetryManager switches the area between loading, content, empty and retry views.
 * refreshPlayingState runs after each result and on resume, marking rows whose radio id matches
 * PlayerController's current radio id while radio mode is on.
 */
package com.obdeno.story.mvp.v.fragment;

import android.os.Build;
import android.os.Bundle;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView.LayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.syvazo.pulltorefresh.RefreshMode;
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
import com.obdeno.story.mvp.v.base.BasePullListFragment;
import com.obdeno.story.view.PlayerImageView;
import com.obdeno.story.view.retryview.LoadingAndRetryManager;
import com.obdeno.story.view.retryview.OnLoadingAndRetryListener;
import com.jalmerio.story.R;

import java.util.ArrayList;
import java.util.List;
import com.syvazo.pulltorefresh.PullToRefreshLayout;

public class RadioListFragment extends BasePullListFragment {

    /**
     * Created near the end of initListView; loadRadioData and refreshData both call it.
     */
    RadioListPresenter presenter;
    /**
     * The same list instance backs the adapter from createAdapter, and onRadioList clears and
     * refills it in place.
     */
    List<com.chad.library.adapter.base.entity.MultiItemEntity> radioList = new ArrayList<>();
    /**
     * Details of the station last started through onRadioInfo; item clicks reuse them to open the
     * player without another request when the ids match.
     */
    GetRadioInfoReturn radioInfo;
    private LoadingAndRetryManager loadingManager;
    private Toolbar toolbar;
    private TextView titleView;
    private PlayerImageView playerIcon;

    private RadioListCallback listener = new RadioListCallback() {

        @Override
        public void onRadioInfo(GetRadioInfoReturn grir) {
            // A null reply or a station with no stories is ignored: nothing is stored and playback
            // is left unchanged.
            if (grir != null && grir.getStory() != null && grir.getStory().size() > 0) {
                radioInfo = grir;
                List<AudioInfo> audioInfoList = new ArrayList<AudioInfo>();
                for (GetRadioInfoReturn.StoryItem story : grir.getStory()) {
                    AudioInfo audioInfo = new AudioInfo();
                    audioInfo.setTitle(story.getTitle());
                    audioInfo.setStoryId(story.getStoryId());
                    // The single version id fills both the current and the story version fields.
                    audioInfo.setCurrentVId(story.getVersionId());
                    audioInfo.setStoryVId(story.getVersionId());
                    audioInfo.setPath(story.getOfficialUrl());
                    audioInfo.setTimes(story.getStoryLen());
                    audioInfoList.add(audioInfo);
                }
                // The current radio id is set before playback starts, so refreshPlayingState, run
                // right after, can match it against the rows.
                PlayerController.setCurrentRadioId(grir.getRadio().getRadioId());
                PlayerController.playRadioList(getContext(), audioInfoList, true);
                refreshPlayingState();
            }
        }

        @Override
        public void onRadioList(List<RadioListItem> items) {
            // Cleared first so that a reply with no items leaves no stale stations behind the
            // empty view.
            radioList.clear();
            refreshLayout.finishRefresh(PullToRefreshLayout.SUCCEED);
            if (items != null && items.size() > 0) {
                radioList.addAll(items);
                adapter.setNewData(radioList);
                loadingManager.showContent();
            } else {
                loadingManager.showEmpty();
            }
            refreshPlayingState();
        }

        @Override
        public void onError(String code, String msg) {
            // Any failure, with code and message unused, shows the retry view, whose click runs
            // loadRadioData again.
            loadingManager.showRetry();
        }
    };

    @Override
    protected void refreshData() {
        // Offset goes back to 0 on a pull refresh; the station list itself is loaded in one call
        // with no paging arguments.
        offset = 0;
        presenter.loadRadioList();
    }

    /**
     * Walks every adapter position of view type 1. A row's playing flag becomes true only when
     * radio mode is on and its radio id equals the current one, and false otherwise.
     * notifyItemChanged runs only when a flag flips: with current id 7 and rows 3 and 7, row 7 is
     * rebound only if it was unmarked, and row 3 only if it was marked.
     */
    void refreshPlayingState() {
        for (int i = 0; i < adapter.getItemCount(); i++) {
            if (adapter.getItemViewType(i) == 1) {
                if (PlayerController.isRadioMode()
                        && ((RadioListItem) adapter.getItem(i)).getRadio().getRadioId() == PlayerController.getCurrentRadioId()) {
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

    void loadRadioData() {
        // Shows the loading view first; the callback later swaps it for content, empty or retry.
        loadingManager.showLoading();
        presenter.loadRadioList();
    }

    @Override
    protected void initListView() {
        titleView.setText("电台");
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This toolbar's navigation icon opens the story search screen.
                ActivityUtil.startActivity(getContext(), StorySearchActivity_.class, false, null);
            }
        });
        playerIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The player icon opens the radio player in radio mode and the story player
                // otherwise.
                if (PlayerController.isRadioMode()) {
                    RadioPlayActivity.launch(getActivity());
                } else {
                    StoryPlayActivity.startPlay(getActivity());
                }
            }
        });
        recyclerView.addOnItemTouchListener(new com.chad.library.adapter.base.listener.OnItemChildClickListener() {
            @Override
            public void onSimpleItemChildClick(BaseQuickAdapter adapter, View view, int position) {

            }

            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                if (adapter.getItemViewType(position) == 1) {
                    RadioListItem item = (RadioListItem) adapter.getItem(position);
                    if (item != null && item.getRadio() != null) {
                        // Tapping the station that is already playing opens the player instead of
                        // restarting it. Any other station triggers loadRadioInfo, whose reply
                        // reaches onRadioInfo and starts playback without opening a screen.
                        if (PlayerController.isRadioMode() && PlayerController.getCurrentRadioId() == item.getRadio().getRadioId()) {
                            if (radioInfo != null && radioInfo.getRadio() != null) {
                                // The cached details are passed only if they belong to the tapped
                                // station; otherwise the player gets just the id.
                                if (radioInfo.getRadio().getRadioId() == item.getRadio().getRadioId()) {
                                    RadioPlayActivity.launchWithRadioInfo(getActivity(), radioInfo);
                                } else {
                                    RadioPlayActivity.launchWithRadioId(getActivity(), item.getRadio().getRadioId());
                                }
                            } else {
                                RadioPlayActivity.launchWithRadioId(getActivity(), item.getRadio().getRadioId());
                            }
                        } else {
                            presenter.loadRadioInfo("" + item.getRadio().getRadioId());
                        }
                    }
                }
            }
        });
        // These are static fields, so they are set before generate is called here and they stay
        // set for any later users of the manager.
        LoadingAndRetryManager.BASE_RETRY_LAYOUT_ID = R.layout.reload_content_activity;
        LoadingAndRetryManager.BASE_EMPTY_LAYOUT_ID = R.layout.base_empty;
        setPullMode(RefreshMode.PULL);
        loadingManager = LoadingAndRetryManager.generate(refreshLayout, new OnLoadingAndRetryListener() {
            @Override
            public void setRetryEvent(View retryView) {
                if (retryView != null) {
                    retryView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            loadRadioData();
                        }
                    });
                }
            }

            @Override
            public void setEmptyEvent(View emptyView) {
                if (emptyView != null) {
                    TextView tipsView = (TextView) emptyView.findViewById(R.id.baseEmptyPrompt);
                    tipsView.setText("当前没有电台");
                }
            }
        });
        // The presenter is created after loadingManager because loadRadioData, on the next line,
        // uses both right away.
        presenter = new RadioListPresenter(listener);
        loadRadioData();
    }

    @Override
    protected void loadMoreData() {

    }

    @Override
    protected BaseQuickAdapter createAdapter() {
        return new RadioAdapter(radioList);
    }

    @Override
    protected LayoutManager createLayoutManager() {
        // Two stations per row.
        GridLayoutManager manager = new GridLayoutManager(getActivity(), 2);
        manager.setAutoMeasureEnabled(true);
        return manager;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_radio_list_pull, container, false);
    }

    @Override
    public void onViewCreated(View view, final Bundle savedInstanceState) {
        toolbar = (Toolbar) view.findViewById(R.id.toolbarRadio);
        titleView = (TextView) view.findViewById(R.id.toolbar_title_radio);
        playerIcon = (PlayerImageView) view.findViewById(R.id.rightIcon);
        // From Lollipop on, the toolbar gets a top margin equal to the status bar height.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            int stateHeight = ScreenUtil.getStatusBarHeight(getActivity());
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) toolbar.getLayoutParams();
            params.setMargins(0, stateHeight, 0, 0);
        }
        // The toolbar, title and player icon are assigned before the base call, since initListView
        // dereferences all three.
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        LogUtil.debug("onResume");
        // Playback may have changed while the screen was hidden, so the playing flags are checked
        // again.
        refreshPlayingState();
    }

}
