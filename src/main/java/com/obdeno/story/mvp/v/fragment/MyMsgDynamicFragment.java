/*
 * Shows the user's event messages in a refreshable list built on BaseRefreshListFragment. initView
 * switches off pull-down and pull-up, creates the presenter and requests the first page. The
 * presenter's callback passes the dynamic list and its total to showData, which is told whether
 * this is the first page through whether offset is 0. Taps on entries of view type 1 open the
 * event's URL through WebSchemeRedirect.
 */
package com.obdeno.story.mvp.v.fragment;

import android.graphics.Color;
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

public class MyMsgDynamicFragment extends BaseRefreshListFragment {


    private EventsPresenter dynamicPresenter;
    private EventsView dynamicCallback;

    /**
     * Hands the base class's offset and the refresh flag to the presenter; the results come back
     * through the callback built in initPresenter.
     */
    private void loadPage(int offset, int limit, boolean pullRefesh) {
        dynamicPresenter.getEvents(offset, 101, pullRefesh);
    }

    @Override
    public void fetchData() {

    }
    /**
     * Both success callbacks do the same work: they store the server total and call showData with
     * true only when offset is 0, the first page.
     */
    private void initPresenter() {
        dynamicCallback = new EventsView() {

            @Override
            public void onDataLoaded(GetEventsReturn response) {
                total = response.getDynamic().getTotal();
                if (offset == 0) {
                    showData(response.getDynamic().getList(), total, true);
                } else {
                    showData(response.getDynamic().getList(), total, false);
                }
            }

            @Override
            public void onLoadFailed(String errorCode, String message) {
                showError(errorCode, message);
            }

            @Override
            public void onMoreDataLoaded(GetEventsReturn response) {
                total = response.getDynamic().getTotal();
                if (offset == 0) {
                    showData(response.getDynamic().getList(), total, true);
                } else {
                    showData(response.getDynamic().getList(), total, false);
                }
            }
        };

        dynamicPresenter = new EventsPresenter(dynamicCallback);
    }

    @Override
    protected int getEmptyLayoutId() {
        return R.layout.empty_message;
    }

    @Override
    protected void initView() {
        refreshLayout.setBackgroundColor(getResources().getColor(R.color.white));
        // Both gestures are off, so the list loads once from initView unless the base class calls
        // requestData or loadMoreData.
        setPullDownEnable(false);
        setPullUpEnable(false);
        recyclerView.addOnItemTouchListener(new OnItemChildClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Only entries of view type 1 react; the entry is cast to an Event and its URL is
                // parsed and routed inside the app.
                if (adapter.getItemViewType(position) == 1) {
                    GetEventsReturn.Event event = (GetEventsReturn.Event) adapter.getItem(position);
                    LogUtil.log("onSimpleItemChildClick - > " + event.getTitle());
                    if (event != null) {
                        WebSchemeRedirect.handleInnerClick(getActivity(), Uri.parse(event.getUrl()), true);
                    }
                }
            }

            @Override
            public void onSimpleItemChildClick(BaseQuickAdapter adapter, View view, int position) {

            }


        });
        // The presenter must exist before loadPage runs, since loadPage calls it directly.
        initPresenter();

        loadPage(offset, pageSize, true);
    }

    @Override
    protected void requestData() {
        loadPage(offset, pageSize, true);
    }


    @Override
    protected void loadMoreData() {
        loadPage(offset, pageSize, false);
    }


    /**
     * Created lazily on first call and reused afterwards, so the base class always gets the same
     * adapter instance.
     */
    @Override
    protected BaseQuickAdapter getAdapter() {
        if (adapter == null) {
            adapter = new EventsAdapter(new ArrayList<GetEventsReturn.Event>());
        }
        return adapter;
    }

    /**
     * White dividers sized by R.dimen.divider, with left and right insets from the given dimension
     * resources.
     */
    @Override
    protected ItemDecoration createItemDecoration() {
        return new DividerBuilder(getActivity())
                .color(Color.WHITE)
                .sizeResId(R.dimen.divider)
                .marginResId(R.dimen.dp_60, R.dimen.rightmargin)
                .build();
    }
}
