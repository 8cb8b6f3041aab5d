/*
 * Builds the account tab: the header shows the logged-in user's nickname, avatar and VIP label, or
 * a login prompt, and the rows below open their screens. UserInfoPresenter answers through an
 * anonymous UserInfoView. Its success and error callbacks both redraw the header from
 * UserInfoModel, and only success also sets the message dot from the response. loadUser runs on
 * lazy load, when the tab is shown again and on login; logout, profile edits and notice events
 * only redraw. The app bar's scroll offset is kept in verticalOffsetY and, while the tab is
 * visible, chooses the status bar style.
 */
package com.jalmerio.qbstory.view.fragment

import android.app.Activity
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.google.android.material.appbar.AppBarLayout
import com.jaeger.library.StatusBarUtil
import com.jalmerio.qbstory.base.model.Constant
import com.jalmerio.qbstory.base.model.RedPointControlManager
import com.jalmerio.qbstory.base.model.UserInfoModel
import com.jalmerio.qbstory.base.model.eventbus.AllNoticeEvent
import com.jalmerio.qbstory.base.model.eventbus.LoginInEvent
import com.jalmerio.qbstory.base.model.eventbus.LoginOutEvent
import com.jalmerio.qbstory.base.view.activity.BaseFragment
import com.jalmerio.qbstory.model.data.GetUserInfoReturn
import com.jalmerio.qbstory.model.eventbus.EditUserInfoEvent
import com.jalmerio.qbstory.model.util.AppUtil
import com.jalmerio.qbstory.presenter.UserInfoPresenter
import com.jalmerio.qbstory.view.activity.AchieveActivity
import com.jalmerio.qbstory.view.activity.EditProfileActivity
import com.jalmerio.qbstory.view.activity.FeedBackActivity
import com.jalmerio.qbstory.view.activity.InviteFriendActivity
import com.jalmerio.qbstory.view.activity.MsgActivity
import com.jalmerio.qbstory.view.activity.MyBabyActivity
import com.jalmerio.qbstory.view.activity.MyCashActivity
import com.jalmerio.qbstory.view.activity.MyCouponActivity
import com.jalmerio.qbstory.view.activity.MyDownloadActivity
import com.jalmerio.qbstory.view.activity.MyFavoriteActivity
import com.jalmerio.qbstory.view.activity.MyPlayHistoryActivity
import com.jalmerio.qbstory.view.activity.MyServiceActivity
import com.jalmerio.qbstory.view.activity.MyStoryActivity
import com.jalmerio.qbstory.view.activity.MyVipActivity
import com.jalmerio.qbstory.view.activity.MyWalletActivtiy
import com.jalmerio.qbstory.view.activity.PurchasedActivity
import com.jalmerio.qbstory.view.activity.RedeemCodeActivity
import com.jalmerio.qbstory.view.activity.SetActivity
import com.jalmerio.qbstory.view.activity.SignActivity
import com.jalmerio.qbstory.view.activity.login.LoginActivity
import com.jalmerio.story.R
import de.greenrobot.event.EventBus
import kotlinx.android.synthetic.main.fragment_home.*

/**
 * MainActivity's fifth tab ("我的"): the account header, the shortcuts to favourites, history,
 * downloads and own stories, and the rows that open the account screens.
 */
class HomeFragment : BaseFragment() {

    companion object {
        /**
         * A plain constructor call; the fragment takes no arguments.
         */
        fun newInstance(): HomeFragment = HomeFragment()
    }

    /**
     * How far the header has scrolled up, in pixels (0 while it is fully shown). MainActivity
     * picks the status bar by it when this tab is selected.
     */
    var verticalOffsetY: Int = 0
        // Written only by the app bar listener, so other classes can read it but not set it.
        private set

    // Created in onViewCreated; loadUser must not run before then, or reading the lateinit
    // property throws.
    private lateinit var presenter: UserInfoPresenter

    override fun createContentView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_home, container, false)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registration spans the fragment's lifetime, not its view's, so events can arrive while
        // no view exists; showUser and the dot updates check for a missing view.
        EventBus.getDefault().register(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        presenter = UserInfoPresenter(object : UserInfoView {
            override fun onUserInfoLoaded(data: GetUserInfoReturn) {
                showUser()
                // A missing notice or msgRed counts as 0: msgRed 3 shows the dot, while 0 or null
                // hides it.
                homeMsgDot?.visibility = if ((data.notice?.msgRed ?: 0) > 0) View.VISIBLE else View.GONE
            }

            override fun onUserInfoError(errorCode: String, errorMsg: String) {
                // On failure the header is still redrawn from the locally stored user data, and
                // the dot keeps its current state.
                showUser()
            }
        })
        // AppBarLayout reports 0 when fully expanded and a negative offset as it collapses, so an
        // offset of -120 stores 120.
        homeAppBar.addOnOffsetChangedListener(AppBarLayout.OnOffsetChangedListener { _, offset ->
            verticalOffsetY = -offset
            // A hidden tab must not change the status bar that the visible tab has set.
            if (!isHidden) {
                updateStatusBar()
            }
        })
        // Every launcher below uses the view's context, taken once here.
        val ctx = view.context
        // A logged-in user edits the profile; otherwise the header leads to login.
        homeUser.setOnClickListener {
            if (AppUtil.isLogin()) EditProfileActivity.launch(ctx) else LoginActivity.launch(ctx)
        }
        homeSign.setOnClickListener { SignActivity.open(ctx) }
        homeVip.setOnClickListener { MyVipActivity.launch(ctx) }
        homeFavorite.setOnClickListener { MyFavoriteActivity.launch(ctx, Constant.MediaType.ALBUM) }
        // Any share type but VIDEO opens the stories tab of the history.
        homeHistory.setOnClickListener { MyPlayHistoryActivity.launch(ctx, Constant.ShareType.TXT) }
        homeDownload.setOnClickListener { MyDownloadActivity.launch(ctx, Constant.MediaType.VOICE) }
        homeMyStory.setOnClickListener { MyStoryActivity.start(ctx) }
        homeWallet.setOnClickListener { MyWalletActivtiy.launch(ctx) }
        homeCash.setOnClickListener { MyCashActivity.start(ctx) }
        homeBought.setOnClickListener { PurchasedActivity.open(ctx) }
        homeCoupon.setOnClickListener { MyCouponActivity.start(ctx) }
        homeRedeem.setOnClickListener { RedeemCodeActivity.start(ctx) }
        homeMsg.setOnClickListener { MsgActivity.launcher.start(ctx) }
        homeBaby.setOnClickListener { MyBabyActivity.launch(ctx) }
        homeInvite.setOnClickListener { InviteFriendActivity.start(ctx) }
        homeAchieve.setOnClickListener { AchieveActivity.launch(ctx) }
        homeService.setOnClickListener { MyServiceActivity.start(ctx) }
        homeFeedback.setOnClickListener { FeedBackActivity.start(ctx) }
        homeSet.setOnClickListener { SetActivity.start(ctx) }
        // Draws the header at once from stored data, before any request has run.
        showUser()
    }

    override fun lazyLoad() {
        loadUser()
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // Coming back to the tab shows what changed on other screens (login, profile edits).
        if (!hidden) {
            loadUser()
        }
    }

    /**
     * Logged out, the header asks to log in and nothing is requested.
     */
    private fun loadUser() {
        showUser()
        // Only a logged-in user has info to fetch; the result arrives later through the view
        // callbacks.
        if (AppUtil.isLogin()) {
            presenter.loadUserInfo()
        }
    }

    private fun showUser() {
        // homeNick is null when no view exists, for example when an event or callback comes after
        // the view is gone, so nothing is drawn then.
        if (homeNick == null) {
            return
        }
        if (AppUtil.isLogin()) {
            homeNick.text = UserInfoModel.getUserNick()
            homeAvatar.setImageURI(UserInfoModel.getAvatarurl() ?: "")
            // Only status 1 shows the literal VIP label; any other value shows the vip string
            // resource.
            homeVip.text = if (UserInfoModel.getVipStatus() == 1) "VIP" else getString(R.string.vip)
        } else {
            homeNick.setText(R.string.me_login)
            homeAvatar.setImageURI("")
            homeVip.setText(R.string.vip)
            // When logged out the message dot is hidden, which is also how LoginOutEvent clears
            // it.
            homeMsgDot.visibility = View.GONE
        }
    }

    // Solid white once the header has scrolled, translucent while it is fully shown (as MainActivity does).
    private fun updateStatusBar() {
        // Without a host activity there is no window to style, so the call does nothing.
        val host = activity as Activity? ?: return
        if (verticalOffsetY > 0) {
            StatusBarUtil.setColor(host, resources.getColor(R.color.white), 0)
        } else {
            StatusBarUtil.setTranslucentForImageView(host, 0, null)
        }
    }

    // Login needs a fresh fetch, unlike logout and profile edits, which only redraw from stored
    // data.
    fun onEvent(event: LoginInEvent) {
        loadUser()
    }

    fun onEvent(event: LoginOutEvent) {
        showUser()
    }

    fun onEvent(event: EditUserInfoEvent) {
        showUser()
    }

    fun onEvent(event: AllNoticeEvent) {
        // The dot shows only when a user is logged in and the red-point manager reports event
        // news; if either is false, it is hidden.
        homeMsgDot?.visibility = if (AppUtil.isLogin() && RedPointControlManager.getInstance().eventsRedInfo) View.VISIBLE else View.GONE
    }
}
