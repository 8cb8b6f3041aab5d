/*
 * Builds the index screen as one vertical list of mixed rows, fed by IndexPresenter in MOTHER
 * mode. fetchData clears the rows, sets pull-down only, creates the presenter and starts the first
 * load. Each success clears the shared items list and rebuilds it in bindIndexData in a fixed
 * order: banner header, optional VIP section, the recommend section, then one titled block per
 * category tag. Clicks on banners and category headers are routed to other screens. A
 * RefreshEvent2 on EventBus, a pull-down or a retry reloads the whole index, and there is no
 * paging.
 */
package com.obdeno.story.mvp.v.fragment;

import android.net.Uri;
import android.os.Bundle;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.syvazo.pulltorefresh.RefreshMode;
import com.obdeno.common.util.CollectionUtils;
import com.obdeno.common.util.Logger;
import com.obdeno.story.WebSchemeRedirect;
import com.obdeno.story.event.RefreshEvent2;
import com.obdeno.story.mvp.presenter.IndexPresenter;
import com.obdeno.story.mvp.m.BannerItem2;
import com.obdeno.story.mvp.m.CategoryItem;
import com.obdeno.story.mvp.m.RecommendItem;
import com.obdeno.story.mvp.m.VipItem;
import com.obdeno.story.mvp.m.apimodel.bean.IndexReturn;
import com.obdeno.story.mvp.m.apimodel.pojo.BannerInfo;
import com.obdeno.story.mvp.m.apimodel.pojo.CateTagInfo;
import com.obdeno.story.mvp.v.InterestSelectActivity;
import com.obdeno.story.mvp.v.TagActivity;
import com.obdeno.story.mvp.v.adapter.BabyTingAdapter;
import com.obdeno.story.mvp.v.listener.OnCategoryClickListener;
import com.obdeno.story.mvp.v.base.BasePullListFragment;
import com.obdeno.story.view.banner.BannerView;
import com.jalmerio.story.R;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;
import com.syvazo.pulltorefresh.PullToRefreshLayout;

public  class MotherTingFragment extends BasePullListFragment implements CategoryLoadCallback<IndexReturn>, BannerView.OnBannerListener {
    /**
     * Assigned in fetchData; refreshData, onRetry and onEvent call it, so they rely on fetchData
     * having run first.
     */
    IndexPresenter        indexPresenter;
    /**
     * Passed to the adapter's constructor and to setNewData, then cleared and rebuilt on every
     * successful load.
     */
    List<MultiItemEntity> items = new ArrayList<>();

    public static MotherTingFragment newInstance() {
        MotherTingFragment fragment = new MotherTingFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    protected void initData() {

    }


    @Override
    protected void refreshData() {
        // Resets offset, then reloads the full index; loadMoreData does nothing because the index
        // is not paged.
        offset = 0;
        indexPresenter.loadIndex(true);
    }

    @Override
    protected void loadMoreData() {
    }

    @Override
    protected BaseQuickAdapter createAdapter() {
        BabyTingAdapter babyTingAdapter=new BabyTingAdapter(getContext(),items);
        babyTingAdapter.setOnBannerListener(MotherTingFragment.this);
        babyTingAdapter.setOnCategoryClickListener(new OnCategoryClickListener() {
            @Override public void onCategoryClick(int position) {
                // position indexes the adapter data and is cast to CategoryItem, so the listener
                // must only fire for TYPE_CATEGORY rows. An anchor point, when present, is logged
                // as an analytics event first.
                CategoryItem item = (CategoryItem) adapter.getData().get(position);
                IndexReturn.Category data = item.getCategory();
                if (!TextUtils.isEmpty(data.getAnchorPoint())) MobclickAgent.onEvent(getContext(), data.getAnchorPoint());

                //选择兴趣
                if ("选择兴趣".equals(item.getSubTitle())) InterestSelectActivity.start(getContext());
                else TagActivity.startWithTitle(getContext(), data.getName(), data.getId());
            }
        });
        return babyTingAdapter;
    }

    @Override
    public void fetchData() {
        items.clear();
        Logger.debug("RecommendFragment----fetchData---------");
        // The loading manager is initialised before showLoading, and the presenter is created
        // before the first loadIndex call.
        this.initLoadingManager(refreshLayout);
        setPullMode(RefreshMode.PULL);
        indexPresenter = new IndexPresenter(MotherTingFragment.this, IndexPresenter.MOTHER);
        loadingAndRetryManager.showLoading();
        indexPresenter.loadIndex(true);
    }

    @Override public void onLoadSuccess(IndexReturn indexReturn) {
        loadingAndRetryManager.showContent();
        // Clears the old rows so bindIndexData can rebuild the list from scratch rather than
        // append to it.
        items.clear();
        bindIndexData(indexReturn);
    }

    @Override public void onLoadError(String code, String msg) {
        // Ends the pull-down with FAIL and hands the error code and message to showEmpty.
        refreshLayout.refreshFinish(PullToRefreshLayout.FAIL);
        showEmpty(code, msg);
    }


    @Override public void onRetry() {
        indexPresenter.loadIndex(true);
    }


    /**
     * Adds rows in a fixed order: the banner header, then the VIP title and VIP block when the VIP
     * list is non-empty, then the recommend title and recommend block, then a title and a block
     * for each category tag. For example, no VIP entries and two category tags give 1 + 2 + 4 = 7
     * rows, and with VIP entries the same data gives 9. The banner must stay first because
     * onBannerItemClick reads row 0.
     */
    public void bindIndexData(IndexReturn data) {

        BannerItem2 bannerItem = new BannerItem2();
        bannerItem.setItemType(BabyTingAdapter.TYPE_HEAD_MOTHER);
        bannerItem.setBanners(data.getBanner());
        // Passes true only when there is more than one banner; a null, empty or single-banner list
        // passes false.
        recyclerView.setRequestDisallowInterceptTouchEvent(data.getBanner() != null && data.getBanner().size() > 1);
        bannerItem.setButtonTags(data.getButtonTags());
        bannerItem.setExtraList(new ArrayList<>());
        items.add(bannerItem);

        if (CollectionUtils.isNotEmpty(data.getVip())) {
            // form header
            IndexReturn.Category vipCategory = new IndexReturn.Category();
            vipCategory.setId(0);
            vipCategory.setName("VIP专享");
            CategoryItem vipTitleItem = new CategoryItem();
            vipTitleItem.setCategory(vipCategory);
            vipTitleItem.setItemType(BabyTingAdapter.TYPE_CATEGORY);
            items.add(vipTitleItem);

            VipItem vipItem = new VipItem();
            vipItem.setItemType(BabyTingAdapter.TYPE_VIP);
            vipItem.setHeader(true);
            vipItem.setVips(data.getVip(),81937);
            items.add(vipItem);
        }

        // 推荐
        IndexReturn.Category recommendCategory = new IndexReturn.Category();
        recommendCategory.setId(1);
        recommendCategory.setName("为你推荐");
        CategoryItem recommendTitleItem = new CategoryItem();
        recommendTitleItem.setCategory(recommendCategory);
        // Must stay equal to the literal checked in the category click handler; otherwise the
        // interest screen can no longer be reached.
        recommendTitleItem.setSubTitle("选择兴趣");
        recommendTitleItem.setItemType(BabyTingAdapter.TYPE_CATEGORY);
        items.add(recommendTitleItem);

        // 推荐
        RecommendItem recItem = new RecommendItem();
        recItem.setRecList(data.getRec());
        recItem.setItemType(BabyTingAdapter.TYPE_RECOMMEND);
        items.add(recItem);

        if (CollectionUtils.isNotEmpty(data.getCateTag())) {
            for (CateTagInfo cateTagInfo : data.getCateTag()) {
                // form title
                IndexReturn.Category category = new IndexReturn.Category();
                // Each category header takes its id and name from the tag info, and that id and
                // name are what a click forwards to TagActivity.
                category.setId(cateTagInfo.getInfo().getTagId());
                category.setName(cateTagInfo.getInfo().getTagName());
                CategoryItem categoryItem = new CategoryItem();
                categoryItem.setCategory(category);
                categoryItem.setSubTitle("显示全部");
                categoryItem.setItemType(BabyTingAdapter.TYPE_CATEGORY);
                items.add(categoryItem);

                // form data
                RecommendItem item = new RecommendItem();
                item.setTagInfo(cateTagInfo);
                item.setItemType(BabyTingAdapter.TYPE_TAG);
                item.setShowMore(true);
                items.add(item);
            }
        }
        // Replaces all adapter data at once, then ends the pull-down with SUCCEED.
        adapter.setNewData(items);
        refreshLayout.refreshFinish(PullToRefreshLayout.SUCCEED);
    }

    @Override
    public void onLoadMoreError(String code, String msg) {
        // Ends the refresh with FAIL and switches to the retry view, which onRetry answers by
        // reloading the full index.
        refreshLayout.refreshFinish(PullToRefreshLayout.FAIL);
        showRetryView();
    }

    @Override
    public void onStart() {
        super.onStart();
        // onStart can run many times per instance, and the check prevents a second registration.
        // Unregistering happens only in onDestroy, so events are still received while the fragment
        // is stopped.
        if (!EventBus.getDefault().isRegistered(this)) EventBus.getDefault().register(this);
    }



    @Override
    public String getHttpTaskKey() {
        return null;
    }

    @Override
    public void onBannerItemClick(View v, int position) {
        //点击banner一样跳转
        try {
            // Relies on bindIndexData always putting a BannerItem2 at row 0. The banner position
            // indexes that item's banner list, and any exception, such as an out-of-range
            // position, is caught and printed instead of propagating.
            if (adapter.getData() != null && adapter.getData().size() > 0 && adapter.getData().get(0) instanceof BannerItem2) {
                BannerItem2 item = (BannerItem2) adapter.getData().get(0);
                BannerInfo bannerInfo = item.getBanners().get(position);
                // A banner without a target URL is ignored; otherwise the URL is parsed and passed
                // to WebSchemeRedirect.
                if (CollectionUtils.isNotEmpty(bannerInfo.getTargetUrl())) {
                    WebSchemeRedirect.handleInnerClick(getActivity(), Uri.parse(bannerInfo.getTargetUrl()), true);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onBannerItemLongClick(View view, int position) {
    }


    @Override
    public void onBannerItemTouch() {
        // Turns off both pull directions while a banner is being touched; onBannerItemTouchUp
        // restores pull-down-only mode.
        refreshLayout.setPullUpEnable(false);
        refreshLayout.setPullDownEnable(false);
    }

    @Override
    public void onBannerItemTouchUp() {
        setPullMode(RefreshMode.PULL);
    }

    /**
     * EventBus delivers RefreshEvent2 to this method by its name, and each event triggers a full
     * reload of the index.
     */
    public void onEvent(RefreshEvent2 event) {
        indexPresenter.loadIndex(true);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Looks only at the first child view of the list, which normally holds the banner header
        // with its itemIndexTagRv list, and redraws that nested list's adapter if it is present.
        if (recyclerView != null && recyclerView.getChildCount() > 0) {
            RecyclerView rv = (RecyclerView) recyclerView.getChildAt(0).findViewById(R.id.itemIndexTagRv);
            if (rv != null && rv.getAdapter() != null) {
                rv.getAdapter().notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onDestroy() {
        // Pairs with the registration in onStart, so the bus does not keep delivering to a
        // destroyed fragment.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
