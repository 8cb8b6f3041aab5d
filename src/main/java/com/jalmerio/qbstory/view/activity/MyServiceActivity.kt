/*
 * Shows customer-service contact details and lets the user copy them. The details come from a JSON
 * string stored under "ContactInfo" in DataStore, and its values fill four text rows. Each row's
 * click handler copies that row's text as it reads at click time, so it copies either the layout
 * text or the JSON value. Every copy goes through copyToClipboard, which also shows a toast and
 * records an analytics event.
 */
package com.jalmerio.qbstory.view.activity

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.os.Bundle
import android.widget.LinearLayout
import android.widget.TextView
import com.obdeno.common.share.DataStore
import com.obdeno.common.util.IntentUtils
import com.obdeno.common.util.JsonUtil
import com.obdeno.common.util.StringUtil
import com.obdeno.common.util.ToastUtil
import com.umeng.analytics.MobclickAgent
import com.jalmerio.qbstory.AppIds
import com.jalmerio.qbstory.base.view.App
import com.jalmerio.qbstory.base.view.activity.BaseActivity
import com.jalmerio.qbstory.model.UMPoint
import com.jalmerio.story.R

class MyServiceActivity : BaseActivity() {
    companion object {
        fun start(context: Context) {
            // The analytics event is sent before the launch call, so it is recorded for every
            // request to open the screen.
            MobclickAgent.onEvent(App.getInstance(), UMPoint.Customer_Service_Click.value())

            // No bundle is passed, and onCreate reads no extras.
            IntentUtils.startActivity(context, MyServiceActivity::class.java, false, null)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_my_service)
        setToolbarTitle("联系客服")

        // When this yields null the whole block is skipped, and every row keeps the text from the
        // layout.
        val jsonElement = JsonUtil.toJsonObject(DataStore.instance().getString("ContactInfo"))

        if (jsonElement != null) {
            // A missing WeChatId leaves its row's layout text; the other three keys are read without
            // a presence check, so the stored object is expected to hold each of them.
            val wx = jsonElement["WeChatId"]?.asString
            val gzh = jsonElement["GZH"].asString
            val email = jsonElement["Email"].asString
            val businessId = jsonElement["CooperationWeChatId"].asString

            // Each value replaces the layout text only when StringUtil.isNotEmpty accepts it, so
            // an empty value leaves the row unchanged.
            if (StringUtil.isNotEmpty(wx)) {
                findViewById<TextView>(AppIds.ViewIds.tv_wechat)!!.text = wx
            }

            if (StringUtil.isNotEmpty(gzh)) {
                findViewById<TextView>(AppIds.ViewIds.tv_wechat_account)!!.text = gzh
            }

            if (StringUtil.isNotEmpty(email)) {
                findViewById<TextView>(AppIds.ViewIds.tv_wechat_mail)!!.text = email
            }

            if (StringUtil.isNotEmpty(businessId)) {
                findViewById<TextView>(AppIds.ViewIds.tv_wechat_business)!!.text = businessId
            }
        }

        findViewById<LinearLayout>(AppIds.ViewIds.ll_wechat)!!.setOnClickListener {
            // The text is read from the view rather than from the JSON, so the copy matches what
            // the row shows, with surrounding whitespace trimmed.
            val text = findViewById<TextView>(AppIds.ViewIds.tv_wechat)!!.text.toString()
            copyToClipboard(text.trim())
        }
        findViewById<LinearLayout>(AppIds.ViewIds.ll_wechat_account)!!.setOnClickListener {
            val text = findViewById<TextView>(AppIds.ViewIds.tv_wechat_account)!!.text.toString()
            copyToClipboard(text.trim())
        }
        findViewById<LinearLayout>(AppIds.ViewIds.ll_mail)!!.setOnClickListener {
            val text = findViewById<TextView>(AppIds.ViewIds.tv_wechat_mail)!!.text.toString()
            copyToClipboard(text.trim())
        }
        findViewById<LinearLayout>(AppIds.ViewIds.ll_business)!!.setOnClickListener {
            val text = findViewById<TextView>(AppIds.ViewIds.tv_wechat_business)!!.text.toString()
            copyToClipboard(text.trim())
        }
    }

    /**
     * Receives text that is already trimmed; the toast and the MobclickAgent.b call run on every copy, even
     * for an empty string.
     */
    private fun copyToClipboard(trim: String) {
        val clipboard = getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        val clip = ClipData.newPlainText("Label", trim)
        // Assigning primaryClip replaces whatever the clipboard held before.
        clipboard.primaryClip = clip
        ToastUtil.showToast("复制成功")
        MobclickAgent.onEvent(App.getInstance(), UMPoint.Copy_CusService_Information.value())

    }
}
