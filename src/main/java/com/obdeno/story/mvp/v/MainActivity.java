/*
 * Main tabbed screen: it reads a JSON tab list saved in preferences under "TabsConfig", creates
 * one page fragment per recognised Type, and wires the pages to a ViewPager and TabLayout whose
 * tab selections are reported as analytics events. onCreate runs in a fixed order: layout,
 * title-bar hiding, lifecycle and push setup, an update check, view lookup, tab building, handing
 * the launch extras to WebSchemeRedirect, and finally a download-service check that pauses stored
 * downloads when the service is not running. Leaving the app by back needs two presses within 2000
 * ms, and onDestroy starts the audio position timer and sets AppConfig.show.
 */
package com.obdeno.story.mvp.v;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayout.OnTabSelectedListener;
import com.google.android.material.tabs.TabLayout.Tab;
import androidx.viewpager.widget.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.igexin.sdk.PushManager;
import com.obdeno.common.util.CollectionUtils;
import com.obdeno.common.util.Logger;
import com.obdeno.common.util.MessageUtil;
import com.obdeno.common.utils.PreferenceUtil;
import com.obdeno.common.util.ServiceChecker;
import com.obdeno.common.util.app.AppLifecycleUtil;
import com.jalmerio.qbstory.base.model.AppConfig;
import com.obdeno.story.Navigator;
import com.obdeno.story.StoryAudioService;
import com.jalmerio.qbstory.base.model.Constant;
import com.jalmerio.qbstory.base.model.UpdateManager;
import com.obdeno.story.WebSchemeRedirect;
import com.obdeno.story.db.MyDownloadDBHelper;
import com.obdeno.story.mvp.v.adapter.TabPagerAdapter;
import com.obdeno.story.mvp.v.base.BaseActivity;
import com.obdeno.story.mvp.v.base.BasePageFragment;
import com.obdeno.story.mvp.v.fragment.ActivitiesFragment;
import com.obdeno.story.mvp.v.fragment.AnchorFragment;
import com.obdeno.story.mvp.v.fragment.BabyTingFragment;
import com.obdeno.story.mvp.v.fragment.LableFragment;
import com.obdeno.story.mvp.v.fragment.MotherTingFragment;
import com.obdeno.story.mvp.v.fragment.TagFragment;
import com.obdeno.story.mvp.v.fragment.VipFragment;
import com.jalmerio.story.R;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MainActivity extends BaseActivity{
    /**
     * Page fragments, in config order; tabNames and tabTypes receive an entry only in a loop pass
     * that added a fragment, so within one initToolbar pass the same index refers to the same tab.
     */
    private List<BasePageFragment> fragments = new ArrayList<>();
    private List<String> tabNames = new ArrayList<>();
    List<String> tabTypes = new ArrayList<>();

    /**
     * Result of the last check on the download provider service, made in unregisterStoryReceiver.
     */
    private boolean serviceRunning;
    private LinearLayout titleLayout;
    private ImageView userCenterImg;
    private TabLayout tabLayout;
    ViewPager viewPager;
    private TabPagerAdapter pagerAdapter;

    public static void start(Context context) {
        Navigator.start(context, MainActivity.class, false, null);
    }

    public static void launch(Context context) {
        start(context);
    }

    /**
     * Checks whether the download service is running by its class name; if it is not, the
     * downloading record's enqueue id is saved into Constant and every entry in the download
     * database is paused.
     */
    private void unregisterStoryReceiver() {
        MyDownloadDBHelper dbHelper = new MyDownloadDBHelper(this);
        serviceRunning = ServiceChecker.isServiceRunning(this, "com.obdeno.common.providers.downloads.DownloadProvidersService");

        Logger.info("hhh---,serviceWork..." + serviceRunning);

        if (!serviceRunning) {
            Constant.setDownloadId(dbHelper.getDownloadingEnqueueId());
            dbHelper.pauseAll();
        }
    }

    public void startSearch(View view) {
        Navigator.start(this, StorySearchActivity_.class, false, null);
    }

    public void startUser(View view) {
        HomeActivity.start(this);
    }

    /**
     * Rebuilds the tabs from the stored config; it dereferences viewPager and tabLayout, so it
     * must run after they are found in onCreate.
     */
    public void initToolbar() {
        tabNames.clear();
        tabTypes.clear();

        // With no stored string, or an empty parsed array, no fragments are added and the adapter
        // gets whatever the fragments list already holds.
        String json = PreferenceUtil.getInstance().getString("TabsConfig");
        if (CollectionUtils.isNotEmpty(json)) {
            JSONArray configValue = JSON.parseArray(json);
            if (CollectionUtils.isNotEmpty(configValue)) {
                fragments.clear();
                for (int i = 0; i < configValue.size(); i++) {
                    JSONObject jsonObject = configValue.getJSONObject(i);
                    String type = jsonObject.getString("Type");
                    String name = jsonObject.getString("Name");
                    int id = jsonObject.getInteger("Id");
                    // The size before this pass's branch shows whether a fragment was added, which
                    // decides whether the name and type are recorded.
                    int fragmentCount = fragments.size();
                    // Each constant's value is compared with the config Type; a Type matching none
                    // of the branches adds nothing and its entry is skipped.
                    if (Constant.TabsConfigParams.ACTION.value.equals(type)) {
                        fragments.add(ActivitiesFragment.newInstance());
                    }else if (Constant.TabsConfigParams.BABY.value.equals(type)) {
                        fragments.add(BabyTingFragment.newInstance());
                    }else if (Constant.TabsConfigParams.ANCHOR.value.equals(type)) {
                        fragments.add(AnchorFragment.newInstance());
                    }else if (Constant.TabsConfigParams.MOTHER.value.equals(type)) {
                        fragments.add(MotherTingFragment.newInstance());
                    }else if (Constant.TabsConfigParams.VIP.value.equals(type)) {
                        fragments.add(VipFragment.newInstance());
                    }else if (Constant.TabsConfigParams.TAG.value.equals(type)) {
                        // Only TAG pages receive the config's Name and Id; the other types are
                        // created without them.
                        fragments.add(TagFragment.newInstance(name, id, false));
                    } else if (Constant.TabsConfigParams.CATE.value.equals(type)) {
                        // CATE pages ignore the config's Name and Id and always get the fixed
                        // title "故事库" with -1.
                        fragments.add(LableFragment.newInstance("故事库", -1));
                    }
                    // Example: entries of type TAG, an unknown type and VIP give two fragments,
                    // and tabNames holds the first and third names.
                    if (fragments.size() > fragmentCount) {
                        tabNames.add(name);
                        tabTypes.add(type);
                    }
                }
            }
        }
        // A new adapter is made on each call and receives the fragments list together with the
        // matching titles.
        pagerAdapter = new TabPagerAdapter(getSupportFragmentManager());
        pagerAdapter.setFragments(fragments);
        pagerAdapter.setTitles(tabNames);
        viewPager.setAdapter(pagerAdapter);
        // setupWithViewPager creates the tabs from the adapter's page titles.
        tabLayout.setupWithViewPager(viewPager);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }
            @Override
            public void onPageSelected(int position) {
                // currentPage follows the page the user lands on, whether reached by swiping or by
                // a tab click.
                currentPage = position;
                Logger.debug("tag_testonPageSelected =" + position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // On tab selection the pager is moved and a "Catalog_Tab_Click" event is sent with a
        // 1-based Position, so the third tab sends "3".
        tabLayout.setOnTabSelectedListener(new OnTabSelectedListener() {
            @Override
            public void onTabSelected(Tab tab) {
                viewPager.setCurrentItem(tab.getPosition());
                Map<String, String> map = new HashMap<>();
                map.put("Position", "" + (tab.getPosition() + 1));
                MobclickAgent.onEvent(MainActivity.this, "Catalog_Tab_Click", map);
                // tabTypes is indexed by tab position, which depends on the parallel lists above;
                // a CATE tab also sends "Classify_Click".
                if (Constant.TabsConfigParams.CATE.value.equals(tabTypes.get(tab.getPosition())))
                    MobclickAgent.onEvent(MainActivity.this, "Classify_Click");
            }

            @Override
            public void onTabUnselected(Tab tab) { }

            @Override
            public void onTabReselected(Tab tab) { }
        });
    }

    /**
     * Hands the launching intent's extras to WebSchemeRedirect; nothing happens when the intent
     * has no extras.
     */
    public void registerStoryReceiver() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null)
            WebSchemeRedirect.handleWebClick(this, bundle);
    }

    private long lastBackPressTime;
    @Override
    public void onBackPressed() {
        // Presses more than 2000 ms apart only show the "再按一次退出程序" toast and record the time;
        // presses at 0 and 1500 ms exit, at 0 and 2500 ms the second only shows the toast again.
        long time = System.currentTimeMillis();
        if (time - lastBackPressTime > 2000)  {
            MessageUtil.showToast("再按一次退出程序");
            lastBackPressTime = time;
        } else {
            super.onBackPressed();
        }

    }

    /**
     * Writes nothing to outState and does not call super.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) { }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        hideCustomerTitBar();
        AppLifecycleUtil.init(this, 0);
        PushManager.getInstance().initialize(getApplicationContext());
        // Update check failures are caught and printed, so onCreate carries on.
        try {
            new UpdateManager(this).update(false);
        } catch (Exception e) {
            e.printStackTrace();
        }
        titleLayout = (LinearLayout) findViewById(R.id.ll_title);
        userCenterImg = (ImageView) findViewById(R.id.user_center_img);
        tabLayout = (TabLayout) findViewById(R.id.tabLayout);
        viewPager = (ViewPager) findViewById(R.id.viewPager);
        // Views are found just above, before initToolbar uses viewPager and tabLayout.
        initToolbar();
        registerStoryReceiver();
        userCenterImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HomeActivity.start(MainActivity.this);
            }
        });
        // The download service check is the last step of onCreate.
        unregisterStoryReceiver();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Stores the new intent so later getIntent calls see it; registerStoryReceiver is not
        // called here, so its extras are not redirected.
        this.setIntent(intent);
        getIntent().putExtras(intent);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // After super.onDestroy, the audio service's position timer is started and AppConfig.show
        // is set to true.
        StoryAudioService.startPositionTimer();
        AppConfig.show = true;
    }

    /**
     * Index of the selected page, kept by the pager listener in initToolbar.
     */
    int currentPage = 0;

}
