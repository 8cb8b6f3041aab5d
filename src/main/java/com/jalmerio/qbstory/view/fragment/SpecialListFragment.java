/*
 * Lists the albums of one anchor in a paged list, with load-more on and pull-down off. newInstance
 * puts the anchor id in the arguments. initAfterViews reads it, creates StoryListPresenter2 and
 * calls refresh(). Both refresh() and loadMore() request that anchor's albums at the current
 * offset and page size. The presenter answers through onDataLoaded, which turns the result into
 * rows and passes them with the server total to setListData, or through the start callbacks, which
 * show the error view.
 */
package com.jalmerio.qbstory.view.fragment;

import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.obdeno.common.util.StringUtil;
import com.obdeno.common.views.divider.FlexibleDividerDecoration;
import com.obdeno.common.views.divider.HorizontalDividerItemDecoration;
import com.jalmerio.qbstory.base.model.Constant;
import com.obdeno.story.mvp.m.apimodel.bean.APIReturn;
import com.jalmerio.qbstory.base.model.eventbus.ToMainTabEvent;
import com.jalmerio.qbstory.base.view.activity.BaseRefreshFragment;
import com.jalmerio.qbstory.model.data.ItemSpecialData;
import com.jalmerio.qbstory.model.data.ResultListInfo;
import com.jalmerio.qbstory.model.data.SpecialInfo;
import com.jalmerio.qbstory.presenter.StoryListPresenter2;
import com.jalmerio.qbstory.view.adapter.AnchorDetailAdapter;
import com.jalmerio.qbstory.view.activity.AlbumDetailActivity;
import com.jalmerio.qbstory.view.activity.MainActivity;
import com.jalmerio.story.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class SpecialListFragment extends BaseRefreshFragment implements StoryListView {

    private StoryListPresenter2 presenter;
    private String anchorId;

    /**
     * Wraps each SpecialInfo in the result list as an album row of type 1909 and skips entries of
     * any other class; a null or empty list gives no rows. Before wrapping, each album's type is
     * set from its album type.
     */
    private List<com.chad.library.adapter.base.entity.MultiItemEntity> buildSpecialItems(ResultListInfo baseReturn, boolean isRefresh) {
        List list = baseReturn.getList();
        List<com.chad.library.adapter.base.entity.MultiItemEntity> itemsNow = new ArrayList<>();

        if(!StringUtil.isNotEmpty(list)) return itemsNow;

        if (isRefresh) {
            Iterator it = list.iterator();

            while(it.hasNext()) {
                Object ob = it.next();
                if (ob instanceof SpecialInfo) {
                    SpecialInfo special = (SpecialInfo)ob;
                    ItemSpecialData itemAudioData = new ItemSpecialData();
                    special.setType(special.getAlbumType());
                    itemAudioData.setSpecialInfo(special);
                    itemAudioData.setItemType(1909);
                    itemsNow.add(itemAudioData);
                }
            }
        } else {
            Iterator it = list.iterator();

            while(it.hasNext()) {
                Object ob = it.next();
                if (ob instanceof SpecialInfo) {
                    SpecialInfo special = (SpecialInfo)ob;
                    ItemSpecialData itemAudioData = new ItemSpecialData();
                    special.setType(special.getAlbumType());
                    itemAudioData.setSpecialInfo(special);
                    itemAudioData.setItemType(1909);
                    itemsNow.add(itemAudioData);
                }
            }
        }

        return itemsNow;
    }

    /**
     * Arguments outlive fragment re-creation, so initAfterViews reads the anchor id back from
     * them.
     */
    public static SpecialListFragment newInstance(String anchorId) {
        SpecialListFragment f = new SpecialListFragment();

        Bundle args = new Bundle();
        args.putString(Constant.KeyStatus.ANCHOR_ID.value , anchorId);
        f.setArguments(args);

        return f;
    }

    @Override
    protected RecyclerView.ItemDecoration createItemDecoration() {
        // createAdapter is called twice here but returns the one stored adapter, so the list's own
        // adapter decides divider visibility and margins; showLastDivider also draws a line below
        // the final row.
        return (new HorizontalDividerItemDecoration.Builder(this.getActivity()).colorResId(R.color.divider).visibilityProvider((FlexibleDividerDecoration.VisibilityProvider)this.createAdapter()).showLastDivider().marginProvider((HorizontalDividerItemDecoration.MarginProvider) this.createAdapter()).build());
    }

    @Override
    public void initData(Bundle savedInstanceState) {

    }

    @Override
    protected void initErrorView(View view) {
        // Underlines the retry text by adding the underline flag to its paint; a tap resets offset
        // to 0 so that refresh() reloads the first page.
        TextView retryTv = view.findViewById(R.id.tvButton);
        retryTv.getPaint().setFlags(retryTv.getPaint().getFlags() | Paint.UNDERLINE_TEXT_FLAG);
        retryTv.setOnClickListener(new View.OnClickListener() {
            public final void onClick(View it) {
                offset = 0;
                refresh();
            }
        });
    }

    @Override
    public void onDataLoaded(APIReturn data) {
        // The cast throws ClassCastException if the presenter delivers any APIReturn that is not a
        // ResultListInfo.
        ResultListInfo resultListInfo = (ResultListInfo)data;

        totalCount = resultListInfo.getTotal();
        // offset 0 marks the first page, so the rows are built as a refresh; the server total goes
        // to setListData for paging.
        setListData(buildSpecialItems(resultListInfo, this.offset == 0), totalCount);
    }

    protected AnchorDetailAdapter createAdapter() {
        // The adapter is created once and kept, so createItemDecoration and getAdapter share one
        // instance.
        if (this.adapter == null) {
            this.adapter = new AnchorDetailAdapter(this.getActivity(), (List)(new ArrayList())) ;
        }

        return (AnchorDetailAdapter)this.adapter;
    }

    protected void initEmptyView(View view) {
        TextView emptyTv = view.findViewById(R.id.tvButton);
        emptyTv.getPaint().setFlags(emptyTv.getPaint().getFlags() | Paint.UNDERLINE_TEXT_FLAG);
        emptyTv.setOnClickListener(new View.OnClickListener() {
            public final void onClick(View it) {
                // The event is posted sticky so the main screen still receives the tab-0 request
                // after it starts and registers.
                de.greenrobot.event.EventBus.getDefault().postSticky(new ToMainTabEvent(0));
                MainActivity.Companion.start(getActivity());
            }
        });
    }

    public void onLoadStarted(String code, String msg) {
        showError(code, msg);
    }

    /**
     * Both loading paths send the same request; the page fetched depends only on offset at call
     * time.
     */
    protected void loadMore() {
        presenter.getAlbumsByAnchor(anchorId, offset, pageSize);
    }

    public void onLoadMoreStarted(String code, String msg) {
        showError(code, msg);
    }

    protected void refresh() {
        presenter.getAlbumsByAnchor(anchorId, offset, pageSize);
    }

    protected com.chad.library.adapter.base.BaseQuickAdapter getAdapter() {
        return this.createAdapter();
    }

    protected void initAfterViews() {
        refreshLayout.setLoadMoreText("没有更多作品了哦～");
        refreshLayout.setPullDownEnable(false);
        refreshLayout.setPullUpEnable(true);
        // getArguments() must be non-null here, which holds when the fragment was made by
        // newInstance.
        anchorId = getArguments().getString(Constant.KeyStatus.ANCHOR_ID.value);
        // The anchor id and presenter are set up before the refresh() call at the end uses them.
        presenter = new StoryListPresenter2(this);
        ((SimpleItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        recyclerView.setBackgroundColor(getActivity().getResources().getColor(R.color.white));
        recyclerView.addOnItemTouchListener(new com.chad.library.adapter.base.listener.OnItemChildClickListener() {
            public void onItemClick(com.chad.library.adapter.base.BaseQuickAdapter adapter, View v, int position) {
                super.onItemClick(adapter, v, position);
                int type = adapter.getItemViewType(position);
                switch(type) {
                    case 1909:
                        ItemSpecialData itemSpecialData = (ItemSpecialData)adapter.getData().get(position);
                        SpecialInfo audioInfo = itemSpecialData.getSpecialInfo();
                        // Album detail is opened with the album's item id.
                        AlbumDetailActivity.Companion.start(getActivity(), audioInfo.getItemId());
                        break;
                }
            }

            public void onSimpleItemChildClick(com.chad.library.adapter.base.BaseQuickAdapter adapter, View v, int position) {
            }

            public void onItemChildClick(com.chad.library.adapter.base.BaseQuickAdapter adapter, View v, int position) {
                super.onItemChildClick(adapter, v, position);
            }
        });
        refresh();
    }

    @Override
    public void lazyLoad() {
    }

    protected int getRetryLayoutId() {
        return R.layout.base_retry_fragment;
    }

    protected int getEmptyLayoutId() {
        return R.layout.empty_album_fragment;
    }
}
