/*
 * A bare container that places one BoonCenterFragment into R.id.layout_content. Callers go through
 * launch or start, which build the extras bundle that the fragment later reads.
 */
package com.jalmerio.qbstory.view.activity

import android.content.Context
import android.os.Bundle
import com.obdeno.common.util.IntentUtils
import com.jalmerio.qbstory.base.view.activity.BaseActivity
import com.jalmerio.qbstory.view.fragment.BoonCenterFragment
import com.jalmerio.story.R

/**
 * Desc 福利中心: hosts BoonCenterFragment, the same page that MainActivity shows as a tab.
 * The fragment reads the "isNeedSign" extra from this activity's intent.
 */
class BoonCenterActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        hideActionBar()
        setContentView(R.layout.activity_content)
        // This runs only on first creation. After a restore, the fragment manager brings back the
        // existing fragment, and replacing again would create a second instance.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                    .replace(R.id.layout_content, BoonCenterFragment.newInstance())
                    .commit()
        }
    }

    companion object LAUNCHER {
        fun launch(context: Context) {
            start(context)
        }

        @JvmOverloads
        fun start(context: Context, isNeedSign: Boolean = false) {
            val bundle = Bundle()
            bundle.putBoolean("isNeedSign", isNeedSign)
            IntentUtils.startActivity(context, BoonCenterActivity::class.java, false, bundle)
        }
    }
}
