/*
 * Tells a listener which child view currently sits first in the list. It reports once after every
 * layout, and during scrolling only when a different view instance becomes the first child. Both
 * paths share currentChild, so the scroll check compares against whatever was reported last.
 */
package com.obdeno.common.gallery.view;

import android.content.Context;
import androidx.recyclerview.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

public class GalleryRecyclerView extends RecyclerView {
  

  public GalleryRecyclerView(Context context, AttributeSet attrs) {
    super(context, attrs);
    addOnScrollListener(internalScrollListener);
  }
  
  /**
   * The last first-child view passed to the listener; both layout and scroll update it.
   */
  View currentChild;
  
  private RecyclerView.OnScrollListener internalScrollListener = new RecyclerView.OnScrollListener() {
    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
      final View child = getChildAt(0);
      if (scrollListener != null) {
        // Compares view instances, not adapter positions.
        if (child != null && child != currentChild) {
          currentChild = child;
          scrollListener.onItemScrolled(currentChild, getChildAdapterPosition(currentChild));
        }
      }
    }
  };
  
  @Override
  protected void onLayout(boolean changed, int l, int t, int r, int b) {
    super.onLayout(changed, l, t, r, b);
    // Unlike the scroll path, this reports on every layout pass even when the first child has not
    // changed; currentChild is null when there are no children.
    currentChild = getChildAt(0);
    if (scrollListener != null) {
      scrollListener.onItemScrolled(currentChild, getChildAdapterPosition(currentChild));
    }
  }
  
  OnItemScrollChangeListener scrollListener;
  
  public void setOnItemScrollChangeListener(OnItemScrollChangeListener listener) {
    scrollListener = listener;
  }
  
}
