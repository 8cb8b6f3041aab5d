/*
 * Drill-down region picker. It loads top-level regions through AreaPresenter, shows each level in
 * an AreaFragment and returns the chosen path to the caller. Each selection raises level, records
 * the item in selectedRegions and pushes a list of its cities or, failing that, its areas. An item
 * with neither ends the pick: the path goes back under "area" with RESULT_OK. Back pops one level
 * and drops the last recorded item; level picks the title, and loadingManager switches between
 * loading, content and retry views.
 */
package com.obdeno.story.mvp.v;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import androidx.fragment.app.FragmentTransaction;
import android.view.View;

import com.obdeno.story.mvp.m.apimodel.bean.GetAllRegionsReturn;
import com.obdeno.story.mvp.presenter.AreaPresenter;
import com.obdeno.story.mvp.v.base.BaseActivity;
import com.obdeno.story.mvp.v.fragment.AreaFragment;
import com.obdeno.story.mvp.v.fragment.CategoryLoadCallback;
import com.obdeno.story.mvp.v.fragment.RegionItem;
import com.obdeno.story.mvp.v.fragment.RegionSelectListener;
import com.obdeno.story.view.retryview.LoadingAndRetryManager;
import com.obdeno.story.view.retryview.OnLoadingAndRetryListener;
import com.jalmerio.story.R;

import java.util.ArrayList;
import java.util.List;

public class AreaActivity extends BaseActivity implements RegionSelectListener, CategoryLoadCallback {
    /**
     * The context must be an Activity, or the cast throws.
     */
    public static void startForResult(Context context, int requestCode) {
        Intent intent = new Intent(context, AreaActivity.class);
        ((Activity) context).startActivityForResult(intent, requestCode);
    }

    /**
     * Depth of the list being shown: 0 at the top, plus one per selection; it selects the title in
     * updateTitle.
     */
    private int level;
    private ArrayList<RegionItem> selectedRegions = new ArrayList<>();
    private void showRegions(List<RegionItem> items) {
        showRegionsWithAnim(items, true);
    }

    private void showRegionsWithAnim(List<RegionItem> items, boolean anim) {
        AreaFragment list = findRegionFragment();
        // Skips only when the current fragment already holds this same list instance, compared by
        // reference.
        if (list != null && list.getItems() == items) return;

        list = new AreaFragment();
        list.addItems(items);
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        // fragment open transition
        ft.setTransition(4097);
        if (anim) {
            ft.setCustomAnimations(R.anim.push_right_in, R.anim.push_left_out, R.anim.push_left_in, R.anim.push_right_out);
        }
        ft.replace(R.id.container, list, "list_container_");
        // Every level goes on the back stack, including the first, so onBackPressed reads a count
        // of 1 as the top list.
        ft.addToBackStack(null);
        ft.commit();
    }

    protected LoadingAndRetryManager loadingManager;
    final void loadData() {
        // The loading view stays up until onLoadSuccess or onLoadError replaces it.
        loadingManager.showLoading();
        presenter.loadRegions();
    }

    private AreaFragment findRegionFragment() {
        return (AreaFragment) getSupportFragmentManager().findFragmentByTag("list_container_");
    }

    @Override
    public void onRegionSelected(RegionItem item) {
        level++;
        updateTitle();
        boolean exist = false;
        // Items count as duplicates by region name, not by identity.
        for (RegionItem regionItem : selectedRegions) {
            if (item == null || !item.getRegion().getName().equals(regionItem.getRegion().getName()))
                continue;
            exist = true;
        }
        if (!exist)
            selectedRegions.add(item);
        List<GetAllRegionsReturn> subRegions = item.getRegion().getCities();
        // Cities are preferred, and areas are used only when cities is null; an empty non-null
        // list still opens an empty level.
        if (subRegions == null)
            subRegions = item.getRegion().getAreas();

        if (subRegions != null) {
            List<RegionItem> items = new ArrayList<>();
            for (GetAllRegionsReturn tempItem : subRegions) {
                RegionItem temp = new RegionItem();
                temp.setRegion(tempItem);
                items.add(temp);
            }
            showRegions(items);
        } else {
            // A leaf whose name is already recorded replaces the last entry instead of being
            // appended; for example, with [A, B] and a leaf named B, the list stays two long and
            // ends with the new item.
            if (exist) selectedRegions.set(selectedRegions.size() - 1, item);
            Intent intent = new Intent();
            // The caller receives the whole path under "area", top level first.
            intent.putExtra("area", selectedRegions);
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    private void updateTitle() {
        switch (level) {
            case 1:
                setTitle(getString(R.string.city_selection));
                break;
            case 2:
                setTitle(getString(R.string.region_selection));
                break;
            default:
                // Level 0 and any depth above 2 share the area title.
                setTitle(getString(R.string.area_selection));
                break;
        }
    }

    @Override
    public void onLoadStart() {
    }

    @Override
    public void onLoadFinish() {

    }

    @Override
    public void onLoadMoreSuccess(Object obj) {

    }

    @Override
    public void onLoadSuccess(Object obj) {
        loadingManager.showContent();
        // Uses the regions the presenter kept from the request, wraps each in a RegionItem and
        // shows them without the slide animation.
        List<GetAllRegionsReturn> lists = presenter.getRegions();
        List<RegionItem> itemList = new ArrayList<>();
        for (GetAllRegionsReturn items : lists) {
            RegionItem temp = new RegionItem();
            temp.setRegion(items);
            itemList.add(temp);
        }
        showRegionsWithAnim(itemList, false);
    }

    @Override
    public void onLoadError(String message, String code) {
        loadingManager.showRetry();
    }

    @Override
    public void onLoadMoreError(String message, String code) {

    }

    protected void initLoadingManager() {
        loadingManager = LoadingAndRetryManager.generate(findViewById(R.id.area_root), new OnLoadingAndRetryListener() {
            @Override
            public void setRetryEvent(View retryView) {
                if (retryView != null) {
                    retryView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Retry repeats the whole top-level request.
                            loadData();
                        }
                    });
                }
            }

            @Override
            public void setEmptyEvent(View emptyView) {
            }

            @Override
            public int generateRetryLayoutId() {
                return R.layout.layout_network_failure;
            }
        });
    }

    private AreaPresenter presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_area);
        initLoadingManager();
        level = 0;
        updateTitle();
        presenter = new AreaPresenter(this);
        loadData();
    }

    @Override
    public void onBackPressed() {
        // With one entry only the top list is shown, so back closes the activity without a result.
        if (getSupportFragmentManager().getBackStackEntryCount() <= 1) {
            finish();
        } else {
            level--;
            updateTitle();
            // selectedRegions can be shorter than the stack when a duplicate name was not added,
            // so removal is guarded against an empty list.
            if (selectedRegions.size() > 0)
                selectedRegions.remove(selectedRegions.size() - 1);
            getSupportFragmentManager().popBackStack();
        }
    }
}
