package com.jalmerio.qbstory.view.activity

import android.view.View
import com.obdeno.common.http.ApiCallback
import com.obdeno.common.util.StringUtil
import com.jalmerio.qbstory.view.widget.DialogFactory

class AlbumDetailActivity {



    class DialogHandler {
        class DismissListener(private val dialog: DialogFactory.CustomDialog) : View.OnClickListener {
            override fun onClick(v: View) {
                dialog.dismiss()
            }
        }

    }

    class ToastCallback : ApiCallback<String>() {
        open fun showToast(json: String?) {
            if (StringUtil.isNotEmpty(json)) {
                DialogFactory.showTaskCompleteFromJson(json!!)
            }
        }

        override fun success(any: String?) {
            showToast(any)
        }
    }

}
