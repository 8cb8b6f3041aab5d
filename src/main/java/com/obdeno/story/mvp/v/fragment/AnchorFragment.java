/*
 * Shows recommended anchors in a three-column grid, fetched in pages of 21 by offset. The
 * presenter's loadRecommendAnchors is called with true for a first-page load and false for more.
 * It replies through onDataLoaded into handleResult, which replaces the list at offset 0 and
 * appends otherwise. Each anchor's follow button calls the follow or unfollow API and updates the
 * item when the call succeeds. The fragment is registered with EventBus from onStart to onDestroy.
 * A FollowChangedEvent or BuySuccessEvent resets offset to 0 and reloads the first page.
 */
package com.obdeno.story.mvp.v.fragment;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;
import android.view.View;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.syvazo.pulltorefresh.RefreshMode;
import com.obdeno.common.util.ListUtil;
import com.obdeno.common.views.divider.DividerDecoration;
import com.obdeno.story.event.BuySuccessEvent;
import com.obdeno.story.event.FollowChangedEvent;
import com.obdeno.story.mvp.m.AnchorItem;
import com.obdeno.story.mvp.m.apimodel.ApiReqModel;
import com.obdeno.story.mvp.m.apimodel.bean.AddAttentionParam;
import com.obdeno.story.mvp.m.apimodel.bean.RemoveAttAnchorParam;
import com.obdeno.story.mvp.m.apimodel.pojo.AnchorInfo;
import com.obdeno.story.mvp.m.apimodel.pojo.ResultListInfo;
import com.obdeno.story.mvp.presenter.AlbumListPresenter;
import com.obdeno.story.mvp.v.AnchorDetailActivity;
import com.obdeno.story.mvp.v.adapter.AnchorAdapter;
import com.obdeno.story.net.ResponseCallback;
import com.obdeno.story.api.request.param.StringParam;
import com.jalmerio.story.R;

import java.util.ArrayList;
import java.util.List;

import de.greenrobot.event.EventBus;
import com.syvazo.pulltorefresh.PullToRefreshLayout;

public class AnchorFragment extends RvComListFragment implements ListDataView<ResultListInfo<AnchorInfo>>{

    private AlbumListPresenter presenter;

    /**
     * Each AnchorInfo becomes one TYPE_ANCHOR item; isRefresh does not change the result. The
     * page's list must not be null, because the for-each loop would throw.
     */
    private List<MultiItemEntity> buildItems(ResultListInfo<AnchorInfo> resultListInfo, boolean isRefresh){
        List<AnchorInfo> list = resultListInfo.getList();
        List<MultiItemEntity> items = new ArrayList<>();
        if(isRefresh){
            for(AnchorInfo anchorInfo : list) {
                AnchorItem anchorItem = new AnchorItem();
                anchorItem.setInfo(anchorInfo);
                anchorItem.setItemType(AnchorAdapter.TYPE_ANCHOR);
                items.add(anchorItem);
            }
        }else{
            for(AnchorInfo anchorInfo : list) {
                AnchorItem anchorItem = new AnchorItem();
                anchorItem.setInfo(anchorInfo);
                anchorItem.setItemType(AnchorAdapter.TYPE_ANCHOR);
                items.add(anchorItem);
            }
        }
        return items;
    }

    public static AnchorFragment newInstance() {
        AnchorFragment fragment = new AnchorFragment();
        return fragment;
    }

    /**
     * offset 0 is a fresh load. It records the total, replaces the data or shows the empty prompt,
     * and ends the refresh. If a fresh page is empty, the adapter's old data is not replaced. Any
     * other offset appends the page and ends load-more.
     */
    private void handleResult(ResultListInfo<AnchorInfo> resultListInfo) {
        if(offset == 0) {
            loadingAndRetryManager.showContent();
            totalCount = resultListInfo.getTotal();
            List<MultiItemEntity> trimItems = buildItems(resultListInfo, true);
            if(ListUtil.isNotEmpty(trimItems)) {
                adapter.setNewData(trimItems);
            }else{
                showEmpty("",getString(R.string.empty_anchor));
            }

            refreshLayout.finishRefresh(PullToRefreshLayout.SUCCEED);
        }else{
            List<MultiItemEntity> list = buildItems(resultListInfo, false);
            adapter.addData(list);
            refreshLayout.finishLoadMore(PullToRefreshLayout.SUCCEED);
        }
    }

    @Override
    protected void initListView() {
        // 21 items fill seven full rows of the three-column grid.
        pageSize = 21;
        offset = 0;

        presenter = new AlbumListPresenter(AnchorFragment.this);

        // Both pull-down refresh and pull-up load-more are enabled.
        setPullMode(RefreshMode.BOTH);

        SimpleItemAnimator animator = (SimpleItemAnimator)recyclerView.getItemAnimator();
        animator.setSupportsChangeAnimations(false);
        recyclerView.setBackgroundColor(getActivity().getResources().getColor(R.color.white));

        recyclerView.addOnItemTouchListener(new OnItemChildClickListener() {
            @Override
            public void onSimpleItemChildClick(final BaseQuickAdapter adapter, View view, final int position) {
                switch (adapter.getItemViewType(position)){
                    case AnchorAdapter.TYPE_ANCHOR:
                        // Toggles following of the anchor behind the tapped button
                        if(view.getId() == R.id.itemIndexAnchorAttentionTv){
                            AnchorItem item = (AnchorItem) adapter.getData().get(position);
                            // isFollow 1 means the anchor is followed, so the tap unfollows. Any
                            // other value follows.
                            if(item.getInfo().getIsFollow() == 1){

                                RemoveAttAnchorParam param = new RemoveAttAnchorParam();
                                param.setAid(new StringParam(item.getInfo().getUserId()+""));
                                param.setAid(new StringParam(item.getInfo().getUserId()+""));
                                ApiReqModel.anchor_follow_delFollow(param, new ResponseCallback<Void>() {
                                    @Override
                                    public void success(Void aVoid) {
                                        AnchorItem item = (AnchorItem) adapter.getData().get(position);
                                        // The flag only changes inside success, so a failed
                                        // request leaves the button as it was.
                                        item.getInfo().setIsFollow(0);
                                        adapter.notifyItemChanged(position);
                                    }
                                });
                            }else{
                                AddAttentionParam param = new AddAttentionParam();
                                param.setAid(new StringParam(item.getInfo().getUserId()+""));
                                ApiReqModel.anchor_follow_addFollow(param, new ResponseCallback<Void>() {
                                    @Override
                                    public void success(Void aVoid) {
                                        AnchorItem item = (AnchorItem) adapter.getData().get(position);
                                        item.getInfo().setIsFollow(1);
                                        adapter.notifyItemChanged(position);
                                    }
                                });
                            }
                        }
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Every item buildItems creates is an AnchorItem, so this cast holds for this
                // adapter's data.
                AnchorItem item = (AnchorItem)adapter.getData().get(position);
                AnchorDetailActivity.Companion.launch(getActivity(),item.getInfo().getUserId());
            }
        });

        // The loading manager is set up on refreshLayout before showLoading uses it.
        initLoadingManager(refreshLayout);


        loadingAndRetryManager.showLoading();
        // First page with a fresh-load flag; the reply arrives in onDataLoaded.
        presenter.loadRecommendAnchors(true,offset,pageSize);
    }

    @Override
    protected void refreshData() {
        presenter.loadRecommendAnchors(true,offset,pageSize);
    }

    @Override
    protected void loadMoreData() {
        presenter.loadRecommendAnchors(false,offset,pageSize);
    }

    @Override
    protected BaseQuickAdapter createAdapter() {
        // Returns the existing adapter when there is one; otherwise a new AnchorAdapter is built
        // over itemList.
        return adapter == null ? new AnchorAdapter(getActivity(),itemList) : adapter;
    }

    @Override
    protected RecyclerView.LayoutManager createLayoutManager() {
        // Three columns. The lookup returns 1 for every position, so each anchor takes exactly one
        // cell.
        GridLayoutManager manager = new GridLayoutManager(getActivity(),3);
        manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                return 1;
            }
        });
        return manager;
    }

    @Override
    protected RecyclerView.ItemDecoration createItemDecoration() {
        return new DividerDecoration(getActivity(),adapter);
    }

    @Override
    public void onDataLoaded(ResultListInfo<AnchorInfo> data) {
        handleResult(data);
    }

    @Override
    public void showRetryState(String code, String msg) {
        // The code and message are not used; only the retry view is shown.
        showRetryView();
    }

    @Override
    public void onRetry() {
        // Reloads with the current offset and the fresh-load flag.
        presenter.loadRecommendAnchors(true,offset,pageSize);
    }

    @Override
    public void showEmptyState(String code, String msg) {
        showEmpty(code,msg);
    }

    @Override
    public void onStart() {
        super.onStart();
        // EventBus throws when a subscriber registers twice, and onStart can run many times, so
        // registration is checked first.
        if(!EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering in onDestroy means events still arrive while the fragment is stopped,
        // which is why onStart checks registration.
        EventBus.getDefault().unregister(this);
    }

    /**
     * presenter is only set in initListView. This check skips the reload when the event arrives
     * before then.
     */
    public void onEvent(FollowChangedEvent event) {
        if(presenter != null){
            offset = 0;
            presenter.loadRecommendAnchors(true,offset,pageSize);
        }
    }

    public void onEvent(BuySuccessEvent event) {
        // A purchase reloads the first page, resetting offset so handleResult replaces the list.
        offset = 0;
        presenter.loadRecommendAnchors(true,offset,pageSize);
    }
}
