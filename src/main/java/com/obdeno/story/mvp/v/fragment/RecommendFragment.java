/*
 * Builds the recommendation home page from one index response. fetchData creates the
 * IndexPresenter, shows the loading view and requests the index. On success, showIndex flattens
 * the IndexReturn into typed rows for BabyTingAdapter: a banner row, an optional VIP header with
 * its VIP block, the "为你推荐" header with its recommendations, then a header and tag block for each
 * category tag. Pull-to-refresh, the retry view and a RefreshEvent2 from EventBus all request the
 * index again. Touching a banner turns pulling off until the finger is lifted.
 */
package com.obdeno.story.mvp.v.fragment;

import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import com.obdeno.common.util.CollectionUtils;
import com.obdeno.common.util.Logger;
import com.obdeno.story.WebSchemeRedirect;
import com.obdeno.story.event.RefreshEvent2;
import com.obdeno.story.mvp.m.BannerItem2;
import com.obdeno.story.mvp.m.CategoryItem;
import com.obdeno.story.mvp.m.RecommendItem;
import com.obdeno.story.mvp.m.VipItem;
import com.obdeno.story.mvp.m.apimodel.bean.IndexReturn;
import com.obdeno.story.mvp.m.apimodel.pojo.BannerInfo;
import com.obdeno.story.mvp.m.apimodel.pojo.CateTagInfo;
import com.obdeno.story.mvp.presenter.IndexPresenter;
import com.obdeno.story.mvp.v.InterestSelectActivity;
import com.obdeno.story.mvp.v.TagActivity;
import com.obdeno.story.mvp.v.adapter.BabyTingAdapter;
import com.obdeno.story.mvp.v.base.BasePullListFragment;
import com.obdeno.story.mvp.v.listener.OnCategoryClickListener;
import com.obdeno.story.view.banner.BannerView;
import com.syvazo.pulltorefresh.RefreshMode;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;
import com.syvazo.pulltorefresh.PullToRefreshLayout;

public class RecommendFragment extends BasePullListFragment implements CategoryLoadCallback<IndexReturn>, BannerView.OnBannerListener {


    /**
     * Created in fetchData; refreshData, onRetry and onEvent all call it, so they rely on
     * fetchData having run first.
     */
    IndexPresenter indexPresenter;
    /**
     * The row list built by showIndex. It is given to BabyTingAdapter in createAdapter and passed
     * again through setNewData.
     */
    List<com.chad.library.adapter.base.entity.MultiItemEntity> itemList = new ArrayList<>();

    @Override
    protected void refreshData() {
        // Resets offset, empties the rows and notifies the adapter so the screen clears before the
        // new index arrives.
        offset = 0;
        itemList.clear();
        adapter.notifyDataSetChanged();
        indexPresenter.loadIndex(true);
    }

    /**
     * No paging here: a single index call returns the whole page.
     */
    @Override
    protected void loadMoreData() {
    }

    @Override
    protected com.chad.library.adapter.base.BaseQuickAdapter createAdapter() {
        BabyTingAdapter recommendAdapter = new BabyTingAdapter(getActivity(), itemList);
        recommendAdapter.setOnBannerListener(this);
        recommendAdapter.setOnCategoryClickListener(new OnCategoryClickListener() {
            @Override
            public void onCategoryClick(int position) {
                // position indexes the adapter data, so the click must come from a CategoryItem
                // row or the cast fails. An analytics event is sent only when the category has an
                // anchor point. Only the "为你推荐" header carries the "选择兴趣" text, so that header
                // opens interest selection. Every other header, including the VIP header with id
                // 0, opens TagActivity with its name and id.
                CategoryItem categoryItem = (CategoryItem) adapter.getData().get(position);
                IndexReturn.Category category = categoryItem.getCategory();
                if (!TextUtils.isEmpty(category.getAnchorPoint())){
                    MobclickAgent.onEvent(getActivity(), category.getAnchorPoint());
                }
                if ("选择兴趣".equals(categoryItem.getMoreText())) {
                    InterestSelectActivity.start(getActivity());
                } else {
                    TagActivity.startWithTitle(getActivity(), category.getName(), category.getId());
                }
            }
        });
        return recommendAdapter;
    }


    /**
     * Order matters: the loading manager must exist before showLoading, and the presenter before
     * loadIndex.
     */
    @Override
    public void fetchData() {
        itemList.clear();
        Logger.debug("RecommendFragment----fetchData---------");
        initLoadingManager(refreshLayout);
        setPullMode(RefreshMode.PULL);
        indexPresenter = new IndexPresenter(this);
        loadingAndRetryManager.showLoading();
        indexPresenter.loadIndex(true);
    }

    @Override
    public String getHttpTaskKey() {
        return null;
    }

    /**
     * Clearing before showIndex stops a reload from stacking a second copy of every section onto
     * the old rows.
     */
    @Override
    public void onLoadSuccess(IndexReturn indexReturn) {
        loadingAndRetryManager.showContent();
        itemList.clear();
        showIndex(indexReturn);
    }

    /**
     * Both failure paths end the refresh with FAIL. Empty data then shows the empty view, while an
     * error shows the retry view.
     */
    @Override
    public void onLoadEmpty(String errorType, String errormsg) {

        refreshLayout.refreshFinish(PullToRefreshLayout.FAIL);
        showEmpty(errorType, errormsg);
    }

    @Override
    public void onRetry() {
        indexPresenter.loadIndex(true);
    }

    @Override
    public void onLoadError(String errorType, String errormsg) {
        refreshLayout.refreshFinish(PullToRefreshLayout.FAIL);
        showRetryView();
    }

    /**
     * Acts only when the first row is a BannerItem2, which showIndex always puts first. position
     * selects from that row's banner list. A URL that is present is parsed and passed to
     * WebSchemeRedirect, and any exception, such as an index outside the list, is caught and
     * printed.
     */
    @Override
    public void onBannerItemClick(View clickedView, final int position) {
        try {
            if (adapter.getData() != null && adapter.getData().size() > 0) {
                if (adapter.getData().get(0) instanceof BannerItem2) {
                    BannerInfo bannerInfo = ((BannerItem2) adapter.getData().get(0)).getBanners().get(position);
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
     * Turns off both pull directions while a banner is held, so a sideways swipe is not taken as a
     * refresh.
     */
    @Override
    public void onBannerItemTouch() {
        refreshLayout.setPullUpEnable(false);
        refreshLayout.setPullDownEnable(false);
    }

    /**
     * Restores the pull-down-only mode set in fetchData.
     */
    @Override
    public void onBannerItemTouchUp() {
        setPullMode(RefreshMode.PULL);
    }

    /**
     * Appends to itemList and never clears it, so callers must clear first, as onLoadSuccess does.
     * The row count is 1 banner row, plus 2 VIP rows when VIP data exists, plus 2 recommend rows,
     * plus 2 per category tag. For example, VIP data and 3 tags give 1+2+2+6 = 11 rows.
     */
    public void showIndex(IndexReturn indexReturn) {
        //banner
        BannerItem2 bannerItem2 = new BannerItem2();
        bannerItem2.setItemType(BabyTingAdapter.TYPE_HEAD_RECOMMEND);
        bannerItem2.setBanners(indexReturn.getBanner());
        // Child touch interception is turned off only when there is more than one banner, the case
        // where the banner can be swiped. One banner or null gives false.
        recyclerView.setRequestDisallowInterceptTouchEvent(indexReturn.getBanner() != null && indexReturn.getBanner().size() > 1);
        // 导航
        bannerItem2.setButtonTags(indexReturn.getButtonTags());
        bannerItem2.setSpecialList(new ArrayList());
        itemList.add(bannerItem2);

        //VIP 头部
        if (CollectionUtils.isNotEmpty(indexReturn.getVip())) {
            IndexReturn.Category category = new IndexReturn.Category();
            category.setId(0);
            category.setName("VIP专享");
            CategoryItem categoryItem = new CategoryItem();
            categoryItem.setCategory(category);
            categoryItem.setItemType(BabyTingAdapter.TYPE_CATEGORY);
            itemList.add(categoryItem);
            //绑定VIP框
            VipItem vipItem = new VipItem();
            vipItem.setItemType(BabyTingAdapter.TYPE_VIP);
            vipItem.setShowMore(true);
            vipItem.setAlbums(indexReturn.getVip(), 81937);
            itemList.add(vipItem);
        }
        // The recommend header and its row are always added, even when getRec() is empty.
        IndexReturn.Category category = new IndexReturn.Category();
        category.setId(1);
        category.setName("为你推荐");
        CategoryItem categoryItem = new CategoryItem();
        categoryItem.setCategory(category);
        categoryItem.setMoreText("选择兴趣");
        categoryItem.setItemType(BabyTingAdapter.TYPE_CATEGORY);
        itemList.add(categoryItem);
        RecommendItem recommendItem = new RecommendItem();
        recommendItem.setData(indexReturn.getRec());
        recommendItem.setItemType(BabyTingAdapter.TYPE_RECOMMEND);
        itemList.add(recommendItem);

        // Each category tag adds a header with the tag id, the tag name and "显示全部", then a
        // TYPE_TAG row that holds the whole CateTagInfo.
        if (CollectionUtils.isNotEmpty(indexReturn.getCateTag())) {
            for (CateTagInfo cateTagInfo : indexReturn.getCateTag()) {
                IndexReturn.Category subCategory = new IndexReturn.Category();
                subCategory.setId(cateTagInfo.getInfo().getTagId());
                subCategory.setName(cateTagInfo.getInfo().getTagName());
                CategoryItem subCategoryItem = new CategoryItem();
                subCategoryItem.setCategory(subCategory);
                subCategoryItem.setMoreText("显示全部");
                subCategoryItem.setItemType(BabyTingAdapter.TYPE_CATEGORY);
                itemList.add(subCategoryItem);

                RecommendItem subRecItem = new RecommendItem();
                subRecItem.setData(cateTagInfo);
                subRecItem.setItemType(BabyTingAdapter.TYPE_TAG);
                subRecItem.setShowMore(true);
                itemList.add(subRecItem);
            }
        }
        // Publishes the rows and ends the refresh spinner with SUCCEED.
        adapter.setNewData(itemList);
        refreshLayout.refreshFinish(PullToRefreshLayout.SUCCEED);
    }

    /**
     * EventBus calls this for every posted RefreshEvent2 while the fragment is registered. The
     * rows are cleared later, when onLoadSuccess runs.
     */
    public void onEvent(RefreshEvent2 event) {
        indexPresenter.loadIndex(true);
    }

    @Override
    protected void initData() {
    }

    @Override
    public void onStart() {
        super.onStart();
        // onStart runs each time the fragment becomes visible, so the guard prevents a second
        // registration. Unregistering happens only in onDestroy.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (adapter != null) {
            if (adapter.getData().size() > 0) {
                // Rebinds position 1. After showIndex that row is the VIP header when VIP data
                // exists, and the "为你推荐" header otherwise.
                adapter.notifyItemChanged(1);
            }
        }
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
