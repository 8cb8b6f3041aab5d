/*
 * Shows a story's detail screen: the story passed in the launching intent fills the header, its
 * lyric text and share info are fetched, and a ranking of recordings is loaded through
 * RankPresenter. The presenter calls back into an anonymous RankView, which fills the three podium
 * slots, the recycler adapter and the user's own rank row. rankType and the day/overall tab
 * styling are kept in step by updateRankTabs. Login and recording events from EventBus reload the
 * daily ranking. In onCreate, story must be read before bindStoryViews and the lyric request, and
 * the presenter is created before any click can reach it.
 */
package com.jalmerio.qbstory.view.activity

import android.app.Activity
import android.graphics.Color
import android.os.Bundle
import android.os.Handler
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import de.greenrobot.event.EventBus
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.google.gson.Gson
import com.obdeno.common.http.ApiCallback
import com.obdeno.common.util.IntentUtils
import com.obdeno.common.util.LogUtil
import com.obdeno.common.util.StringUtil
import com.obdeno.common.util.TextUtil
import com.obdeno.story.mvp.view.adapter.SpeakRankAdapter
import com.jalmerio.qbstory.base.model.Constant
import com.jalmerio.qbstory.base.model.UserInfoModel
import com.jalmerio.qbstory.base.model.eventbus.LoginInEvent
import com.jalmerio.qbstory.base.view.activity.BaseActivity
import com.jalmerio.qbstory.model.UMPoint
import com.jalmerio.qbstory.model.api.ApiHelper
import com.jalmerio.qbstory.model.data.ShareInfo
import com.jalmerio.qbstory.model.data.Story
import com.jalmerio.qbstory.model.data.UserInfo
import com.jalmerio.qbstory.model.data.UserInfoData
import com.jalmerio.qbstory.model.data.ret.ShareTxtReturn
import com.jalmerio.qbstory.model.eventbus.RecordDetailEvent
import com.jalmerio.qbstory.model.util.AppUtil
import com.jalmerio.qbstory.model.util.QbtUtil
import com.jalmerio.qbstory.presenter.RankPresenter
import com.jalmerio.qbstory.view.activity.login.LoginActivity
import com.jalmerio.qbstory.view.widget.ContentTextView
import com.jalmerio.story.R
import kotlinx.android.synthetic.main.activity_record_detail.*
import org.json.JSONObject

class StoryRecordDetailActivity : BaseActivity() {

    /**
     * Read from the intent extras under "story" in onCreate; being lateinit, any read before that
     * throws.
     */
    lateinit var story: Story
    /**
     * RankView callbacks that RankPresenter uses to push ranking results into the views.
     */
    lateinit var listener: RankPresenter.RankView

    /**
     * Stays null until a lyric response carries a ShareInfo object; while null the share icon does
     * nothing.
     */
    private var shareTxtReturn: ShareTxtReturn? = null

    lateinit var storyRecordDetailPresenter: RankPresenter
    /**
     * Created with an empty list and refilled wholesale by showList.
     */
    lateinit var rankingListAdapter: SpeakRankAdapter
    // 0 = daily ranking, 1 = overall ranking
    var rankType = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_record_detail)
        // Registers only once; onDestroy undoes it behind the same check.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        // Click handlers read story and the presenter only when tapped, after onCreate has
        // assigned both.
        initClickListeners()
        // The extras must hold a Serializable Story under "story", as start() puts it; missing
        // extras fail on !! and a wrong type fails the cast.
        story = intent.extras!!.getSerializable("story") as Story
        bindStoryViews()
        ApiHelper.getApi()!!.getLyricInfo(story.lyricId.toString(), object : ApiCallback<String>() {
            override fun success(o: String?) {
                parseResult(o)
            }

            fun parseResult(json: String?) {


                // getString throws a JSONException when "Content" is absent, so the share info
                // below is then never read; the body is parsed once for each field.
                val Content = JSONObject(json).getString("Content")
                if (StringUtil.isNotEmpty(Content)) {
                    showLyric(Content)
                }

                // optJSONObject yields null when ShareInfo is missing, leaving any earlier share
                // state untouched.
                val jshare = JSONObject(json).optJSONObject("ShareInfo")
                if (jshare != null) {
                    // Each response with share info replaces the holder with a new one before the
                    // parsed ShareInfo is stored in it.
                    setShareTxtReturn(ShareTxtReturn())
                    val share = Gson().fromJson<ShareInfo>(jshare.toString(), ShareInfo::class.java)
                    getShareTxtReturn()!!.share = share
                }
            }

        })
        listener = object : RankPresenter.RankView {

            override fun showTopList(listFst: List<MultiItemEntity>) {
                bindRankList(listFst)
            }

            // Three states: a non-empty object means the user is ranked, an empty one means logged
            // in but unranked or logged out; the challenge button is hidden in every case.
            override fun showRankMe(rankMe: JSONObject) {
                tv_let_me_challenge.visibility = View.GONE
                if (rankMe.length() > 0) {
                    ll_my_rank.visibility = View.VISIBLE
                    ll_my_rank_no_login.visibility = View.GONE
                    ll_my_rank_no.visibility = View.GONE
                    val rank = rankMe.optString("Rank")
                    val playCount = rankMe.optString("PlayCount")
                    val userNick = rankMe.optString("UserNick")
                    val avatarUrl = rankMe.optString("AvatarUrl")
                    // voiceId is parsed only on tap, so an empty or non-numeric value throws
                    // NumberFormatException then, not here.
                    val voiceId = rankMe.optString("VoiceId")
                    tv_rank.setText("当前排名" + rank)
                    listenerNumTxt.setText(playCount + "次")
                    tvName.setText(userNick)
                    // Replaces the logged-in avatar that bindStoryViews first put in this view.
                    sdv_me_avatar.setImageURI(avatarUrl)
                    iv_rank_play.setOnClickListener(object : View.OnClickListener {
                        override fun onClick(view: View?) {
                            AudioPlayerActivity.launchVoice(this@StoryRecordDetailActivity, Integer.parseInt(voiceId), "")
                        }
                    })
                } else {
                    // Empty object: no own rank, so the row shown depends on login state.
                    ll_my_rank.visibility = View.GONE
                    if (AppUtil.isLogin()) {
                        ll_my_rank_no_login.visibility = View.GONE
                        ll_my_rank_no.visibility = View.VISIBLE
                        tv_name_no.setText(UserInfoModel.getUserNick())

                    } else {
                        ll_my_rank_no.visibility = View.GONE
                        ll_my_rank_no_login.visibility = View.VISIBLE
                    }

                }
            }

            // Replaces every row at once; the page argument is not used.
            override fun showList(list: List<MultiItemEntity>, page: Int) {
                rankingListAdapter.setNewData(list)
                rankingListAdapter.notifyDataSetChanged()
            }

            override fun showError(code: String, msg: String) {

            }

            // Shows only the challenge button and hides all three own-rank rows.
            override fun showMore() {
                tv_let_me_challenge.visibility = View.VISIBLE
                ll_my_rank.visibility = View.GONE
                ll_my_rank_no.visibility = View.GONE
                ll_my_rank_no_login.visibility = View.GONE
            }
        }
        // Presenter exists from here on, before the first ranking request below.
        storyRecordDetailPresenter = RankPresenter(listener)
        var list = mutableListOf<MultiItemEntity>()
        rankingListAdapter = SpeakRankAdapter(list, story)
        rv_record_rank.adapter = rankingListAdapter
        rv_record_rank.layoutManager = LinearLayoutManager(this)
        // First load is the daily ranking, matching rankType's initial 0.
        storyRecordDetailPresenter.loadRanking("day", story.lyricId.toString())
    }

    private fun initClickListeners() {
        // Each tab sets rankType, restyles both tabs, then reloads with "day" or "all".
        tv_day_rank.setOnClickListener { view ->
            rankType = 0
            updateRankTabs()
            storyRecordDetailPresenter.loadRanking("day", story.lyricId.toString())

        }

        tv_sum_rank.setOnClickListener { view ->
            rankType = 1
            updateRankTabs()
            storyRecordDetailPresenter.loadRanking("all", story.lyricId.toString())

        }

        // Logged-in users log an analytics event and go to recording; others are sent to login
        // first.
        tv_let_me_challenge.setOnClickListener { view ->
            if (AppUtil.isLogin()) {
                com.umeng.analytics.MobclickAgent.onEvent(this@StoryRecordDetailActivity, UMPoint.Index_Speak_Ispeak_details_Challengebtn.value())
                StoryRecordActivity.start(this@StoryRecordDetailActivity, story)
            } else {
                LoginActivity.starter.start(this@StoryRecordDetailActivity)
            }

        }

        tv_let_me_speak_login.setOnClickListener { view ->
            LoginActivity.starter.start(this@StoryRecordDetailActivity)

        }
        // This button only sits in the logged-in but unranked row, so it goes straight to
        // recording without a login check.
        let_me_speak_no.setOnClickListener { view ->
            com.umeng.analytics.MobclickAgent.onEvent(this@StoryRecordDetailActivity, UMPoint.Index_Speak_Ispeak_details_Ispeakbtn.value())
            StoryRecordActivity.start(this@StoryRecordDetailActivity, story)

        }
        // Styles the tabs for the starting rankType before any ranking arrives.
        updateRankTabs()
    }

    override fun onDestroy() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
        super.onDestroy()

    }

    /**
     * EventBus dispatches to onEvent methods by parameter type; after login the daily ranking
     * reloads so the own-rank row reflects the user.
     */
    fun onEvent(event: LoginInEvent) {
        reloadDayRank()
    }

    fun onEvent(event: RecordDetailEvent) {
        // The reload runs 500 ms after the event, posted through a Handler bound to the thread
        // delivering the event.
        Handler().postDelayed(object : Runnable {
            override fun run() {
                reloadDayRank()
            }
        }, 500)
    }

    /**
     * Always switches back to the daily tab, whichever tab was showing.
     */
    fun reloadDayRank() {
        if (storyRecordDetailPresenter != null) {
            rankType = 0
            updateRankTabs()
            storyRecordDetailPresenter.loadRanking("day", story.lyricId.toString())
        }
    }

    /**
     * The arrow stays hidden until the text view reports its measurement; expand and collapse swap
     * its icon.
     */
    fun showLyric(content: String) {
        tv_lyric_content.setContent(TextUtil.formatContent(content), Constant.ContentLineType.INIT, true, true)
        tv_lyric_content.setOnClickMoreListener(object : ContentTextView.OnToggleListener {
            override fun onMeasured(lineType: Constant.ContentLineType) {
                iv_record_arraw.visibility = View.VISIBLE
            }

            override fun onExpand() {
                iv_record_arraw.setImageResource(R.mipmap.icon_text_down)
            }

            override fun onCollapse() {
                iv_record_arraw.setImageResource(R.mipmap.icon_text_up)
            }

        })
    }

    fun bindStoryViews() {
        LogUtil.debug("story.CateName=" + story.cateName)
        setToolbarTitle(story.cateName)
        // Taps do nothing until share info has arrived from the lyric response.
        getUserRightIcon().setOnClickListener {
            if (getShareTxtReturn() != null){
                QbtUtil.shareStory(shareInfo = getShareTxtReturn()!!.share!!, context = this@StoryRecordDetailActivity)
            }
        }

        tv_story_title.setText(story.title)
        tv_author.setText(story.author)
        tv_wordsCount.setText(story.wordsCount + "字")
        // Both own-rank avatars start with the logged-in user's picture; showRankMe later
        // overwrites sdv_me_avatar with the ranked entry's.
        sdv_me_avatar_no.setImageURI(UserInfoModel.getAvatarurl())
        sdv_me_avatar.setImageURI(UserInfoModel.getAvatarurl())
        letMeSpeak.setOnClickListener {

            StoryRecordActivity.start(this@StoryRecordDetailActivity, story)
        }

        // The arrow toggles the lyric text between expanded and collapsed.
        iv_record_arraw.setOnClickListener {
            tv_lyric_content.toggle()
        }

    }

    fun setShareTxtReturn(shareTxtReturn: ShareTxtReturn?) {
        this.shareTxtReturn = shareTxtReturn
    }

    fun getShareTxtReturn(): ShareTxtReturn? {
        return shareTxtReturn
    }

    /**
     * Binds the first three ranked entries into the podium views, padding with blank users so
     * three slots always exist.
     */
    fun bindRankList(recommendList: List<MultiItemEntity>) {

        // The top three slots are always filled; missing entries become empty users
        val items = mutableListOf<MultiItemEntity>()
        if (StringUtil.isNotEmpty(recommendList)) {

            items.addAll(recommendList)
            // Example: two entries give size 2, so the loop adds one blank and its guard skips the
            // other passes, ending at 3; a list of 5 is left as is.
            if (items.size < 3) {
                for (i in 0..2) {
                    if (items.size < 3) {
                        val userInfoData = UserInfoData()
                        userInfoData.userInfo = UserInfo()
                        userInfoData._itemType = SpeakRankAdapter.getTypeSpeakRank()
                        items.add(userInfoData)
                    }
                }
            }
        } else {
            // Empty or null input gets three blanks.
            for (i in 0..2) {
                val userInfoData = UserInfoData()
                userInfoData.userInfo = UserInfo()
                userInfoData._itemType = SpeakRankAdapter.getTypeSpeakRank()
                items.add(userInfoData)
            }
        }
        // Counts only speak-rank items, so other item types between them take no slot; entries
        // past the third match no branch.
        var rankSlot = 0
        for (data in items) {
            // The first empty-type item stops binding, leaving later slots with whatever they
            // showed before.
            if (data.getItemType() == SpeakRankAdapter.getTypeEmpty()) {
                break
            }
            if (data.getItemType() == SpeakRankAdapter.getTypeSpeakRank()) {
                val userInfoData = data as UserInfoData
                when (rankSlot) {
                    0 -> {
                        sdv_avatar_f.setImageURI(userInfoData.userInfo!!.avatarUrl)
                        tv_name_f.setText(userInfoData.userInfo!!.getUserNick())
                        iv_avatar_f_play.setOnClickListener {
                            // Playback starts only for a positive userId; the id passed to the
                            // player is getId(), not userId.
                            if (userInfoData.userInfo!!.userId > 0) {
                                AudioPlayerActivity.launchVoice(this@StoryRecordDetailActivity, userInfoData.userInfo!!.getId(), story.title!!)
                            }
                        }
                    }
                    1 -> {
                        sdv_avatar_s.setImageURI(userInfoData.userInfo!!.avatarUrl)
                        tv_name_s.setText(userInfoData.userInfo!!.getUserNick())
                        iv_avatar_s_play.setOnClickListener {
                            if (userInfoData.userInfo!!.userId > 0) {
                                AudioPlayerActivity.launchVoice(this@StoryRecordDetailActivity, userInfoData.userInfo!!.getId(), story.title!!)
                            }
                        }
                    }
                    2 -> {
                        sdv_avatar_t.setImageURI(userInfoData.userInfo!!.avatarUrl)
                        tv_name_t.setText(userInfoData.userInfo!!.getUserNick())
                        iv_avatar_t_play.setOnClickListener {
                            if (userInfoData.userInfo!!.userId > 0) {
                                AudioPlayerActivity.launchVoice(this@StoryRecordDetailActivity, userInfoData.userInfo!!.getId(), story.title!!)
                            }
                        }
                    }
                }
                rankSlot++
            }
        }
    }

    /**
     * Selected tab gets the highlight colour and the other grey; any rankType other than 0 is
     * styled as overall.
     */
    fun updateRankTabs() {
        if (rankType == 0) {
            tv_day_rank.isSelected = true
            tv_sum_rank.isSelected = false
            tv_day_rank.setTextColor(Color.parseColor("#fff5a623"))
            tv_sum_rank.setTextColor(Color.parseColor("#ff999999"))
        } else {
            tv_sum_rank.isSelected = true
            tv_day_rank.isSelected = false
            tv_sum_rank.setTextColor(Color.parseColor("#fff5a623"))
            tv_day_rank.setTextColor(Color.parseColor("#ff999999"))
        }
    }


    companion object {
        /**
         * Stores the story under the same "story" key that onCreate reads back.
         */
        fun start(activity: Activity, story: Story) {
            val bundle = Bundle()
            bundle.putSerializable("story", story)
            IntentUtils.startActivity(activity, StoryRecordDetailActivity::class.java, false, bundle)
        }
    }
}
