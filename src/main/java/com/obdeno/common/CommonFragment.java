package com.obdeno.common;

import androidx.fragment.app.Fragment;

/**
 * The common base of the app's fragments: an AndroidX fragment that the app's own base fragments
 * (com.jalmerio.qbstory.base.view.activity.BaseFragment) build on.
 */
public class CommonFragment extends Fragment implements TabContent {
}
