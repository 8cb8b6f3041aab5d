/*
 * Shows a category's videos as a two-column grid paged through AlbumListPresenter. initView reads
 * the category id from the arguments set by newInstance, creates the presenter and requests the
 * first page. requestData sets offset to 0 before requesting, while loadMoreData requests with the
 * offset as it stands. The presenter answers through onDataLoaded, which stores the total and
 * wraps each video in a HistoryItem, and through two error callbacks that both go to showError.
 * Tapping a cell opens VideoDetailActivity for that video's id.
 */
package com.obdeno.story.mvp.v.fragment;

import android.os.Bundle;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.GridLayoutManager.SpanSizeLookup;
import androidx.recyclerview.widget.RecyclerView.ItemDecoration;
import androidx.recyclerview.widget.RecyclerView.LayoutManager;
import androidx.recyclerview.widget.SimpleItemAnimator;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.obdeno.common.views.divider.DividerDecoration;
import com.jalmerio.qbstory.base.model.Constant;
import com.obdeno.story.VideoDetailActivity;
import com.obdeno.story.mvp.presenter.AlbumListPresenter;
import com.obdeno.story.mvp.m.HistoryItem;
import com.obdeno.story.mvp.m.apimodel.bean.VideoInfoReturn;
import com.obdeno.story.mvp.m.apimodel.pojo.ResultListInfo;
import com.obdeno.story.mvp.v.adapter.AnchorAdapter;
import com.obdeno.story.mvp.v.base.BaseRefreshListFragment;
import com.jalmerio.story.R;

import java.util.ArrayList;
import java.util.List;

public class VideoLookFragment extends BaseRefreshListFragment implements ListDataView<ResultListInfo<VideoInfoReturn.Video>> {

    private AlbumListPresenter presenter;
    private String cateId;

    @Override
    protected void initView() {
        // The fragment must carry arguments holding the category id, as newInstance sets them;
        // without arguments this line fails.
        cateId = getArguments().getString(Constant.KeyStatus.ARG_PARAM_CATEID.value);
        presenter = new AlbumListPresenter(this);
        ((SimpleItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        recyclerView.setBackgroundColor(getActivity().getResources().getColor(R.color.white));
        recyclerView.addOnItemTouchListener(new OnItemChildClickListener() {

            @Override
            public void onSimpleItemChildClick(BaseQuickAdapter adapter, View view, int i) {

            }

            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The adapter's data is filled only with HistoryItem objects from buildItems,
                // which is what lets this cast hold; the numeric video id becomes a String by
                // concatenation.
                HistoryItem item = (HistoryItem) adapter.getData().get(position);
                VideoDetailActivity.start(getActivity(), item.getVideo().getVideoId()+"");
            }
        });
        // The first page is requested as soon as the view is set up, using the offset and pageSize
        // inherited from the base class.
        presenter.loadVideoList(cateId, offset, pageSize);
    }

    @Override
    protected void requestData() {
        // Resetting offset makes handleResult treat the reply as a first page.
        offset = 0;
        presenter.loadVideoList(cateId, offset, pageSize);
    }

    @Override
    protected void loadMoreData() {
        // Uses offset as the base class left it; nothing in this class changes it.
        presenter.loadVideoList(cateId, offset, pageSize);
    }

    /**
     * Returns one HistoryItem per video, in the order of the response list; an empty page gives an
     * empty list.
     */
    private List<com.chad.library.adapter.base.entity.MultiItemEntity> buildItems(ResultListInfo<VideoInfoReturn.Video> response, boolean clearData) {
        List<VideoInfoReturn.Video> currentNewestList = response.getList();
        List<com.chad.library.adapter.base.entity.MultiItemEntity> items = new ArrayList<com.chad.library.adapter.base.entity.MultiItemEntity>();
        // 2193 is the item type of a video cell
        if (clearData) {
            for (VideoInfoReturn.Video video : currentNewestList) {
                HistoryItem item = new HistoryItem();
                item.setItemType(2193);
                item.setVideo(video);
                items.add(item);
            }
        } else {
            for (VideoInfoReturn.Video video : currentNewestList) {
                HistoryItem item = new HistoryItem();
                item.setItemType(2193);
                item.setVideo(video);
                items.add(item);
            }
        }
        return items;
    }

    @Override
    public void onDataLoaded(ResultListInfo<VideoInfoReturn.Video> response) {
        handleResult(response);
    }

    private void handleResult(ResultListInfo<VideoInfoReturn.Video> response) {
        // The total from every reply is kept and handed to showData together with the items.
        total = response.getTotal();
        // An offset of 0, as after requestData, marks a first page and passes true to showData;
        // any other offset passes false.
        if (offset == 0) {
            showData(buildItems(response, true), total, true);
        } else {
            showData(buildItems(response, false), total, false);
        }
    }

    @Override
    public void showEmptyState(String errCode, String errMsg) {
        showError(errCode, errMsg);
    }

    public static VideoLookFragment newInstance(String cateId) {
        VideoLookFragment videoLookFragment = new VideoLookFragment();
        Bundle args = new Bundle();
        args.putString(Constant.KeyStatus.ARG_PARAM_CATEID.value, cateId);
        videoLookFragment.setArguments(args);
        return videoLookFragment;
    }

    @Override
    protected BaseQuickAdapter getAdapter() {
        // Creates a fresh AnchorAdapter on an empty list only while the inherited adapter field is
        // null; once that field is set, the same instance is returned.
        return adapter == null ? new AnchorAdapter(getActivity(), new ArrayList<>()) : adapter;
    }

    @Override
    protected LayoutManager createLayoutManager() {
        // With every item spanning one of two columns, a page of 5 videos fills three rows, the
        // last holding a single cell.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 2);
        // every item takes a single column
        gridLayoutManager.setSpanSizeLookup(new SpanSizeLookup() {
            @Override
            public int getSpanSize(int i) {
                return 1;
            }
        });
        return gridLayoutManager;
    }

    @Override
    protected ItemDecoration createItemDecoration() {
        // The decoration gets whatever the inherited adapter field holds at the moment this is
        // called.
        return new DividerDecoration(getActivity(), adapter);
    }

    @Override
    public void showRetryState(String code, String error) {
        showError(code, error);
    }
}
