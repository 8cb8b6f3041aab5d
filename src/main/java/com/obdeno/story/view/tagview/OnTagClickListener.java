/*
 * Callback a TagAdapter fires when a tag view is tapped, passing that tag's position.
 */
package com.obdeno.story.view.tagview;

import android.view.View;

public interface OnTagClickListener {
  void onItemClick(View view , int i) ;
}
