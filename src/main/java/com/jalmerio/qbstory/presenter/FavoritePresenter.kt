/*
 * Loads the user's favourite voices, albums and videos page by page into a LoadMoreView, and
 * removes a single favourite. Each loader sends offset and limit strings to RestApi and on success
 * passes the returned list and total to showItems. On error, a null code or message becomes an
 * empty string before showError. Only the voice loader adds a header row, and only on the first
 * page. A removal posts a sticky FavoritesRemoveEvent and then asks the view to show the given
 * position.
 */
package com.jalmerio.qbstory.presenter

import de.greenrobot.event.EventBus
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.obdeno.common.http.ApiCallback
import com.obdeno.common.http.Rest
import com.obdeno.common.util.ToastUtil
import com.jalmerio.qbstory.base.view.App
import com.jalmerio.qbstory.model.api.RestApi
import com.jalmerio.qbstory.model.api.RestCall
import com.jalmerio.qbstory.model.data.MyFavoriteReturn
import com.jalmerio.qbstory.model.eventbus.FavoritesRemoveEvent
import com.jalmerio.qbstory.view.activity.LoadMoreView
import com.jalmerio.qbstory.view.adapter.StoryCollectAdapter

class FavoritePresenter {

    private val api: RestApi
    val view: LoadMoreView

    /**
     * The API handle and the view are fixed at construction and never replaced.
     */
    constructor(favoriteView: LoadMoreView) {
        this.api = Rest<RestCall, RestApi>().create(App.getInstance(), RestCall::class.java, RestApi::class.java)
        this.view = favoriteView
    }

    fun loadFavoriteVoices(offset: String, limit: String) {

        api.getFavoriteVoice(offset, limit, object : ApiCallback<MyFavoriteReturn>() {
            override fun error(code: String?, errorMsg: String?) {
                view.showError(code ?: "", errorMsg ?: "")
            }

            override fun success(t: MyFavoriteReturn) {
                // The header is added only when the page has items and offset parses to 0. For
                // example, offset "0" with 5 items gives 6 rows with the header at index 0, while
                // offset "20" leaves the list unchanged. offset must be a decimal integer string,
                // or Integer.parseInt throws.
                if (t.list.size != 0) {
                    if (Integer.parseInt(offset) == 0) {
                        // The header is a blank ListBean; itemType is the only field set on it.
                        var data: MyFavoriteReturn.ListBean = MyFavoriteReturn.ListBean()
                        data.itemType = StoryCollectAdapter.headerSimpleType
                        t.list.add(0, data)
                    }
                }

                // total is the server's count and does not include the added header row.
                view.showItems(t.list as MutableList<MultiItemEntity>, t.total)

            }
        })

    }

    fun removeFavorite(itemId: String, itemType: String, position: Int) {

        api.favoriteRemove(itemId, itemType, object : ApiCallback<Void>() {
            override fun error(code: String?, errorMsg: String?) {
                // A failed removal shows only a toast; the view is not told, so its list stays as
                // it was.
                ToastUtil.show("取消收藏失败：" + errorMsg)
            }

            override fun success(v: Void?) {
                // EventBus keeps a sticky event and delivers it to subscribers that register
                // later. The event is posted before the view is updated.
                EventBus.getDefault().postSticky(FavoritesRemoveEvent(itemType, itemId))
                // position is the caller's value, passed back unchanged.
                view.showPage(position)
            }
        })

    }

    fun loadAllFavoriteAlbums(offset: String, limit: String) {

        api.getFavoriteAllAlbum(offset, limit, object : ApiCallback<MyFavoriteReturn>() {
            override fun error(code: String?, errorMsg: String?) {
                view.showError(code ?: "", errorMsg ?: "")
            }

            override fun success(t: MyFavoriteReturn) {

                // Albums and videos get no header row, so the view receives the server list as it
                // is.
                view.showItems(t.list as MutableList<MultiItemEntity>, t.total)
            }

        })
    }

    fun loadFavoriteVideos(offset: String, limit: String) {
        api.getFavoriteVideo(offset, limit, object : ApiCallback<MyFavoriteReturn>() {
            override fun error(code: String?, errorMsg: String?) {
                view.showError(code ?: "", errorMsg ?: "")
            }

            override fun success(t: MyFavoriteReturn) {

                view.showItems(t.list as MutableList<MultiItemEntity>, t.total)

            }
        })
    }

}
