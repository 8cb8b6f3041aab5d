/*
 * Wraps a pull-to-refresh RecyclerView with a loading/error layout and an empty-view container,
 * and drives paged loading through a ListDataAdapter. Pull-down, a tap on the loading frame and
 * start() on an empty adapter call load(true); pull-up calls load(false) unless the adapter
 * reports no more data. load waits 500 ms, installs a ResponseCallback on the adapter and asks it
 * to load. The callback routes results to refreshSuccess or refreshFailed, which switch the
 * visible layout and end the refresh animation. onFinishInflate must run before the other methods,
 * since it looks up every child view they use.
 */
package com.obdeno.story.view.widget;

import android.content.Context;
import android.os.Handler;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.syvazo.pulltorefresh.OnPullListener;
import com.syvazo.pulltorefresh.PullToRefreshLayout;
import com.syvazo.pulltorefresh.WrapRecyclerView;
import com.obdeno.common.net.ApiResponse;
import com.obdeno.common.util.ListUtil;
import com.obdeno.common.util.LogUtil;
import com.obdeno.common.util.StringUtil;
import com.obdeno.common.widget.LoadingLayout;
import com.obdeno.story.net.ResponseCallback;
import com.obdeno.story.mvp.v.adapter.ListDataAdapter;
import com.jalmerio.story.R;

import java.util.ArrayList;

public class DataListLayout extends RelativeLayout implements View.OnClickListener {

  ListDataAdapter mAdapter;
  /**
   * Set at the start of load and cleared only in the callback's stop(), so a second load cannot
   * begin until the current request stops.
   */
  boolean mLoading;
  PullToRefreshLayout mPullRefreshLayout;
  private WrapRecyclerView mRecycleView;
  private final Handler mLoadDataHandler = new Handler();
  private final Handler mRereshWidgetHandler = new Handler();
  private ViewGroup mEmptyViewLayout;
  private LoadingLayout mLoadingLayout;
  private boolean mShowRefreshTitle;
  private boolean mRefreshAllItemNow;
  /**
   * Tracks the pull widget's refresh animation; load refuses to start while it is true.
   */
  private boolean mRefreshing;
  /**
   * Ends the pull widget's refresh with code 0; stopWidgetRefresh posts it after a delay.
   */
  private final Runnable mRefreshDone = new Runnable() {
    @Override public void run() {
      mPullRefreshLayout.refreshFinish(0, null);
    }
  };

  public DataListLayout( Context context , AttributeSet attrs ) {
    super(context, attrs);
  }

  private boolean isWidgetRefreshing() {
    return mRefreshing;
  }

  final void load( final boolean reload ) {
    if (mAdapter == null) {
      onLoadFinish();
      return;
    }
    if (mLoading || isWidgetRefreshing()) {
      onLoadFinish();
      return;
    }
    mLoading = true;
    // The spinner starts only for a reload and only when the pull widget can show it, so a pull-up
    // load runs without it.
    if (mPullRefreshLayout.getVisibility() == VISIBLE && mPullRefreshLayout.isEnabled()) {

      if (reload) {
        startWidgetRefresh();
      }
    }
    // The request goes out 500 ms later; a new callback is built for each load so it captures this
    // call's reload flag.
    mLoadDataHandler.postDelayed(new Runnable() {
      @Override public void run() {
        if (mAdapter != null) {
          ResponseCallback<ApiResponse> cb =
            new ResponseCallback<ApiResponse>() {
              @Override public void cache( ApiResponse response ) {
                super.cache(response);
              }

              @Override public void error(
                String statusCode , String errorMsg ) {
                super.error(statusCode, errorMsg);
                // If the callback reports a cache, only the animation stops; otherwise the error
                // goes through refreshFailed.
                if (!isHasCache()) {
                  DataListResults r = new DataListResults();
                  r.errorMsg = errorMsg;
                  r.statusCode = StringUtil.toInt(statusCode);
                  refreshFailed(r, reload);
                } else {
                  stopWidgetRefresh();
                }
                mPullRefreshLayout.refreshFinish(1, null);
              }

              @Override public void start() {
                super.start();
              }

              @Override public void stop() {
                super.stop();
                mLoading = false;
              }

              @Override public void success( ApiResponse response ) {

                if (mAdapter != null) {
                  DataListResults r =
                    mAdapter.parseResults(response, reload);
                  // Only status 200 counts as success; a null result or any other code goes to
                  // refreshFailed, which accepts a null r.
                  if (r != null && r.statusCode == 200) {
                    refreshSuccess(r, reload, false);
                    mPullRefreshLayout.refreshFinish(0, null);
                    LogUtil.debug(
                      "datalistlayout result.noMoreItem = " + r.noMoreItem);
                    // noMoreItem disables pull-up so no page past the end can be requested.
                    if (r.noMoreItem) {
                      mPullRefreshLayout.setPullUpEnable(false);
                    } else {
                      mPullRefreshLayout.setPullUpEnable(true);
                    }
                  } else {
                    refreshFailed(r, reload);
                    mPullRefreshLayout.refreshFinish(1, null);
                  }
                  onLoadFinish();
                }
              }
            };
          mAdapter.setCallback(cb);
          mAdapter.loadData(reload);
        }
      }
    }, 500L);
  }

  final void onLoadFinish() {
    mRefreshAllItemNow = false;
  }

  final void refreshFailed( DataListResults r , boolean reload ) {
    stopWidgetRefresh();
    // Show the error layout only when neither the result nor the adapter holds any items
    boolean forceShowEmptyLayoutView =
      !(r != null && r.values != null && r.values.size() != 0
        || mAdapter.getData() != null && mAdapter.getData().size() != 0);

    // Example: with r.values empty and the adapter holding 3 items this is false, so the list
    // stays and errorMsg shows as a toast; with both empty it is true and showError is used.
    if (forceShowEmptyLayoutView) {
      mAdapter.getData().clear();
      forceShowEmptyLayoutView = ListUtil.isEmpty(mAdapter.getData());
    }

    if (forceShowEmptyLayoutView) {
      mLoadingLayout.showError(r != null ? r.errorMsg : "");
    } else {
      if (r != null && !TextUtils.isEmpty(r.errorMsg)) {
        Toast.makeText(getContext(), r.errorMsg, Toast.LENGTH_SHORT).show();
      }
    }
    mLoadingLayout.setVisibility(forceShowEmptyLayoutView ? VISIBLE : INVISIBLE);
    mEmptyViewLayout.setVisibility(INVISIBLE);
    mAdapter.notifyDataSetChanged();
  }

  final void refreshSuccess( DataListResults r , boolean reload ,
    boolean refreshAllItem ) {
    if (!refreshAllItem) {
      stopWidgetRefresh();
    }
    mLoadingLayout.setVisibility(INVISIBLE);
    mPullRefreshLayout.setVisibility(VISIBLE);
    mEmptyViewLayout.setVisibility(VISIBLE);
    ArrayList realAData = new ArrayList();
    if (r.values != null) realAData.addAll(r.values);
    // Clearing before addData makes a reload replace the list, while a load(false) page is
    // appended to what is already there.
    if (reload) {
      mAdapter.getData().clear();
    }
    mAdapter.addData(realAData);
    mAdapter.notifyDataSetChanged();
    // The empty-view container ends up visible only when the adapter holds at least one item.
    if (ListUtil.isEmpty(mAdapter.getData())) {
      mEmptyViewLayout.setVisibility(INVISIBLE);
    } else {
      mEmptyViewLayout.setVisibility(VISIBLE);
    }
  }

  final void reload() {
    load(true);
  }

  private void startWidgetRefresh() {
    mRefreshing = true;
    mPullRefreshLayout.startRefresh();
  }

  private void stopWidgetRefresh() {
    // The flag clears at once, but the widget finishes one second later; removing the pending
    // runnable first keeps a single finish queued and restarts the delay on repeated calls.
    mRefreshing = false;
    mRereshWidgetHandler.removeCallbacks(mRefreshDone);
    mRereshWidgetHandler.postDelayed(mRefreshDone, 1000L);
  }

  public final ViewGroup getEmptyViewParent() {
    return mEmptyViewLayout;
  }

  public PullToRefreshLayout getmPullRefreshLayout() {
    return mPullRefreshLayout;
  }

  public WrapRecyclerView getmRecycleView() {
    return mRecycleView;
  }

  @Override public void onClick( View v ) {
    switch (v.getId()) {
      // Tapping the loading/error frame acts as a retry: it shows the loading state and reloads.
      case R.id.loading_frame:
        mLoadingLayout.showLoading();
        reload();
        break;
    }
  }

  @Override protected void onFinishInflate() {
    super.onFinishInflate();
    mPullRefreshLayout =
      (PullToRefreshLayout)findViewById(R.id.basePullSL);
    mRecycleView = (WrapRecyclerView)findViewById(R.id.basePullRV);
    mRecycleView.setLayoutManager(new LinearLayoutManager(getContext()));
    mPullRefreshLayout.setPullUpEnable(true);
    mPullRefreshLayout.setPullDownEnable(true);
    mPullRefreshLayout
      .setOnPullListener(new OnPullListener() {
        @Override public void onLoadMore( PullToRefreshLayout i ) {
          // When the adapter reports no more data, load-more finishes at once with code 2 and no
          // request is sent.
          if (mAdapter.hasNoMore()) {
            mPullRefreshLayout.loadMoreFinish(2);
          } else {
            load(false);
          }
        }

        @Override public void onRefresh( PullToRefreshLayout i ) {
          reload();
        }
      });
    mLoadingLayout = ((LoadingLayout)findViewById(R.id.loading_frame));
    mLoadingLayout.setOnClickListener(this);
    mEmptyViewLayout = (ViewGroup)findViewById(R.id.empty_view_layout);
    // Starts in the loading state until the first result switches layouts.
    resetUI();
  }

  public void resetUI() {
    mLoadingLayout.setVisibility(VISIBLE);
    mPullRefreshLayout.setVisibility(INVISIBLE);
    mEmptyViewLayout.setVisibility(INVISIBLE);
  }

  public void setAdapter( ListDataAdapter adapter ) {
    mAdapter = adapter;
    mRecycleView.setAdapter(mAdapter);
  }

  public final View setEmptyView( int layoutId ) {
    ViewGroup vg = getEmptyViewParent();
    vg.removeAllViews();
    // Inflating with the parent but attachToRoot false gives the view the container's layout
    // params; addView then attaches it, after removeAllViews has dropped any earlier empty view.
    View emptyView =
      LayoutInflater.from(getContext()).inflate(layoutId, vg, false);
    vg.addView(emptyView);
    return emptyView;
  }

  public final View setEmptyView( int imgId ,
    int textId ) {
    View emptyView = setEmptyView(R.layout.common_fail_layout);
    TextView tv = (TextView)emptyView.findViewById(R.id.fail_text);
    ImageView img = (ImageView)emptyView.findViewById(R.id.fail_img);
    // A resource id of 0 hides that part; for example setEmptyView(0, textId) shows the text with
    // the image GONE.
    if (imgId != 0) {
      img.setImageResource(imgId);
      img.setVisibility(VISIBLE);
    } else {
      img.setVisibility(GONE);
    }
    if (textId != 0) {
      tv.setText(textId);
      tv.setVisibility(VISIBLE);
    } else {
      tv.setVisibility(GONE);
    }
    return emptyView;
  }

  public void setItemDecoration( RecyclerView.ItemDecoration itemDecoration ) {
    mRecycleView.addItemDecoration(itemDecoration);
  }

  public void setLayoutManager( RecyclerView.LayoutManager layoutManager ) {
    mRecycleView.setLayoutManager(layoutManager);
  }

  public void setShowRefreshTitle( boolean showRefreshTitle ) {
    mShowRefreshTitle = showRefreshTitle;
  }

  public void setmPullRefreshLayout(
    PullToRefreshLayout mPullRefreshLayout ) {
    this.mPullRefreshLayout = mPullRefreshLayout;
  }

  public void showEmptyView() {
    mEmptyViewLayout.setVisibility(VISIBLE);
  }

  public void start() {
    // Loads only when an adapter is set and empty; otherwise, including when there is no adapter,
    // it hides the loading layout and shows the empty-view container.
    if ((mAdapter != null) && (mAdapter.getData().size() == 0)) {
      reload();
    } else {
      mLoadingLayout.setVisibility(INVISIBLE);
      mEmptyViewLayout.setVisibility(VISIBLE);
    }
  }
}
