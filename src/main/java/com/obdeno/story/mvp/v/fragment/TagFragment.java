/*
 * Shows the stories and albums filed under one tag as a paged list, fetched through TagPresenter
 * and fed back to onDataLoaded. A response at offset 0 goes through buildItems with the header on:
 * it sets the activity title, marks the selected tag and emits banner, tag row and sort row before
 * the entries. Responses at later offsets only append entries. Picking a tag, switching sort or
 * retrying all repeat the request with the current tagId, sortType and vipType; tag and sort
 * changes reset offset to 0 so the reply replaces the whole list.
 */
package com.obdeno.story.mvp.v.fragment;

import android.os.Bundle;
import android.view.View;

import com.syvazo.pulltorefresh.RefreshMode;
import com.obdeno.common.util.CollectionUtils;
import com.obdeno.common.util.Logger;
import com.obdeno.story.AppConstants2;
import com.obdeno.story.StoryApp;
import com.obdeno.story.mvp.m.AlbumItem;
import com.obdeno.story.mvp.m.BannerItem;
import com.obdeno.story.mvp.m.EmptyItem;
import com.obdeno.story.mvp.m.StoryItem;
import com.obdeno.story.mvp.m.TagItem;
import com.obdeno.story.mvp.m.apimodel.bean.GetStoryByTagReturn;
import com.obdeno.story.mvp.m.apimodel.pojo.SpecialInfo;
import com.obdeno.story.mvp.m.apimodel.pojo.Story;
import com.obdeno.story.mvp.m.apimodel.pojo.TagInfo;
import com.obdeno.story.mvp.presenter.TagPresenter;
import com.obdeno.story.mvp.v.adapter.ComListAdapter;
import com.obdeno.story.mvp.v.base.BaseActivity;
import com.obdeno.story.mvp.v.listener.TagClickListener;
import com.jalmerio.story.R;

import java.util.ArrayList;
import java.util.List;

public class TagFragment extends RvComListFragment implements TagListView<GetStoryByTagReturn> {

    private TagPresenter tagPresenter;
    private int sortType;
    private int tagId;
    /**
     * Set to 2 when the arguments mark the tag as VIP and to 1 otherwise, and left at 0 when the
     * fragment has no arguments; it is sent with every request.
     */
    private int vipType;
    private boolean isVip;

    /**
     * Packs the title, tag id and VIP flag into the arguments; initListView later reads the tag id
     * and the flag back.
     */
    public static TagFragment newInstance(String title, int tagId, boolean isVip) {
        Bundle args = new Bundle();
        args.putString(AppConstants2.ARG_PARAM_TITLE.value, title);
        args.putInt(AppConstants2.ARG_PARAM_TAGID.value, tagId);
        args.putBoolean(AppConstants2.IS_VIP.value, isVip);
        TagFragment fragment = new TagFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Turns one response into adapter rows. With needHead the order is an optional banner, an
     * optional tag row, then either a sort row followed by the entries or, when there are no
     * entries but some header row exists, one empty placeholder. Without needHead only entry rows
     * are produced.
     */
    private List<com.chad.library.adapter.base.entity.MultiItemEntity> buildItems(final GetStoryByTagReturn newStories, boolean needHead) {
        List<GetStoryByTagReturn.TagAlbStoryInfo> list = newStories.getData().getList();
        List<com.chad.library.adapter.base.entity.MultiItemEntity> ltitems = new ArrayList<>();
        if (needHead) {
            GetStoryByTagReturn.InfoData info =  newStories.getInfo();
            if (info != null) {
                // The cast needs a BaseActivity host; any exception here is printed and row
                // building carries on.
                try {
                    ((BaseActivity)getActivity()).setTitle(info.getTagName());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // The banner row is added only for a non-null, non-empty banner list.
            if (info != null && info.getBanner() != null && info.getBanner().size() > 0) {
                BannerItem propItem = new BannerItem();
                propItem.setBanners(info.getBanner());
                propItem.setItemType(ComListAdapter.TYPE_BANNER);
                ltitems.add(propItem);
            }
            // select the current tag, or "3岁+" when it is not in the list
            if (newStories.getTags() != null && newStories.getTags().size() > 0) {
                // Only the first tag whose id equals tagId is selected, and that choice is also
                // stored through saveAgeTag.
                boolean isSelected = false;
                for (TagInfo tagInfo : newStories.getTags()) {
                    if(tagInfo.getTagId()==tagId){
                        tagInfo.setSelect(true);
                        StoryApp.getInstance().saveAgeTag(tagInfo.getTagName(), tagInfo.getTagId());
                        isSelected = true;
                        break;
                    }
                }
                // If the fallback name is missing as well, no tag is marked, but the tag row below
                // is still added.
                if (!isSelected){
                    for (TagInfo tagInfo : newStories.getTags()) {
                        if(tagInfo.getTagName().equals("3岁+")){
                            tagInfo.setSelect(true);
                            StoryApp.getInstance().saveAgeTag(tagInfo.getTagName(), tagInfo.getTagId());
                            break;
                        }
                    }
                }
                TagItem propItem = new TagItem(newStories.getTags());
                propItem.setItemType(ComListAdapter.TYPE_TAGS);
                ltitems.add(propItem);
            }

            //sort
            if (CollectionUtils.isNotEmpty(list)) {
                EmptyItem sortItem = new EmptyItem();
                sortItem.setItemType(ComListAdapter.TYPE_SORT);
                ltitems.add(sortItem);

                for (GetStoryByTagReturn.TagAlbStoryInfo item : list) {

                    // Entry type 1 becomes a story row and type 2 an album row; any other type is
                    // dropped, so the row count can be lower than the list size.
                    if (item.getItemType() == 1) {
                        Story data = new Story();
                        data.setStoryId(item.getItemId());
                        data.setTitle(item.getTitle());
                        data.setCover(item.getCover());
                        data.setPlayCount(item.getPlayCount());

                        StoryItem propItem = new StoryItem(data);
                        propItem.setItemType(ComListAdapter.TYPE_STORY);
                        ltitems.add(propItem);
                    } else if (item.getItemType() == 2) {
                        SpecialInfo specialInfo = new SpecialInfo();
                        specialInfo.setTitle(item.getTitle());
                        specialInfo.setCover(item.getCover());
                        specialInfo.setAlbumId(item.getItemId());
                        specialInfo.setType(item.getAlbumType());
                        specialInfo.setBuyUserCount(item.getBuyUserCount());
                        specialInfo.setPlayCount(item.getPlayCount());

                        AlbumItem albItem = new AlbumItem();
                        albItem.setVip(isVip);
                        albItem.setSpecialInfo(specialInfo);
                        albItem.setItemType(ComListAdapter.TYPE_ALBUM);
                        ltitems.add(albItem);
                    }

                }

            } else if (CollectionUtils.isNotEmpty(ltitems)) {
                EmptyItem emptyItem = new EmptyItem();
                emptyItem.setItemType(ComListAdapter.TYPE_EMPTY);
                ltitems.add(emptyItem);
            }
        } else {
            for (GetStoryByTagReturn.TagAlbStoryInfo item : list) {

                if (item.getItemType() == 1) {
                    Story data = new Story();
                    data.setStoryId(item.getItemId());
                    data.setTitle(item.getTitle());
                    data.setCover(item.getCover());
                    data.setPlayCount(item.getPlayCount());

                    StoryItem propItem = new StoryItem(data);
                    propItem.setItemType(ComListAdapter.TYPE_STORY);
                    ltitems.add(propItem);
                } else if (item.getItemType() == 2) {

                    SpecialInfo specialInfo = new SpecialInfo();
                    specialInfo.setTitle(item.getTitle());
                    specialInfo.setCover(item.getCover());
                    specialInfo.setAlbumId(item.getItemId());
                    specialInfo.setType(item.getAlbumType());
                    specialInfo.setBuyUserCount(item.getBuyUserCount() + "");
                    specialInfo.setPlayCount(item.getPlayCount());
                    AlbumItem albItem = new AlbumItem();
                    albItem.setSpecialInfo(specialInfo);
                    albItem.setVip(isVip);
                    albItem.setItemType(ComListAdapter.TYPE_ALBUM);
                    ltitems.add(albItem);
                }

            }
        }

        return ltitems;
    }

    /**
     * Routes a response by offset: at 0 the list is replaced and the pull-down refresh is closed,
     * otherwise rows are appended and the load-more footer is closed.
     */
    private void handleResult(GetStoryByTagReturn result) {

        if (offset == 0) {

            loadingAndRetryManager.showContent();
            totalCount = result.getData().getTotal();//总个数其实只需要执行一次
            List<com.chad.library.adapter.base.entity.MultiItemEntity> itemList = buildItems(result, true);
            if(CollectionUtils.isNotEmpty(itemList)){
                adapter.setNewData(itemList);
                adapter.notifyDataSetChanged();
            } else{
                loadingAndRetryManager.showEmpty();
                showEmpty("", getString(R.string.empty_tag));
            }
            refreshLayout.refreshComplete(0);
        } else {
            adapter.addData(buildItems(result, false));
            refreshLayout.loadMoreComplete(0);
        }
    }

    @Override
    protected void initListView() {
        // 21 rows per request; sortType starts at 1, the same value the right-hand sort button
        // selects.
        pageSize = 21;
        offset = 0;
        tagPresenter = new TagPresenter(this);
        setPullMode(RefreshMode.BOTH);
        sortType = 1;

        // Bundle.getInt returns 0 for a missing key, so a fragment built without a tag id ends up
        // with 0 and, like the -1 default, is shown as empty below without any request.
        tagId = -1;
        if (getArguments() != null) {
            tagId = getArguments().getInt(AppConstants2.ARG_PARAM_TAGID.value);
            isVip = getArguments().getBoolean(AppConstants2.IS_VIP.value);
            vipType = isVip?2:1;
        }

        recyclerView.addOnItemTouchListener(new com.chad.library.adapter.base.listener.OnItemChildClickListener() {//点击事件回调
            @Override
            public void onSimpleItemChildClick(com.chad.library.adapter.base.BaseQuickAdapter baseAdapter, View view, int position) {
                // Only the sort row reacts to child clicks: the left radio button requests sort
                // type 2 and the right one sort type 1, each reloading from offset 0.
                switch (baseAdapter.getItemViewType(position)) {
                    case ComListAdapter.TYPE_SORT:
                        if (view.getId() == R.id.radio_left) {
                            setSortType(2);
                        } else if (view.getId() == R.id.radio_right) {
                            setSortType(1);
                        }
                        break;
                }
            }
        });

        initLoadingManager(refreshLayout);
        loadingAndRetryManager.showLoading();
        // Only positive tag ids are requested; any other value goes straight to the empty view.
        if(tagId>0){
            tagPresenter.getStoryByTag(true, tagId, sortType, vipType, offset, pageSize);
        }else{
            loadingAndRetryManager.showEmpty();
        }
    }

    @Override
    protected void refreshData() {
        // Pull-down and load-more both send the current offset; refresh passes true as the first
        // argument and load more passes false.
        tagPresenter.getStoryByTag(true, tagId, sortType, vipType, offset, pageSize);
    }

    @Override
    protected void loadMoreData() {
        tagPresenter.getStoryByTag(false, tagId, sortType, vipType, offset, pageSize);
    }

    @Override
    protected com.chad.library.adapter.base.BaseQuickAdapter createAdapter() {
        // Reuses an existing adapter; a new one gets this fragment and tagClickListener, which is
        // how taps in the tag row reach onTagSelected.
        if (adapter == null) {
            ComListAdapter listAdapter = new ComListAdapter(getActivity(), itemList);
            listAdapter.setFragment(this);
            listAdapter.setTagClickListener(tagClickListener);
            return listAdapter;
        }
        return adapter;
    }

    @Override
    public String getHttpTaskKey() {
        return null;
    }

    @Override
    public void onDataLoaded(GetStoryByTagReturn result) {
        handleResult(result);
    }

    /**
     * 点击具体某一个标签
     *
     * @param tag
     */
    public void onTagSelected(TagInfo tag) {
        if (tag == null) {
            Logger.e("onButtonTagClick tag is null");
            return;
        }
        // Switching tag keeps the current sortType but resets offset, so the reply takes the
        // first-page path and rebuilds the header with the new tag marked.
        tagId = tag.getTagId();
        offset = 0;
        loadingAndRetryManager.showLoading();
        tagPresenter.getStoryByTag(true, tagId, sortType, vipType, offset, pageSize);
    }

    @Override
    public void onLoadFailed(String code, String msg) {
        showRetryView();
    }

    @Override
    public void onRetry() {
        // Retry repeats the request for the current tag, sort and offset rather than starting over
        // from the first page.
        tagPresenter.getStoryByTag(true, tagId, sortType, vipType, offset, pageSize);
    }

    @Override
    public void showLoadError(String code, String msg) {
        showEmpty(code, msg);
    }

    public void setSortType(int sortType) {
        // Unlike onTagSelected this does not switch to the loading view, so the old rows stay on
        // screen until the first-page reply replaces them.
        offset = 0;
        this.sortType = sortType;
        tagPresenter.getStoryByTag(true, tagId, sortType, vipType, offset, pageSize);
    }

    /**
     * 标签点击回调
     */
    private TagClickListener tagClickListener = new TagClickListener() {
        @Override
        public void onTagSelected(TagInfo tag) {
            TagFragment.this.onTagSelected(tag);
        }
    };
}
