/*
 * Builds the home feed: an IndexPresenter loads the index data, and buildItems turns it into one
 * flat list of typed rows (header, VIP block, recommend block, one block per category tag) that
 * BabyTingAdapter shows. On each resume, fetchRandomStory fetches a random story list and caches
 * it as JSON in preferences. The random-play click reads that cache to start playback and update
 * the prompt text. Play-state events read it too, to set the play button's selected state.
 * fetchData creates the presenter, so refresh, retry and RefreshEvent2 depend on it having run
 * first. EventBus registration starts in onStart and ends in onDestroy.
 */
package com.obdeno.story.mvp.v.fragment;

import android.net.Uri;
import android.os.Bundle;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.syvazo.pulltorefresh.RefreshMode;
import com.obdeno.common.util.CollectionUtils;
import com.obdeno.common.util.JsonUtils;
import com.obdeno.common.util.Logger;
import com.obdeno.common.util.PreferenceHelper;
import com.obdeno.common.util.ServiceChecker;
import com.obdeno.story.AppConstants2;
import com.obdeno.story.StoryPlayer;
import com.obdeno.story.WebSchemeRedirect;
import com.obdeno.story.api.ApiCallback;
import com.obdeno.story.net.http.HttpTask;
import com.obdeno.story.event.PlayStateEvent;
import com.obdeno.story.event.RefreshEvent2;
import com.obdeno.story.mvp.presenter.IndexPresenter;
import com.obdeno.story.mvp.m.BannerItem2;
import com.obdeno.story.mvp.m.CategoryItem;
import com.obdeno.story.mvp.m.RecommendItem;
import com.obdeno.story.mvp.m.StoryAudioInfo;
import com.obdeno.story.mvp.m.VipItem;
import com.obdeno.story.mvp.m.apimodel.ApiReqModel;
import com.obdeno.story.mvp.m.apimodel.bean.GetRandStoryListParam;
import com.obdeno.story.mvp.m.apimodel.bean.GetRandStoryListReturn;
import com.obdeno.story.mvp.m.apimodel.bean.IndexReturn;
import com.obdeno.story.mvp.m.apimodel.pojo.BannerInfo;
import com.obdeno.story.mvp.m.apimodel.pojo.CateTagInfo;
import com.obdeno.story.mvp.m.apimodel.pojo.RandTitleInfo;
import com.obdeno.story.mvp.v.InterestSelectActivity;
import com.obdeno.story.mvp.v.TagActivity;
import com.obdeno.story.mvp.v.adapter.BabyTingAdapter;
import com.obdeno.story.mvp.v.listener.OnCategoryClickListener;
import com.obdeno.story.mvp.v.listener.RandomPlayClickListener;
import com.obdeno.story.mvp.v.base.BasePullListFragment;
import com.obdeno.story.view.banner.BannerView;
import com.jalmerio.story.R;
import com.umeng.analytics.MobclickAgent;
import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import com.syvazo.pulltorefresh.PullToRefreshLayout;

public class BabyTingFragment extends BasePullListFragment implements CategoryLoadCallback<IndexReturn>, BannerView.OnBannerListener {
    /**
     * Backing list shared with the adapter from createAdapter onward; it is cleared and refilled
     * in place on every load, so the adapter and this field always hold the same list.
     */
    private List<com.chad.library.adapter.base.entity.MultiItemEntity> items = new ArrayList<>();

    /**
     * Created in fetchData; refreshData, onRetry and onEvent(RefreshEvent2) call it without a null
     * check.
     */
    private IndexPresenter dataLoader;
    private int page = 0;

    public static BabyTingFragment newInstance() {
        BabyTingFragment babyTingFragment = new BabyTingFragment();
        Bundle bundle = new Bundle();
        babyTingFragment.setArguments(bundle);
        return babyTingFragment;
    }

    /**
     * 拉去随机播放资源
     */
    private void fetchRandomStory() {
        GetRandStoryListParam param = new GetRandStoryListParam();
        ApiReqModel
                .center_story_getRandStoryList(new HttpTask() {
                    @Override
                    public String getHttpTaskKey() {
                        return "";
                    }
                }, param, new ApiCallback() {
                    @Override
                    public void success(Object result) {
                        // The result is cast to GetRandStoryListReturn, so a response of another
                        // type throws ClassCastException here.
                        saveRandomStories((GetRandStoryListReturn) result);
                    }

                    // Overwrites the RANDOM_STORY preference with the whole response as JSON; a
                    // null result keeps the earlier cache. The readers parse this string with
                    // fastjson and look up "List", "RandTitle", "StoryId", "Title" and
                    // "NextTitle", so they rely on those serialized field names.
                    public void saveRandomStories(GetRandStoryListReturn result) {
                        Logger.info("获取随机播放故事");
                        if (result != null) {
                            String resultStr = JsonUtils.toJson(result, new TypeToken<GetRandStoryListReturn>() {
                            }.getType());
                            Logger.info("resultStr=" + resultStr);
                            PreferenceHelper.getInstance().putString(AppConstants2.RANDOM_STORY.value, resultStr);
                        }
                    }
                });
    }

    @Override
    protected void refreshData() {
        // Resets the offset, empties the list and notifies the adapter before the request, so the
        // old rows vanish at once; the new data arrives through onLoadSuccess, onLoadEmpty or
        // onLoadError.
        offset = 0;
        items.clear();
        adapter.notifyDataSetChanged();
        dataLoader.loadIndex(true);
    }

    /**
     * 加载更多
     */
    @Override
    protected void loadMoreData() {

    }

    @Override
    protected com.chad.library.adapter.base.BaseQuickAdapter createAdapter() {
        BabyTingAdapter adpter = new BabyTingAdapter(getActivity(), items);
        adpter.setOnBannerListener(this);
        adpter.setOnCategoryClickListener(new OnCategoryClickListener() {
            @Override
            public void onCategoryClick(final int position) {
                // The position indexes the adapter data, which is the items list; the cast assumes
                // the clicked row is a CategoryItem header.
                CategoryItem item = (CategoryItem) adapter.getData().get(position);
                IndexReturn.Category category = item.getCategory();
                if (!TextUtils.isEmpty(category.getAnchorPoint())) {
                    MobclickAgent.onEvent(getActivity(), category.getAnchorPoint());
                }
                //兴趣频道选择
                if ("选择兴趣".equals(item.getMoreText())) {
                    InterestSelectActivity.start(getActivity());
                } else {
                    TagActivity.startWithTitle(BabyTingFragment.this.getActivity(), category.getName(), category.getId());
                }
            }
        });
        adpter.setRandomPlayClickListener(new RandomPlayClickListener() {
            @Override
            public void onRandomPlayClick(int position) {
                // When ServiceChecker reports unavailable, the click does nothing at all.
                if (ServiceChecker.isAvailable()) {
                    MobclickAgent.onEvent(getActivity(), "Listen_Random_Click");
                    //播放随机故事
                    String jsonStr = PreferenceHelper.getInstance().getString(AppConstants2.RANDOM_STORY.value);
                    com.alibaba.fastjson.JSONObject json = com.alibaba.fastjson.JSON.parseObject(jsonStr);
                    // A missing cache skips both playback and the prompt update.
                    if (json != null) {
                        com.alibaba.fastjson.JSONArray jArr = json.getJSONArray("List");
                        if (CollectionUtils.isNotEmpty(jArr)) {
                            // Stories are keyed by their id, so repeated ids collapse. For
                            // example, entries with ids 5, 5 and 7 yield two infos, and the later
                            // id-5 title wins. Each info gets a voice id of 0.
                            Map<String, StoryAudioInfo> map = new HashMap<>();
                            for (int i = 0; i < jArr.size(); i++) {
                                StoryAudioInfo s = new StoryAudioInfo();
                                com.alibaba.fastjson.JSONObject obj = jArr.getJSONObject(i);
                                int StoryId = obj.getIntValue("StoryId");
                                String Title = obj.getString("Title");
                                s.setStoryId(StoryId);
                                s.setStoryVId(0);
                                s.setTitle(Title);
                                map.put(StoryId + "", s);
                            }
                            //转换成List
                            List<StoryAudioInfo> infos = new ArrayList<>();
                            // The play list follows the HashMap iteration order, not the order of
                            // the JSON array.
                            for (Map.Entry<String, StoryAudioInfo> entry : map.entrySet()) {
                                infos.add(entry.getValue());
                            }
                            // Playback starts only when "List" is non-empty; the prompt update
                            // below runs whenever the cache parses.
                            StoryPlayer.play(getActivity(), infos);
                        }

                        //刷新随机按钮文案
                        com.alibaba.fastjson.JSONObject randTitleObj = json.getJSONObject("RandTitle");
                        if (randTitleObj != null) {
                            RandTitleInfo randTitleInfo = new RandTitleInfo();
                            randTitleInfo.setNextTitle(randTitleObj.getString("NextTitle"));
                            if (PreferenceHelper.getInstance().getBoolean(AppConstants2.RANDOM_STORY_TAG.value, false)) {
                                if (randTitleObj != null) {
                                    randTitleInfo.setTitle(randTitleObj.getString("Title"));
                                }
                            } else {
                                if (randTitleObj != null) {
                                    randTitleInfo.setTitle(randTitleObj.getString("NextTitle"));
                                }
                                PreferenceHelper.getInstance().putBoolean(AppConstants2.RANDOM_STORY_TAG.value, true);
                            }
                            // Assumes the first attached child is the header row; when another row
                            // is first, findViewById finds no prompt view and the text is left
                            // unchanged.
                            if (recyclerView != null && recyclerView.getChildCount() > 0) {
                                TextView titleTv = (TextView) recyclerView.getChildAt(0).findViewById(R.id.itemIndexRandomPromptTv);
                                if (titleTv != null)
                                    titleTv.setText(randTitleInfo.getTitle());
                            }
                        }
                    }
                }
            }


        });
        return adpter;
    }

    @Override
    public void fetchData() {
        // Order matters: the list is cleared, the loading manager is bound to the refresh layout
        // before showLoading, and the presenter is created before the first loadIndex.
        items.clear();
        Logger.debug("BabyTingFragment----fetchData---------");
        initLoadingManager(refreshLayout);
        setPullMode(RefreshMode.PULL);
        dataLoader = new IndexPresenter(this, IndexPresenter.BABY);
        loadingAndRetryManager.showLoading();
        dataLoader.loadIndex(true);
    }


    @Override
    protected void initData() {

    }


    @Override
    public void onLoadSuccess(IndexReturn indexReturn) {
        // Each successful load replaces the whole list, so rows never accumulate across refreshes.
        loadingAndRetryManager.showContent();
        items.clear();
        buildItems(indexReturn);
    }

    @Override
    public void onLoadEmpty(String code, String msg) {
        // Both failure paths end the pull gesture as FAIL first, so the refresh indicator does not
        // stay open behind the empty or retry view.
        refreshLayout.finishRefresh(PullToRefreshLayout.FAIL);
        showEmpty(code, msg);
    }

    @Override
    public void onLoadError(String code, String msg) {
        refreshLayout.finishRefresh(PullToRefreshLayout.FAIL);
        showRetryView();
    }

    @Override
    public void onRetry() {
        dataLoader.loadIndex(true);
    }

    public void buildItems(IndexReturn indexReturn) {
        // Row order is fixed: header, optional VIP title and list, the recommend title and list,
        // then a title and list per category tag. For example, a response with VIP data and 3 tags
        // gives 1 + 2 + 2 + 6 = 11 rows.
        BannerItem2 banner = new BannerItem2();
        banner.setItemType(BabyTingAdapter.TYPE_HEAD_RANDOM);
        banner.setRandTitle(indexReturn.getRandTitle());
        banner.setBanners(indexReturn.getBanner());
        // Passes true only when the response has more than one banner.
        recyclerView.setRequestDisallowInterceptTouchEvent(indexReturn.getBanner() != null && indexReturn.getBanner().size() > 1);
        banner.setButtonTags(indexReturn.getButtonTags());
        items.add(banner);

        //VIP专享标题
        if (CollectionUtils.isNotEmpty(indexReturn.getVip())) {
            // The VIP header gets id 0 and no more-text, so a click on it goes to TagActivity.
            IndexReturn.Category vipTitle=new IndexReturn.Category();
            vipTitle.setId(0);
            vipTitle.setName("VIP专享");
            CategoryItem vip = new CategoryItem();
            vip.setCategory(vipTitle);
            vip.setItemType(BabyTingAdapter.TYPE_CATEGORY);
            items.add(vip);

            VipItem vipItem = new VipItem();
            vipItem.setItemType(BabyTingAdapter.TYPE_VIP);
            vipItem.setFlag(true);
            vipItem.setVipList(indexReturn.getVip(), 81937);
            items.add(vipItem);
        }
        //为你推荐标题
        IndexReturn.Category recommend=new IndexReturn.Category();
        // The recommend header's more-text is the exact string the category click listener
        // compares against.
        recommend.setId(1);
        recommend.setName("为你推荐");
        CategoryItem item = new CategoryItem();
        item.setCategory(recommend);
        item.setMoreText("选择兴趣");
        item.setItemType(BabyTingAdapter.TYPE_CATEGORY);
        items.add(item);

        //为你推荐列表
        RecommendItem recomme = new RecommendItem();
        // The recommend block is added even when getRec is empty; only the VIP and tag blocks are
        // conditional.
        recomme.setData(indexReturn.getRec());
        recomme.setItemType(BabyTingAdapter.TYPE_RECOMMEND);
        items.add(recomme);

        if (CollectionUtils.isNotEmpty(indexReturn.getCateTag())) {
            for (CateTagInfo cateTagInfo : indexReturn.getCateTag()) {
                IndexReturn.Category catTitle=new IndexReturn.Category();
                // Each CateTagInfo must carry a non-null info, or this line throws.
                catTitle.setId(cateTagInfo.getInfo().getTagId());
                catTitle.setName(cateTagInfo.getInfo().getTagName());
                CategoryItem tagTitle = new CategoryItem();
                tagTitle.setCategory(catTitle);
                tagTitle.setMoreText("显示全部");
                tagTitle.setItemType(BabyTingAdapter.TYPE_CATEGORY);
                items.add(tagTitle);

                RecommendItem tagList = new RecommendItem();
                tagList.setData(cateTagInfo);
                tagList.setItemType(BabyTingAdapter.TYPE_TAG);
                tagList.setFlag(true);
                items.add(tagList);
            }

        }
        // Hands the same items list back to the adapter, then ends the pull gesture as SUCCEED.
        adapter.setNewData(items);
        refreshLayout.finishRefresh(PullToRefreshLayout.SUCCEED);
    }

    @Override
    public void onStart() {
        super.onStart();
        // onStart can run many times, so registration is guarded; unregistering happens only in
        // onDestroy.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public String getHttpTaskKey() {
        return null;
    }

    @Override
    public void onBannerItemClick(View view, int position) {
        try {
            // The banner list comes from the header row at index 0, so a click before the first
            // load does nothing. An out-of-range position throws, and the catch below only prints
            // the exception.
            if (adapter.getData() != null && adapter.getData().size() > 0) {
                if (adapter.getData().get(0) instanceof BannerItem2) {
                    BannerItem2 bannerItem2 = (BannerItem2) adapter.getData().get(0);
                    BannerInfo info = bannerItem2.getBanners().get(position);
                    // Only a non-empty target URL is parsed and redirected.
                    if (CollectionUtils.isNotEmptyText(info.getTargetUrl())) {
                        WebSchemeRedirect.handleInnerClick(getActivity(), Uri.parse(info.getTargetUrl()), true);
                    }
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
        // Disables both pull directions while a banner is touched; onBannerItemTouchUp restores
        // them through the PULL mode.
        refreshLayout.setPullUpEnable(false);
        refreshLayout.setPullDownEnable(false);
    }

    @Override
    public void onBannerItemTouchUp() {
        setPullMode(RefreshMode.PULL);
    }

    /**
     * 随机播放状态发生改变
     */
    public void onEvent(PlayStateEvent event) {
        // Stays false for the pause and stop branch. Otherwise it becomes true only when the
        // event's story id is in the cached random list.
        boolean isRandomPlay = false;
        if (event.getState() == "pause" || event.getState() == "stop") {

        } else {
            //播放随机故事
            com.alibaba.fastjson.JSONObject json = com.alibaba.fastjson.JSON.parseObject(PreferenceHelper.getInstance().getString(AppConstants2.RANDOM_STORY.value));
            // With no cache, the method returns without touching the button.
            if (json == null) return;
            com.alibaba.fastjson.JSONArray jArr = json.getJSONArray("List");
            isRandomPlay = false;
            if (CollectionUtils.isNotEmpty(jArr)) {
                for (int i = 0; i < jArr.size(); i++) {
                    com.alibaba.fastjson.JSONObject obj = jArr.getJSONObject(i);
                    int StoryId = obj.getIntValue("StoryId");
                    if (StoryId == event.getStoryId()) {
                        isRandomPlay = true;
                        break;
                    }
                }
            }
        }
        Logger.debug("isRandomPlay=" + isRandomPlay);
        if (recyclerView != null && recyclerView.getChildCount() > 0) {
            // Looks for the play button in the first attached child, like the prompt update above,
            // and calls setSelected only when the state differs.
            ImageView isRandomPlayIv = (ImageView) recyclerView.getChildAt(0).findViewById(R.id.itemIndexRandomPlayIb);
            if (isRandomPlayIv != null)
                if (isRandomPlayIv.isSelected() != isRandomPlay) {
                    if (isRandomPlayIv != null)
                        isRandomPlayIv.setSelected(isRandomPlay);
                }
        }
    }

    public void onEvent(RefreshEvent2 event) {
        // A RefreshEvent2 reloads the index without clearing the list first; the rows are replaced
        // in onLoadSuccess.
        dataLoader.loadIndex(true);
    }

    @Override
    public void onResume() {
        super.onResume();
        //刷新Tab列表
        if (recyclerView != null && recyclerView.getChildCount() > 0) {
            // The tag list lives inside the header row, so it is reached through child 0.
            RecyclerView tab_rv = (RecyclerView) recyclerView.getChildAt(0).findViewById(R.id.itemIndexTagRv);
            // A missing tab list only skips the notify; fetchRandomStory below still runs.
            if (tab_rv != null && tab_rv.getAdapter() != null)
                tab_rv.getAdapter().notifyDataSetChanged();
        }

        // Runs on every resume, so the cached random list is refreshed each time the fragment
        // comes back.
        fetchRandomStory();
    }

    @Override
    public void onDestroy() {
        // Unregisters before the superclass teardown.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
