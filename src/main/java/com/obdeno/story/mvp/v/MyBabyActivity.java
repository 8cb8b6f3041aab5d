/*
 * Shows the user's children as a list loaded page by page through MyBabyPresenter, whose results
 * come back through the MyBabyView callbacks. On the first page a prompt row is followed by one
 * row per child; later pages append rows to the adapter's current data. Empty and error states are
 * shown by a LoadingAndRetryManager wrapped around pullLayout. bindViews copies the views into the
 * base class fields, calls setupViews and then registerStoryReceiver, which creates the presenter,
 * sets the title and the "添加" action, and requests the first page. A BabyAddedEvent received over
 * EventBus, registered in onStart, triggers another request.
 */
package com.obdeno.story.mvp.v;

import android.content.Intent;
import android.os.Bundle;
import androidx.recyclerview.widget.RecyclerView.ItemDecoration;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.syvazo.pulltorefresh.PullToRefreshLayout;
import com.syvazo.pulltorefresh.WrapRecyclerView;
import com.obdeno.common.util.CollectionUtils;
import com.obdeno.story.event.BabyAddedEvent;
import com.obdeno.story.mvp.m.MyBabyData;
import com.obdeno.story.mvp.m.apimodel.bean.MyBabyReturn;
import com.obdeno.story.mvp.m.apimodel.pojo.BabyInfo;
import com.obdeno.story.mvp.presenter.MyBabyPresenter;
import com.obdeno.story.mvp.v.adapter.MyBabyAdapter;
import com.obdeno.story.mvp.v.base.BasePullListActivity;
import com.obdeno.story.view.retryview.LoadingAndRetryManager;
import com.obdeno.story.view.retryview.OnLoadingAndRetryListener;
import com.jalmerio.story.R;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class MyBabyActivity extends BasePullListActivity<MyBabyData> implements MyBabyView {
    TextView emptyPrompt;
    PullToRefreshLayout pullLayout2;
    WrapRecyclerView recyclerView2;
    LinearLayout headerLayout2;
    private LoadingAndRetryManager pullLayoutLoadingManager;

    private MyBabyPresenter presenter;

    /**
     * With isNew set, a null or empty list gives an empty result, and otherwise a prompt row of
     * type 12625 plus one row of type 12626 per child, so two children give three rows. Without
     * it, the rows are added to the adapter's current data.
     */
    private List<MultiItemEntity> buildItems(MyBabyReturn dataReturn, boolean isNew) {
        List<BabyInfo> services = dataReturn.getMyBaby();
        ArrayList<MultiItemEntity> items = new ArrayList<>();

        if (isNew) {
            if (services == null
                    || services.size() <= 0) {
                return items;
            }

            MyBabyData prompt = new MyBabyData();
            prompt.setItemType(12625);
            prompt.setPrompt("添加小孩，亲宝听为你推荐故事更加精准哦~");
            items.add(prompt);
            for (BabyInfo service : services) {
                MyBabyData data = new MyBabyData();
                data.setBabyInfo(service);
                data.setItemType(12626);
                items.add(data);
            }
        } else {
            // getData is cast to ArrayList, so the adapter's list must be one; a null child list
            // leaves the rows unchanged.
            items = (ArrayList<MultiItemEntity>) adapter.getData();

            if (services != null) {
                for (BabyInfo service : services) {
                    MyBabyData data = new MyBabyData();
                    data.setBabyInfo(service);
                    data.setItemType(12626);
                    items.add(data);
                }
            }
        }
        return items;
    }

    /**
     * Supplies an adapter that starts with an empty list; rows arrive later through setNewData.
     */
    @Override
    protected BaseQuickAdapter initToolbar() {
        return buildAdapter();
    }

    protected MyBabyAdapter buildAdapter() {
        return new MyBabyAdapter(new ArrayList<>());
    }

    /**
     * Results return asynchronously through onBabiesLoaded or onLoadError.
     */
    private void requestBabies(int offset, int pageSize) {
        presenter.loadMyBaby(offset, pageSize);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {

    }

    @Override
    public void onBabiesLoaded(MyBabyReturn returnValue) {

        // Offset 0 means the first page: no rows shows the empty view with the prompt text, and
        // any rows replace the adapter data and show the content.
        if (offset == 0) {
            List<MultiItemEntity> items = buildItems(returnValue, true);
            if (CollectionUtils.isNotEmpty(items)) {
                adapter.setNewData(items);
                pullLayoutLoadingManager.showContent();
            } else {
                emptyPrompt.setText("添加小孩，亲宝听为你推荐故事更加精准哦~");
                pullLayoutLoadingManager.showEmpty();
            }
        } else {
            adapter.setNewData(buildItems(returnValue, false));
        }
    }

    @Override
    public void onLoadError(String code, String message) {
        // A code beginning with "2" counts as empty and shows the server message, while any other
        // code shows the retry view; "201" shows empty, "500" shows retry.
        if (code.startsWith("2")) {
            emptyPrompt.setText(message);
            pullLayoutLoadingManager.showEmpty();
        } else {
            pullLayoutLoadingManager.showRetry();
        }
    }

    @Override
    protected void registerStoryReceiver() {
        // The presenter must exist before the first requestBabies call further down.
        presenter = new MyBabyPresenter(this);


        setTitle("我的小孩");
        setRightTitle("添加", getResources().getColor(R.color.colorAccent));
        getmRightText().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AddBabyActivity_.builder(MyBabyActivity.this).flags(Intent.FLAG_ACTIVITY_CLEAR_TASK).start();
            }
        });


        // These layout ids are static, so they are set before generate and also apply to managers
        // created later.
        LoadingAndRetryManager.BASE_EMPTY_LAYOUT_ID = R.layout.base_empty;

        LoadingAndRetryManager.BASE_RETRY_LAYOUT_ID = R.layout.reload_content_activity;

        pullLayoutLoadingManager = LoadingAndRetryManager.generate(pullLayout,new OnLoadingAndRetryListener() {

            @Override
            public void setEmptyEvent(View emptyView) {
                // emptyPrompt is captured here and used later by onBabiesLoaded and onLoadError to
                // set the message.
                emptyPrompt = (TextView) emptyView.findViewById(R.id.baseEmptyPrompt);
            }

            @Override
            public void setRetryEvent(View retryView) {
                //修改重新加载按钮的事件
                if (retryView != null) {
                    retryView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Retry resets to the first page, so the response is handled as a
                            // fresh list.
                            offset = 0;
                            requestBabies(offset, pageSize);
                        }
                    });
                }
            }
        });
        //显示加载界面
        pullLayoutLoadingManager.showLoading();


        requestBabies(offset, pageSize);

        // Pull refresh and load-more are switched off; reloads come from retry, BabyAddedEvent or
        // the overrides below.
        setLoadMoreEnabled(false);
        setRefreshEnabled(false);
    }

    @Override
    protected void unregisterStoryReceiver() {
        // Requests the page at the current offset again.
        requestBabies(offset, pageSize);
    }

    @Override
    protected void loadMoreData() {
        requestBabies(offset, pageSize);
    }
    @Override
    protected ItemDecoration createItemDecoration() {
        return super.createItemDecoration();
    }

    /**
     * The subclass fills pullLayout2, recyclerView2 and headerLayout2 before calling this;
     * setupViews then runs on the copied base fields.
     */
    public void bindViews() {
        pullLayout=  pullLayout2;
        recyclerView= recyclerView2;
        headerLayout=headerLayout2;
        setupViews();
        registerStoryReceiver();
    }

    @Override
    protected void onDestroy() {
        // Unregisters from EventBus, matching the registration in onStart.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }


    public void onEvent(BabyAddedEvent event) {
        // A newly added child triggers a request at the current offset.
        requestBabies(offset, pageSize);
    }

    @Override
    protected void onStart() {
        super.onStart();
            // onStart runs each time the activity becomes visible, and EventBus rejects a second
            // registration of the same subscriber, hence the check.
            if (!EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().register(this);
            }
    }
}
