/*
 * attachView must come before either load, or the answer is dropped. Both loads use the same
 * ShareListCallback; they differ only in the request and the label text shown above the content.
 * On success the callback builds rows in a fixed order and always reports them with true as the
 * last argument. Errors go to onError, with empty strings for a missing code or message.
 */
package com.jalmerio.qbstory.presenter

import com.chad.library.adapter.base.entity.MultiItemEntity
import com.obdeno.common.http.ApiCallback
import com.obdeno.common.http.Rest
import com.obdeno.story.mvp.view.list.ListDataView
import com.jalmerio.qbstory.base.view.App
import com.jalmerio.qbstory.model.api.RestApi
import com.jalmerio.qbstory.model.api.RestCall
import com.jalmerio.qbstory.model.data.ShareButtonData
import com.jalmerio.qbstory.model.data.ShareImageData
import com.jalmerio.qbstory.model.data.ShareLabelData
import com.jalmerio.qbstory.model.data.StoryOrAlbumData
import com.jalmerio.qbstory.model.data.ret.GetShareListReturn
import com.jalmerio.qbstory.view.activity.ShareListActivity

/**
 * Loads the "free listen" (shareListen) or "share and earn" (shareProfit) list and lays it out as
 * ShareListActivity's rows: the cover images, a label, the stories and albums, then a button.
 */
class ShareListPresenter {

    /**
     * Built once, at construction, from the application instance.
     */
    private val api: RestApi = Rest<RestCall, RestApi>().create(App.getInstance(), RestCall::class.java, RestApi::class.java)
    private var view: ListDataView? = null

    fun attachView(view: ListDataView) {
        this.view = view
    }

    fun loadFreeListenList() {
        api.shareListen(ShareListCallback("分享以下内容，好友免费听"))
    }

    fun loadShareEarnList() {
        api.shareProfit(ShareListCallback("分享以下内容，好友购买你赚钱"))
    }

    /**
     * An inner class, so it can reach view; each request gets its own instance carrying its label.
     */
    private inner class ShareListCallback(private val label: String) : ApiCallback<GetShareListReturn>() {
        override fun success(result: GetShareListReturn?) {
            val rows = ArrayList<MultiItemEntity>()
            // A null result still yields the label and the button, which is 2 rows with total 0.
            // For example, 3 covers and 5 items give 3 + 1 + 5 + 1 = 10 rows.
            result?.specificationCover?.forEach {
                val image = ShareImageData()
                image.img = it
                rows.add(image)
            }
            val labelData = ShareLabelData()
            labelData.title = label
            rows.add(labelData)
            result?.list?.forEach {
                val data = StoryOrAlbumData()
                data.storyOrAlbum = it
                // Each content row is tagged with the adapter's content type so that it gets the
                // story/album layout.
                data.setItemType(ShareListActivity.ShareListAdapter.contentType)
                rows.add(data)
            }
            val button = ShareButtonData()
            button.title = "去首页听更多故事"
            rows.add(button)
            // A missing total is reported as 0.
            view?.onListLoaded(rows, result?.total ?: 0, true)
        }

        override fun error(code: String?, msg: String?) {
            view?.onError(code ?: "", msg ?: "")
        }
    }
}
