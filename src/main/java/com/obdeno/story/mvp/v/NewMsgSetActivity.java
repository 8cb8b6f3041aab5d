/*
 * Screen of notification switches. At startup, registerStoryReceiver builds five setting rows with
 * switch ids 49 to 53, shows the loading view and asks the presenter for the stored settings.
 * showSettings then fills the shared items list: all five rows when the master switch is on, or
 * only the master row when it is off. A switch change goes through the adapter listener set in
 * initToolbar, which maps the switch id to a setting key and sends the opposite of the row's
 * current state. The presenter's callbacks, applyEnableNotice and the toggle methods, then flip
 * the row's stored state.
 */
package com.obdeno.story.mvp.v;

import android.content.Context;
import android.os.Bundle;
import androidx.recyclerview.widget.RecyclerView.ItemDecoration;
import android.widget.CompoundButton;

import com.syvazo.pulltorefresh.PullToRefreshLayout;
import com.syvazo.pulltorefresh.WrapRecyclerView;
import com.obdeno.common.util.ActivityUtil;
import com.obdeno.common.views.divider.DividerBuilder;
import com.jalmerio.qbstory.base.model.Constant;
import com.obdeno.story.mvp.m.NoticeSettingItem;
import com.obdeno.story.mvp.m.apimodel.bean.UpdateSettingReturn;
import com.obdeno.story.mvp.presenter.NoticeSettingPresenter;
import com.obdeno.story.mvp.v.adapter.NoticeSettingAdapter;
import com.obdeno.story.mvp.v.base.BasePullListActivity;
import com.jalmerio.story.R;

import java.util.ArrayList;
import java.util.List;

public class NewMsgSetActivity extends BasePullListActivity implements NoticeSettingView {

    public static void start(Context context){
        ActivityUtil.startActivity(context, NewMsgSetActivity.class,false,null);
    }

    NoticeSettingPresenter presenter;

    NoticeSettingItem enableNoticeItem, commentNoticeItem, praiseNoticeItem, followNoticeItem, anchorUpdateItem;

    /**
     * Only 1 counts as on; 0 or any other value counts as off.
     */
    private boolean isEnabled(int value) {
        return value == 1 ? true : false;
    }

    // Flag to send for a switch: the opposite of its current state (1 = on, 0 = off).
    private int toggleValue(boolean enabled) {
        return enabled ? 0 : 1;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // recyclerView and pullLayout must be assigned before registerStoryReceiver runs, because
        // it passes recyclerView to initLoadingManager.
        setContentView(R.layout.activity_new_msg_set);
        recyclerView = (WrapRecyclerView) findViewById(R.id.basePullRV);
        pullLayout = (PullToRefreshLayout) findViewById(R.id.basePullSL);
        setupViews();
        // registerStoryReceiver registers no receiver here. It builds the setting rows and starts
        // the first settings load.
        registerStoryReceiver();
    }


    /**
     * This single list backs the adapter, which is built with it in initToolbar. showSettings and
     * applyEnableNotice clear and refill it, then hand the same instance back through setNewData.
     */
    private List<com.chad.library.adapter.base.entity.MultiItemEntity> items = new ArrayList<>();

    @Override
    public void showSettings(UpdateSettingReturn updateSettingReturn) {
        loadingManager.showContent();
        items.clear();
        // The master flag decides the row count. When it is 1, each child row gets its own flag.
        // Otherwise only the master row is listed, and the child items keep whatever checked state
        // they had before.
        if (updateSettingReturn.getEnableNotice() == 1) {
            enableNoticeItem.setChecked(isEnabled(updateSettingReturn.getEnableNotice()));
            commentNoticeItem.setChecked(isEnabled(updateSettingReturn.getCommentNotice()));
            praiseNoticeItem.setChecked(isEnabled(updateSettingReturn.getPraiseNotice()));
            followNoticeItem.setChecked(isEnabled(updateSettingReturn.getFollowNotice()));
            anchorUpdateItem.setChecked(isEnabled(updateSettingReturn.getAnchorUpdate()));

            items.add(enableNoticeItem);
            items.add(commentNoticeItem);
            items.add(praiseNoticeItem);
            items.add(followNoticeItem);
            items.add(anchorUpdateItem);
            adapter.setNewData(items);
        } else {
            enableNoticeItem.setChecked(isEnabled(updateSettingReturn.getEnableNotice()));

            items.add(enableNoticeItem);

            adapter.setNewData(items);
        }

    }

    @Override
    public void onSaveError(String code, String msg) {
        // The retry view's action leads to onRetry, which shows loading and reloads the settings.
        showRetry();
    }

    @Override
    public void applyEnableNotice(UpdateSettingReturn updateSettingReturn) {
        // The new master state is the inverse of row 0. Both list builds put the master row first,
        // so index 0 is always that row.
        boolean enabled = ((NoticeSettingItem) adapter.getData().get(0)).isChecked() ? false : true;
        enableNoticeItem.setChecked(enabled);
        // Turning the master on reloads every setting from the server, so the child rows show
        // stored values; the master row stays listed meanwhile. Turning it off collapses the list
        // to the master row.
        if (enabled) {
            presenter.loadSettings();
        } else {
            items.clear();
            items.add(enableNoticeItem);
            adapter.setNewData(items);
        }
    }

    @Override
    protected com.chad.library.adapter.base.BaseQuickAdapter initToolbar() {
        // The adapter is created once and reused. createItemDecoration calls this method three
        // times and gets the same adapter each time.
        if (adapter == null) {
            adapter = new NoticeSettingAdapter(NewMsgSetActivity.this, items);
            ((NoticeSettingAdapter) adapter).setOnSwitchChangedListener(new NoticeSwitchListener() {

                @Override
                public void onSwitchChanged(int viewId, int postion, CompoundButton buttonView, boolean isChecked) {
                    // postion indexes the current adapter data, and the row's checked state at
                    // that position decides the value that is sent.
                    NoticeSettingItem item = (NoticeSettingItem) adapter.getData().get(postion);
                    String value = "";
                    switch (viewId) {
                        case 49:
                            value = Constant.MsgSetType.EnableNotice.value;
                            break;
                        case 50:
                            value = Constant.MsgSetType.CommentNotice.value;
                            break;
                        case 51:
                            value = Constant.MsgSetType.PraiseNotice.value;
                            break;
                        case 52:
                            value = Constant.MsgSetType.FollowNotice.value;
                            break;
                        case 53:
                            value = Constant.MsgSetType.AnchorUpdate.value;
                            break;
                        default:
                            break;
                    }
                    // Example: a row that is checked (on) gives toggleValue(true) = 0, so the
                    // request asks to turn that setting off. The row itself is not changed here;
                    // applyEnableNotice or the matching toggle method flips it afterwards.
                    presenter.updateSetting(value, toggleValue(item.isChecked()));
                }
            });
        }
        return adapter;
    }

    @Override
    protected void registerStoryReceiver() {
        setTitle("新消息通知");
        initLoadingManager(recyclerView);
        // The presenter is created before the first load here; onRetry and the switch listener
        // also use this instance.
        presenter = new NoticeSettingPresenter(this);
        enableNoticeItem = new NoticeSettingItem();
        enableNoticeItem.setTitle("接收新消息通知");
        // Switch ids 49 to 53 must match the cases in the listener built in initToolbar, or a
        // change is sent without its setting key.
        enableNoticeItem.setSwitchId(49);


        commentNoticeItem = new NoticeSettingItem();
        commentNoticeItem.setTitle("评论");
        // The child rows start unchecked. The master row's checked state is left at its default
        // until showSettings sets it.
        commentNoticeItem.setChecked(false);
        commentNoticeItem.setSwitchId(50);

        praiseNoticeItem = new NoticeSettingItem();
        praiseNoticeItem.setTitle("赞");
        praiseNoticeItem.setChecked(false);
        praiseNoticeItem.setSwitchId(51);

        followNoticeItem = new NoticeSettingItem();
        followNoticeItem.setTitle("新增听众");
        followNoticeItem.setChecked(false);
        followNoticeItem.setSwitchId(52);

        anchorUpdateItem = new NoticeSettingItem();
        anchorUpdateItem.setTitle("主播更新");
        anchorUpdateItem.setChecked(false);
        anchorUpdateItem.setSwitchId(53);

        // The loading view stays up until showSettings calls showContent or onSaveError shows
        // retry.
        loadingManager.showLoading();
        presenter.loadSettings();
    }
    @Override
    public void onRetry() {
        loadingManager.showLoading();
        presenter.loadSettings();
    }


    @Override
    protected void unregisterStoryReceiver() {

    }

    @Override
    protected void loadMoreData() {

    }

    @Override
    public void toggleComment() {
        ((NoticeSettingItem) adapter.getData().get(1)).setChecked(!((NoticeSettingItem) adapter.getData().get(1)).isChecked());
        adapter.notifyItemChanged(1);
    }

    @Override
    protected ItemDecoration createItemDecoration() {
        // The same adapter serves as the divider's color, size and visibility provider, so it
        // decides those three per row.
        return new DividerBuilder(this)
                .color(getResources().getColor(R.color.divider))
                .colorProvider((NoticeSettingAdapter) initToolbar())
                .sizeProvider((NoticeSettingAdapter) initToolbar())
                .visibilityProvider((NoticeSettingAdapter) initToolbar())
                .build();
    }

    @Override
    public void togglePraise() {
        ((NoticeSettingItem) adapter.getData().get(2)).setChecked(!((NoticeSettingItem) adapter.getData().get(2)).isChecked());
        adapter.notifyItemChanged(2);
    }

    @Override
    public void toggleFollow() {
        ((NoticeSettingItem) adapter.getData().get(3)).setChecked(!((NoticeSettingItem) adapter.getData().get(3)).isChecked());
        adapter.notifyItemChanged(3);
    }

    @Override
    public void toggleAnchorUpdate() {
        ((NoticeSettingItem) adapter.getData().get(4)).setChecked(!((NoticeSettingItem) adapter.getData().get(4)).isChecked());
        adapter.notifyItemChanged(4);
    }
}
