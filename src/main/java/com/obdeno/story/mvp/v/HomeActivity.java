/*
 * Builds the "我的" screen as a flat list of section dividers, a login or profile entry, and menu
 * items, which buildMenuItems rebuilds in full whenever data may have changed. Each rebuild reads
 * the login token and counts from UserSession, the play-history, local-story and download
 * databases, and the last unread message count. refreshUserData asks the server for user info and
 * rebuilds again once it answers, so the list first shows cached values and then updated ones.
 * onResume and EventBus events trigger these rebuilds, and taps are routed by item type to login,
 * profile editing or an item's target screen.
 */
package com.obdeno.story.mvp.v;

import android.content.Context;
import androidx.core.view.MenuItemCompat;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.obdeno.story.Navigator;
import com.obdeno.story.db.MyDownloadDBHelper;
import com.obdeno.story.db.MyLocalStoryDBHelper;
import com.obdeno.story.db.StoryPlayDBHelper;
import com.jalmerio.qbstory.view.activity.MyStoryActivity;
import com.obdeno.story.event.CollectChangedEvent;
import com.obdeno.story.event.DataRefreshEvent;
import com.obdeno.story.event.RefreshCollectEvent;
import com.obdeno.story.mvp.m.MenuItemData;
import com.obdeno.story.mvp.m.UserSession;
import com.jalmerio.qbstory.model.data.GetUserInfoReturn;
import com.jalmerio.qbstory.presenter.UserInfoPresenter;
import com.jalmerio.qbstory.view.fragment.UserInfoView;
import com.obdeno.story.mvp.v.adapter.MenuAdapter;
import com.obdeno.story.mvp.v.base.BasePullListActivity;
import com.jalmerio.story.R;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 「我的」菜单页
 */
public class HomeActivity extends BasePullListActivity{
    /**
     * These three database helpers are created lazily by the count methods below and then reused
     * on every rebuild.
     */
    private StoryPlayDBHelper storyPlayDbHelper;
    private MyLocalStoryDBHelper localStoryDbHelper;
    private MyDownloadDBHelper downloadDbHelper;
    /**
     * Kept across rebuilds and set only by a successful user-info load, so a failed load or a
     * plain rebuild shows the last known count.
     */
    private int unreadMessageCount;
    public static void start(Context context){
        Navigator.open(context, HomeActivity.class,false,null);
    }
    /**
     * Without a token nothing loads. Both callbacks rebuild the menu from the updated session
     * data; a load also brings the unread message count that the messages entry's badge shows.
     */
    private void refreshUserData() {
        if (!TextUtils.isEmpty(UserSession.getToken())) {
            UserInfoView callback = new UserInfoView() {
                @Override
                public void onUserInfoLoaded(GetUserInfoReturn data) {
                    // A response without a notice object counts as zero unread messages instead of
                    // failing on null.
                    unreadMessageCount = data.getNotice() == null ? 0 : data.getNotice().getMsgRed();
                    adapter.setNewData(buildMenuItems());
                    adapter.loadComplete();
                }

                @Override
                public void onUserInfoError(String errorCode, String errorMsg) {
                    // The error path still rebuilds, so the list reflects session data even when
                    // the request fails.
                    adapter.setNewData(buildMenuItems());
                    adapter.loadComplete();
                }
            };
            UserInfoPresenter loader = new UserInfoPresenter(callback);
            loader.loadUserInfo();
        }
    }
    private int getPlayHistoryCount() {
        if (storyPlayDbHelper == null)
            storyPlayDbHelper = new StoryPlayDBHelper(this);
        return storyPlayDbHelper.getCappedCount();
    }
    private int getLocalStoryCount() {
        if (localStoryDbHelper == null)
            localStoryDbHelper = new MyLocalStoryDBHelper(this);
        return localStoryDbHelper.countUserSpeaks();
    }

    /**
     * With 5 stored stories and 2 downloading or waiting, this gives the formatted story_count
     * text followed by ",2个正在下载". With none in progress, only the count is shown.
     */
    private String buildDownloadSummary() {
        if (downloadDbHelper == null)
            downloadDbHelper = new MyDownloadDBHelper(this);
        int storyCount = downloadDbHelper.getStoryCount();
        int downloading = downloadDbHelper.countDownloadingOrWaiting();
        String summary = getString(R.string.story_count, storyCount);
        if (downloading > 0) {
            summary = summary + "," + downloading + "个正在下载";
        }

        return summary;
    }
    /**
     * Item types used here: 5 is a section divider, 4 is an inner divider, 2 is the login entry
     * and 3 is the user-info entry. MenuItemData objects supply their own type.
     */
    final List<MultiItemEntity> buildMenuItems() {
        List<MultiItemEntity> data = new ArrayList<>();
        //menu items
        MultiItemEntity divider = new MultiItemEntity() {
            @Override
            public int getItemType() {
                return 5;
            }
        };
        //====user info section
        data.add(divider);
        // The token alone decides between the login entry and the user-info entry, and every
        // login-only item below follows the same test.
        if (TextUtils.isEmpty(UserSession.getToken())) {
            MultiItemEntity loginMenuItem = new MultiItemEntity() {
                @Override
                public int getItemType() {
                    return 2;
                }
            };
            data.add(loginMenuItem);
        } else {
            MultiItemEntity userInfoItem = new MultiItemEntity() {
                @Override
                public int getItemType() {
                    return 3;
                }
            };
            data.add(userInfoItem);
        }
        data.add(divider);

        //====wallet section
        MenuItemData walletMenuItem = new MenuItemData();
        walletMenuItem.setIcon(R.mipmap.wallet);
        walletMenuItem.setTitle("我的钱包");
        if (!TextUtils.isEmpty(UserSession.getToken())) {
            walletMenuItem.setSubtitle("");
            walletMenuItem.setTarget(MyWalletActivtiy.class);
        } else {
            walletMenuItem.setSubtitle("请先登录");
            walletMenuItem.setTarget(LoginActivity_.class);
        }

        data.add(walletMenuItem);

        MultiItemEntity innerDivider = new MultiItemEntity() {
            @Override
            public int getItemType() {
                return 4;
            }
        };
        data.add(innerDivider);

        MenuItemData boughtItem = new MenuItemData();
        boughtItem.setIcon(R.mipmap.buy);
        boughtItem.setTitle("已购买");
        if (!TextUtils.isEmpty(UserSession.getToken())) {
            boughtItem.setSubtitle(getString(R.string.bought_count, UserSession.getBoughtCount()));
            boughtItem.setTarget(BoughtActivity.class);
        } else {
            boughtItem.setSubtitle("请先登录");
            boughtItem.setTarget(LoginActivity_.class);
        }

        data.add(boughtItem);

        data.add(divider);


        //====uncategorized section
        MenuItemData messageItem = new MenuItemData();
        messageItem.setIcon(R.mipmap.my_message);
        messageItem.setTitle("我的消息");

        if (!TextUtils.isEmpty(UserSession.getToken())) {
            messageItem.setTarget(EventsActivity.class);
            // The badge is set only when logged in, so a count left over from an earlier session
            // is not shown after logout.
            messageItem.setBadge(unreadMessageCount);
        } else {
            messageItem.setSubtitle("请先登录");
            messageItem.setTarget(LoginActivity_.class);
        }

        data.add(messageItem);

        data.add(divider);
        MenuItemData historyItem = new MenuItemData();
        historyItem.setIcon(R.mipmap.recently_played);
        historyItem.setTitle("最近播放");
        // Play history and downloads come from local databases and are shown whether or not the
        // user is logged in.
        historyItem.setSubtitle(getString(R.string.story_count, getPlayHistoryCount()));
        historyItem.setTarget(StoryPlayHistoryActivity.class);
        data.add(historyItem);

        data.add(innerDivider);


        MenuItemData myDownloadItem = new MenuItemData();
        myDownloadItem.setIcon(R.mipmap.my_download);
        myDownloadItem.setTitle("下载故事");
        myDownloadItem.setSubtitle(buildDownloadSummary());

        myDownloadItem.setTarget(StoryDownloadActivity.class);
        data.add(myDownloadItem);

        data.add(innerDivider);

        //====my collect section
        MenuItemData collectItem = new MenuItemData();
        collectItem.setIcon(R.mipmap.favorited);
        collectItem.setTitle("已收藏");
        if (!TextUtils.isEmpty(UserSession.getToken())) {

            // The album part is appended only when the album count is above zero. Otherwise only
            // the story count appears.
            String subtitle = getString(R.string.story_count, UserSession.getCollectCount()) + (
                    (UserSession.getAlbumCount() > 0)
                            ? "," + getString(R.string.album_count, UserSession.getAlbumCount())
                            : "");
            collectItem.setSubtitle(subtitle);
            collectItem.setTarget(StoryCollectActivity.class);
        } else {
            collectItem.setSubtitle("请先登录");
            collectItem.setTarget(LoginActivity_.class);
        }
        data.add(collectItem);

        data.add(innerDivider);

        MenuItemData storyItem = new MenuItemData();
        storyItem.setIcon(R.mipmap.my_story);
        storyItem.setTitle("我讲的故事");
        if (!TextUtils.isEmpty(UserSession.getToken())) {
            storyItem.setSubtitle(getString(R.string.story_count,
                    UserSession.getOwnStoryCount() + getLocalStoryCount()));
            storyItem.setTarget(MyStoryActivity.class);
        } else {
            storyItem.setSubtitle("请先登录");
            storyItem.setTarget(LoginActivity_.class);
        }
        data.add(storyItem);

        data.add(divider);

        MenuItemData settingItem = new MenuItemData();
        settingItem.setIcon(R.mipmap.setting);
        settingItem.setTitle("设置");
        settingItem.setSubtitle("");
        settingItem.setTarget(SetActivity_.class);
        data.add(settingItem);
        return data;
    }

    @Override
    protected BaseQuickAdapter initToolbar() {
        // The list starts with whatever the session and databases hold at creation, before any
        // server data arrives.
        return new MenuAdapter(buildMenuItems());
    }

    @Override
    protected void registerStoryReceiver() {
        setTitle("我的");

        // The list is fixed in size, so pull-to-refresh and load-more are both turned off.
        setRefreshEnabled(false);
        setLoadMoreEnabled(false);
        adapter.loadComplete();
        recyclerView.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                MultiItemEntity data = (MultiItemEntity) adapter.getItem(position);
                // Divider types 4 and 5 match no case, so taps on them do nothing.
                switch (data.getItemType()) {
                    // 登录入口
                    case 2:
                        Navigator.open(HomeActivity.this, LoginActivity_.class, false, null);
                        break;
                    // 用户信息
                    case 3:
                        Navigator.open(HomeActivity.this, EditProfileActivity_.class, false, null);
                        break;
                    // 普通菜单项
                    case 1:
                    case 6:
                        // Types 1 and 6 navigate only when the item is a MenuItemData with a
                        // non-null target.
                        if (data instanceof MenuItemData) {
                            MenuItemData item = (MenuItemData) data;
                            if (item.getTarget() != null)
                                Navigator.open(HomeActivity.this, item.getTarget(), false, null);
                        }
                        break;
                }
            }
        });
        // refreshUserData already checks the token, so this outer check only skips the call early.
        if (!TextUtils.isEmpty(UserSession.getToken()))
            refreshUserData();
    }

    @Override
    protected void unregisterStoryReceiver() {

    }

    @Override
    protected void loadMoreData() {

    }
    @Override
    protected void onReturnFromBackground() {
        super.onReturnFromBackground();

    }
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_search, menu);
        MenuItem menuItem = menu.findItem(R.id.search_item);
        ImageView imageView = (ImageView)MenuItemCompat.getActionView(menuItem).findViewById(R.id.image);
        imageView.setImageResource(R.mipmap.top_search);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens search with an empty query.
                StorySearchActivity.start(HomeActivity.this, "");
            }
        });
        return super.onCreateOptionsMenu(menu);
    }
    @Override
    protected void onDestroy(){
        super.onDestroy();
        // Unregistering here pairs with the guarded registration in onStart, so events can reach
        // this screen until it is destroyed.
        EventBus.getDefault().unregister(this);
    }
    /**
     * greenrobot EventBus delivers events to methods named onEvent by their parameter type. The
     * two collection events fetch fresh user info from the server.
     */
    public void onEvent(RefreshCollectEvent event) {
        refreshUserData();
    }
    public void onEvent(CollectChangedEvent event) {
        refreshUserData();
    }

    /**
     * Rebuilds from session and database data only, without a server request.
     */
    public void onEvent(DataRefreshEvent event) {
        adapter.setNewData(buildMenuItems());
        adapter.loadComplete();
    }
    @Override
    public void onResume(){
        super.onResume();
        // Shows cached values at once, then refreshUserData rebuilds again when the server
        // answers.
        adapter.setNewData(buildMenuItems());
        adapter.loadComplete();
        refreshUserData();
    }
    @Override
    protected void onStart(){
        super.onStart();
        // onStart runs on every return to the foreground while the screen stays registered until
        // onDestroy, so registering twice has to be avoided.
        if(!EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().register(this);
        }
    }
}
