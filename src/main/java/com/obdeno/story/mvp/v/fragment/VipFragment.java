/*
 * Builds the VIP page as a two-column grid of header, section titles, album groups and single
 * albums, driven by VipPresenter. fetchData creates the presenter and starts the load. onVipLoaded
 * starts a fresh list that buildItems fills with the header, optional selection and recommendation
 * sections and the love-buy and more sections, then hands it to the adapter and records totalCount
 * and offset for paging. Load more appends single album rows, and the "换一批" link requests the next
 * interest group, which replaces the recommendation row in place. Banner touches switch off both
 * pull directions until the touch ends.
 */
package com.obdeno.story.mvp.v.fragment;

import android.net.Uri;
import android.os.Bundle;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.GridLayoutManager.SpanSizeLookup;
import androidx.recyclerview.widget.RecyclerView.ItemDecoration;
import androidx.recyclerview.widget.RecyclerView.LayoutManager;
import android.view.View;

import com.syvazo.pulltorefresh.RefreshMode;
import com.obdeno.common.util.CollectionUtils;
import com.obdeno.common.util.Logger;
import com.obdeno.common.views.divider.DividerDecoration;
import com.obdeno.story.WebSchemeRedirect;
import com.obdeno.story.mvp.m.AlbumItem;
import com.obdeno.story.mvp.m.CategoryItem;
import com.obdeno.story.mvp.m.HeaderItem;
import com.obdeno.story.mvp.m.VipItem;
import com.obdeno.story.mvp.m.apimodel.bean.GetInterestListReturn;
import com.obdeno.story.mvp.m.apimodel.bean.GetVipMoreReturn;
import com.obdeno.story.mvp.m.apimodel.bean.IndexReturn;
import com.obdeno.story.mvp.m.apimodel.bean.VipReturn;
import com.obdeno.story.mvp.m.apimodel.pojo.BannerInfo;
import com.obdeno.story.mvp.m.apimodel.pojo.SpecialInfo;
import com.obdeno.story.mvp.presenter.VipPresenter;
import com.obdeno.story.mvp.v.adapter.VipAdapter;
import com.obdeno.story.mvp.v.base.BasePullListFragment;
import com.obdeno.story.view.banner.BannerView;
import com.jalmerio.story.R;

import java.util.ArrayList;
import java.util.List;

public class VipFragment extends BasePullListFragment implements VipListView, BannerView.OnBannerListener {

    /**
     * Created in fetchData; refresh, load more, retry and the group-more click all call it, so
     * they depend on fetchData having run first.
     */
    VipPresenter vipPresenter;
    /**
     * Rows shown by the adapter: onVipLoaded swaps in a new list that buildItems passes to
     * setNewData, while onInterestLoaded and onMoreLoaded edit it in place.
     */
    protected List<com.chad.library.adapter.base.entity.MultiItemEntity> items = new ArrayList<>();
    /**
     * interestTotal is the last total reported by an interest reply, groupIndex is the start of
     * the next group to request and groupSize is the group length; together they drive the
     * wraparound in the group-more click.
     */
    int interestTotal = 0;
    int groupIndex = 0;
    int groupSize = 4;

    public static VipFragment newInstance() {
        VipFragment fragment = new VipFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void refreshData() {//下拉
        // Clears the rows and redraws before asking for the whole page again.
        items.clear();
        adapter.notifyDataSetChanged();
        vipPresenter.loadVip(true);
    }

    @Override
    protected void loadMoreData() {
        // Pages from the offset and pageSize that buildItems took from the moreAlbum part of the
        // last full response.
        vipPresenter.loadMore(offset, pageSize);
    }

    @Override
    protected com.chad.library.adapter.base.BaseQuickAdapter createAdapter() {
        // Each call builds a new VipAdapter on the current items list, with this fragment as
        // banner listener.
        VipAdapter adapter = new VipAdapter(this, items);
        adapter.setOnBannerListener(this);
        adapter.setOnGroupMoreClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v.getId() == R.id.tv_group_more) {
                    // Wraps back to the first group once groupIndex reaches the last reported
                    // total. With a total of 10 and groupSize 4, requests start at 0, 4, 8 and
                    // then 0 again. Before any response interestTotal is 0, so the first request
                    // starts at 0.
                    if (groupIndex >= interestTotal) {
                        groupIndex = 0;
                    }
                    vipPresenter.loadInterest(groupIndex, groupSize);
                }
            }
        });
        return adapter;
    }

    @Override
    protected LayoutManager createLayoutManager() {
        // Two columns; the listed types span both, so every other type, such as the album rows
        // that load more appends, sits two to a row.
        GridLayoutManager gm = new GridLayoutManager(getActivity(), 2);
        gm.setSpanSizeLookup(new SpanSizeLookup() {
            // header, titles and group rows take the full width
            @Override
            public int getSpanSize(int position) {
                return (adapter.getItemViewType(position) == VipAdapter.TYPE_HEAD || adapter.getItemViewType(position) == VipAdapter.TYPE_CATEGORY ||
                        adapter.getItemViewType(position) == VipAdapter.TYPE_SELECTION || adapter.getItemViewType(position) == VipAdapter.TYPE_LOVE_BUY
                        || adapter.getItemViewType(position) == VipAdapter.TYPE_RECOMMEND || adapter.getItemViewType(position) == VipAdapter.TYPE_MORE) ? 2 : 1;
            }
        });
        return gm;
    }

    @Override
    protected ItemDecoration createItemDecoration() {
        return new DividerDecoration(getActivity(), adapter);
    }

    @Override
    protected void initData() {
    }

    @Override
    public void fetchData() {
        // Sets up the loading manager and the presenter before the showLoading and loadVip calls
        // that use them.
        Logger.d("fetchData---------");
        items.clear();
        pageSize = 10;
        setPullMode(RefreshMode.BOTH);
        initLoadingManager(refreshLayout);
        vipPresenter = new VipPresenter(this);
        loadingAndRetryManager.showLoading();
        vipPresenter.loadVip(true);
    }


    @Override//换一组完成
    public void onInterestLoaded(GetInterestListReturn result) {
        // The reported total is kept so the next group-more click knows when to wrap groupIndex
        // back to 0.
        interestTotal = result.getTotal();
        int curIndex = 0;
        // Finds the first recommendation row; curIndex stays 0 when there is none.
        for (int i = 0; i < adapter.getData().size(); i++) {
            if (adapter.getItemViewType(i) == VipAdapter.TYPE_RECOMMEND) {
                curIndex = i;
                break;
            }
        }
        if (CollectionUtils.isNotEmpty(result.getList())) {
            // Replaces that row with a new group built from the reply and moves groupIndex on by
            // groupSize, for example from 4 to 8; an empty reply leaves groupIndex and the row
            // data unchanged and only redraws the row.
            if (items != null && items.size() > curIndex) {
                VipItem grupItem = new VipItem();
                grupItem.setItemType(VipAdapter.TYPE_RECOMMEND);
                grupItem.setAlbums(result.getList(), 81937);
                grupItem.setVip(true);
                items.set(curIndex, grupItem);
                adapter.notifyItemChanged(curIndex);
                groupIndex += groupSize;
            }
        } else {
            adapter.notifyItemChanged(curIndex);
        }
    }

    @Override//VIP更多完成
    public void onMoreLoaded(GetVipMoreReturn more) {
        refreshLayout.loadMoreComplete(0);
        // Example: with 12 rows and 10 new albums, rows 12 to 21 are added and announced in one
        // range notification.
        int cstart = items.size();
        if (CollectionUtils.isNotEmpty(more.getList())) {
            for (SpecialInfo data : more.getList()) {
                AlbumItem propItem = new AlbumItem();
                propItem.setSpecialInfo(data);
                propItem.setItemType(VipAdapter.TYPE_ALBUM);
                items.add(propItem);
            }

            adapter.notifyItemRangeInserted(cstart, more.getList().size());
        }
        pageSize = 10;
    }

    @Override//VIP完成
    public void onVipLoaded(VipReturn vipResult) {
        // A fresh list on each full load, so rows from an earlier load are not carried into the
        // new one.
        items = new ArrayList<>();
        buildItems(vipResult);
    }

    @Override
    public void showLoadError(String code, String msg) {
        showEmpty(code, msg);
    }

    @Override
    public void onMoreError(String code, String msg) {
        // Only the footer is closed; the rows already shown stay unchanged.
        refreshLayout.loadMoreComplete(0);
    }

    @Override
    public void onRetry() {
        loadingAndRetryManager.showLoading();
        vipPresenter.loadVip(true);
    }
    @Override
    public void onNetworkError(String code, String msg) {
        showRetryView();
    }

    //数据完成后的封装

    public void buildItems(VipReturn vipResult) {
        // Switches to content, then appends in fixed order: header, optional selection title and
        // group, optional recommendation title with "换一批" and its group, love-buy title and group,
        // more title, and the first batch of more albums.
        loadingAndRetryManager.showContent();
        HeaderItem headItem = new HeaderItem();
        if (vipResult.getBanner() != null && vipResult.getBanner().size() > 0) {
            //Banner
            headItem.setBanners(vipResult.getBanner());
            // Passes whether there is more than one banner, that is, whether the banner has
            // anything to swipe to.
            recyclerView.setRequestDisallowInterceptTouchEvent(vipResult.getBanner().size() > 1);
        }
        //tag
        headItem.setButtonTags(vipResult.getButtonTags());
        headItem.setInviteListen(vipResult.getInviteListen());
        headItem.setTimeListen(vipResult.getTimeListen());
        headItem.setItemType(VipAdapter.TYPE_HEAD);
        items.add(headItem);
        //精选title
        if (CollectionUtils.isNotEmpty(vipResult.getSelection())) {
            IndexReturn.Category tile = new IndexReturn.Category();
            tile.setId(0);
            tile.setName("精选");
            CategoryItem gItem = new CategoryItem();
            gItem.setCategory(tile);
            gItem.setItemType(VipAdapter.TYPE_CATEGORY);
            items.add(gItem);

            //精选
            VipItem grupItem = new VipItem();
            grupItem.setVip(true);
            grupItem.setAlbums(vipResult.getSelection(), 81937);
            grupItem.setItemType(VipAdapter.TYPE_SELECTION);
            items.add(grupItem);
        }
        //为你推荐 换一批
        if (CollectionUtils.isNotEmpty(vipResult.getRec())) {
            IndexReturn.Category recTile = new IndexReturn.Category();
            recTile.setName("为你推荐");
            CategoryItem recTitleItem = new CategoryItem();
            recTitleItem.setMoreText("换一批");
            recTitleItem.setCategory(recTile);
            recTitleItem.setItemType(VipAdapter.TYPE_CATEGORY);
            items.add(recTitleItem);

            VipItem recGroupItem = new VipItem();
            recGroupItem.setAlbums(vipResult.getRec(), 81937);
            recGroupItem.setItemType(VipAdapter.TYPE_RECOMMEND);
            recGroupItem.setVip(true);
            items.add(recGroupItem);
        }
        //all title
        IndexReturn.Category loveBuyTile = new IndexReturn.Category();
        loveBuyTile.setId(0);
        loveBuyTile.setName("大家都爱买");
        CategoryItem loveBuyTitleItem = new CategoryItem();
        loveBuyTitleItem.setCategory(loveBuyTile);
        loveBuyTitleItem.setItemType(VipAdapter.TYPE_CATEGORY);
        items.add(loveBuyTitleItem);
        //大家都爱买
        VipItem loveBuyGroupItem = new VipItem();
        loveBuyGroupItem.setItemType(VipAdapter.TYPE_LOVE_BUY);
        loveBuyGroupItem.setAlbums(vipResult.getLoveBuy(), 81937);
        loveBuyGroupItem.setVip(true);
        items.add(loveBuyGroupItem);
        //更多精彩title
        IndexReturn.Category moreTile = new IndexReturn.Category();
        moreTile.setId(0);
        moreTile.setName("更多精彩");
        CategoryItem moreTitleItem = new CategoryItem();
        moreTitleItem.setCategory(moreTile);
        moreTitleItem.setItemType(VipAdapter.TYPE_CATEGORY);
        items.add(moreTitleItem);

        //获取更多数组
        totalCount = vipResult.getMoreAlbum().getTotal();
        pageSize = 10;
        offset = vipResult.getMoreAlbum().getOffset();
        VipItem grupItem = new VipItem();
        grupItem.setItemType(VipAdapter.TYPE_MORE);
        grupItem.setAlbums(vipResult.getMoreAlbum().getList(), 81937);
        grupItem.setVip(true);
        items.add(grupItem);

        // Hands the finished list to the adapter and closes any pending pull-down refresh.
        adapter.setNewData(items);
        refreshLayout.refreshComplete(0);
    }

    @Override
    public String getHttpTaskKey() {
        return null;
    }

    @Override
    public void onBannerItemClick(View view, int position) {
        try {
            // Banners live in the header row, which buildItems always puts at position 0. The
            // banner at the clicked position is read from it, ones without a target URL are
            // ignored, and the rest go to WebSchemeRedirect as a parsed Uri. Any exception, such
            // as an out-of-range position, is printed and the click is dropped.
            if(adapter.getData()!=null&&adapter.getData().size()>0&&adapter.getData().get(0) instanceof HeaderItem){
                HeaderItem headerItem = (HeaderItem) adapter.getData().get(0);
                BannerInfo info = headerItem.getBanners().get(position);
                if(!CollectionUtils.isNotEmpty(info.getTargetUrl())){
                    return;
                }
                WebSchemeRedirect.handleInnerClick(getActivity(), Uri.parse(info.getTargetUrl()),true);
            }

        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void onBannerItemLongClick(View view, int position) {
    }

    @Override
    public void onBannerItemTouch() {
        // Both pull directions stay off while a finger is on the banner, so swiping it cannot
        // start a refresh or load more; onBannerItemTouchUp turns them back on.
        refreshLayout.setPullUpEnable(false);
        refreshLayout.setPullDownEnable(false);
    }

    @Override
    public void onBannerItemTouchUp() {
        refreshLayout.setPullUpEnable(true);
        refreshLayout.setPullDownEnable(true);
    }

    @Override
    public void onResume() {
        super.onResume();
        // On return, the nested tag list inside the first visible row is redrawn when that row
        // contains vipIndexTagRv; otherwise nothing happens.
        if(recyclerView!=null&&recyclerView.getChildCount()>0){
            View item = recyclerView.getChildAt(0);
            View rvView = item.findViewById(R.id.vipIndexTagRv);
            if(rvView==null){
                return;
            }
            if(((RecyclerView)rvView).getAdapter()!=null){
                ((RecyclerView)rvView).getAdapter().notifyDataSetChanged();
            }
        }
        Logger.d("-----onResume");
    }

    @Override
    public void onPause() {
        super.onPause();
        Logger.d("--------onPause");
    }
}
