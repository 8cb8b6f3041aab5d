/*
 * Lists the recorded versions of a story in a pull-up-to-load-more list and reports row taps,
 * reload requests and next-page requests through StoryUserListListener. The host loads the page
 * named by the offset and limit from onMoreData and passes the result back through setDatas, which
 * either replaces or appends the adapter's data and advances offset. setTotalContent should supply
 * the total before pages arrive, because setDatas compares the loaded count with it to turn
 * load-more off. An error message given to setDatas hides the list and shows either the no-story
 * panel or a reload panel.
 */
package com.obdeno.story.view.story;

import android.content.Context;
import android.net.Uri;
import androidx.recyclerview.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.syvazo.pulltorefresh.LoadMoreStyle;
import com.syvazo.pulltorefresh.OnPullListener;
import com.syvazo.pulltorefresh.PullToRefreshLayout;
import com.syvazo.pulltorefresh.WrapRecyclerView;
import com.obdeno.common.util.StringUtil;
import com.obdeno.common.frescolib.FrescoPlusView;
import com.obdeno.story.LoginHelper;
import com.obdeno.story.mvp.m.apimodel.bean.GetVersionListReturn;
import com.jalmerio.story.R;

import java.util.ArrayList;
import java.util.List;

public class StoryVersionListView extends LinearLayout {


    private View view;
    private TextView tvDesc;
    private View line;
    private TextView tvNoData;
    private LinearLayout llReloading;
    private LinearLayout llNoStory;
    private PullToRefreshLayout pullToRefreshLayout;
    private WrapRecyclerView rvList;
    /**
     * Backing list handed to the adapter at creation; later pages reach the adapter through
     * setNewData and addData rather than through this field.
     */
    private List<GetVersionListReturn.StoryVersion> datas;
    private UserAdapter adapter;
    private int mCurrentCounter = 0;
    /**
     * Start position of the next page, sent with onMoreData; setDatas moves it forward by each
     * page's size.
     */
    int offset = 0;
    /**
     * Page size of 5, sent with every onMoreData request.
     */
    int limit = 5;
    /**
     * Number of versions that exist in all; setDatas turns pull-up off once the adapter holds this
     * many.
     */
    private int total;

    StoryUserListListener listener;

    public interface StoryUserListListener {

        void onItemOnClick(GetVersionListReturn.StoryVersion record);

        void reLoad();

        void onMoreData(int offset, int limit);

    }

    /**
     * Only self appears in the description; total is kept solely for the load-more cutoff.
     */
    public void setTotalContent(int total, int self) {
        this.total = total;
        tvDesc.setText(String.format("共%d人录过，点击试听", self));
    }


    public StoryVersionListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public StoryVersionListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public StoryVersionListView(Context context) {
        super(context);
        initView(context);
    }


    private void initView(Context context) {
        view = View.inflate(context, R.layout.story_version_list_view, this);
        tvDesc = (TextView) view.findViewById(R.id.tvDesc);
        line = view.findViewById(R.id.line);
        tvNoData = (TextView) view.findViewById(R.id.tvNoData);
        llReloading = (LinearLayout) view.findViewById(R.id.llReloading);
        llNoStory = (LinearLayout) view.findViewById(R.id.llNoStory);

        pullToRefreshLayout = (PullToRefreshLayout) view.findViewById(R.id.refresh_view);
        pullToRefreshLayout.setPullUpEnable(true);
        // Only pull-up is used, so onRefresh below stays empty.
        pullToRefreshLayout.setPullDownEnable(false);
        pullToRefreshLayout.setLoadMoreStyle(LoadMoreStyle.Withe);
        pullToRefreshLayout.setOnPullListener(new OnPullListener() {
            @Override
            public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {

            }

            @Override
            public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
                // Requests the page starting at the current offset; the loading indicator stays
                // until setDatas calls loadMoreFinish.
                if (listener != null)
                    listener.onMoreData(offset, limit);

            }
        });

        rvList = (WrapRecyclerView) pullToRefreshLayout.getPullableView();
        rvList.setLayoutManager(new LinearLayoutManager(context));
        datas = new ArrayList<>();
        adapter = new UserAdapter(R.layout.item_user, datas);
        rvList.setAdapter(adapter);

        // Only child clicks on the row's list_item view, registered in convert, reach the
        // listener; plain item clicks are ignored.
        rvList.addItemClickListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {

            }

            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()) {
                    case R.id.list_item:
                        if (listener != null)
                            listener.onItemOnClick((GetVersionListReturn.StoryVersion) adapter.getItem(position));
                        break;
                }
            }
        });
    }

    class UserAdapter extends BaseQuickAdapter<GetVersionListReturn.StoryVersion, BaseViewHolder> {

        public UserAdapter(int layoutResId, List data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(final BaseViewHolder helper, GetVersionListReturn.StoryVersion item) {
            final TextView tvName = (TextView) helper.getView(R.id.tvName);
            final LinearLayout llContent = (LinearLayout) helper.getView(R.id.llContent);
            TextView tvCount = (TextView) helper.getView(R.id.tvCount);
            // Shows the nickname alone when the title is empty, otherwise title and nickname
            // joined, e.g. title Night and nick Ann give Night - Ann.
            tvName.setText(StringUtil.nullToEmpty(StringUtil.isEmpty(item.getVersionTitle())
                    ? item.getUserNick() : item.getVersionTitle() + " - " + item.getUserNick()));


            tvCount.setText(item.getPlayCount() + "次收听");
            // All three tags are reset first because row views are reused, and a tag left over
            // from another item would otherwise stay visible.
            helper.setVisible(R.id.tvGuanTag, false);
            helper.setVisible(R.id.tvZiTag, false);
            helper.setVisible(R.id.tvJianTag, false);

            // The own-version tag needs a logged-in user as well; official values 1 and 2 pick
            // different tags, so at most one of those two shows.
            if (item.getIsMyVersion() == 1&&LoginHelper.isLogin()) {
                helper.setVisible(R.id.tvZiTag, true);
                helper.setBackgroundRes(R.id.tvZiTag, R.drawable.story_tag_bg);
            }

            if (item.getIsOfficial() == 1) {
                helper.setVisible(R.id.tvGuanTag, true);
                helper.setBackgroundRes(R.id.tvGuanTag, R.drawable.story_tag_bg);
            }

            if(item.getIsOfficial()==2){
                helper.setVisible(R.id.tvJianTag,true);
                helper.setBackgroundRes(R.id.tvJianTag,R.drawable.story_tag_jian_bg);
            }


            helper.addOnClickListener(R.id.list_item);
            FrescoPlusView heard = (FrescoPlusView) helper.getView(R.id.fpvHeard);
            String url = item.getAvatarUrl();
            // A null URL becomes an empty string before parsing, because Uri.parse does not accept
            // null.
            heard.showImage(
                    Uri.parse(TextUtils.isEmpty(url) ? "" : url),
                    R.mipmap.default_avatar,
                    R.mipmap.default_avatar,
                    R.mipmap.default_avatar,
                    0,
                    true,
                    null);

            // After layout, limit the name width so the tag labels still fit in the row
            tvName.post(new Runnable() {
                @Override
                public void run() {

                    // Example: a row 600 px wide, a dip_30 of 90 px and tags 60, 60 and 0 px wide
                    // leave 390 px for the name.
                    int maxW = llContent.getWidth()
                            - getResources().getDimensionPixelOffset(R.dimen.dip_30)
                            - helper.getView(R.id.tvGuanTag).getWidth()
                            - helper.getView(R.id.tvZiTag).getWidth()
                            - helper.getView(R.id.tvJianTag).getWidth();
                    tvName.setMaxWidth(maxW);
                }
            });
        }
    }

    public void setDatas(List<GetVersionListReturn.StoryVersion> list, int count, String msg) {
        // A non-empty msg marks a failed load, and list and count are then ignored.
        String errorMsg = StringUtil.nullToEmpty(msg);
        if (errorMsg.length() > 0) {
            tvDesc.setVisibility(GONE);
            line.setVisibility(GONE);
            pullToRefreshLayout.setVisibility(GONE);
            tvNoData.setVisibility(GONE);

            // Messages starting with 20 mean no versions exist and get no retry; any other message
            // shows a reload panel whose tap calls reLoad.
            if (errorMsg.startsWith("20")) {
                llReloading.setVisibility(GONE);
                llNoStory.setVisibility(VISIBLE);
            } else {
                llReloading.setVisibility(VISIBLE);
                llNoStory.setVisibility(GONE);

                llReloading.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            listener.reLoad();
                        }
                    }
                });

            }
        } else {

            llReloading.setVisibility(GONE);
            llNoStory.setVisibility(GONE);
            // A null page is handled as an empty one.
            if (list == null) list = new ArrayList<>();
            tvDesc.setVisibility(VISIBLE);
            line.setVisibility(VISIBLE);
            pullToRefreshLayout.setVisibility(VISIBLE);
            tvNoData.setVisibility(GONE);
            // The first page, or a count of 0, replaces the adapter's data and sets offset to
            // count; later pages are appended. For example, offset 0, count 0 and five items leave
            // offset at 5 after the addition below; a next page of five items then appends and
            // moves offset to 10.
            if (offset == 0 || count == 0) {
                offset = count;
                mCurrentCounter = list.size();
                adapter.setNewData(list);
            } else {
                mCurrentCounter += list.size();
                adapter.addData(list);
            }

            offset += list.size();
            // Ends the load-more indicator that a pull-up started.
            pullToRefreshLayout.loadMoreFinish(0);
            // When the adapter is still empty after this page, the list and its description give
            // way to a prompt text.
            if (adapter.getData() == null || adapter.getData().size() == 0) {
                tvDesc.setVisibility(GONE);
                pullToRefreshLayout.setVisibility(GONE);
                tvNoData.setVisibility(VISIBLE);
                tvNoData.setText("做第一个录制的人，点击右上方");
            } else {
                // Pull-up is turned off when the loaded count reaches total or a page comes back
                // empty; otherwise it stays on.
                if (adapter.getData().size() >= total || list.isEmpty())
                    pullToRefreshLayout.setPullUpEnable(false);
                else
                    pullToRefreshLayout.setPullUpEnable(true);
            }
        }

    }

    public void setListener(StoryUserListListener listener) {
        this.listener = listener;
    }


}
