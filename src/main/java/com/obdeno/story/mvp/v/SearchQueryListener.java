package com.obdeno.story.mvp.v;

/**
 * The search screen's handling of its search box: a submitted query and a changed text.
 */
public interface SearchQueryListener {
    boolean onQueryTextSubmit(String query);

    boolean onQueryTextChange(String newText);
}
