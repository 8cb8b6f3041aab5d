/*
 * Shows one anchor's videos as a paged list and opens a video's detail screen when a row is
 * tapped. initAfterViews reads the anchor id that newInstance put in the arguments, creates the
 * presenter and requests a page; the presenter answers through the StoryListView callbacks, and
 * onDataLoaded wraps each VideoInfo in a VideoData row. refresh and loadMore send the same request
 * at the current offset, and the empty view takes the user to the main screen with a sticky tab
 * event.
 */
package com.jalmerio.qbstory.view.fragment;

import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.obdeno.common.util.StringUtil;
import com.obdeno.common.views.divider.FlexibleDividerDecoration;
import com.obdeno.common.views.divider.HorizontalDividerItemDecoration;
import com.jalmerio.qbstory.base.model.Constant;
import com.obdeno.story.mvp.m.apimodel.bean.APIReturn;
import com.jalmerio.qbstory.base.model.eventbus.ToMainTabEvent;
import com.jalmerio.qbstory.base.view.activity.BaseRefreshFragment;
import com.jalmerio.qbstory.model.data.ResultListInfo;
import com.jalmerio.qbstory.model.data.VideoData;
import com.jalmerio.qbstory.model.data.VideoInfo;
import com.jalmerio.qbstory.presenter.StoryListPresenter2;
import com.jalmerio.qbstory.view.activity.MainActivity;
import com.jalmerio.qbstory.view.activity.VideoDetailActivity;
import com.jalmerio.qbstory.view.adapter.AnchorDetailAdapter;
import com.jalmerio.story.R;

import java.util.ArrayList;
import java.util.List;

import de.greenrobot.event.EventBus;

public class AnchorVideoFragment extends BaseRefreshFragment implements StoryListView {
    /**
     * Read from the fragment arguments in initAfterViews and used by every video request.
     */
    private String anchorId;
    /**
     * Created in initAfterViews, so refresh and loadMore rely on that having run first.
     */
    private StoryListPresenter2 presenter;

    @Override
    public void initData(Bundle bundle) {
    }

    @Override
    protected void initErrorView(View view) {
        TextView moreTv = view.findViewById(R.id.tvButton);
        moreTv.getPaint().setFlags(moreTv.getPaint().getFlags() | Paint.UNDERLINE_TEXT_FLAG); //下划线效果
        moreTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back to the first page; refresh then reloads from offset 0.
                offset = 0;
                refresh();
            }
        });
    }

    @Override
    public void onDataLoaded(APIReturn apir) {
        // Cast without a check, so a response of any other APIReturn type throws
        // ClassCastException.
        ResultListInfo resultList = (ResultListInfo) apir;
        // Assigned before the rows are built and passed to setListData along with them.
        totalCount = resultList.getTotal();
        List<MultiItemEntity> items = buildVideoItems(resultList, offset == 0);
        setListData(items, totalCount);
    }

    /**
     * Creates the adapter lazily in the inherited field, so getAdapter and createItemDecoration
     * share one instance.
     */
    protected AnchorDetailAdapter getDetailAdapter() {
        if (adapter == null) {
            adapter = new AnchorDetailAdapter(getActivity(), new ArrayList<>());
        }
        return (AnchorDetailAdapter) adapter;
    }

    /**
     * Wraps each VideoInfo in a VideoData row of type 1912, the value the row click handler
     * checks, and skips other entries. Both branches build the same rows, so first and later pages
     * differ only in offset, and no header is added.
     */
    private List<MultiItemEntity> buildVideoItems(ResultListInfo albumReturn, boolean now) {

        List datas = albumReturn.getList();
        List<MultiItemEntity> items = new ArrayList<>();
        // An empty list yields no rows.
        if (!StringUtil.isNotEmpty(datas)) {
            return items;
        }
        if (now) {
            for (Object item : datas) {
                if (item instanceof VideoInfo) {
                    VideoInfo bean = (VideoInfo) item;
                    VideoData videoData = new VideoData();
                    videoData.setVideoInfo(bean);
                    videoData.setItemType(1912);
                    items.add(videoData);
                }
            }
        } else {
            for (Object item : datas) {
                if (item instanceof VideoInfo) {
                    VideoInfo bean = (VideoInfo) item;
                    VideoData videoData = new VideoData();
                    videoData.setVideoInfo(bean);
                    videoData.setItemType(1912);
                    items.add(videoData);
                }
            }
        }
        return items;
    }


    @Override
    protected void initEmptyView(View view) {
        TextView moreTv = view.findViewById(R.id.tvButton);
        moreTv.getPaint().setFlags(moreTv.getPaint().getFlags() | Paint.UNDERLINE_TEXT_FLAG); //下划线效果
        moreTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Posted as sticky before MainActivity starts, so subscribers that register after
                // the post still receive it.
                EventBus.getDefault().postSticky(new ToMainTabEvent(1));
                MainActivity.Companion.start(getActivity());
            }
        });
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
    public void onLoadStarted(String errorCode, String errorMessage) {
        showError(errorCode, errorMessage);
    }


    @Override
    protected void loadMore() {
        // Requests the page at the current offset; the response arrives in onDataLoaded.
        presenter.getVideosByAnchor(anchorId, offset, pageSize);
    }

    @Override
    public void onLoadMoreStarted(String errorCode, String errorMessage) {
        showError(errorCode, errorMessage);
    }

    @Override
    protected void refresh() {
        // Reloads at the current offset; the error view's retry sets offset to 0 first.
        presenter.getVideosByAnchor(anchorId, offset, pageSize);
    }

    @Override
    protected com.chad.library.adapter.base.BaseQuickAdapter getAdapter() {
        return getDetailAdapter();
    }

    public static AnchorVideoFragment newInstance(String anchorId) {
        AnchorVideoFragment videoFragment = new AnchorVideoFragment();
        Bundle bundle = new Bundle();
        bundle.putString(Constant.KeyStatus.ANCHOR_ID.value, anchorId);
        videoFragment.setArguments(bundle);
        return videoFragment;
    }

    @Override
    protected void initAfterViews() {

        refreshLayout.setLoadMoreText("没有更多作品了哦～");
        // Pull-down refresh is off, and only pull-up paging is on.
        refreshLayout.setPullDownEnable(false);
        refreshLayout.setPullUpEnable(true);
        // getArguments() is null for an instance created without arguments, and this line then
        // throws NullPointerException.
        anchorId = getArguments().getString(Constant.KeyStatus.ANCHOR_ID.value);
        presenter = new StoryListPresenter2(this);
        SimpleItemAnimator simpleItemAnimator = (SimpleItemAnimator) recyclerView.getItemAnimator();
        // Turns off change animations, so rows updated through notifyItemChanged redraw without a
        // cross-fade.
        simpleItemAnimator.setSupportsChangeAnimations(false);
        recyclerView.setBackgroundColor(getActivity().getResources().getColor(R.color.white));
        recyclerView.addOnItemTouchListener(new OnItemChildClickListener() {
            @Override
            public void onItemClick(com.chad.library.adapter.base.BaseQuickAdapter baseQuickAdapter, View view, int position) {
                super.onItemClick(baseQuickAdapter, view, position);
                // Only rows of type 1912 open details; the position indexes adapter data directly,
                // so such rows must be VideoData.
                if (baseQuickAdapter.getItemViewType(position) == 1912) {
                    VideoData data = (VideoData) baseQuickAdapter.getData().get(position);
                    VideoInfo videoInfo = data.getVideoInfo();
                    VideoDetailActivity.launch(getActivity(), videoInfo.getVideoId());
                }
            }

            @Override
            public void onItemChildClick(com.chad.library.adapter.base.BaseQuickAdapter baseQuickAdapter, View view, int position) {
                super.onItemChildClick(baseQuickAdapter, view, position);

            }

            // Clicks on child views inside rows do nothing here.
            @Override
            public void onSimpleItemChildClick(com.chad.library.adapter.base.BaseQuickAdapter baseQuickAdapter, View view, int position) {
            }
        });
        presenter.getVideosByAnchor(anchorId, offset, pageSize);
    }


    @Override
    protected RecyclerView.ItemDecoration createItemDecoration() {
        // Both provider casts need AnchorDetailAdapter to implement those interfaces, and
        // showLastDivider also draws a divider below the last row.
        return new HorizontalDividerItemDecoration.Builder(getActivity())
                .colorResId(R.color.divider).visibilityProvider((FlexibleDividerDecoration.VisibilityProvider) getDetailAdapter()).showLastDivider().marginProvider((HorizontalDividerItemDecoration.MarginProvider) getDetailAdapter()).build();
    }


    @Override
    public void lazyLoad() {

    }
}
