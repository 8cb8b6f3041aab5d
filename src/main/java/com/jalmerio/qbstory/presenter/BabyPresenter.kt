/*
 * Builds its RestApi once per presenter and hands the whole reply to view.onListLoaded in one
 * call. Errors go to view.onError, with a null code or message turned into empty text.
 */
package com.jalmerio.qbstory.presenter

import com.chad.library.adapter.base.entity.MultiItemEntity
import com.obdeno.common.http.ApiCallback
import com.obdeno.common.http.Rest
import com.obdeno.story.mvp.view.list.ListDataView
import com.jalmerio.qbstory.base.view.App
import com.jalmerio.qbstory.model.api.RestApi
import com.jalmerio.qbstory.model.api.RestCall
import com.jalmerio.qbstory.model.data.MyBabyReturn

/**
 * Loads the user's babies (Center/Baby/getMyBabyList) in one request for MyBabyActivity.
 */
class BabyPresenter(private val view: ListDataView) {

    private val api: RestApi = Rest<RestCall, RestApi>().create(App.getInstance(), RestCall::class.java, RestApi::class.java)

    fun requestBabyList() {
        api.getMyBabyList(object : ApiCallback<MyBabyReturn>() {
            override fun success(result: MyBabyReturn?) {
                // A null reply or a null baby list gives an empty list. The count passed is that
                // list's size, and the last argument is always true.
                val babies = ArrayList<MultiItemEntity>(result?.myBaby ?: emptyList())
                view.onListLoaded(babies, babies.size, true)
            }

            override fun error(code: String?, msg: String?) {
                view.onError(code ?: "", msg ?: "")
            }
        })
    }
}
