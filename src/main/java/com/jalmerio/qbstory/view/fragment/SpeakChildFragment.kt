/*
 * Wraps one SpeakListFragment in a plain container so the parent pager can reach it page by page.
 * The list fragment is created for the page index in the arguments, or reused when one is already
 * present. setExpanded and scrollToTop pass the call on and do nothing until the list has its
 * views.
 */
package com.jalmerio.qbstory.view.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.fragment.app.Fragment
import com.jalmerio.story.R

/**
 * One page of SpeakFragment's pager: holds the SpeakListFragment of its index (0 newest, 1 hot,
 * 2 followed). Pull-to-refresh is on only while SpeakFragment's app bar is fully expanded.
 */
class SpeakChildFragment : Fragment() {

    private var listFragment: SpeakListFragment? = null

    companion object {
        private const val KEY_INDEX = "index"

        fun newInstance(index: Int): SpeakChildFragment {
            val fragment = SpeakChildFragment()
            fragment.arguments = Bundle().apply { putInt(KEY_INDEX, index) }
            return fragment
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val frame = FrameLayout(inflater.context)
        // A fixed id lets the child fragment manager find the list again after re-creation.
        frame.id = R.id.speak_child_container
        return frame
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Reusing a restored list avoids adding a second one on top of it.
        val existing = childFragmentManager.findFragmentById(view.id) as? SpeakListFragment
        // A missing index falls back to page 0.
        listFragment = existing ?: SpeakListFragment.newInstance(arguments?.getInt(KEY_INDEX) ?: 0).also {
            childFragmentManager.beginTransaction().replace(view.id, it).commit()
        }
    }

    fun setExpanded(expanded: Boolean) {
        if (listFragment?.getRefreshLayout() != null) {
            listFragment?.enableRefresh(expanded)
        }
    }

    fun scrollToTop() {
        if (listFragment?.getRecyclerView() != null) {
            listFragment?.scrollToTop()
        }
    }
}
