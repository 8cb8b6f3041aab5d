/*
 * Sends nickname changes for the user and for the baby profile to the server. On success it
 * updates the locally cached copy in UserInfoModel and then tells the ActionView. Both methods
 * toast the server's error message on failure, but only modifyNick also calls onSaveFailed, so a
 * failed baby rename gives the view no callback.
 */
package com.jalmerio.qbstory.presenter

import com.obdeno.common.http.ApiCallback
import com.obdeno.common.http.Rest
import com.obdeno.common.util.JsonUtil
import com.obdeno.common.util.StringUtil
import com.obdeno.common.util.ToastUtil
import com.jalmerio.qbstory.base.model.UserInfoModel
import com.jalmerio.qbstory.base.view.App
import com.jalmerio.qbstory.model.api.RestApi
import com.jalmerio.qbstory.model.api.RestCall
import com.jalmerio.qbstory.model.data.BabyInfoBean
import com.jalmerio.qbstory.view.activity.ActionView

/**
 * The type Change name presenter.
 */

class ChangeNamePresenter
/**
 * Instantiates a new Change name presenter.
 *
 * @param changeNameView the change name view
 */
(changeNameView: ActionView) {

    var changeNameView: ActionView
        private set
    private var api = Rest<RestCall, RestApi>().create(App.instance(), RestCall::class.java, RestApi::class.java!!)

    init {
        this.changeNameView = changeNameView
    }

    /**
     * Modify nick.
     *
     * @param name the name
     */
    fun modifyNick(name: String) {
        // The local nick is changed only after the server accepts the request, so a failed request
        // leaves UserInfoModel as it was.
        api.modifyUserNick(name, object : ApiCallback<Void>() {
            override fun success(o: Void) {
                onSuccess(o)
            }

            override fun error(code: String, errorMsg: String) {
                // The base handler runs first, then the toast, then the view's failure callback.
                super.error(code, errorMsg)
                ToastUtil.show(errorMsg)
                // After this call the view is left to decide whether the screen stays open for a
                // retry.
                changeNameView.onSaveFailed()
            }

            fun onSuccess(aVoid: Void) {
                UserInfoModel.setUserNick(name)
                ToastUtil.show("保存成功")
                changeNameView.onSaveSuccess()

            }
        })
    }

    /**
     * Update baby nick name.
     *
     * @param babyid        the babyid
     * @param babyNickName the baby nick name
     */
    fun updateBabyNickName(babyid: String, babyNickName: String) {
        //修改宝贝个人信息
        api.updateBabyInfo(babyid, "", "", babyNickName, "", object : ApiCallback<String>() {
            override fun success(o: String) {
                onSuccess(o)
            }

            override fun error(code: String, errorMsg: String) {
                super.error(code, errorMsg)
                ToastUtil.show(errorMsg)
            }

            // The response string is ignored. The cached baby record is rewritten from the stored
            // JSON with only babyNickName replaced. Apart from the id and nickname, updateBabyInfo
            // gets empty strings for its other string arguments.
            fun onSuccess(getChnnageInfoBean: String) {
                ToastUtil.show("保存成功")
                val json = UserInfoModel.getIsHaveBaby()

                // When no baby JSON is cached, nothing is written, yet the view is still told the
                // save succeeded.
                if (StringUtil.isNotEmpty(json)) {
                    var babyInfoBean: BabyInfoBean? = JsonUtil.fromJson(json, BabyInfoBean::class.java)
                    // If the stored JSON yields no object, a blank BabyInfoBean is used, so the
                    // cache then holds the new nickname with every other field at its default.
                    if (babyInfoBean == null) {
                        babyInfoBean = BabyInfoBean()
                    }
                    babyInfoBean.babyNickName = babyNickName
                    val userJson = JsonUtil.toJson(babyInfoBean, BabyInfoBean::class.java)
                    UserInfoModel.setIsHaveBaby(userJson)

                }

                changeNameView.onSaveSuccess()
            }
        })
    }

}
