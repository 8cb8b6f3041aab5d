/*
 * Deprecated base fragment. onCreateView stores the view returned by createView in rootView, and
 * onActivityCreated then calls the four setup hooks. It also passes a permission result whose
 * request code matches permissionRequestCode to permissionCallback. Both startActivity and
 * startActivityForResult add a slide transition on the host activity.
 */
package com.obdeno.story.mvp.v.base;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jalmerio.story.R;

/**
 * Subclasses supply their view through createView. initData, initView, initListeners and
 * afterListeners then always run in that order, from onActivityCreated(Bundle).
 */
@Deprecated
public abstract class RootFragment extends Fragment {

    /**
     * Fragment的根视图
     */
    protected View rootView;

    /**
     * 最近一次传入的Bundle
     */
    private Bundle arguments;
    /**
     * 权限请求码
     */
    private int permissionRequestCode;
    /**
     * 权限Callback
     */
    private PermissionCallback permissionCallback;

    /**
     * 创建根View，类似与Activity中onCreateView
     *
     * @param inflater           布局填充器
     * @param container          根View容器
     * @param savedInstanceState Bundle对象
     * @return 返回对应的view
     * @see Fragment
     */
    @SuppressWarnings("SameReturnValue")
    protected abstract View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);

    /**
     * 数据初始化，在{@link RootFragment#onActivityCreated(Bundle)}中最先执行
     */
    protected void initData() {
    }

    /**
     * 初始化View，在{@link RootFragment#onActivityCreated(Bundle)}中执行
     */
    protected void initView() {
    }

    /**
     * 注册监听事件，在{@link RootFragment#onActivityCreated(Bundle)}中执行
     */
    protected void initListeners() {
    }

    /**
     * 监听事件注册完毕，在{@link RootFragment#onActivityCreated(Bundle)}中最后执行
     */
    protected void afterListeners() {
    }

    /**
     * Fragment专用onCreateView
     */
    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // arguments is overwritten with savedInstanceState, which is null on a first creation,
        // both here and in onCreate.
        this.arguments = savedInstanceState;
        // rootView is assigned here, before onActivityCreated runs, so the hooks can look up views
        // in it.
        rootView = createView(inflater, container, savedInstanceState);
        return rootView;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.arguments = savedInstanceState;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // The hooks run after super, once the host activity's onCreate has returned.
        super.onActivityCreated(savedInstanceState);
        initData();
        initView();
        initListeners();
        afterListeners();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Fragment专用onRequestPermissionsResult
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the first entry of grantResults decides, so with several permissions the rest are
        // ignored. An empty array or a different request code calls neither callback.
        if (requestCode == permissionRequestCode && grantResults.length > 0) {
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                if (permissionCallback != null) {
                    permissionCallback.onGranted();
                }
            } else {
                if (permissionCallback != null) {
                    permissionCallback.onDenied();
                }
            }
        }
    }

    /**
     * Fragment专用startActivity
     */
    @Override
    public void startActivity(Intent intent) {
        super.startActivity(intent);
        // The transition is applied right after the launch so it animates this start.
        // getActivity() must be non-null here, so the fragment has to be attached.
        getActivity().overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out);
    }

    /**
     * Fragment专用startActivityForResult
     */
    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        super.startActivityForResult(intent, requestCode);
        // Same transition and the same attachment requirement as startActivity.
        getActivity().overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out);
    }
}
