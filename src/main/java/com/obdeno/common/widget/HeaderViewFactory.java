package com.obdeno.common.widget;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Makes the two views a HeaderScrollView shows: the header, then the content under it.
 */
public interface HeaderViewFactory {

    View createHeaderView(LayoutInflater inflater, ViewGroup parent);

    View createContentView(LayoutInflater inflater, ViewGroup parent);
}
