/*
 * Pull callbacks for the comment list: pulling down to refresh does nothing, while pulling up to
 * load more asks the activity for further comments.
 */
package com.obdeno.story

import com.syvazo.pulltorefresh.OnPullListener
import com.syvazo.pulltorefresh.PullToRefreshLayout

class PullRefreshListener : OnPullListener {

    private val activity: VideoDetailActivity

    internal constructor(activity: VideoDetailActivity) {
        this.activity = activity
    }

    override fun onRefresh(pullToRefreshLayout: PullToRefreshLayout) {

    }

    override fun onLoadMore(pullToRefreshLayout: PullToRefreshLayout) {
        activity.loadMoreComments()
    }
}
