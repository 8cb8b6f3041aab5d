/*
 * Backs a suggestion list of title strings, showing each title in one TextView with the current
 * search text highlighted through HTML markup built by ListUtil.highlight. refreshData swaps in a
 * new title list and search string together and redraws. getView reuses rows through the
 * ViewHolder stored as the view tag.
 */
package com.obdeno.story.view.search.adapter;

import android.content.Context;
import android.text.Html;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obdeno.common.util.ListUtil;
import com.jalmerio.story.R;

import java.util.List;

public class AutoAdapter extends BaseAdapter {
	private Context mContext;
	private List<String> mTitleArray;
	private LayoutInflater inflater = null;
	/**
	 * Null until refreshData is called; it is passed as the search term to ListUtil.highlight.
	 */
	private String searchStr;

	public AutoAdapter(Context context, List<String> titleArray) {
		mTitleArray = titleArray;
		mContext = context;
		inflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		return mTitleArray.size();
	}

	@Override
	public String getItem(int position) {
		return mTitleArray.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		// A new row is inflated only when no recycled view is given; its holder is stored as the
		// tag so later calls skip findViewById.
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = inflater.inflate(R.layout.list_item_layout, null);
			viewHolder.titleTv = (TextView) convertView
					.findViewById(R.id.title_tv);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// Highlights the search text inside the title
		Spanned str = Html.fromHtml(ListUtil.highlight("#FFC700",
				mTitleArray.get(position), searchStr));
		viewHolder.titleTv.setText(str);
		return convertView;
	}

	/**
	 * Keeps the caller's list reference as is, so later changes to that list show up on the next
	 * redraw.
	 */
	public void refreshData(List<String> titleArray, String str) {
		mTitleArray = titleArray;
		searchStr = str;
		notifyDataSetChanged();
	}

}
