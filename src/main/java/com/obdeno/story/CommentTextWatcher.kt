/*
 * Caps the comment field at 120 characters. When an edit makes the text longer, it trims the
 * field, moves the cursor to the end and shows a toast.
 */
package com.obdeno.story

import com.obdeno.common.util.ToastUtil
import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText

/**
 * TextWatcher for the comment input field.
 * Limits comments to 120 characters maximum.
 */
class CommentTextWatcher(private val activity: VideoDetailActivity) : TextWatcher {

    override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
        // Not used
    }

    override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
        // Not used
    }

    override fun afterTextChanged(s: Editable) {
        // For example, pasting 130 characters leaves the first 120 with the cursor at 120. setText
        // fires this watcher again, but a length of 120 fails the check, so it stops there.
        if (s.length > 120) {
            val text = activity.findViewById<EditText>(R.id.etComment)!!.getText().toString()
            val subText = text.substring(0, 120)
            activity.findViewById<EditText>(R.id.etComment)!!.setText(subText)
            activity.findViewById<EditText>(R.id.etComment)!!.setSelection(subText.length)
            ToastUtil.show("评论最长120字")
        }
    }
}
