/*
 * On click, loads the stored invite share info, shares it to the QQ friend channel through
 * QbtUtil.shareStory, then dismisses the dialog.
 */
package com.jalmerio.qbstory.view.widget

import android.content.Context
import android.view.View
import com.obdeno.common.share.DataStore
import com.obdeno.common.share.ShareChannel
import com.obdeno.common.share.ShareHelper
import com.obdeno.common.util.JsonUtil
import com.obdeno.common.util.LogUtil
import com.jalmerio.qbstory.model.data.ShareInfo
import com.jalmerio.qbstory.model.util.QbtUtil

class ShareQqFriendClickListener(private val context: Context,
                                  private val dialog: DialogFactory.CustomDialog) : View.OnClickListener {
    override fun onClick(v: View?) {
        // Sharing and dismissal run only when ShareHelper.isWeixinInstalled returns true;
        // otherwise the dialog stays open and only a log line is written.
        if (ShareHelper.isWeixinInstalled(context)) {
            val info = JsonUtil.fromJson(DataStore.getInstance().getString("InviteFriendShareInfo"), ShareInfo::class.java)
            QbtUtil.shareStory(ShareChannel.QQ_FRIEND, info, "分享", context)
            dialog.dismiss()
        } else {
            LogUtil.log("请安装微信app以后再使用此功能")
        }

    }
}
