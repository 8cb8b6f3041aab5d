/*
 * Shows one text field, optionally with the opener's hint, and returns its trimmed text when send
 * is tapped. Starter.startCommentInput opens it with startActivityForResult, so the caller's
 * onActivityResult receives the text under the caller's requestCode. The companion's starter and
 * launcher fields hold the same Starter object.
 */
package com.jalmerio.qbstory.view.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.widget.EditText
import android.widget.TextView
import com.jalmerio.qbstory.base.view.activity.BaseActivity
import com.jalmerio.story.R

/**
 * The comment input screen: the typed text goes back to the opener as the "content" extra with
 * RESULT_OK (the opener checks length and login and posts it).
 */
class CommentInputActivity : BaseActivity() {

    class Starter {
        fun startCommentInput(activity: Activity, hint: String, requestCode: Int) {
            val intent = Intent(activity, CommentInputActivity::class.java)
            intent.putExtra("hint", hint)
            activity.startActivityForResult(intent, requestCode)
        }

        fun start(activity: Activity, hint: String, requestCode: Int) = startCommentInput(activity, hint, requestCode)
    }

    companion object {
        @JvmField
        val starter = Starter()

        /**
         * The same instance as starter, exposed to Java as a static field under a second name.
         */
        @JvmField
        val launcher = starter
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_comment_input)
        setToolbarTitle(getString(R.string.write_comment))
        val input = findViewById<EditText>(R.id.et_comment_input)!!
        val hint = intent.getStringExtra("hint")
        // A null or empty hint keeps the layout's own hint.
        if (!hint.isNullOrEmpty()) {
            input.hint = hint
        }
        findViewById<TextView>(R.id.tv_comment_send)!!.setOnClickListener {
            // The text is returned even when it is empty after trimming. Leaving with back instead
            // of send keeps the default result, RESULT_CANCELED, with no data.
            setResult(Activity.RESULT_OK, Intent().putExtra("content", input.text.toString().trim()))
            finish()
        }
    }
}
