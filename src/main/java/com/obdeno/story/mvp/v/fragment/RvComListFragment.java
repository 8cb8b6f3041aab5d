/*
 * Abstract base for pull-to-refresh grid lists backed by ComListAdapter. The adapter is created
 * once over itemList, with this fragment as its banner listener. Rows are laid out in a
 * three-column grid where the full-width types span the whole row, and a DividerDecoration adds
 * the dividers. A banner click opens the target URL of the clicked banner in the first row.
 * Subclasses such as NewArrivalFragment supply the loading and may replace the layout manager.
 */
package com.obdeno.story.mvp.v.fragment;

import android.net.Uri;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView.ItemDecoration;
import androidx.recyclerview.widget.RecyclerView.LayoutManager;
import android.view.View;

import com.obdeno.common.util.CollectionUtils;
import com.obdeno.common.views.divider.DividerDecoration;
import com.obdeno.story.WebSchemeRedirect;
import com.obdeno.story.mvp.m.BannerItem;
import com.obdeno.story.mvp.m.apimodel.pojo.BannerInfo;
import com.obdeno.story.mvp.v.adapter.ComListAdapter;
import com.obdeno.story.mvp.v.base.BasePullListFragment;
import com.obdeno.story.view.banner.BannerView;
import com.syvazo.pulltorefresh.RefreshMode;

import java.util.ArrayList;
import java.util.List;

/*
* 通用 Rv List
* adapter 对 banner 监听了
* */
public abstract class RvComListFragment extends BasePullListFragment implements BannerView.OnBannerListener {
    /**
     * Row list given to ComListAdapter when the adapter is first created.
     */
    protected List<com.chad.library.adapter.base.entity.MultiItemEntity> itemList = new ArrayList<>();

    @Override
    protected com.chad.library.adapter.base.BaseQuickAdapter createAdapter() {
        // Returns the existing adapter when one exists, so building a new view keeps the same
        // adapter and its rows.
        if (adapter == null) {
            ComListAdapter comListAdapter = new ComListAdapter(getActivity(), itemList);
            comListAdapter.setOnBannerListener(RvComListFragment.this);
            return comListAdapter;
        }
        return adapter;
    }


    @Override
    protected LayoutManager createLayoutManager() {
        // Tag, banner, sort and empty rows take all 3 spans; every other type takes 1.
        final GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 3);
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // 指定类型占满整行
                return (adapter.getItemViewType(position) == ComListAdapter.TYPE_TAGS ||
                        adapter.getItemViewType(position) == ComListAdapter.TYPE_BANNER ||
                        adapter.getItemViewType(position) == ComListAdapter.TYPE_SORT ||
                        adapter.getItemViewType(position) == ComListAdapter.TYPE_EMPTY
                ) ? 3 : 1;
            }
        });
        return gridLayoutManager;
    }

    // 添加分割线
    @Override
    protected ItemDecoration createItemDecoration() {
        // The divider is built with the adapter, so it runs after the adapter exists.
        return new DividerDecoration(getActivity(), adapter);
    }


    /**
     * Acts only when the first row is a BannerItem, and position selects from that row's banner
     * list. A URL that is present goes to WebSchemeRedirect. Exceptions, such as a position
     * outside the list, are caught and printed.
     */
    @Override
    public void onBannerItemClick(View v, final int position) {
        try {
            if (adapter.getData() != null && adapter.getData().size() > 0) {
                if (adapter.getData().get(0) instanceof BannerItem) {
                    BannerInfo bannerInfo = ((BannerItem) adapter.getData().get(0)).getBanners().get(position);
                    if (CollectionUtils.isNotEmpty(bannerInfo.getTargetUrl())) {
                        WebSchemeRedirect.handleInnerClick(getActivity(), Uri.parse(bannerInfo.getTargetUrl()), true);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onBannerItemLongClick(View clickedView, int position) {
    }

    /**
     * Turns off both pull directions while a banner is held, so a sideways swipe does not start a
     * refresh or load-more.
     */
    @Override
    public void onBannerItemTouch() {
        refreshLayout.setPullUpEnable(false);
        refreshLayout.setPullDownEnable(false);
    }

    @Override
    public void onBannerItemTouchUp() {
        // Re-enables pulling in both directions, unlike RecommendFragment, which restores
        // pull-down only.
        setPullMode(RefreshMode.BOTH);
    }

}
