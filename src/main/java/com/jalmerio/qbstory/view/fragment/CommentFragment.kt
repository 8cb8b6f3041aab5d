/*
 * Shows a paged list of comments for an album, video, story or voice item, fetched through
 * AlbumDetailPresenter and handed to the base refresh fragment's list. initData reads the album,
 * voice id and comment type from the arguments. Loading starts only when an album is present:
 * startLoading registers the callback, shows the loading state and sends the first request.
 * refresh and loadMore repeat the same request, using the base class's offset and pageSize. The
 * callback and sendComment share commentCount, which feeds the host activity's tab label, and
 * sendComment also inserts the user's new comment into the adapter's data.
 */
package com.jalmerio.qbstory.view.fragment

import android.os.Bundle
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.obdeno.common.util.LogUtil
import com.obdeno.common.util.StringUtil
import com.obdeno.story.mvp.view.callback.CommentCallback
import com.jalmerio.qbstory.base.model.Constant
import com.jalmerio.qbstory.base.model.UserInfoModel
import com.jalmerio.qbstory.base.view.activity.BaseRefreshFragment
import com.jalmerio.qbstory.model.data.AlbumInfo
import com.jalmerio.qbstory.model.data.ret.AlbumCommentBean
import com.jalmerio.qbstory.presenter.AlbumDetailPresenter
import com.jalmerio.qbstory.view.activity.AlbumDetailActivity
import com.jalmerio.qbstory.view.activity.StoryPlayActivity
import com.jalmerio.qbstory.view.activity.VideoDetailActivity
import com.jalmerio.qbstory.view.adapter.StoryDetailAdapter
import com.jalmerio.story.R

class CommentFragment : BaseRefreshFragment() {
    private val albumDetailPresenter by lazy { AlbumDetailPresenter() }
    private var albumInfo : AlbumInfo? = null
    private var commentType:Int = 0
    private var voiceId:Int = 0
    /**
     * Holds the total from the last onDataLoaded and goes up by one on each sendComment, so the
     * tab label can change without a reload.
     */
    private var commentCount = 0


    /**
     * The callback is registered before the first request so the results have somewhere to go.
     * Only initData calls this method; later pages rely on the callback already being registered.
     */
    private fun startLoading() {
        albumDetailPresenter?.setCommentView(object :CommentCallback{
            override fun onError(code: String, msg: String) {
                // The fragment's error state (a bare showError here is the callback's own, which calls onError).
                this@CommentFragment.showError(code, msg)
            }

            override fun onDataLoaded(list: MutableList<MultiItemEntity>, totalCount: Int) {
                commentCount = totalCount
                activity?.let {
                    when(it){
                        is AlbumDetailActivity ->{
                            // The tab label is "评论" alone when the total is 0, otherwise a space
                            // and the count, e.g. 12 gives "评论 12". The tab index is 2 in
                            // AlbumDetailActivity and 1 in VideoDetailActivity;
                            // the player screen (StoryPlayActivity) gets no label.
                            it.setTabText(2, "评论${if (totalCount == 0) "" else " $totalCount"}")
                        }
                        is VideoDetailActivity ->{
                            it.setTabText(1, "评论${if (totalCount == 0) "" else " $totalCount"}")
                        }
                        is StoryPlayActivity ->{

                        }
                    }
                }
                setListData(list, totalCount)
            }
        })
        showLoading()
        loadByCommentType()
    }

    /**
     * Picks the request from commentType: 1 is video comments, 2 is story comments, 3 is voice
     * comments keyed by voiceId, and any other value (including the default 0) is album comments.
     * A missing album id is sent as 0.
     */
    private fun loadByCommentType() {
        if (commentType == 1) {
            albumDetailPresenter?.loadVideoComments(albumInfo?.albumId ?: 0, offset, pageSize)
        }else if (commentType == 2) {
            // For type 2, no request is sent when albumId equals 0. A null albumInfo makes the
            // left side null, which passes this check, so a request with 0 goes out.
            if (albumInfo?.albumId != 0) {
                albumDetailPresenter?.loadStoryComments(albumInfo?.albumId?:0, offset, pageSize)
            }
        }else if (commentType == 3) {
            albumDetailPresenter?.speakPlayComments(voiceId, offset, pageSize)
        }else{
            albumDetailPresenter?.loadAlbumComments(albumInfo?.albumId?:0, offset, pageSize)
        }
    }

    /**
     * With a null bundle every field keeps its default and nothing loads. An absent VOICE_ID or
     * comment type reads as 0, and type 0 means album comments.
     */
    override fun initData(bundle: Bundle?) {
        bundle ?:return
        albumInfo = bundle.getSerializable(Constant.KeyStatus.SPECIAL.value) as? AlbumInfo
        voiceId = bundle.getInt(Constant.KeyStatus.VOICE_ID.value)
        // The key is the companion's commentTypeKey, the same string getCommentType hands to
        // callers that build the arguments.
        commentType = bundle.getInt(CommentFragment.commentTypeKey,0)
        if (albumInfo != null) {
            startLoading()
        }
    }

    override fun loadMore() {
        loadByCommentType()
    }

    override fun refresh() {
        loadByCommentType()
    }

    /**
     * The adapter is created once and cached in the base class's mAdapter, so the list and
     * sendComment work on the same data list.
     */
    override fun getAdapter(): BaseQuickAdapter<*, *> {
        if (mAdapter == null) {
            mAdapter = StoryDetailAdapter(ArrayList<MultiItemEntity>())
        }
        return mAdapter
    }

    override fun getEmptyLayoutId(): Int {
        return R.layout.empty_spe_fragment
    }

    override fun onRetry() {
        super.onRetry()
    }

    /**
     * Builds a comment row from the logged-in user's details and tags it with StoryDetailAdapter's
     * comment type, so it renders like the loaded comments.
     */
    fun sendComment(comment: String){
        val commentBean = AlbumCommentBean()
        commentBean.userId = (UserInfoModel.getUserId())
        commentBean.userNick = (UserInfoModel.getUserNick())
        commentBean.avatarUrl = (UserInfoModel.getAvatarurl())
        commentBean.comment = (comment)
        commentBean.ttemType = (StoryDetailAdapter.getCommentType())
        LogUtil.log("commentTotal=$commentCount")
        if (getAdapter() != null){
            // commentCount belongs to this fragment instance.
            // It starts from the last loaded total, and this label has no space, e.g. 12
            // becomes "评论13".
            commentCount++
            when(activity){
                is AlbumDetailActivity ->{
                    (activity as AlbumDetailActivity).setTabText(2, "评论${commentCount}")
                }
                is VideoDetailActivity ->{
                    (activity as VideoDetailActivity).setTabText(1, "评论${commentCount}")
                }
                is StoryPlayActivity ->{

                }
            }
            // Newest comment goes to the top; an empty list also has to leave the empty view
            if (StringUtil.isNotEmpty(getAdapter().getData())) {
                (getAdapter().getData() as MutableList<MultiItemEntity>).add(0, commentBean)
            } else{
                (getAdapter().getData() as MutableList<MultiItemEntity>).add(commentBean)
                showContent()
            }
            getAdapter().notifyDataSetChanged()
        }
    }
    companion object CommentFragmentFactory {
        fun newInstance(aid:String):CommentFragment{
            val commentFragment = CommentFragment()
            val args = Bundle()
            args.putString(Constant.KeyStatus.SPECIAL_ID.value,aid)
            commentFragment.arguments = args
            return commentFragment
        }

        private var commentTypeKey = "commentType"

        /**
         * Exposes the argument key, so a creator can store the comment type under the same name
         * that initData reads.
         */
        fun getCommentType():String{
            return commentTypeKey
        }
    }
}
