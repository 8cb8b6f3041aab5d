/*
 * Pages through the albums of one anchor, whose id comes from the arguments set by newInstance.
 * initView requests the first page with offset and pageSize. The presenter answers through
 * onDataLoaded, which turns the SpecialInfo list into album items and passes them to showData,
 * with a flag that tells the first page from later ones. Tapping an album opens its detail screen.
 * The retry button reloads from offset 0. The empty-state button posts a sticky PlayAlbumEvent and
 * opens MainActivity.
 */
package com.obdeno.story.mvp.v.fragment;

import android.graphics.Paint;
import android.os.Bundle;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.obdeno.common.util.ListUtil;
import com.obdeno.common.views.divider.FlexibleDividerDecoration;
import com.obdeno.common.views.divider.DividerBuilder;
import com.jalmerio.qbstory.base.model.Constant;
import com.obdeno.story.event.PlayAlbumEvent;
import com.obdeno.story.mvp.m.AlbumListItem;
import com.obdeno.story.mvp.m.apimodel.pojo.ResultListInfo;
import com.obdeno.story.mvp.m.apimodel.pojo.SpecialInfo;
import com.obdeno.story.mvp.presenter.AlbumListPresenter;
import com.obdeno.story.mvp.v.MainActivity;
import com.obdeno.story.mvp.v.SpecialExtActivity;
import com.obdeno.story.mvp.v.adapter.AlbumAdapter;
import com.obdeno.story.mvp.v.base.BaseRefreshListFragment;
import com.jalmerio.story.R;

import java.util.ArrayList;
import java.util.List;

import de.greenrobot.event.EventBus;

public class AnchorAlbumFragment extends BaseRefreshListFragment implements ListDataView {

    private AlbumListPresenter presenter;
    private String anchorId;

    /**
     * Each SpecialInfo element becomes one TYPE_ALBUM item, whatever isNew is, and other elements
     * are skipped. Each bean's type is overwritten with its album type in place. When
     * ListUtil.isNotEmpty rejects the list, an empty list is returned.
     */
    private List<MultiItemEntity> buildItems(ResultListInfo info, boolean isNew){
        List<SpecialInfo> s_list = info.getList();
        List<MultiItemEntity> list = new ArrayList<>();
        if(ListUtil.isNotEmpty(s_list)) {

            if(isNew) {

                for (Object obj : s_list) {
                    if (obj instanceof SpecialInfo) {
                        SpecialInfo bean = (SpecialInfo) obj;
                        AlbumListItem listItem = new AlbumListItem();
                        bean.setType(bean.getAlbumType());
                        listItem.setInfo(bean);
                        listItem.setItemType(AlbumAdapter.TYPE_ALBUM);
                        list.add(listItem);
                    }
                }
            }else{

                for (Object obj : s_list) {
                    if (obj instanceof SpecialInfo) {
                        SpecialInfo bean = (SpecialInfo) obj;
                        AlbumListItem listItem = new AlbumListItem();
                        bean.setType(bean.getAlbumType());
                        listItem.setInfo(bean);
                        listItem.setItemType(AlbumAdapter.TYPE_ALBUM);
                        list.add(listItem);
                    }
                }
            }
        }
        return list;
    }

    /**
     * initView reads the anchor id from the arguments. Without them getArguments() returns null
     * and initView throws, so the fragment has to be created here.
     */
    public static AnchorAlbumFragment newInstance(String anchor){
        AnchorAlbumFragment fragment = new AnchorAlbumFragment();
        Bundle bundle = new Bundle();
        bundle.putString(Constant.KeyStatus.ANCHOR_ID.value,anchor);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getRetryLayoutId() {
        return R.layout.base_retry_fragment;
    }

    @Override
    protected int getEmptyLayoutId() {
        return R.layout.empty_album_fragment;
    }

    @Override
    protected void initView() {
        // Only loading further pages by pulling up is offered; pull-to-refresh is off.
        refreshLayout.setPullDownEnable(false);
        refreshLayout.setPullUpEnable(true);

        anchorId = getArguments().getString(Constant.KeyStatus.ANCHOR_ID.value);

        presenter = new AlbumListPresenter(AnchorAlbumFragment.this);

        // Change animations are turned off so notifyItemChanged redraws an item without a
        // cross-fade. The cast holds for RecyclerView's default DefaultItemAnimator.
        SimpleItemAnimator animator = (SimpleItemAnimator)recyclerView.getItemAnimator();
        animator.setSupportsChangeAnimations(false);
        recyclerView.setBackgroundColor(getActivity().getResources().getColor(R.color.white));

        recyclerView.addOnItemTouchListener(new OnItemChildClickListener() {
            @Override
            public void onSimpleItemChildClick(BaseQuickAdapter adapter, View view, int position) {

            }

            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                super.onItemClick(adapter, view, position);
                switch (adapter.getItemViewType(position)) {
                    case AlbumAdapter.TYPE_ALBUM:
                        // Only TYPE_ALBUM positions reach this cast, and buildItems creates every
                        // TYPE_ALBUM item as an AlbumListItem.
                        AlbumListItem item = (AlbumListItem) adapter.getData().get(position);
                        SpecialInfo albumInfo = item.getInfo();
                        SpecialExtActivity.start(getActivity(),albumInfo.getAlbumId());
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                super.onItemChildClick(adapter, view, position);
            }
        });

        // First page, using the offset and pageSize fields inherited from the base class.
        presenter.requestAlbums(anchorId,offset,pageSize);
    }

    @Override
    protected void requestData() {
        presenter.requestAlbums(anchorId,offset,pageSize);
    }

    @Override
    protected void loadMoreData() {
        // offset is not changed here; the request uses whatever value offset holds at that moment.
        presenter.requestAlbums(anchorId,offset,pageSize);
    }

    @Override
    protected void bindRetryButton(View emptyView) {
        TextView button = (TextView) emptyView.findViewById(R.id.tvButton);
        button.getPaint().setFlags(button.getPaint().getFlags() | Paint.UNDERLINE_TEXT_FLAG);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Resetting offset makes the reply count as a first page in onDataLoaded.
                offset = 0;
                requestData();
            }
        });
    }

    @Override
    public void onDataLoaded(Object data) {
        // The cast expects the presenter to deliver a ResultListInfo. total is stored before
        // showData receives it.
        ResultListInfo info = (ResultListInfo) data;
        total = info.getTotal();
        // Example: with offset 0 the page is shown with the flag true. With offset 20 it is shown
        // with the flag false.
        if(offset == 0){
            showData(buildItems(info,true),total,true);
        }else{
            showData(buildItems(info,false),total,false);
        }
    }

    @Override
    public void showEmptyState(String code, String msg) {
        // Empty and retry states both go through showError with the same code and message.
        showError(code,msg);
    }

    @Override
    protected BaseQuickAdapter getAdapter() {
        return getAlbumAdapter();
    }

    @Override
    protected RecyclerView.ItemDecoration createItemDecoration() {
        // The adapter also decides which dividers are drawn and how large they are; see
        // getAlbumAdapter.
        return new DividerBuilder(getActivity())
                .colorResId(R.color.divider).visibilityProvider((FlexibleDividerDecoration.VisibilityProvider)getAlbumAdapter())
                .sizeProvider((FlexibleDividerDecoration.SizeProvider)getAlbumAdapter()).build();
    }

    /**
     * Created lazily and shared with the item decoration, which casts it to
     * FlexibleDividerDecoration.VisibilityProvider and SizeProvider. AlbumAdapter must implement both, or
     * those casts throw.
     */
    protected AlbumAdapter getAlbumAdapter() {
        // Stored in the inherited adapter field, so getAdapter and createItemDecoration share one
        // instance.
        if(adapter == null){
            adapter = new AlbumAdapter(getActivity(),new ArrayList<MultiItemEntity>());
        }
        return (AlbumAdapter) adapter;
    }

    public void onEmpty() {

    }

    @Override
    protected void bindEmptyPrompt(View view) {
        TextView button = (TextView) view.findViewById(R.id.tvButton);
        button.getPaint().setFlags(button.getPaint().getFlags() | Paint.UNDERLINE_TEXT_FLAG);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The event is posted sticky, so it is still delivered to a subscriber that
                // registers after MainActivity starts.
                EventBus.getDefault().postSticky(new PlayAlbumEvent(0));
                MainActivity.launch(getActivity());
            }
        });
    }

    @Override
    public void showRetryState(String code, String msg) {
        showError(code,msg);
    }
}
