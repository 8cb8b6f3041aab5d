package com.obdeno.story.mvp.v.fragment;

import android.os.Bundle;

/**
 * SpeakStoryListFragment.Companion: makes the fragment for a list type (0 the default list, 1 the
 * second list), handed on in the "type" argument.
 */
public final class SpeakStoryListCompanion {

    SpeakStoryListCompanion(Object marker) {
    }

    public SpeakStoryListFragment newInstance(int type) {
        SpeakStoryListFragment fragment = new SpeakStoryListFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        fragment.setArguments(bundle);
        return fragment;
    }
}
