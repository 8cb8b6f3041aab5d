/*
 * Shows a sleep-timer picker as a full-screen PopupWindow. The constructor first builds the
 * window, and in doing so getPopupView stores the inflated layout in popupView. bindEvent then
 * uses that layout to size the panel, fill a fixed list of ten options and scroll to the option
 * matching StoryTimerManager, so it must run after initView. Tapping a row writes its type and
 * value to StoryTimerManager, redraws the highlights and closes the popup. Tapping tvCancel just
 * closes it.
 */
package com.obdeno.story.view;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obdeno.common.util.Logger;
import com.jalmerio.qbstory.base.model.AppConfig.DeviceConfig;
import com.obdeno.story.StoryTimerManager;
import com.jalmerio.qbstory.model.audio.TimerManager;
import com.jalmerio.story.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 故事播放器 类描述：睡眠定时弹窗
 */
public class StoryTimerListPopup implements View.OnClickListener {
    /**
     * 弹窗
     */
    protected PopupWindow mPopupWindow;
    /**
     * 布局对象
     */
    protected View mPopupView;
    /**
     * 当前activity
     */
    protected Activity mContext;
    /**
     * 数据
     */
    private List<TimerItem> datas;
    private TimerAdatper adatper;
    private ListView listView;
    private View popupView;
    private TextView tvLable ;
    private TextView tvCancel;
    private int listHeight = -1;


    /**
     * mContext is set before initView because getPopupView inflates with it.
     */
    public StoryTimerListPopup(Activity mContext) {
        this.mContext = mContext;
        initView(mContext, RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        bindEvent();
    }

    private void bindEvent() {
        // Returns early if the layout could not be inflated, since every step below reads views
        // from popupView.
        if (popupView == null) {
            return;
        }
        
        RelativeLayout popup_anima = (RelativeLayout) popupView.findViewById(R.id.popup_anima);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) popup_anima.getLayoutParams();
        // Integer math divides first, so the result is truncated. A HEIGHT of 1920 gives 640 × 2 =
        // 1280, and 1000 gives 333 × 2 = 666.
        params.height = DeviceConfig.HEIGHT /3 * 2;
        popup_anima.setLayoutParams(params);
        tvLable = (TextView) popupView.findViewById(R.id.tvLable);
        tvCancel = (TextView) popupView.findViewById(R.id.tvCancel);
        tvCancel.setText("关闭");
        listView = (ListView) popupView.findViewById(R.id.list);
        tvLable.setText("睡眠定时");
        
        // data means minutes for TIME rows and a number of stories for NUM rows. The single NOME
        // row carries 0 and means no timer.
        datas = new ArrayList<StoryTimerListPopup.TimerItem>();
        datas.add(new TimerItem(TimerManager.Type.NOME, 0,  "一直播，不定时"));
        datas.add(new TimerItem(TimerManager.Type.TIME, 15, "15分钟"));
        datas.add(new TimerItem(TimerManager.Type.TIME, 30, "30分钟"));
        datas.add(new TimerItem(TimerManager.Type.TIME, 60, "60分钟"));
        datas.add(new TimerItem(TimerManager.Type.TIME, 120, "120分钟"));
        datas.add(new TimerItem(TimerManager.Type.NUM, 1, "1首"));
        datas.add(new TimerItem(TimerManager.Type.NUM, 2, "2首"));
        datas.add(new TimerItem(TimerManager.Type.NUM, 3, "3首"));
        datas.add(new TimerItem(TimerManager.Type.NUM, 5, "5首"));
        datas.add(new TimerItem(TimerManager.Type.NUM, 10, "10首"));
        
        // The adapter keeps a back-reference to this popup for its Activity and for dismiss().
        adatper = new TimerAdatper(this, mContext, datas);
        listView.setAdapter(adatper);
        
        tvCancel.setOnClickListener(this);
        
        // Called after the adapter is attached, so setSelection has rows to move to.
        scrollPosition();
    }

    private void initView(Activity context, int width, int height) {
        mContext = context;
        mPopupView = getPopupView();
        mPopupView.setFocusableInTouchMode(true);
        // Both dimensions are MATCH_PARENT, so the window covers the screen and the panel inside
        // is sized by bindEvent. Animation style 0 turns off the window's own animation;
        // tryToShowPopup runs a fade instead.
        mPopupWindow = new PopupWindow(mPopupView, width, height);
        mPopupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        mPopupWindow.setBackgroundDrawable(new ColorDrawable());
        mPopupWindow.setFocusable(true);
        mPopupWindow.setOutsideTouchable(true);
        mPopupWindow.setAnimationStyle(0);

    }

    /**
     * 定位当前定时选项position
     */
    private void scrollPosition() {
        // Picks the first row whose type equals the current timer type. A NOME row always matches,
        // while NUM and TIME rows must also match num or minute. For example, TIME with 60 selects
        // index 3. NUM with 4 matches no row, so position stays -1 and the list does not scroll.
        TimerManager.Type type = StoryTimerManager.getInstance().getType();
        int num = StoryTimerManager.getInstance().getNum();
        int minute = StoryTimerManager.getInstance().getTime();
        int position = -1;
        for (int i = 0; i < datas.size(); i++) {
            TimerItem item = datas.get(i);
            if (item.getType().equals(type)) {
                if (TimerManager.Type.NOME.equals(type)) {
                    position = i;
                    break;
                } else if (TimerManager.Type.NUM.equals(item.getType()) && num == item.getData()) {
                    position = i;
                    break;
                } else if (TimerManager.Type.TIME.equals(item.getType()) && minute == item.getData()) {
                    position = i;
                    break;
                }
            }
        }
        if (position >= 0) {
            listView.setSelection(position);
        }
    }

    /**
     * A non-zero showType is used as a view id looked up in the Activity. showPopupWindow always
     * passes 0 and null, so the window is centred on android.R.id.content.
     */
    private void tryToShowPopup(int showType, View targetView) {
        if (showType == 0 && targetView != null) {
            mPopupWindow.showAtLocation(targetView, Gravity.CENTER, 0, 0);
        } else if (showType != 0 && targetView == null) {
            // When the Activity is finishing, the method returns before showing anything and
            // before the fade starts.
            if (mContext.isFinishing()) {
                return;
            }
            mPopupWindow.showAtLocation((View) mContext.findViewById(showType), Gravity.CENTER, 0, 0);
        } else if (showType == 0 && targetView == null) {
            if (mContext.isFinishing()) {
                return;
            }
            mPopupWindow.showAtLocation((View) mContext.findViewById(android.R.id.content), Gravity.CENTER, 0, 0);
        }
        
        // Fades the content view from transparent to opaque over 300 ms once the window is shown.
        ObjectAnimator alpha = ObjectAnimator.ofFloat(mPopupWindow.getContentView(), "alpha", 0f, 1f);
        alpha.setDuration(300);
        alpha.start();
    }

    public void dismiss() {
        if (mPopupWindow == null) {
            return;
        }
        // Dismisses only when the window is showing and the Activity is not finishing; otherwise
        // nothing happens.
        if (mPopupWindow.isShowing() && !mContext.isFinishing()) {
            Log.i("pop", "jdoe slideRecordBottomPopup.dismiss();");
            mPopupWindow.dismiss();
        }
    }
    
    /**
     * Reads from popupView, so the constructor must have run.
     */
    public View getAnimaView() {
        return popupView.findViewById(R.id.popup_anima);
    }

    protected View getClickToDismissView() {
        return popupView.findViewById(R.id.click_to_dismiss);
    }

    /**
     * Each call inflates a new layout and overwrites popupView. The constructor calls it once
     * through initView, and bindEvent binds its views from that instance.
     */
    public View getPopupView() {
        popupView = LayoutInflater.from(mContext).inflate(R.layout.popup_story_timer_slide, null);
        
        return popupView;
    }
    
    @Override
    public void onClick(View v) {
        // Both branches dismiss. Only tvCancel is registered with this listener.
        switch (v.getId()) {
            case R.id.tvCancel:
                dismiss();
                break;
            default:
                dismiss();
                break;
        }
    }

    public void showPopupWindow() {
        // Any exception while showing is logged and swallowed, so the caller never sees it.
        try {
            tryToShowPopup(0, null);
        } catch (Exception e) {
            Logger.error("show error");
            e.printStackTrace();
        }
    }

    /**
     * As an inner class, each item holds a reference to its popup. The adapter's getView rewrites
     * isSelected every time it binds the row.
     */
    public class TimerItem {
        
        public TimerItem(TimerManager.Type type, int data, String name) {
            super();
            this.name = name;
            this.type = type;
            this.data = data;
        }

        private String name;
        
        private TimerManager.Type type;
        
        private boolean isSelected;
        
        private int data; // 首数或者分钟

        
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
    
    /**
     * Static, so it reaches the Activity and dismiss() through the popup reference passed in.
     */
    static class TimerAdatper extends BaseAdapter {
        
        private List<TimerItem> datas ;
        final StoryTimerListPopup popup;

        public TimerAdatper(StoryTimerListPopup storyTimerListPopup, Context context , List datas) {
            super();
            this.popup = storyTimerListPopup;
            this.datas = datas;
        }

        @Override
        public int getCount() {
            return datas == null ? 0 :  datas.size(); 
        }

        @Override
        public TimerItem getItem(int position) {
            // A null list or an out-of-range position returns null, because the exception is
            // swallowed.
            TimerItem obj = null;
            try {
                obj = datas.get(position);
            }  catch (Exception e) {
            }
            return obj;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Recycled row views are reused. New ones are inflated with no parent, so the list
            // assigns the layout params.
            if (convertView == null) {
                convertView = popup.mContext.getLayoutInflater().inflate(R.layout.item_timer, null);
            }
            ImageView ivSelected = (ImageView) convertView.findViewById(R.id.ivSelected);
            TextView tvName = (TextView) convertView.findViewById(R.id.tvName);
            
            final TimerItem item = datas.get(position);
            tvName.setText(item.getName());
            // Uses the same matching rule as scrollPosition. Every branch sets the text colour,
            // the check-mark visibility and isSelected, so a recycled view never keeps a previous
            // row's highlight.
            if (item.getType().equals(StoryTimerManager.getInstance().getType())) {
                if (TimerManager.Type.NOME.equals(StoryTimerManager.getInstance().getType())) {
                    tvName.setTextColor(Color.parseColor("#FD8801"));
                    ivSelected.setVisibility(View.VISIBLE);
                    item.setSelected(true);
                } else if (TimerManager.Type.NUM.equals(item.getType()) && StoryTimerManager.getInstance().getNum() == item.getData()) {
                    tvName.setTextColor(Color.parseColor("#FD8801"));
                    ivSelected.setVisibility(View.VISIBLE);
                    item.setSelected(true);
                } else if (TimerManager.Type.TIME.equals(item.getType()) && StoryTimerManager.getInstance().getTime() == item.getData()) {
                    tvName.setTextColor(Color.parseColor("#FD8801"));
                    ivSelected.setVisibility(View.VISIBLE);
                    item.setSelected(true);
                } else {
                    tvName.setTextColor(popup.mContext.getResources().getColor(R.color.common_black));
                    ivSelected.setVisibility(View.GONE);
                    item.setSelected(false);
                }
            } else {
                tvName.setTextColor(popup.mContext.getResources().getColor(R.color.common_black));
                ivSelected.setVisibility(View.GONE);
                item.setSelected(false);
            }
            convertView.setOnClickListener(new View.OnClickListener() {
                
                @Override
                public void onClick(View v) {
                    // Saves the chosen timer, rebinds the rows so the highlight moves, then closes
                    // the popup.
                    StoryTimerManager.getInstance().setTimer(item.getType(), item.getData());
                    TimerAdatper.this.notifyDataSetChanged();
                    popup.dismiss();
                }
            });

            return convertView;
        }
        
    }
}
