/*
 * Shows the newest or hottest mixed list of stories and albums, chosen by the "TYPE" argument that
 * newInstance stores. initView reads that argument, builds a TagListCallback that maps each entry
 * to a story row or an album row by its item type, creates ListPresenter, and starts the first
 * load. Refresh and load-more both go through loadList with the inherited offset and pageSize. The
 * adapter also serves as the divider's visibility and margin provider.
 */
package com.obdeno.story.mvp.v.fragment;

import android.os.Bundle;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.obdeno.common.views.divider.FlexibleDividerDecoration;
import com.obdeno.common.views.divider.DividerBuilder;
import com.obdeno.common.views.divider.HorizontalDividerItemDecoration;
import com.obdeno.story.AnimUtil;
import com.jalmerio.qbstory.base.model.Constant;
import com.obdeno.story.mvp.m.apimodel.pojo.ResultListInfo;
import com.obdeno.story.mvp.m.apimodel.pojo.TagAlbStoryInfo;
import com.obdeno.story.mvp.presenter.ListPresenter;
import com.obdeno.story.mvp.v.TagListCallback;
import com.jalmerio.qbstory.view.adapter.StoryListAdapter;
import com.obdeno.story.mvp.v.base.BaseRefreshListFragment;
import com.jalmerio.story.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 最热列表，最新列表
 */
public class StoryOrAlbumListFragment extends BaseRefreshListFragment {

    /**
     * Compared against the NEW_LIST and HOT_LIST tab values; any other value makes loadList send
     * no request.
     */
    private String listType = "";

    private StoryListAdapter adapter;

    ListPresenter presenter;
    TagListCallback listener;


    /**
     * The list type travels in the arguments under "TYPE", so it is available again if the
     * fragment is recreated.
     */
    public static StoryOrAlbumListFragment newInstance(String listType) {
        StoryOrAlbumListFragment fragment = new StoryOrAlbumListFragment();
        Bundle args = new Bundle();
        args.putString("TYPE", listType);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void initView() {
        listType = getArguments().getString("TYPE");
        listener = new TagListCallback() {
            @Override
            public void onSuccess(ResultListInfo<TagAlbStoryInfo> info) {
                if (info != null) {
                    List list = new ArrayList<>();
                    for (int i = 0; i < info.getList().size(); i++) {
                        // Entries whose item type is neither story nor album are dropped, so a
                        // page can produce fewer rows than it returned.
                        if (info.getList().get(i).getItemType() == Constant.ItemType.STOPRY.type) {
                            list.add(AnimUtil.toStoryItem(info.getList().get(i), 2177));
                        } else if (info.getList().get(i).getItemType() == Constant.ItemType.SPECAIL.type) {
                            list.add(AnimUtil.toAlbumItem(info.getList().get(i), 2178));
                        }
                    }
                    // At offset 0 the rows replace the list; at any other offset they are treated
                    // as a further page.
                    showData(list, info.getTotal(), offset == 0 ? true : false);
                }
            }

            @Override
            public void onError(String errorCode, String errorMsg) {
                showError(errorCode, errorMsg);
            }
        };
        // Created before loadList, which issues every request through this presenter.
        presenter = new ListPresenter(listener);

        loadList();
    }

    private void loadList() {
        if (Constant.TabsConfigParams.NEW_LIST.value.equals(listType)) {
            presenter.loadNewList(offset, pageSize, true);
        } else if (Constant.TabsConfigParams.HOT_LIST.value.equals(listType)) {
            presenter.loadHotList(offset, pageSize, true);
        }
    }

    @Override
    protected void requestData() {
        loadList();
    }

    @Override
    protected void loadMoreData() {
        loadList();
    }

    @Override
    protected BaseQuickAdapter getAdapter() {
        // Created once and reused, so refreshes keep the same adapter instance.
        if (adapter == null) {
            adapter = new StoryListAdapter(getActivity(), new ArrayList<>());
        }
        return adapter;
    }

    @Override
    protected RecyclerView.ItemDecoration createItemDecoration() {
        // Casts the base class's adapter to StoryListAdapter and to both provider interfaces, so
        // that adapter must implement both interfaces when the decoration is built.
        return new DividerBuilder(getActivity())
                .colorResId(R.color.divider)
                .sizeResId(R.dimen.dip_0_5)
                .visibilityProvider((FlexibleDividerDecoration.VisibilityProvider) (StoryListAdapter) StoryOrAlbumListFragment.super.adapter)
                .marginProvider((HorizontalDividerItemDecoration.MarginProvider) (StoryListAdapter) StoryOrAlbumListFragment.super.adapter)
                .build();
    }
}
