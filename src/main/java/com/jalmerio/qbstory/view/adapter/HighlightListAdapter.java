/*
 * ListView adapter that shows a list of strings with keyword matches highlighted. setData swaps
 * the list and keyword together and then refreshes the view. getView reuses rows through a tagged
 * ViewHolder, wraps matches with StringUtil.highlight in a fixed colour and renders the result
 * through Html.fromHtml.
 */
package com.jalmerio.qbstory.view.adapter;

import android.content.Context;
import android.text.Html;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obdeno.common.util.StringUtil;
import com.jalmerio.story.R;

import java.util.ArrayList;
import java.util.List;

public class HighlightListAdapter extends BaseAdapter{

	private LayoutInflater inflater = null;
	private Context context;
	private List<String> data = null;
	private String keyword = "";

	public HighlightListAdapter(Context context, List<String> data) {
		this.data = data;
		// A null list becomes an empty one, so getCount returns 0 instead of throwing.
		if (this.data == null) {
			this.data = new ArrayList<String>();
		}
		this.context = context;
		inflater = (LayoutInflater) this.context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	public String getTitle(int position) {
		return data.get(position);
	}

	/**
	 * Unlike the constructor, this does not replace null, so callers must pass a non-null list.
	 */
	public void setData(List<String> data, String keyword) {
		this.data = data;
		this.keyword = keyword;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public Object getItem(int position) {
		return getTitle(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids are not stable across setData calls.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A new row is inflated only when there is no view to recycle; its holder is stored as the
		// tag and read back on reuse.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.list_item_layout, null);
			holder.titleView = (TextView) convertView.findViewById(R.id.title_tv);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// The highlighted string is parsed as HTML to build the styled span shown in the title.
		Spanned span = Html.fromHtml(StringUtil.highlight("#FFC700",data.get(position), keyword));
		holder.titleView.setText(span);
		return convertView;
	}

     /**
      * Caches the title view so recycled rows skip findViewById.
      */
     static class ViewHolder {
        TextView titleView;
		
	}

}
