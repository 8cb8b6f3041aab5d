/*
 * Shows a list of system event messages fetched in pages through EventsPresenter, and opens an
 * event's URL when its row is tapped. initView sets up the list, builds the presenter and then
 * asks for the first page. The presenter answers through an EventsView callback, which writes the
 * shared total and hands the page to showData. The offset, pageSize, total, adapter and view
 * fields come from BaseRefreshListFragment, and the presenter must exist before any load call.
 */
package com.obdeno.story.mvp.v.fragment;

import android.net.Uri;
import androidx.recyclerview.widget.RecyclerView.ItemDecoration;
import android.view.View;

import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.obdeno.common.util.LogUtil;
import com.obdeno.common.views.divider.DividerBuilder;
import com.obdeno.story.WebSchemeRedirect;
import com.obdeno.story.mvp.m.apimodel.bean.GetEventsReturn;
import com.obdeno.story.mvp.presenter.EventsPresenter;
import com.obdeno.story.mvp.v.EventsView;
import com.obdeno.story.mvp.v.adapter.EventsAdapter;
import com.obdeno.story.mvp.v.base.BaseRefreshListFragment;
import com.jalmerio.story.R;

import java.util.ArrayList;

/**
 * @Desc 系统消息
 */

public class MyMsgNoticeFragment extends BaseRefreshListFragment {

    private EventsView listener;
    private EventsPresenter presenter;

    @Override
    protected int getEmptyLayoutId() {
        return R.layout.empty_message;
    }

    @Override
    protected void initView() {
        refreshLayout.setBackgroundColor(getResources().getColor(R.color.white));
        // With both pull gestures switched off, the loadPage call at the end of initView is the
        // request this fragment starts on its own.
        setPullDownEnable(false);
        setPullUpEnable(false);
        setEmptyPrompt(R.string.empty_event);
        recyclerView.addOnItemTouchListener(new OnItemChildClickListener() {
            @Override
            public void onSimpleItemChildClick(BaseQuickAdapter adapter, View view, int position) {
            }

            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Only rows of view type 1 are read as events; the item's URL is parsed into a Uri
                // and passed to WebSchemeRedirect with the flag true.
                if (adapter.getItemViewType(position) == 1) {
                    GetEventsReturn.Event item = (GetEventsReturn.Event) adapter.getItem(position);
                    LogUtil.debug("onSimpleItemChildClick - > " + item.getTitle());
                    if (item != null) WebSchemeRedirect.handleInnerClick(getActivity(), Uri.parse(item.getUrl()), true);
                }
            }
        });
        // The presenter has to be built before loadPage, which calls straight into it.
        initPresenter();
        loadPage(offset, pageSize, true);
    }

    private void initPresenter() {
        listener = new EventsView() {
            @Override
            public void onDataLoaded(GetEventsReturn result) {
                //请求完成加载视图
                total = result.getSys().getTotal();
                // An offset of 0 marks a first page, so showData gets true; any later offset
                // passes false. Both callbacks store the same total first.
                if (offset == 0) showData(result.getSys().getList(), total, true);
                else showData(result.getSys().getList(), total, false);
            }

            @Override
            public void onLoadFailed(String msg, String code) {
                showError(msg, code);
            }

            @Override
            public void onMoreDataLoaded(GetEventsReturn result) {
                //请求完成加载视图
                total = result.getSys().getTotal();
                if (offset == 0) showData(result.getSys().getList(), total, true);
                else showData(result.getSys().getList(), total, false);
            }
        };
        presenter = new EventsPresenter(listener);
    }

    @Override
    protected void requestData() {
        loadPage(offset, pageSize, true);
    }

    @Override
    protected void loadMoreData() {
        // This is the same request as requestData except that the loading-view flag is false, so a
        // further page is fetched without the loading view.
        loadPage(offset, pageSize, false);
    }

    private void loadPage(int offset, int pagesize, boolean showLoadingView) {
        presenter.getEvents(offset, pagesize, showLoadingView);
    }

    @Override
    public void fetchData() {
    }

    @Override
    protected BaseQuickAdapter getAdapter() {
        // The adapter is built with an empty list on the first call and reused after that.
        if (adapter == null)
            adapter = new EventsAdapter(new ArrayList<GetEventsReturn.Event>());
        return adapter;
    }

    @Override
    protected ItemDecoration createItemDecoration() {
        return new DividerBuilder(getActivity())
                .color(0xffffffff)
                .sizeResId(R.dimen.divider)
                .marginResId(R.dimen.dp_60, R.dimen.rightmargin)
                .build();
    }

}
