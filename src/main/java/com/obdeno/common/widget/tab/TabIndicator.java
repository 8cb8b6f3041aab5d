/*
 * Acts as a horizontal tab bar whose tab views are found by the id 100000 plus their index. A
 * click selects the tapped tab and clears the selected state of the previous one. A click then
 * reports onTabSelected, or onTabReselected when the tab is already current. setCurrentTab reuses
 * the same click path, so a listener must be set before any selection takes effect.
 */
package com.obdeno.common.widget.tab;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.obdeno.common.activity.R;

public class TabIndicator extends LinearLayout implements View.OnClickListener{

	private LinearLayout.LayoutParams layoutParams;
	/**
	 * -1 means no tab has been selected yet; no tab is deselected while it holds.
	 */
	private int currentIndex = -1;
	private OnTabChangeListener onTabChangeListener;
	
	public TabIndicator(Context context,AttributeSet attr){
		super(context,attr);
		initView();
	}
	
	public TabIndicator(Context context){
		super(context);
		initView();
	}
	
	public TabIndicator(Context context,AttributeSet attr,int defStyle){
		super(context,attr,defStyle);
		initView();
	}
	
	private void initView(){
		setOrientation(HORIZONTAL);
		setBackgroundColor(getResources().getColor(R.color.tab_indicator_bg));
		// A zero width with weight 1 lets every child using these params take an equal share of
		// the bar's width.
		layoutParams = new LayoutParams(new ViewGroup.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT));
		layoutParams.weight =1;
	}
	
	public int getTabIndex(){
		return currentIndex;
	}
	
	// tab views carry ids offset by 100000 from their index
	@Override
	public void onClick(View view){
		// For example, a view with id 100002 gives index 2.
		int index = view.getId()-100000;
		// With no listener, a click changes nothing, not even the selected state or currentIndex.
		if (onTabChangeListener != null) {
			if(currentIndex != index){
				onTabChangeListener.onTabSelected(view.getId()-100000);
				view.setSelected(true);
				if(currentIndex != -1){
					findViewById(100000+currentIndex).setSelected(false);
				}
				currentIndex = index;
			}else{
				onTabChangeListener.onTabReselected(currentIndex);
			}
		}
	}
	
	public void setCurrentTab(int index){
		if (index != currentIndex) {
			// This goes through onClick so the listener fires and the selection moves; a child
			// with id 100000+index must exist.
			onClick(findViewById(100000+index));
		}
	}
	
	public void setOnTabClickListener(OnTabChangeListener listener){
		onTabChangeListener = listener;
	}
}
