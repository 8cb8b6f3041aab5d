/*
 * Receives an incoming link, taken from the intent's data or else from a "DATA" string in the
 * extras. It opens LancherActivity with that URI when App.getTopActivity returns null. Otherwise
 * it hands the extras and URI to WebSchemeRedirect.handleWebClick.
 */
package com.jalmerio.qbstory.base.view

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import com.obdeno.common.log.LogUtils
import com.jalmerio.qbstory.base.model.WebSchemeRedirect
import com.jalmerio.qbstory.view.activity.LancherActivity

class BlankActivity : Activity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val app = application as App
        val bundle = intent.extras
        var uri = intent.data
        // The extras are read only when the intent carries no data URI, and a null or empty "DATA"
        // string leaves the URI null.
        if (uri == null && bundle != null) {
            val uriStr = bundle!!.getString("DATA")
            if (!TextUtils.isEmpty(uriStr))
                uri = Uri.parse(uriStr)
            LogUtils.log("blank mesg =" + uriStr)
        }
        if (uri != null ) {
            if (app.getTopActivity() == null) {
                val intent1 = Intent()
                intent1.data = uri
                intent1.setClass(this, LancherActivity::class.java)
                startActivity(intent1)
            } else {
                WebSchemeRedirect.handleWebClick(this, bundle, uri, true)
            }
        }
        // Reached on every path, even with no URI, so this activity never stays on screen.
        finish()
    }

}
