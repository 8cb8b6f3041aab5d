/*
 * Inflates the widget_tab layout into this RelativeLayout and keeps references to its icon and
 * title views.
 */
package com.obdeno.common.widget.tab;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obdeno.common.activity.R;

public class TabView extends RelativeLayout{

	private TextView titleLabel;
	private ImageView iconImage;
	
	public TabView(Context context){
		super(context);
		initView(context);
	}
	
	public TabView(Context context,AttributeSet attr){
		super(context,attr);
		initView(context);
	}
	
	public TabView(Context context,AttributeSet attr,int defStyle){
		super(context,attr,defStyle);
		initView(context);
	}

	private void initView(Context context){
		// Passing this as the root attaches the inflated children directly, which the findViewById
		// calls below rely on.
		LayoutInflater.from(getContext()).inflate(R.layout.widget_tab,this);
		iconImage = (ImageView) findViewById(R.id.mTabIconImg);
		titleLabel = (TextView) findViewById(R.id.mTabInfoLabel);
	}
}
