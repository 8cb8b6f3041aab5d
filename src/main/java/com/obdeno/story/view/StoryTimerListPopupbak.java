/*
 * Shows a slide-in sleep-timer picker for story playback, offering "play forever", several minute
 * limits and several track-count limits. The constructor fills a fixed list of TimerItem entries
 * into a ListView through TimerAdatper, then scrolls to whichever entry matches the type and value
 * currently held by StoryTimerManager. Both the scroll and each row's highlight are worked out
 * again from StoryTimerManager rather than from stored state. Tapping a row writes that entry's
 * type and value back to StoryTimerManager, redraws the list and dismisses the popup; the close
 * label also just dismisses.
 */
package com.obdeno.story.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalmerio.qbstory.base.model.AppConfig.DeviceConfig;
import com.obdeno.story.StoryTimerManager;
import com.jalmerio.qbstory.model.audio.TimerManager;
import com.jalmerio.story.R;

import java.util.ArrayList;
import java.util.List;

import com.obdeno.common.popup.base.BasePopup;

public class StoryTimerListPopupbak extends BasePopup implements OnClickListener{

	private TextView tvLable;
	private ListView listView;
	private TextView tvCancel;
	private TimerAdatper adatper;
	private List<TimerItem> datas;
	private int listHeight = -1;
	private View popupView;

	public StoryTimerListPopupbak(Activity contex) {
		super(contex);
		bindEvent();
	}

	/**
	 * Builds the content only when popupView is already inflated; if it is still null, nothing
	 * here runs and the list fields stay null.
	 */
	private void bindEvent() {
		if(popupView != null){
			RelativeLayout popview = (RelativeLayout)popupView.findViewById(R.id.popup_anima);
			RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)popview.getLayoutParams();
			// Integer division happens first, so the panel is two thirds of the device height
			// rounded down, e.g. 1000 / 3 * 2 = 333 * 2 = 666.
			layoutParams.height = DeviceConfig.HEIGHT / 3 * 2;
			popview.setLayoutParams(layoutParams);
			tvLable = (TextView)popupView.findViewById(R.id.tvLable);
			tvCancel = (TextView)popupView.findViewById(R.id.tvCancel);
			tvCancel.setText("关闭");
			listView = (ListView)popupView.findViewById(R.id.list);
			tvLable.setText("睡眠定时");
			datas = new ArrayList<TimerItem>();
			// Each entry's data holds minutes for TIME, a track count for NUM and 0 for NOME, and
			// is compared against StoryTimerManager's matching value.
			datas.add(new TimerItem(TimerManager.Type.NOME,0, "一直播，不定时"));
			datas.add(new TimerItem(TimerManager.Type.TIME,15, "15分钟"));
			datas.add(new TimerItem(TimerManager.Type.TIME,30, "30分钟"));
			datas.add(new TimerItem(TimerManager.Type.TIME,60, "60分钟"));
			datas.add(new TimerItem(TimerManager.Type.TIME,120, "120分钟"));
			datas.add(new TimerItem(TimerManager.Type.NUM,1, "1首"));
			datas.add(new TimerItem(TimerManager.Type.NUM,2, "2首"));
			datas.add(new TimerItem(TimerManager.Type.NUM,3, "3首"));
			datas.add(new TimerItem(TimerManager.Type.NUM,5, "5首"));
			datas.add(new TimerItem(TimerManager.Type.NUM,10, "10首"));
			adatper = new TimerAdatper(mContext, datas);
			listView.setAdapter(adatper);
			tvCancel.setOnClickListener(this);
			
			// Needs datas and listView set above, since scrollPosition reads both.
			scrollPosition();
		}
	}
	
	/**
	 * Finds the first entry matching the current timer. For NOME, any NOME entry matches;
	 * otherwise the value must match too. For example, type NUM with num 3 gives index 7. With no
	 * match, such as TIME with 45 minutes, the list position is left as it is.
	 */
	private void scrollPosition(){
		TimerManager.Type type = StoryTimerManager.getInstance().getType();
		int num = StoryTimerManager.getInstance().getNum();
		int time = StoryTimerManager.getInstance().getTime();
		
		int selectIndex = -1;
		for(int i=0;i<datas.size();i++){
			TimerItem item = datas.get(i);
			if(item.getType().equals(type)){
				if(TimerManager.Type.NOME.equals(type))
				{
					selectIndex = i;
					break;
				}
				
				if(TimerManager.Type.NUM.equals(item.getType()) && num == item.getData())
				{
					selectIndex = i;
					break;
				}
				
				if(TimerManager.Type.TIME.equals(item.getType()) && time == item.getData())
				{
					selectIndex = i;
					break;
				}
			}
		}
		
		if(selectIndex >= 0)
			listView.setSelection(selectIndex);
	}

	@Override
	public View getAnimaView() {
		return popupView.findViewById(R.id.popup_anima);
	}

	@Override
	protected View getClickToDismissView() {
		return popupView.findViewById(R.id.click_to_dismiss);
	}

	/**
	 * Inflates a fresh layout on every call and replaces popupView, so the other getters read
	 * views from the latest inflation.
	 */
	@Override
	public View getPopupView() {
		popupView = LayoutInflater.from(mContext).inflate(
				R.layout.popup_story_timer_slide, null);
		return popupView;
	}

	@Override
	protected Animation getShowAnimation() {
		return getTranslateAnimation(500, 0,300);
	}

	class TimerAdatper extends BaseAdapter{
		private List<TimerItem> datas;
		
		public TimerAdatper(Context context, List<TimerItem> datas){
			this.datas = datas;
		}

		@Override
		public int getCount() {
			return datas == null ? 0 : datas.size();
		}

		@Override
		public TimerItem getItem(int position) {
			TimerItem info = null;
			try {
				info = datas.get(position);
			}catch(Exception e){
			}
			return info;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if(convertView == null)
			{
				LayoutInflater inflater = mContext.getLayoutInflater();
				convertView = inflater.inflate(R.layout.item_timer, null);
			}
			ImageView ivSelected = (ImageView)convertView.findViewById(R.id.ivSelected);
			TextView tvName = (TextView)convertView.findViewById(R.id.tvName);
			final TimerItem item = datas.get(position);
			
			tvName.setText(item.getName());
			// Recycled rows carry the previous row's color and icon, so every branch sets both
			// plus the item's selected flag. The same matching rule as scrollPosition picks the
			// highlighted row.
			if(item.getType().equals(StoryTimerManager.getInstance().getType())){
				if(TimerManager.Type.NOME.equals(StoryTimerManager.getInstance().getType()))
				{
					tvName.setTextColor(Color.parseColor("#FD8801"));
					ivSelected.setVisibility(View.VISIBLE);
					item.setSelected(true);
				}else{
					if(TimerManager.Type.NUM.equals(item.getType()) && StoryTimerManager.getInstance().getNum() == item.getData())
					{
						tvName.setTextColor(Color.parseColor("#FD8801"));
						ivSelected.setVisibility(View.VISIBLE);
						item.setSelected(true);
					}
					else if(TimerManager.Type.TIME.equals(item.getType()) && StoryTimerManager.getInstance().getTime() == item.getData())
					{
						tvName.setTextColor(Color.parseColor("#FD8801"));
						ivSelected.setVisibility(View.VISIBLE);
						item.setSelected(true);
					}
					else{
						tvName.setTextColor(mContext.getResources().getColor(R.color.common_black));
						ivSelected.setVisibility(View.GONE);
						item.setSelected(false);
					}
				}
			}else{
				tvName.setTextColor(mContext.getResources().getColor(R.color.common_black));
				ivSelected.setVisibility(View.GONE);
				item.setSelected(false);
			}
			
			convertView.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// The new choice goes to StoryTimerManager first, so the refresh that follows
					// highlights it.
					StoryTimerManager.getInstance().setTimer(item.getType(), item.getData());
					TimerAdatper.this.notifyDataSetChanged();
					dismiss();
				}
			});
			return convertView;
		} 
	}
	
	public class TimerItem{
		private String name;
		private TimerManager.Type type;
		private int data;
		private boolean isSelected;
		
		public TimerItem(TimerManager.Type type, int data, String name){
			this.name = name;
			this.type = type;
			this.data = data;
		}
		
		public int getData() {
			return data;
		}
		public String getName() {
			return name;
		}
		public TimerManager.Type getType() {
			return type;
		}
		public boolean isSelected() {
			return isSelected;
		}
		public void setData(int data) {
			this.data = data;
		}
		public void setName(String name) {
			this.name = name;
		}
		public void setSelected(boolean isSelected) {
			this.isSelected = isSelected;
		}
		public void setType(TimerManager.Type type) {
			this.type = type;
		}
	}

	@Override
	public void onClick(View v) {
		// The switch has no cases, so any click routed here, which is only the close label, just
		// dismisses.
		switch(v.getId()){
		default:
			break;
		}
		dismiss();
	}
}
