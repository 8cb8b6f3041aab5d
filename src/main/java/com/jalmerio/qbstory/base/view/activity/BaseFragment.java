/*
 * Base fragment that builds a root frame around the subclass's content view, switches that frame
 * between content, loading, empty and retry screens, and loads data lazily. onCreateView inflates
 * root_fragment and adds createContentView's view to its FrameLayout; onViewCreated then wraps
 * that frame in a StateLayoutManager unless a subclass has already created one. onActivityCreated
 * and setUserVisibleHint each set one flag and call tryLoadData, so lazyLoad runs once, on
 * whichever of the two arrives last. The retry screen's button shows loading and calls retry,
 * which ends in the onRetry hook. Permission results and slide transitions on activity starts are
 * also handled here.
 */
package com.jalmerio.qbstory.base.view.activity;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.obdeno.common.CommonFragment;
import com.jalmerio.qbstory.view.widget.statelayout.StateLayoutManager;
import com.jalmerio.qbstory.view.widget.statelayout.StateViewProvider;
import com.jalmerio.story.R;

public abstract class BaseFragment extends CommonFragment {
    /**
     * These flags gate prepareFetchData. viewCreated is set in onActivityCreated, visibleToUser
     * mirrors the last setUserVisibleHint, and dataFetched is set after the first lazyLoad and is
     * not reset in this class.
     */
    protected boolean viewCreated   = false;
    protected boolean visibleToUser = false;
    protected boolean dataFetched   = false;

    private FrameLayout  rootLayout;
    /**
     * Cleared in onCreateView and created in onViewCreated only if still null, so a subclass that
     * calls initStateLayout on its own view before super.onViewCreated keeps that one.
     */
    private StateLayoutManager stateLayout;
    /**
     * Filled only when the state layout binds its retry and empty views, so both may be null until
     * then; setMessage and setEmptyPrompt check for that.
     */
    protected TextView messageView;
    protected TextView emptyPromptView;

    public abstract View createContentView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState);

    public void scrollToTop() {
    }


    public boolean tryLoadData () {
        return prepareFetchData(false);
    }

    /**
     * Returns true only if it called lazyLoad. Example: visible and view created with dataFetched
     * true gives false for forceUpdate false, but reloads for forceUpdate true; with the view not
     * yet created it is false either way.
     */
    public boolean prepareFetchData(boolean forceUpdate) {

        Log.d("prepareFetchData=" + this.getUserVisibleHint(), visibleToUser + "=" + forceUpdate + "=" + viewCreated + "=" + dataFetched);
        if (visibleToUser && viewCreated && (!dataFetched || forceUpdate)) {
            lazyLoad();
            //默认只调用一次
            dataFetched = true;
            return true;
        }
        return false;
    }

    public abstract void lazyLoad();


    protected void initEmptyView(View view) {
        if (null != view) {
            emptyPromptView = (TextView) view.findViewById(R.id.baseEmptyPrompt);
        }
    }

    public void setEmptyPrompt(CharSequence charSequence) {
        if (emptyPromptView != null) {
            emptyPromptView.setText(charSequence);
        }
    }

    /**
     * Returning 0 from any of these three makes initStateLayout use the matching base layout.
     */
    protected int getRetryLayoutId() {
        return 0;
    }
    protected int getEmptyLayoutId() {
        return 0;
    }
    protected int getLoadingLayoutId() {
        return 0;
    }

    /**
     * Each layout id getter asks the subclass override first and falls back to base_retry,
     * base_empty or base_loading on 0; binding the retry and empty views is what fills messageView
     * and emptyPromptView.
     */
    protected void initStateLayout(Object obj) {
        stateLayout = StateLayoutManager.create(obj, new StateViewProvider() {
            @Override
            public int retryLayoutId() {
                int id =  getRetryLayoutId();
                if (id == 0) {
                    id = R.layout.base_retry;
                }
                return id;
            }

            @Override
            public void bindRetryView(View view) {
                initErrorView(view);
            }

            @Override
            public int emptyLayoutId() {
                int id =  getEmptyLayoutId();
                if (id == 0) {
                    id = R.layout.base_empty;
                }
                return id;
            }

            @Override
            public void bindEmptyView(View view) {
                initEmptyView(view);
            }

            @Override
            public int loadingLayoutId() {
                int id =  getLoadingLayoutId();
                if (id == 0) {
                    id = R.layout.base_loading;
                }
                return id;
            }
        });
    }

    public void setMessage(String msg) {
        if (messageView != null) {
            messageView.setText(msg);
        }
    }

    /**
     * The click handler reads stateLayout at click time and switches to the loading screen before
     * calling retry, so the new request shows progress instead of the retry screen.
     */
    protected void initErrorView(View view) {
        if (null != view) {
            messageView = (TextView) view.findViewById(R.id.tvBaseMsg);
            TextView tvButton = (TextView) view.findViewById(R.id.tvButton);
            tvButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    stateLayout.showLoading();
                    retry();
                }
            });
        }
    }

    /**
     * 用户重试
     */
    public void retry() {
        onRetry();
    }
    protected void onRetry() {

    }
    /**
     * The show methods do nothing while stateLayout is null, which is the case from onCreateView
     * until onViewCreated.
     */
    protected void showEmpty() {
        if (stateLayout != null) {
            Log.e("show", getClass().getSimpleName()+" -> showEmpty");
            stateLayout.showEmpty();
        }
    }

    protected void showContent() {
        if (stateLayout != null) {
            Log.e("show", getClass().getSimpleName()+" -> showContent");
            stateLayout.showContent();
        }
    }

    protected void showLoading() {
        if (stateLayout != null) {
            Log.e("show", getClass().getSimpleName()+" -> showLoading");
            stateLayout.showLoading();
        }
    }

    protected void showRetry() {
        if (stateLayout != null) {
            Log.e("show", getClass().getSimpleName()+" -> showRetry");
            stateLayout.showRetry();
        }
    }

    //初始化并加载数据
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Marks the view ready; if the fragment was already made visible, this call is the one
        // that triggers lazyLoad.
        viewCreated = true;
        tryLoadData();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Reset so a recreated view hierarchy gets a fresh state layout in onViewCreated instead
        // of one bound to the old views.
        stateLayout = null;
        LinearLayout view = (LinearLayout) inflater.inflate(R.layout.root_fragment, container, false);
        rootLayout = (FrameLayout) view.findViewById(R.id.root_fragment);
        View contentView = createContentView(inflater, container, savedInstanceState);
        // The content fills the frame, which is the object the default state layout is built on.
        rootLayout.addView(contentView, FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);

        return view;
    }

    private int requestCode;
    private BaseActivity.PermissionCallback permissionListener;
    @Override
    public void onRequestPermissionsResult(
            int requestCode,
            @NonNull String[] permissions,
            @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only results for the stored requestCode are handled, and only the first grant result
        // decides: an empty array or a first entry other than granted goes to onDenied, and
        // further permissions in the array are ignored.
        if (requestCode == this.requestCode) {
            // an interrupted request delivers empty results
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                if (permissionListener != null) {
                    permissionListener.onGranted();
                }
            } else {
                if (permissionListener != null) {
                    permissionListener.onDenied();
                }
            }
        }
    }
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (stateLayout == null) {
            initStateLayout(rootLayout);
        }

    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // A visible hint can arrive before the view exists; tryLoadData then returns false and the
        // load waits for onActivityCreated.
        visibleToUser = isVisibleToUser;
        tryLoadData();
    }

    @Override
    public void startActivity(Intent intent) {
        super.startActivity(intent);
        // The transition override is applied right after starting, so it sets the animation into
        // the started activity; startActivityForResult does the same.
        getActivity().overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out);
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        super.startActivityForResult(intent, requestCode);
        getActivity().overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out);
    }

}
