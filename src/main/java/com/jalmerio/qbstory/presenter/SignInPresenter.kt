/*
 * Both requests take the answer as a raw JSON string and turn it into SignInfo through parse, so
 * the view always receives an object, never null. An error while loading the page goes to
 * showMessage with its code. An error while signing in is only shown as a toast, and the view is
 * not told.
 */
package com.jalmerio.qbstory.presenter

import com.chad.library.adapter.base.entity.MultiItemEntity
import com.google.gson.Gson
import com.obdeno.common.http.ApiCallback
import com.obdeno.common.util.ToastUtil
import com.jalmerio.qbstory.model.api.ApiHelper
import com.jalmerio.qbstory.model.data.SignInfo

/**
 * The sign-in page: loads it (the seven days, the bean balance, the albums on offer) and signs in
 * for today, then shows the new state.
 */
class SignInPresenter(private val view: SignInView) {

    fun loadSignInPage() {
        ApiHelper.getApi()?.newSignInPage(object : ApiCallback<String>() {
            override fun success(json: String?) {
                view.showSignInPage(parse(json))
            }

            override fun error(code: String, errorMsg: String) {
                view.showMessage(code, errorMsg)
            }
        })
    }

    fun signIn() {
        ApiHelper.getApi()?.newSignIn(object : ApiCallback<String>() {
            override fun success(json: String?) {
                view.showSignIn(parse(json))
            }

            override fun error(code: String, errorMsg: String) {
                ToastUtil.show(errorMsg)
            }
        })
    }

    /**
     * A null or empty answer gives an empty SignInfo without calling Gson. The trailing ?: covers
     * Gson returning null, as it does for a JSON null.
     */
    private fun parse(json: String?): SignInfo {
        if (json.isNullOrEmpty()) {
            return SignInfo()
        }
        return Gson().fromJson(json, SignInfo::class.java) ?: SignInfo()
    }

    interface SignInView {
        fun showSignInPage(signInfo: SignInfo)

        fun showMessage(code: String, msg: String)

        fun showSignIn(signInfo: SignInfo)

        fun showStoryList(list: MutableList<MultiItemEntity>, isLoadMore: Int)
    }
}
