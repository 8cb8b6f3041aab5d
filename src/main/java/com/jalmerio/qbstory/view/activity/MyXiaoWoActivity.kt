/*
 * Shows a scene page with a collapsing header, a "recently played" row and a list of items, and
 * handles the empty, error and retry states around them. onCreate builds the list and the
 * presenter, then calls loadMyNest(0, 10). The presenter answers through the SceneView callbacks:
 * showSceneInfo fills the header and sceneInfo, and showList rebuilds contentData from the
 * play-history databases and puts it in front of the returned items. EventBus messages and the
 * retry action all reload through onRetryAction, so each reload goes through the same callbacks
 * again.
 */
package com.jalmerio.qbstory.view.activity

import android.graphics.Color
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.jaeger.library.StatusBarUtil
import com.google.android.material.appbar.AppBarLayout
import com.syvazo.pulltorefresh.HeaderRecyclerView
import com.syvazo.pulltorefresh.PullToRefreshLayout
import com.obdeno.common.util.LogUtil
import com.obdeno.common.util.StringUtil
import com.umeng.analytics.MobclickAgent
import com.jalmerio.qbstory.base.view.activity.BaseActivity
import com.jalmerio.qbstory.model.UMPoint
import com.jalmerio.qbstory.model.audio.StoryAudioInfo
import com.jalmerio.qbstory.model.data.ContentData
import com.jalmerio.qbstory.model.data.SceneInfo
import com.jalmerio.qbstory.model.data.StoryOrAlbumBean
import com.jalmerio.qbstory.model.db.PlayVideoDBHelper
import com.jalmerio.qbstory.model.db.StoryPlayDBHelper
import com.jalmerio.qbstory.model.eventbus.CmdEvent
import com.jalmerio.qbstory.model.eventbus.FavoritesRemoveEvent
import com.jalmerio.qbstory.model.eventbus.PlayerExpandMenuEvent
import com.jalmerio.qbstory.model.util.AppUtil
import com.jalmerio.qbstory.model.util.QbtUtil
import com.jalmerio.qbstory.presenter.NestPresenter
import com.jalmerio.qbstory.view.adapter.ContentAdapter
import com.jalmerio.qbstory.view.activity.login.LoginActivity
import com.jalmerio.qbstory.view.widget.AppBarStateChangeListener
import com.jalmerio.qbstory.view.widget.MarqueeText
import com.jalmerio.story.R
import de.greenrobot.event.EventBus
import kotlinx.android.synthetic.main.activity_my_xiaowo.*

class MyXiaoWoActivity : BaseActivity(), View.OnClickListener {
    lateinit var myXiaoWoPresenter: NestPresenter
    // Stays null until showSceneInfo runs, and randomSence clicks are ignored until then.
    var sceneInfo: SceneInfo? = null
    private lateinit var recyclerView: HeaderRecyclerView
    private lateinit var pullToRefreshLayout: PullToRefreshLayout
    private lateinit var adapter: BaseQuickAdapter<MultiItemEntity, BaseViewHolder>
    private lateinit var storyPlayDBHelper: StoryPlayDBHelper
    // This one instance is reused as the "recently played" row; loadPlayHistory overwrites its
    // data on each showList call.
    val contentData: ContentData = ContentData()

    companion object {
        fun start(context: android.content.Context) {
            context.startActivity(android.content.Intent(context, MyXiaoWoActivity::class.java))
        }
    }

    // Only COLLAPSED and COLLAPSED_START take the else branch, which gives dark text, a dark back
    // icon and a light status bar; every other state, EXPANDED included, gets white styling with
    // the title hidden.
    private fun configureCrop(state: AppBarStateChangeListener.State) {
        if (state == AppBarStateChangeListener.State.EXPANDED
                || state != AppBarStateChangeListener.State.COLLAPSED
                && state != AppBarStateChangeListener.State.COLLAPSED_START) {
            mt_xiaowo_title.setTextColor(resources.getColor(R.color.white))
            StatusBarUtil.setTranslucentForImageView(this, 0, mXiaoWoToolBar)
            mt_xiaowo_title.visibility = View.INVISIBLE
            mXiaoWoToolBar.setNavigationIcon(R.mipmap.ic_back_w)
        } else {
            mt_xiaowo_title.setTextColor(resources.getColor(R.color.common_black))
            StatusBarUtil.setTranslucentForImageViewInFragment(this, 0, null)
            StatusBarUtil.setLightMode(this)
            mt_xiaowo_title.visibility = View.VISIBLE
            mXiaoWoToolBar.setNavigationIcon(R.mipmap.ic_back_b)
        }
    }

    // An empty list only switches to the empty state: the adapter keeps its old rows and
    // refreshFinish is not called.
    fun showDataList(datas: List<MultiItemEntity>) {
        if (datas.size == 0) {
            showEmptyState()
        } else {
            adapter.setNewData(datas)
            pullToRefreshLayout.refreshFinish(0)
            showContentState()
        }
    }

    // Reloads the first page with 10 items. The event handlers below also use it as their refresh
    // path.
    override fun onRetryAction() {
        super.onRetryAction()
        if (myXiaoWoPresenter != null) {
            myXiaoWoPresenter.loadMyNest(0, 10)
        }
    }

    // A tap on the toolbar row opens login only when no user is logged in; it does nothing
    // otherwise.
    override fun onClick(v: View) {
        when (v.id) {
            R.id.rltoolbar -> {
                if (!AppUtil.isLogin())
                    LoginActivity.start(this)
            }
        }
    }

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        hideActionBar()
        showPlayerExpandMenu()
        // The synthetic view properties used below resolve only after the layout is set.
        setContentView(R.layout.activity_my_xiaowo)
        StatusBarUtil.setTranslucentForImageView(this, 10, mXiaoWoToolBar)
        recyclerView = findViewById(R.id.basePullRV)!!
        pullToRefreshLayout = findViewById(R.id.basePullSL)!!
        // Both pull directions are turned off, so the layout is used here only as a holder for the
        // RecyclerView.
        pullToRefreshLayout.setPullUpEnable(false)
        pullToRefreshLayout.setPullDownEnable(false)
        attachStateLayout(my_xiaowo_rl)
        val list = ArrayList<MultiItemEntity>()
        adapter = ContentAdapter(list)
        recyclerView.setAdapter(adapter)
        recyclerView.setLayoutManager(LinearLayoutManager(this))
        // The presenter must exist before loadMyNest is called at the end of onCreate. Its
        // callbacks touch views, so they need the layout above.
        myXiaoWoPresenter = NestPresenter(object : NestPresenter.SceneView {
            override fun showSceneInfo(info: SceneInfo) {
                sceneInfo = info
                name.setText(info.tagName)
                mt_xiaowo_title.setText(info.tagName)
                desc.setText(info.subTitle)
                coverSDV.setImageURI(info.bg)
                QbtUtil.loadBgBlur(info.bg, bgCover)
            }

            override fun showError(code: String, msg: String) {
                mRetryTv?.setText(msg)
                showRetryState()
            }

            // Adds the history row to the presenter's list itself at index 0. With 2 items and one
            // history entry, the adapter gets 3 rows with the history row first.
            override fun showList(list: MutableList<MultiItemEntity>, page: Int) {
                showContentState()
                // Must run before the check below, because that check reads the list that
                // loadPlayHistory just rebuilt.
                loadPlayHistory()
                // 数据正常的情况下，添加标题
                if (StringUtil.isNotEmpty(contentData.data?.list)) {
                    list.add(0, contentData)
                }
                if (StringUtil.isNotEmpty(list)) {
                    rl_empty_player.setVisibility(View.GONE)
                    showDataList(list)
                } else {
                    // Reached only when there are no items and no play history; the page's own
                    // empty-player view is shown in place of the list.
                    rl_empty_player.setVisibility(View.VISIBLE)
                    rl_empty_player.setBackgroundColor(Color.WHITE)
                    var btn = rl_empty_player.findViewById<View>(R.id.tvButton) as TextView
                    val baseEmptyPrompt = rl_empty_player.findViewById<View>(R.id.baseEmptyPrompt) as TextView
                    // The button is hidden, so the finish listener set next can't be reached while
                    // the view stays in this state.
                    btn.setVisibility(View.GONE)
                    btn.setOnClickListener(object : View.OnClickListener {
                        override fun onClick(v: View) {
                            finish()
                        }
                    })

                }
            }
        })

        // Plays every story of the loaded scene by turning each entry into a StoryAudioInfo that
        // carries the scene's tag fields.
        randomSence.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                // The analytics event is sent before the null check, so clicks made before the
                // scene loads are still counted.
                MobclickAgent.onEvent(this@MyXiaoWoActivity, UMPoint.My_Collect_Play.value())
                if (sceneInfo == null) {
                    LogUtil.log("未加载完---sceneInfo=" + sceneInfo)
                    return
                }
                val infos = ArrayList<StoryAudioInfo>()
                val storyInfos = sceneInfo?.list
                for (info in storyInfos!!) {
                    val audioInfo = StoryAudioInfo()
                    audioInfo.storyId = info.storyId
                    audioInfo.title = info.title
                    audioInfo.isPayment = info.isPayment
                    audioInfo.tagId = sceneInfo?.tagId!!
                    audioInfo.tagName = sceneInfo?.tagName
                    audioInfo.tagDesc = sceneInfo?.tagDesc
                    audioInfo.subTitle = sceneInfo?.subTitle
                    infos.add(audioInfo)
                }
                // Starts at index 0 and only when the scene had at least one story.
                if (StringUtil.isNotEmpty(infos))
                    SceneDetailActivity.startSceneDetail(this@MyXiaoWoActivity, 0, infos)
            }
        })
        // Runs while sceneInfo is still null in this flow, so mTitleTv is not set here;
        // showSceneInfo fills the title later.
        initXiaoWoToolbar()

        // Each state change restyles the toolbar and posts a sticky PlayerExpandMenuEvent.
        appBarLayout.addOnOffsetChangedListener(object : AppBarStateChangeListener() {
            override fun onStateChanged(appBarLayout: AppBarLayout, state: State, offset: Int) {
                configureCrop(state)
                EventBus.getDefault().postSticky(PlayerExpandMenuEvent())
            }
        })
        // Must come before loadMyNest, because showList calls loadPlayHistory, which reads this
        // helper.
        storyPlayDBHelper = StoryPlayDBHelper(this)
        showLoadingState()
        myXiaoWoPresenter.loadMyNest(0, 10)
    }

    // Registration is made in onStart and removed only here, so events still reach the activity
    // while it is stopped.
    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    // Only the "refreshAlbum" string causes a reload; any other string is ignored.
    fun onEvent(event: String) {
        when (event) {
            "refreshAlbum" -> {
                onRetryAction()
            }
        }
    }

    // Of the CmdEvent values, only REFRESH_CLEAR_PLAY_HISTORY_LIST causes a reload.
    fun onEvent(event: CmdEvent) {
        when (event) {
            CmdEvent.REFRESH_CLEAR_PLAY_HISTORY_LIST -> {
                onRetryAction()
            }
            else -> {
            }
        }
    }

    fun onEvent(event: FavoritesRemoveEvent) {
        onRetryAction()
    }

    // The check stops a second register call when onStart runs again after onStop.
    override fun onStart() {
        super.onStart()
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }

    private fun initXiaoWoToolbar() {
        mXiaoWoToolBar.setTitle("")
        if (sceneInfo != null)
            mTitleTv.setText(sceneInfo!!.tagName)
        mXiaoWoToolBar.setNavigationOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                finish()
            }
        })
    }

    // Rebuilds contentData as a row of at most three entries, shown three per line. Audio history
    // comes first. For example, 1 audio record and 5 video records give 1 audio entry and then 2
    // video entries.
    fun loadPlayHistory() {
        var boughtList: ArrayList<StoryOrAlbumBean> = ArrayList()
        contentData.setType("PlayHistory")
        contentData.data = ContentData.ContentBean()
        contentData.data!!.label = ContentData.LableBean()
        contentData.data!!.label!!.name = "最近播放"
        contentData.data!!.label!!.more = "全部"
        contentData.data!!.label!!.linkUrl = "storyapp://storyapp.example/PlayHistory"
        contentData.data!!.countPerLine = 3
        contentData.itemType = ContentAdapter.getContentType()
        val pDatas = storyPlayDBHelper.historyList
        for (data in pDatas) {
            val bean = StoryOrAlbumBean()
            // A positive voiceId makes the entry type 8, keyed by voiceId. Otherwise it is type 4,
            // keyed by storyId.
            if (data.voiceId != null && data.voiceId.toInt() > 0) {
                bean.itemType = 8
                bean.setItemId(data.voiceId.toInt())
            } else {
                bean.setItemId(data.storyId.toInt())
                bean.itemType = 4
            }
            bean.title = data.title
            bean.cover = if (data.cover == null) "" else data.cover
            // An empty or null versionId becomes 0.
            bean.versionId = if (!TextUtils.isEmpty(data.versionId)) data.versionId.toInt() else 0
            if (data.userName != null)
                bean.recommend = data.userName

            boughtList.add(bean)
            // Stops after three entries, even if more history rows exist.
            if (boughtList.size >= 3)
                break
        }

        // 音频记录不足三条时用视频播放记录补足
        if (boughtList.size < 3) {
            // Video entries are always type 5 and take their cover from backgroundUrl.
            val vpDatas = PlayVideoDBHelper(this).historyList
            for (data in vpDatas) {
                val bean = StoryOrAlbumBean()
                bean.itemType = 5
                bean.setItemId(data.storyId.toInt())
                bean.title = data.title
                bean.cover = data.backgroundUrl
                if (data.userName != null)
                    bean.recommend = data.userName
                boughtList.add(bean)
                if (boughtList.size >= 3)
                    break
            }
        }
        // An empty list here makes showList leave the row out of the adapter.
        contentData.data!!.list = boughtList
    }
}
