/*
 * Shows every comment for one story or voice recording and lets the user post new comments and
 * praise existing ones. initData reads the StoryAudioInfo and the auto-open flag from the
 * launching Intent and fills the header data. initEvent then wires the list clicks, creates the
 * presenter, attaches the CommentCallback and starts the first load. loadComments chooses the
 * voice or story endpoint and passes the current offset and pageSize, and both loadMore and
 * refresh reuse it. Comment text returns from CommentInputActivity in onActivityResult, is posted,
 * and is then added locally; a praise result is applied through markPraised.
 */
package com.jalmerio.qbstory.view.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.view.View
import de.greenrobot.event.EventBus
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.obdeno.common.http.ApiCallback
import com.obdeno.common.util.StringUtil
import com.obdeno.common.util.ToastUtil
import com.obdeno.story.mvp.view.callback.CommentCallback
import com.jalmerio.qbstory.base.model.UserInfoModel
import com.jalmerio.qbstory.base.view.activity.BaseRefreshListActivity
import com.jalmerio.qbstory.model.api.ApiHelper
import com.jalmerio.qbstory.model.audio.AudioModel
import com.jalmerio.qbstory.model.audio.StoryAudioInfo
import com.jalmerio.qbstory.model.data.ret.AddCommentReturn
import com.jalmerio.qbstory.model.data.ret.AlbumCommentBean
import com.jalmerio.qbstory.model.eventbus.CmdEvent
import com.jalmerio.qbstory.model.util.AppUtil
import com.jalmerio.qbstory.presenter.AlbumDetailPresenter
import com.jalmerio.qbstory.view.activity.login.LoginActivity
import com.jalmerio.qbstory.view.adapter.CommentAdapter
import com.jalmerio.qbstory.view.widget.DialogFactory
import com.jalmerio.story.R
import kotlinx.android.synthetic.main.activity_all_comment.*

class AllCommentAcitivity : BaseRefreshListActivity() {


    // Uses the same request as refresh. Which page comes back depends only on the offset held when
    // this is called.
    override fun loadMore() {
        loadComments()
    }

    private  var commentAdapter: CommentAdapter? = null

    // Creates the adapter on the first call only, so later calls return the same instance. It
    // starts with an empty list that onCommentsLoaded fills.
    override fun getAdapter(): BaseQuickAdapter<*, *> {
        if (commentAdapter == null) {
            commentAdapter = CommentAdapter(ArrayList<MultiItemEntity>() as MutableList<MultiItemEntity>?)
        }
        return commentAdapter as BaseQuickAdapter<*, *>
    }
    // Stays null when the Intent has no audioInfo extra. In that case loadComments requests
    // nothing and onActivityResult posts nothing.
    private var storyAudioInfo: StoryAudioInfo? = null

    fun getAudioInfo(): StoryAudioInfo? {
        return storyAudioInfo
    }


    // Set from the isShowComment extra. When true, initEvent opens the input screen as soon as the
    // page is set up.
    private var showCommentInput = false

    // Assigned in initEvent before it is handed to presenter.setCommentView, which happens before
    // the first load.
    lateinit var comListView: CommentCallback

    lateinit var presenter: AlbumDetailPresenter

    // One request code serves both ways of opening the input screen, and onActivityResult matches
    // on it.
    private val commentRequestCode = 1002

    // Holds the last submitted text so that addLocalComment can build the local item once the
    // server returns a commentId.
    private var commentContent = ""

    // The header row. The same object is inserted into the list on the first page, so a count
    // written to the list's first item also changes this object.
    private var headerData = CommentAdapter.AllCommentData()

    fun getHeaderData(): CommentAdapter.AllCommentData {
        return headerData
    }

    // A positive voiceId selects the voice comment request through getVoiceId(). Otherwise
    // comments are loaded by versionId.
    fun loadComments() {
        val audioInfo = storyAudioInfo
        if (audioInfo != null) {
            if (audioInfo.voiceId > 0) {
                presenter.speakPlayComments(audioInfo.getVoiceId(), offset, pageSize)
            } else {
                presenter.loadStoryComments(audioInfo.versionId, offset, pageSize)
            }
        }
    }

    // Finds the first list item with the same commentId. If the passed item is not yet praised, it
    // sets isPraise to 1 and adds one to praiseCount, so 4 becomes 5. The list is redrawn and the
    // loop stops at that match. Without a match, nothing changes.
    fun markPraised(item: AlbumCommentBean) {
        for (i in mAdapter!!.data.indices) {
            if (mAdapter!!.data[i] is AlbumCommentBean) {
                if (item.commentId == (mAdapter!!.data[i] as AlbumCommentBean).commentId) {

                    if (item.isPraise == 0) {
                        (mAdapter!!.data[i] as AlbumCommentBean).isPraise = 1//设置点赞结果

                        val currentCount = (mAdapter!!.data[i] as AlbumCommentBean).praiseCount //设置点赞数

                        (mAdapter!!.data[i] as AlbumCommentBean).praiseCount = currentCount+1

                        // The sticky REFRESH_STORY_COMMENT event is posted only when the audio
                        // playing now shares a voiceId or storyId with this page. Because it is
                        // sticky, a subscriber that registers later still receives it.
                        val currentAudio = AudioModel.getCurrentAudioInfo()
                        if (currentAudio != null && storyAudioInfo != null && (currentAudio.voiceId == storyAudioInfo!!.voiceId || currentAudio.storyId == storyAudioInfo!!.storyId)) {
                            EventBus.getDefault().postSticky(CmdEvent.REFRESH_STORY_COMMENT)
                        }

                    }
                    mAdapter!!.notifyDataSetChanged()
                    return
                }
            }
        }
    }

    // Builds the new comment on the device from the stored user info and commentContent instead of
    // reloading the list. It starts unpraised with zero praises and is inserted at index 1, right
    // after the header. The header count goes up by one, for example from 7 to 8.
    fun addLocalComment(commentId: Int) {
        val comment = AlbumCommentBean()
        comment.userId = UserInfoModel.getUserId()
        comment.userNick = UserInfoModel.getUserNick()
        comment.avatarUrl = UserInfoModel.getAvatarurl()
        comment.comment = commentContent
        comment.commentId = commentId
        comment.ttemType = CommentAdapter.TYPE_COMMENT
        comment.isPraise = 0
        comment.praiseCount = 0
        comment.time = "刚刚"

        val commentCount = headerData.count + 1

        // Nothing is inserted into an empty list, yet the success toast below still shows. The
        // type check only guards the count update; the insert at index 1 goes ahead either way.
        if (StringUtil.isNotEmpty(mAdapter.data)) {
            if (mAdapter!!.data[0] is CommentAdapter.AllCommentData) {
                (mAdapter!!.data[0] as CommentAdapter.AllCommentData).count = commentCount
            }
            (mAdapter.data as MutableList<MultiItemEntity>).add(1, comment)
            mAdapter.notifyDataSetChanged()
        }
        ToastUtil.show("评论成功")
        // Uses the same rule as markPraised: return when both voiceId and storyId differ from the
        // playing audio. Otherwise the event goes out through a Handler 50 ms later instead of at
        // once.
        val currentAudio = AudioModel.getCurrentAudioInfo()
        if (currentAudio != null && storyAudioInfo != null) {
            if (currentAudio.voiceId != storyAudioInfo!!.voiceId && currentAudio.storyId != storyAudioInfo!!.storyId) {
                return
            }
            Handler().postDelayed({ EventBus.getDefault().postSticky(CmdEvent.REFRESH_STORY_COMMENT) }, 50)
        }
    }

    companion object {

        /**
         * The audio is passed as a Serializable extra under audioInfo, and initData reads it back.
         */
        fun startCommentPage(context: Context, audioInfo: StoryAudioInfo) {
            val intent = Intent(context, AllCommentAcitivity::class.java)
            intent.putExtra("audioInfo", audioInfo)
            context.startActivity(intent)
        }

        /**
         * 进入评论页面 并直接打开评论输入框
         *
         * @param context
         * @param audioInfo
         * @param showCommentInput 是否直接打开输入框
         */
        fun startCommentPageWithInput(context: Context, audioInfo: StoryAudioInfo, showCommentInput: Boolean) {
            val intent = Intent(context, AllCommentAcitivity::class.java)
            intent.putExtra("audioInfo", audioInfo)
            intent.putExtra("isShowComment", showCommentInput)
            context.startActivity(intent)
        }
    }


    // Each extra is read only when it is present. Without audioInfo, the header falls back to an
    // empty cover, an empty title and a count of 0.
    override fun initData(savedInstanceState: Bundle?) {
        super.initData(savedInstanceState)
        if (intent != null) {
            if (intent.hasExtra("audioInfo")) {
                storyAudioInfo = intent.getSerializableExtra("audioInfo") as StoryAudioInfo
            }
            if (intent.hasExtra("isShowComment")) {
                showCommentInput = intent.getBooleanExtra("isShowComment", false)
            }
            if (storyAudioInfo != null) {
                headerData.count = 0
                headerData.cover = storyAudioInfo?.cover!!
                headerData.title = storyAudioInfo?.title!!
            } else {
                headerData.count = 0
                headerData.cover = ""
                headerData.title = ""
            }
        }
    }

    // Reacts only to a RESULT_OK return from the input screen. A missing content extra becomes an
    // empty string. A user who is not logged in is sent to LoginActivity, and the text is not
    // posted.
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode == commentRequestCode && resultCode == Activity.RESULT_OK) {
            commentContent = data?.getStringExtra("content") ?: ""
            if (!AppUtil.isLogin()) {
                LoginActivity.starter.start(this)
                return
            }
            // Only 1 to 120 characters are posted. Longer or empty input only shows a toast.
            if (commentContent.isNotEmpty() && commentContent.length <= 120) {
                if (storyAudioInfo == null) {
                    return
                }
                // A positive voiceId posts to the voice endpoint; otherwise the comment is posted
                // by versionId. On success the task dialog shows and the returned commentId is
                // added locally. On error the server message is shown as a toast.
                if (storyAudioInfo?.voiceId!! > 0) {
                    ApiHelper.getApi()?.addVoiceComment(storyAudioInfo?.voiceId.toString(), commentContent, object : ApiCallback<AddCommentReturn>() {
                        override fun success(addCommentReturn: AddCommentReturn) {
                            DialogFactory.showTaskCompleteDialog(addCommentReturn.taskCompleteInfo)
                            addLocalComment(addCommentReturn.commentId)
                        }

                        override fun error(code: String, error: String) {
                            super.error(code, error)
                            ToastUtil.show(error)
                        }
                    })
                } else {
                    ApiHelper.getApi()?.addStoryComment(storyAudioInfo?.versionId.toString(), commentContent, object : ApiCallback<AddCommentReturn>() {
                        override fun success(addCommentReturn: AddCommentReturn) {
                            DialogFactory.showTaskCompleteDialog(addCommentReturn.taskCompleteInfo)
                            addLocalComment(addCommentReturn.commentId)
                        }

                        override fun error(code: String, error: String) {
                            super.error(code, error)
                            ToastUtil.show(error)
                        }
                    })
                }
            } else {
                ToastUtil.show(if (commentContent.isEmpty()) "请输入评论内容" else "最多输入120个字哦")
            }
        }
    }

    override fun getLayoutResId(): Int {
        return R.layout.activity_all_comment
    }

    override fun initEvent() {
        showPlayerExpandMenu()
        setToolbarTitle("全部留言")
        recyclerView!!.isNestedScrollingEnabled = false
        // Only child-view clicks do anything. On a comment row, the praise view uses the voice
        // praise request when the audio has a positive voiceId and then returns early; otherwise
        // the story praise request is sent. On the header row, the all-story view closes this
        // page.
        recyclerView!!.addOnItemTouchListener(object : OnItemClickListener() {
            override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
                if (adapter != null && adapter.getItemViewType(position) == CommentAdapter.TYPE_COMMENT) {
                    val item = adapter.getItem(position) as AlbumCommentBean
                    if (view!!.id == R.id.ll_comment_praise) {
                        if (getAudioInfo() != null && getAudioInfo()!!.voiceId > 0) {
                            ApiHelper.getApi()?.addVoiceCommentPraise(item.commentId.toString(), object : ApiCallback<Void>() {
                                override fun success(v: Void) {
                                    // An item that is already praised is left alone, so a repeat
                                    // tap does not raise its count.
                                    if (item.isPraise == 0) {
                                        markPraised(item)
                                    }
                                }

                                override fun error(code: String, error: String) {
                                    super.error(code, error)
                                    ToastUtil.show(error)
                                }
                            })
                            return
                        }

                        ApiHelper.getApi()?.addCommentPraise(item.commentId.toString(), object : ApiCallback<Void>() {
                            override fun success(v: Void) {
                                if (item.isPraise == 0) {
                                    markPraised(item)
                                }
                            }

                            override fun error(code: String, error: String) {
                                super.error(code, error)
                                ToastUtil.show(error)
                            }
                        })
                    }
                } else if (adapter != null && adapter.getItemViewType(position) == CommentAdapter.TYPE_HEADER) {
                    if (view!!.id == R.id.ll_all_story) {
                        finish()
                    }
                }
            }

            override fun onSimpleItemClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
            }

        })
        // The result of the input screen comes back through onActivityResult with
        // commentRequestCode.
        if (showCommentInput) {
            CommentInputActivity.starter.startCommentInput(this, "", commentRequestCode)
        }

        llCommentEditButtom.setOnClickListener {
            CommentInputActivity.starter.startCommentInput(this, "", commentRequestCode)
        }

        comListView = object : CommentCallback {
            override fun onError(code: String, msg: String) {
                showError(code, msg)
            }

            override fun onCommentsLoaded(list: MutableList<MultiItemEntity>, count: Int) {
                // The server count replaces the header count only on the first page. Later pages
                // are passed on without a header.
                if (offset == 0) {
                    headerData.count = count
                    if (StringUtil.isNotEmpty(list)) {
                        // The header is added only on the first page (offset 0) and always goes
                        // first. An empty result still gets the header, so the page title and
                        // cover show with a count of 0.
                        list.add(0, headerData)
                    } else { //没有评论 直接显示头部
                        list.add(headerData)
                    }
                }
                showComments(list, count)
            }

        }

        // Results arrive only through comListView, so it must be set on the presenter before
        // loadComments runs.
        presenter = AlbumDetailPresenter()

        presenter.setCommentView(comListView)

        // The loading state stays visible until the presenter answers through showComments or
        // showError.
        showLoading3()

        loadComments()

    }

    // Sends the same request as loadMore. onCommentsLoaded adds the header again only when offset
    // is 0.
    override fun refresh() {
        loadComments()
    }

}
