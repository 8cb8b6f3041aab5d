/*
 * Receives an API result, casts it to a nullable string and, when that string is not empty, shows
 * it in the task-complete dialog.
 */
package com.jalmerio.qbstory.view.activity

import com.obdeno.common.http.ApiCallback
import com.obdeno.common.util.StringUtil
import com.jalmerio.qbstory.view.widget.DialogFactory

class ShowMessageCallback internal constructor() : ApiCallback<Any>() {
    fun showMessage(message: String?) {
        if (StringUtil.isNotEmpty(message)) {
            DialogFactory.showTaskCompleteFromJson(message!!)
        }
    }


    override fun success(result: Any?) {
        showMessage(result as String?);
    }
}
