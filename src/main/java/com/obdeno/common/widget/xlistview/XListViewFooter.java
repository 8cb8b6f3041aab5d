/*
 * Wraps the inflated xlistview_footer layout for XListView. The content view's bottom margin is
 * the stretch amount the list drags and animates. Setting the content height to 0 or WRAP_CONTENT
 * hides or shows the content. setState chooses between a hint text and a progress bar. Fixed hint
 * text and its visibility are set separately through setHint and setHintVisibility.
 */
package com.obdeno.common.widget.xlistview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obdeno.common.activity.R;

public class XListViewFooter extends LinearLayout {

	private View contentView;
	private View progressBar;
	private FrameLayout hintLayout;
	private TextView hintTextView;
	private TextView hintLabel;

	private Context context;

	public XListViewFooter(Context context) {
		super(context);
		initView(context);
	}

	public XListViewFooter(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	private void initView(Context context) {
		this.context = context;
		// The layout is inflated without a root and given params after addView, so it fills the
		// footer's width and wraps its height.
		LinearLayout moreView = (LinearLayout) LayoutInflater.from(
				this.context).inflate(R.layout.xlistview_footer, null);
		addView(moreView);
		moreView.setLayoutParams(new LayoutParams(
				LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT));

		hintLayout = (FrameLayout) moreView.findViewById(R.id.fl_hint);
		hintLabel = (TextView) moreView.findViewById(R.id.hint);
		contentView = moreView.findViewById(R.id.xlistview_footer_content);
		progressBar = moreView.findViewById(R.id.xlistview_footer_progressbar);
		hintTextView = (TextView) moreView
				.findViewById(R.id.xlistview_footer_hint_textview);
	}

	public void hideContent() {
		// The cast assumes the content view's parent in the layout is a LinearLayout; the other
		// margin and height methods make the same assumption.
		LayoutParams lp = (LayoutParams) contentView.getLayoutParams();
		lp.height = 0;
		contentView.setLayoutParams(lp);
	}

	public void showContent() {
		LayoutParams lp = (LayoutParams) contentView.getLayoutParams();
		lp.height = LayoutParams.WRAP_CONTENT;
		contentView.setLayoutParams(lp);
	}

	/**
	 * This is the current pull distance, read by XListView to decide on state changes and load
	 * triggers.
	 */
	public int getBottomMargin() {
		LayoutParams lp = (LayoutParams) contentView.getLayoutParams();
		return lp.bottomMargin;
	}

	public void setBottomMargin(int height) {
		// Negative heights are ignored and leave the margin unchanged, so a drag back past zero
		// stops at the last non-negative value.
		if (height < 0)
			return;
		LayoutParams lp = (LayoutParams) contentView.getLayoutParams();
		lp.bottomMargin = height;
		contentView.setLayoutParams(lp);
	}
	
	public void setHint(String hint,int hintColor){
		hintLabel.setText(hint);
		hintLabel.setTextColor(hintColor);
	}
	
	public void setHintVisibility(boolean hidden){
		// True removes the hint area entirely (GONE frees its space); false shows it.
		hintLayout.setVisibility(hidden ? View.GONE : View.VISIBLE);
	}

	public void setState(int state) {
		// Both views are hidden first so that exactly one of them is visible after the branch
		// below.
		hintTextView.setVisibility(View.INVISIBLE);
		progressBar.setVisibility(View.INVISIBLE);
		hintTextView.setVisibility(View.INVISIBLE);
		// State 1 shows the ready hint, state 2 shows only the progress bar, and any other value
		// shows the normal hint.
		if (state == 1) {
			hintTextView.setVisibility(View.VISIBLE);
			hintTextView.setText(R.string.xlistview_footer_hint_ready);
		} else if (state == 2) {
			progressBar.setVisibility(View.VISIBLE);
		} else {
			hintTextView.setVisibility(View.VISIBLE);
			hintTextView.setText(R.string.xlistview_footer_hint_normal);
		}
	}
}
