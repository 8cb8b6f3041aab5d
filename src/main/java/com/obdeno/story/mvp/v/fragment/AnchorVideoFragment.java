/*
 * Shows one anchor's videos as a paged list. Each page request goes through the presenter with the
 * anchor id and the inherited offset and page size. onDataLoaded wraps each video in a HistoryItem
 * through buildItems and hands the items to showData. A row tap opens that video's detail screen.
 * The empty-state button sends an event to the main screen and opens it.
 */
package com.obdeno.story.mvp.v.fragment;

import android.graphics.Paint;
import android.os.Bundle;
import androidx.recyclerview.widget.RecyclerView.ItemDecoration;
import androidx.recyclerview.widget.SimpleItemAnimator;
import android.view.View;
import android.widget.TextView;

import com.obdeno.common.util.ListUtil;
import com.obdeno.common.views.divider.FlexibleDividerDecoration;
import com.obdeno.common.views.divider.HorizontalDividerItemDecoration;
import com.obdeno.common.views.divider.DividerBuilder;
import com.jalmerio.qbstory.base.model.Constant;
import com.obdeno.story.VideoDetailActivity;
import com.obdeno.story.event.PlayAlbumEvent;
import com.obdeno.story.mvp.presenter.AlbumListPresenter;
import com.obdeno.story.mvp.m.HistoryItem;
import com.obdeno.story.mvp.m.apimodel.bean.VideoInfoReturn;
import com.obdeno.story.mvp.m.apimodel.pojo.ResultListInfo;
import com.obdeno.story.mvp.v.MainActivity;
import com.obdeno.story.mvp.v.adapter.AlbumAdapter;
import com.obdeno.story.mvp.v.base.BaseRefreshListFragment;
import com.jalmerio.story.R;

import java.util.ArrayList;
import java.util.List;

public class AnchorVideoFragment extends BaseRefreshListFragment implements ListDataView {

    private String anchorId;
    /**
     * Wraps each VideoInfoReturn.Video of a page in a HistoryItem and skips anything else. Both
     * branches build the same items, so first and later pages differ only in how showData uses
     * them. An empty or missing list gives an empty result.
     */
    private List<com.chad.library.adapter.base.entity.MultiItemEntity> buildItems(ResultListInfo resultListInfo, boolean refresh) {
        List dataList = resultListInfo.getList();
        List beanList = new ArrayList();
        if (ListUtil.isNotEmpty(dataList)) {
            if (refresh) {
                for (Object obj : dataList) {
                    if (obj instanceof VideoInfoReturn.Video) {
                        VideoInfoReturn.Video videoItem = (VideoInfoReturn.Video) obj;
                        HistoryItem album = new HistoryItem();
                        album.setVideo(videoItem);
                        album.setViewType(1912);
                        beanList.add(album);

                    }
                }
            } else {
                for (Object obj : dataList) {
                    if (obj instanceof VideoInfoReturn.Video) {
                        VideoInfoReturn.Video videoItem = (VideoInfoReturn.Video) obj;
                        HistoryItem album = new HistoryItem();
                        album.setVideo(videoItem);
                        album.setViewType(1912);
                        beanList.add(album);

                    }
                }
            }
        }
        return beanList;
    }

    private AlbumListPresenter presenter;

    public static AnchorVideoFragment newInstance(String anchorId) {
        AnchorVideoFragment fragment = new AnchorVideoFragment();
        Bundle bundle = new Bundle();
        bundle.putString(Constant.KeyStatus.ANCHOR_ID.value, anchorId);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getRetryLayoutId() {
        return R.layout.base_retry_fragment;
    }

    @Override
    protected int getEmptyLayoutId() {
        return R.layout.empty_video_fragment;
    }

    @Override
    protected void initView() {
        refreshLayout.setPullDownEnable(false);
        refreshLayout.setPullUpEnable(true);
        // Read back from the arguments that newInstance stored under the same key.
        anchorId = getArguments().getString(Constant.KeyStatus.ANCHOR_ID.value);
        presenter = new AlbumListPresenter(this);
        ((SimpleItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        recyclerView.setBackgroundColor(getActivity().getResources().getColor(R.color.white));
        // Only row taps do anything here; child-view taps fall through to the base behaviour.
        recyclerView.addOnItemTouchListener(new com.chad.library.adapter.base.listener.OnItemChildClickListener() {
            @Override
            public void onSimpleItemChildClick(com.chad.library.adapter.base.BaseQuickAdapter baseQuickAdapter, View view, int position) {

            }

            @Override
            public void onItemChildClick(com.chad.library.adapter.base.BaseQuickAdapter adapter, View view, int position) {
                super.onItemChildClick(adapter, view, position);
            }

            @Override
            public void onItemClick(com.chad.library.adapter.base.BaseQuickAdapter adapter, View view, int position) {
                super.onItemClick(adapter, view, position);
                switch (adapter.getItemViewType(position)) {
                    // Only video rows open a detail screen, keyed by that row's video id; other
                    // view types are ignored.
                    case AlbumAdapter.TYPE_VIDEO:
                        VideoInfoReturn.Video video = ((HistoryItem) adapter.getData().get(position)).getVideo();
                        VideoDetailActivity.Companion.start(getActivity(), video.getVideoId());
                        break;
                    default:
                        break;
                }
            }
        });
        // Fires the first page request as soon as the view is set up.
        presenter.loadAnchorVideos(anchorId, offset, pageSize);
    }

    @Override
    protected void requestData() {
        // Requests the page at the current offset; bindRetryButton resets offset to 0 before
        // calling this.
        presenter.loadAnchorVideos(anchorId, offset, pageSize);
    }

    @Override
    protected void loadMoreData() {
        presenter.loadAnchorVideos(anchorId, offset, pageSize);
    }

    @Override
    protected void bindRetryButton(View retryView) {
        TextView retryButton = (TextView) retryView.findViewById(R.id.tvButton);
        retryButton.getPaint().setFlags(retryButton.getPaint().getFlags() | Paint.UNDERLINE_TEXT_FLAG);
        retryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With offset at 0, onDataLoaded treats the response as a first page and passes
                // true to showData.
                offset = 0;
                requestData();
            }
        });
    }

    @Override
    public void onDataLoaded(Object result) {
        ResultListInfo info = (ResultListInfo) result;
        total = info.getTotal();
        // Offset 0 marks a first or reloaded page; any other offset appends to the loaded rows.
        if (offset == 0) {
            showData(buildItems(info, true), total, true);
        } else {
            showData(buildItems(info, false), total, false);
        }
    }

    @Override
    public void showRetryState(String code, String msg) {
        showError(code, msg);
    }

    @Override
    protected com.chad.library.adapter.base.BaseQuickAdapter getAdapter() {
        return getVideoAdapter();
    }

    @Override
    protected ItemDecoration createItemDecoration() {
        return
                new DividerBuilder(getActivity())
                        .colorResId(R.color.divider)
                        .visibilityProvider((FlexibleDividerDecoration.VisibilityProvider) getVideoAdapter())
                        .showLastDivider()
                        .marginProvider((HorizontalDividerItemDecoration.MarginProvider) getVideoAdapter())
                        .build();
    }

    /**
     * Creates the adapter lazily, so getAdapter and createItemDecoration share one instance. The
     * divider's provider casts require AlbumAdapter to implement both interfaces.
     */
    protected AlbumAdapter getVideoAdapter() {
        if (adapter == null) {
            adapter = new AlbumAdapter(getActivity(), new ArrayList<>());
        }
        return (AlbumAdapter) adapter;
    }

    public void onLoadComplete() {

    }

    @Override
    protected void bindEmptyPrompt(View emptyView) {
        TextView retryButton = (TextView) emptyView.findViewById(R.id.tvButton);
        retryButton.getPaint().setFlags(retryButton.getPaint().getFlags() | Paint.UNDERLINE_TEXT_FLAG);
        retryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The event is posted sticky before MainActivity starts, so a subscriber that
                // registers after startup still receives it.
                de.greenrobot.event.EventBus.getDefault().postSticky(new PlayAlbumEvent(1));
                MainActivity.start(getActivity());
            }
        });
    }

    @Override
    public void showEmptyState(String code, String msg) {
        showError(code, msg);
    }
}
