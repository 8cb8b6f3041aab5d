/*
 * Shows a refreshable list whose first row is a navigation block and whose other rows come from
 * the presenter's paged load. A load starts with loadNavs; the showNavs callback resets dataList
 * to the nav row, set to four items per line, and then asks for the page at the current offset.
 * showList merges the page behind the nav row when offset is 0 and passes later pages on as they
 * are. initEvent registers on EventBus, so a RecordDetailEvent can call onRetryAction.
 */
package com.jalmerio.qbstory.view.activity;

import android.content.Context;
import android.content.Intent;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.jalmerio.qbstory.base.view.activity.BaseRefreshListActivity;
import com.jalmerio.qbstory.model.data.NavData;
import com.jalmerio.qbstory.model.eventbus.RecordDetailEvent;
import com.jalmerio.qbstory.presenter.StoryListPresenter3;
import com.jalmerio.qbstory.view.adapter.HomeMultiAdapter;
import com.jalmerio.story.R;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public final class IWillSpeakNewActivity extends BaseRefreshListActivity {

    public static final Launcher launcher = new Launcher();

    /**
     * Holds the nav row plus the first page. It is cleared in showNavs, so a refresh does not
     * stack old rows on new ones.
     */
    @NotNull
    private List<MultiItemEntity> dataList = new ArrayList<>();

    private StoryListPresenter3 presenter;
    private StoryListPresenter3.NavView iWillSpeakView;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_will_speak_new;
    }


    @Override
    protected void initEvent() {
        de.greenrobot.event.EventBus.getDefault().register(this);
        showPlayerExpandMenu();

        // Both callbacks read the presenter field, which is assigned just after this object is
        // built, before any load is started.
        iWillSpeakView = new StoryListPresenter3.NavView() {
            @Override
            public void showNavs(@NotNull NavData navData) {
                dataList.clear();
                navData.setCountPerLine(4);
                dataList.add(navData);
                // The first page is requested only once the nav row is in place. This keeps the
                // nav row ahead of the items at offset 0.
                presenter.loadAdInfo(offset, pageSize);
            }

            @Override
            public void showList(@NotNull List<MultiItemEntity> list, int totalRecord) {
                // At offset 0 the whole list, nav row plus page, is handed over. Later pages pass
                // only their own items, and dataList is not extended with them.
                if (offset == 0) {
                    dataList.addAll(list);
                    IWillSpeakNewActivity.this.setListData(dataList, totalRecord);
                } else
                    IWillSpeakNewActivity.this.setListData(list, totalRecord);
            }

            @Override
            public void showError(@NotNull String code, @NotNull String msg) {
                IWillSpeakNewActivity.this.showError(code, msg);
            }
        };
        presenter = new StoryListPresenter3(iWillSpeakView);
        showLoadingState();
        refreshPresenter();

    }


    /**
     * Does nothing until initEvent has created the presenter.
     */
    private void refreshPresenter() {
        if (presenter != null)
            presenter.loadNavs();
    }

    @Override
    protected void loadMore() {
        if (presenter != null)
            presenter.loadAdInfo(offset, pageSize);
    }

    @Override
    protected void refresh() {
        refreshPresenter();
    }

    @Override
    @NotNull
    protected BaseQuickAdapter<?, ?> getAdapter() {

        // The adapter is built once, empty, and the same instance is returned on every later call.
        if (adapter == null) {
            List<MultiItemEntity> list = new ArrayList<>();
            adapter = new HomeMultiAdapter(list);
        }
        return (BaseQuickAdapter<?, ?>) adapter;
    }

    @NotNull
    public final List<MultiItemEntity> getDataList() {
        return dataList;
    }

    /**
     * A RecordDetailEvent reloads the screen from the nav row; this relies on the EventBus register in
     * initEvent.
     */
    public final void onEvent(@NotNull RecordDetailEvent event) {
        onRetryAction();
    }

    /**
     * Its private constructor means the static launcher field is the only instance.
     */
    public static final class Launcher {
        private Launcher() {}

        public final void start(@NotNull Context context) {
            context.startActivity(new Intent(context, IWillSpeakNewActivity.class)
            );
        }
    }

}
