/*
 * Shows a paged grid that mixes stories and albums, loaded through NewAlbumListPresenter.
 * initListView sets a page size of 30, shows the content view and requests the first page.
 * Refresh, load-more and retry all issue the same request with the inherited offset and pageSize.
 * Both onLoadSuccess and onDataLoaded pass the response to handleAlbumList, which branches on
 * whether offset is zero. Response entries are turned into story or album rows by their item type.
 */
package com.obdeno.story.mvp.v.fragment;

import android.os.Bundle;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.obdeno.common.util.CollectionUtils;
import com.obdeno.common.util.DensityUtils;
import com.obdeno.story.AppConstants2;
import com.obdeno.story.mvp.presenter.NewAlbumListPresenter;
import com.obdeno.story.mvp.m.AlbumItem;
import com.obdeno.story.mvp.m.StoryItem;
import com.obdeno.story.mvp.m.apimodel.bean.GetNewAlbumListReturn;
import com.obdeno.story.mvp.m.apimodel.bean.GetStoryByTagReturn;
import com.obdeno.story.mvp.m.apimodel.pojo.SpecialInfo;
import com.obdeno.story.mvp.m.apimodel.pojo.Story;

import java.util.ArrayList;
import java.util.List;
import com.syvazo.pulltorefresh.PullToRefreshLayout;
import com.obdeno.story.mvp.v.adapter.ComListAdapter;

public class NewAlbumListFragment extends RvComListFragment implements AlbumListView<GetNewAlbumListReturn> {

	private NewAlbumListPresenter albumPresenter;

	/**
	 * Stores the title and tag id in the arguments under the AppConstants2 keys; nothing in this
	 * class reads them back.
	 */
	public static NewAlbumListFragment newInstance(String title, int tagId) {
		NewAlbumListFragment fragment = new NewAlbumListFragment();
		Bundle args = new Bundle();
		args.putString(AppConstants2.ARG_PARAM_TITLE.value, title);
		args.putInt(AppConstants2.ARG_PARAM_TAGID.value, tagId);
		fragment.setArguments(args);
		return fragment;
	}

	/**
	 * Both branches are identical, so isNewData does not change the output. Item type 1 becomes a
	 * new Story wrapped as TYPE_STORY, type 2 becomes a SpecialInfo wrapped as TYPE_ALBUM, and any
	 * other type is dropped. For example, entries typed 1, 2 and 3 produce two rows. The item id
	 * becomes either the story id or the album id, depending on the type.
	 */
	private List<MultiItemEntity> convertToItems(GetNewAlbumListReturn list, boolean isNewData) {
		List<GetStoryByTagReturn.TagAlbStoryInfo> newList = list.getList();
		List<MultiItemEntity> mItemList = new ArrayList<>();

		StoryItem storyItem;
		AlbumItem albumItem;
		if (isNewData) {
			for (GetStoryByTagReturn.TagAlbStoryInfo info : newList) {
				if (info.getItemType() == 1) {
					Story story = new Story();
					story.setStoryId(info.getItemId());
					story.setTitle(info.getTitle());
					story.setCover(info.getCover());
					story.setPlayCount(info.getPlayCount());
					storyItem = new StoryItem(story);
					storyItem.setItemType(ComListAdapter.TYPE_STORY);
					mItemList.add(storyItem);
				} else if (info.getItemType() == 2){
					SpecialInfo result = new SpecialInfo();
					result.setTitle(info.getTitle());
					result.setCover(info.getCover());
					result.setAlbumId(info.getItemId());
					result.setType(info.getAlbumType());
					result.setBuyUserCount(info.getBuyUserCount());
					result.setPlayCount(info.getPlayCount());
					albumItem = new AlbumItem();
					albumItem.setInfo(result);
					albumItem.setItemType(ComListAdapter.TYPE_ALBUM);
					mItemList.add(albumItem);
				}
			}
		} else {
			for (GetStoryByTagReturn.TagAlbStoryInfo info : newList) {
				if (info.getItemType() == 1) {
					Story story = new Story();
					story.setStoryId(info.getItemId());
					story.setTitle(info.getTitle());
					story.setCover(info.getCover());
					story.setPlayCount(info.getPlayCount());
					storyItem = new StoryItem(story);
					storyItem.setItemType(ComListAdapter.TYPE_STORY);
					mItemList.add(storyItem);
				} else if (info.getItemType() == 2){
					SpecialInfo result = new SpecialInfo();
					result.setTitle(info.getTitle());
					result.setCover(info.getCover());
					result.setAlbumId(info.getItemId());
					result.setType(info.getAlbumType());
					result.setBuyUserCount(info.getBuyUserCount());
					result.setPlayCount(info.getPlayCount());
					albumItem = new AlbumItem();
					albumItem.setInfo(result);
					albumItem.setItemType(ComListAdapter.TYPE_ALBUM);
					mItemList.add(albumItem);
				}
			}
		}
		return mItemList;
	}

	/**
	 * On the first page, totalCount comes from the response, and the content view and new rows are
	 * applied only when conversion yields something. An empty first page keeps the previous rows.
	 * A later page is appended only when its raw list is non-empty, so a page holding only unknown
	 * types appends an empty list.
	 */
	private void handleAlbumList(GetNewAlbumListReturn list) {
		if (offset == 0) {
			totalCount = list.getTotal();
			List<MultiItemEntity> convertList = convertToItems(list, true);
			if (CollectionUtils.isNotEmpty(convertList)) {
				loadingAndRetryManager.showContent();
				adapter.setNewData(convertList);
			}
			refreshLayout.refreshFinish(PullToRefreshLayout.SUCCEED);
		} else {
			if (CollectionUtils.isNotEmpty(list.getList())) {
				adapter.addData(convertToItems(list, false));
			}
			refreshLayout.loadMoreFinish(PullToRefreshLayout.SUCCEED);
		}
	}

	@Override protected void initListView() {
		// Pages of 30 items with 12dp of top padding. The presenter is created before the first
		// load, so refresh, load-more and retry depend on this method having run.
		pageSize = 30;
		int dp12 = DensityUtils.dp2px(getContext(), 12.0F);
		recyclerView.setPadding(0, dp12, 0, 0);
		albumPresenter = new NewAlbumListPresenter(this);
		initLoadingManager(refreshLayout);
		// Starts on the content view rather than a loading view.
		loadingAndRetryManager.showContent();
		albumPresenter.loadAlbums(false, offset, pageSize);
	}

	@Override
	protected void refreshData() {
		albumPresenter.loadAlbums(false, offset, pageSize);
	}

	@Override
	protected void loadMoreData() {
		albumPresenter.loadAlbums(false, offset, pageSize);
	}


	@Override
	protected RecyclerView.LayoutManager createLayoutManager() {
		// Three spans per row. Tag, banner and sort rows take the full width, and the story and
		// album rows built here take one column each.
		GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 3);
		layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
			@Override
			public int getSpanSize(int position) {
				if (adapter.getItemViewType(position) == ComListAdapter.TYPE_TAGS ||
						adapter.getItemViewType(position) == ComListAdapter.TYPE_BANNER ||
						adapter.getItemViewType(position) == ComListAdapter.TYPE_SORT) {
					return 3;
				}
				return 1;
			}
		});
		return layoutManager;
	}

	@Override
	public void onLoadSuccess(GetNewAlbumListReturn body) {
		// Unlike onDataLoaded, this does not switch the loading manager to the content view first;
		// handleAlbumList does that only for a non-empty first page.
		handleAlbumList(body);
	}

	@Override public void onLoadFailed(String code, String msg) {
	}

	@Override public void onRetry() {
		albumPresenter.loadAlbums(false, offset, pageSize);
	}

	@Override public void onDataLoaded(GetNewAlbumListReturn data) {
		// Shows content for every page before handing the data to the shared handler.
		loadingAndRetryManager.showContent();
		handleAlbumList(data);
	}

	@Override public void onLoadError(String code, String msg) {
		// Switches to the retry view for a failure at any offset, and onRetry answers it with the
		// same request used for refresh and load-more.
		loadingAndRetryManager.showRetry();
	}

	@Override public void onRefreshStart() {
	}

	@Override public void onRefreshEnd() {
	}

	@Override public String getHttpTaskKey() {
		return null;
	}
}
