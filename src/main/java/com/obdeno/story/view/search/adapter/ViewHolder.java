/*
 * Caches a row's title TextView so AutoAdapter's getView avoids repeated lookups.
 */
package com.obdeno.story.view.search.adapter;

import android.widget.TextView;

class ViewHolder{
	TextView titleTv;
}
