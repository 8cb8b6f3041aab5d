/*
 * Lazy-loading base for pager fragments: fetchData runs only when the fragment is both visible to
 * the user and past onActivityCreated, and by default only once. onActivityCreated and
 * setUserVisibleHint each update one flag and then call tryFetchData, so the fetch happens on
 * whichever of the two arrives second. The class also wraps a single runtime permission request
 * around a stored callback and request code. It applies a fixed enter and exit animation to
 * activities started from the fragment.
 */
package com.obdeno.story.mvp.v.base;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import android.util.Log;

import com.jalmerio.story.R;

public abstract class BasePageFragment extends Fragment {
    protected boolean viewCreated = false;
    protected boolean userVisible = false;
    /**
     * Set after the first fetch; after that, only prepareFetchData(true) fetches again.
     */
    protected boolean dataLoaded = false;
    private int permissionRequestCode;
    private PermissionCallback permissionCallback;

    public abstract void fetchData();

    public boolean tryFetchData() {
        return prepareFetchData(false);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only one request is tracked, since a later requestPermission replaces the stored code
        // and callback.
        if (requestCode == permissionRequestCode) {
            // Only the first result is checked. An empty result array, as when the request is
            // interrupted, counts as denied.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                if (null != permissionCallback) {
                    permissionCallback.onGranted();
                }
            } else {
                if (null != permissionCallback) {
                    permissionCallback.onDenied();
                }
            }
        }
    }

    @Override
    public void startActivity(Intent intent) {
        super.startActivity(intent);
        // Called right after the start, so the given animations replace the default transition for
        // this launch.
        getActivity().overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out);
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        super.startActivityForResult(intent, requestCode);
        getActivity().overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out);
    }

    /**
     * Asks for one permission; the callback hears the answer, at once when it is already granted.
     */
    public void requestPermission(BaseActivity activity, String permission, CharSequence rationale, int requestCode, PermissionCallback callback) {
        // Stored before the check so onRequestPermissionsResult can match the answer to this
        // request.
        permissionCallback = callback;
        permissionRequestCode = requestCode;
        if (ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED) {
            callback.onGranted();
        } else {
            requestPermissions(new String[]{permission}, requestCode);
        }
    }

    // Fetches only when the page is visible and created, once unless forced
    public boolean prepareFetchData(boolean forceUpdate) {
        boolean result = true;
        // Logs the four inputs under a tag built from the fragment's tag.
        Log.d("prepareFetchData=" + getTag(), userVisible + "=" + forceUpdate + "=" + viewCreated + "=" + dataLoaded);
        // Example: if the page is visible and created but not yet loaded, the call fetches and
        // returns true. The same call again returns false unless forceUpdate is true.
        if (userVisible && viewCreated && (!dataLoaded || forceUpdate)) {
            fetchData();
            // Set only after fetchData returns, so an exception from fetchData leaves the page
            // marked as not loaded.
            dataLoaded = true;
        } else {
            result = false;
        }
        return result;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Set before tryFetchData so the check sees the created view. userVisible starts false, so
        // the fetch can still wait for setUserVisibleHint(true).
        viewCreated = true;
        tryFetchData();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Hiding the page sets userVisible false, so the following tryFetchData does nothing.
        // Showing the page after its view exists triggers the first fetch.
        userVisible = isVisibleToUser;
        tryFetchData();
    }
}
