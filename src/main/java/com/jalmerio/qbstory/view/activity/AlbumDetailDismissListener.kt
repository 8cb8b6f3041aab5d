/*
 * Closes the given CustomDialog whenever the view it is attached to is clicked.
 */
package com.jalmerio.qbstory.view.activity

import android.view.View
import com.jalmerio.qbstory.view.widget.DialogFactory

/**
 * 点击关闭弹窗的监听
 */
internal class AlbumDetailDismissListener(private val dialog: DialogFactory.CustomDialog) : View.OnClickListener {

    override fun onClick(v: View?) {
        dialog.dismiss()
    }
}
