/*
 * Loads the navigation categories for one category id and passes them to a view. loadCategory
 * sends the id to the REST api with a shared callback. That callback parses the JSON reply into a
 * NavData and calls the view's showNavs once, or forwards a failure to showError.
 */
package com.jalmerio.qbstory.presenter

import com.google.gson.Gson
import com.obdeno.common.http.ApiCallback
import com.obdeno.common.http.Rest
import com.obdeno.story.mvp.view.base.CommonListView
import com.jalmerio.qbstory.base.view.App
import com.jalmerio.qbstory.model.api.RestApi
import com.jalmerio.qbstory.model.api.RestCall
import com.jalmerio.qbstory.model.data.NavBean
import com.jalmerio.qbstory.model.data.NavData
import org.json.JSONObject

class  NavPresenter(var comView: NavView) {

    /**
     * Built once per presenter from the app instance; every loadCategory call reuses it and the
     * same navCallback.
     */
    private val api: RestApi =  Rest<RestCall, RestApi>().create(App.getInstance(),RestCall::class.java,RestApi::class.java)
    fun loadCategory(cid: String){
        api.speakCategory(cid, navCallback)
    }

    interface NavView: CommonListView{
        fun showNavs(data: NavData)
    }

    private var navCallback: ApiCallback<String> = object : ApiCallback<String>() {
        override fun success(s: String?) {
            parseNavList(s)
        }

        fun parseNavList(s: String?) {
            var focusList: MutableList<NavBean> = ArrayList()
            if (s != null) {
                var data = NavData()
                val jsonObject = JSONObject(s)
                // Expects a top-level "List" array in the reply; if it is absent, getJSONArray
                // throws and no navs are shown.
                val jsonArray =jsonObject.getJSONArray("List")
                val ObjectList = jsonArray.length()
                for (i in 0 until ObjectList) {
                    val objects = jsonArray[i] as JSONObject
                    val focusInfo = Gson().fromJson(objects.toString(), NavBean::class.java)
                    // Copies id into labelId and title into name on every bean before it is added.
                    focusInfo.labelId  = focusInfo.id
                    focusInfo.name  = focusInfo.title
                    data.list.add(focusInfo)
                }

                // Called only for a non-null reply, once with the whole list, which may be empty.
                comView.showNavs(data)
            }
        }

        override fun error(code: String, errorMsg: String) {
            comView.showError(code,errorMsg)
        }

    }
}
