/*
 * Builds a full-screen PopupWindow that lists sleep-timer choices: no timer, stop after a number
 * of minutes, or stop after a number of episodes. The constructor must run initView before
 * bindEvent. initView inflates the layout into popupView, and bindEvent then sizes the panel,
 * fills the list and scrolls to the current choice. Both scrollPosition and the adapter's getView
 * read the active setting from PlayTimerHolder, so the highlighted row follows that shared state
 * rather than anything stored here. A row tap forwards its type and value to
 * OnTimerItemClickListener and closes the window; the close label only closes it.
 */
package com.obdeno.story.view;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obdeno.common.util.Logger;
import com.obdeno.common.util.LogUtil;
import com.obdeno.story.AppConfig;
import com.jalmerio.qbstory.model.audio.TimerManager;
import com.obdeno.story.mvp.v.PlayTimerHolder;
import com.jalmerio.story.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Sleep-timer picker shown as a full-screen PopupWindow. The row matching PlayTimerHolder's
 * current setting is highlighted and scrolled to.
 */
public class VideoTimerListPopup implements View.OnClickListener {

    protected Activity mContext;
    protected PopupWindow mPopupWindow;
    protected View mPopupView;
    private View popupView;
    private TextView tvCancel;
    private TextView tvLable;
    private ListView listView;
    private TimerAdatper adatper;
    private List<TimerItem> datas;
    /**
     * Receives the tapped row's type and value. If it is null, a tap only refreshes the rows and
     * closes the window.
     */
    OnTimerItemClickListener mListener;

    public VideoTimerListPopup(Activity context, OnTimerItemClickListener listener) {
        this.mContext = context;
        this.mListener = listener;
        initView(context, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        bindEvent();
    }

    /**
     * 事件处理
     */
    private void bindEvent() {
        if (popupView != null) {
            RelativeLayout rl = (RelativeLayout) popupView.findViewById(R.id.popup_anima);
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) rl.getLayoutParams();
            // The panel height is two thirds of the device height, and the division runs first, so
            // the remainder is dropped: a height of 1000 gives 333 * 2 = 666.
            lp.height = com.jalmerio.qbstory.base.model.AppConfig.DeviceConfig.HEIGHT / 3 * 2;
            rl.setLayoutParams(lp);

            tvLable = (TextView) popupView.findViewById(R.id.tvLable);
            tvCancel = (TextView) popupView.findViewById(R.id.tvCancel);
            tvCancel.setText("关闭");
            listView = (ListView) popupView.findViewById(R.id.list);
            tvLable.setText("睡眠定时");
            // Row order matters to scrollPosition, which stops at the first match. The data value
            // is 0 for the no-timer row, a minute count for TIME rows and an episode count for NUM
            // rows, as their labels show.
            datas = new ArrayList<>();
            datas.add(new TimerItem(TimerManager.Type.NOME, 0, "一直播，不定时"));
            datas.add(new TimerItem(TimerManager.Type.TIME, 15, "15分钟"));
            datas.add(new TimerItem(TimerManager.Type.TIME, 30, "30分钟"));
            datas.add(new TimerItem(TimerManager.Type.TIME, 60, "60分钟"));
            datas.add(new TimerItem(TimerManager.Type.TIME, 120, "120分钟"));
            datas.add(new TimerItem(TimerManager.Type.NUM, 1, "1集"));
            datas.add(new TimerItem(TimerManager.Type.NUM, 2, "2集"));
            datas.add(new TimerItem(TimerManager.Type.NUM, 3, "3集"));
            datas.add(new TimerItem(TimerManager.Type.NUM, 5, "5集"));
            datas.add(new TimerItem(TimerManager.Type.NUM, 10, "10集"));
            // The adapter keeps this same list by reference, so a change to a TimerItem is seen by
            // both.
            adatper = new TimerAdatper(mContext, datas);
            listView.setAdapter(adatper);
            tvCancel.setOnClickListener(this);
            // This runs after setAdapter, so setSelection has rows to move to.
            scrollPosition();
        }
    }

    /**
     * 初始化View
     */
    private void initView(Activity context, int width, int height) {
        this.mContext = context;
        // getPopupView also stores the inflated view in popupView, so mPopupView and popupView are
        // the same view after this call.
        mPopupView = getPopupView();
        mPopupView.setFocusableInTouchMode(true);
        mPopupWindow = new PopupWindow(mPopupView, width, height);
        //上顶，不遮挡输入框
        mPopupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // An empty ColorDrawable background, together with focusable and outside-touchable, lets a
        // tap outside the content or the back key dismiss the window.
        mPopupWindow.setBackgroundDrawable(new ColorDrawable());
        mPopupWindow.setFocusable(true);
        mPopupWindow.setOutsideTouchable(true);
        // Turns off the window's own animation; tryToShowPopup fades the content in instead.
        mPopupWindow.setAnimationStyle(0);
    }


    private int listHeight = -1;

    /**
     * 滚动到当前选中的定时项
     */
    private void scrollPosition() {
        // Stays -1 when no row matches, and then the list is not scrolled.
        int currendPosition = -1;
        // The type must not be null, because its name() is logged below.
        TimerManager.Type timerType = PlayTimerHolder.INSTANCE.getType();
        int data = PlayTimerHolder.INSTANCE.getData();
        int time = PlayTimerHolder.INSTANCE.getTime();
        Logger.log("VideoTimerManager type = " + timerType.name());
        Logger.log("VideoTimerManager data = " + data);
        Logger.log("VideoTimerManager time = " + time);
        // Example: holder type TIME with time 30 skips the no-timer row and the 15 row and stops
        // at index 2. With type NUM the count comes from getData instead, so data 3 stops at index
        // 7.
        for (int i = 0; i < datas.size(); i++) {
            TimerItem item = datas.get(i);
            if (item.getType().equals(timerType)) {
                // Any NOME row matches, since there is no value to compare.
                if (TimerManager.Type.NOME.equals(timerType)) {
                    currendPosition = i;
                    break;
                } else {
                    // Inside this branch the row already shares the holder's type, so at most one
                    // of the two checks below applies: NUM rows compare the holder's data and TIME
                    // rows compare its time.
                    if (TimerManager.Type.NUM.equals(item.getType()) && data == item.getData()) {
                        currendPosition = i;
                        break;
                    }
                    if (TimerManager.Type.TIME.equals(item.getType()) && time == item.getData()) {
                        currendPosition = i;
                        break;
                    }
                }
            }
        }
        Logger.log("VideoTimerManager currendPosition = " + currendPosition);
        if (currendPosition >= 0) {
            listView.setSelection(currendPosition);
        }
    }

    /**
     * Picks the anchor: the given view, a view looked up by resId in the activity, or the
     * activity's content view when neither is given. With both arguments set, no branch calls
     * showAtLocation, yet the fade below still starts.
     */
    private void tryToShowPopup(int resId, View layout) {
        if (resId == 0 && layout != null) {
            mPopupWindow.showAtLocation(layout, Gravity.CENTER, 0, 0);
        } else if (resId != 0 && layout == null) {
            if (mContext.isFinishing()) {
                return;
            }
            mPopupWindow.showAtLocation((View) mContext.findViewById(resId), Gravity.CENTER, 0, 0);
        } else if (resId == 0 && layout == null) {
            if (mContext.isFinishing()) {
                return;
            }
            mPopupWindow.showAtLocation((View) mContext.findViewById(android.R.id.content), Gravity.CENTER, 0, 0);
        }
        // Fades the content from alpha 0 to 1 over 300 ms, in place of the window animation that
        // initView turned off.
        ObjectAnimator.ofFloat(mPopupWindow.getContentView(), "alpha", 0, 1f).setDuration(300).start();
    }

    /**
     * 得到Popu中对应的动画View
     */
    public View getAnimaView() {
        // Reads popupView, so it works only after getPopupView has run, which the constructor
        // does.
        return popupView.findViewById(R.id.popup_anima);
    }

    /**
     * 点击此View后则关闭
     */
    protected View getClickToDismissView() {
        return popupView.findViewById(R.id.click_to_dismiss);

    }

    /**
     * 查找到一个PopuWindow需要显示的布局View
     */
    public View getPopupView() {
        // Each call inflates a fresh view and replaces popupView. A call after construction would
        // leave popupView pointing at a view that is not the window's content and has no list or
        // listeners.
        popupView = LayoutInflater.from(mContext).inflate(R.layout.popup_story_timer_slide, null);
        return popupView;
    }

    @Override
    public void onClick(View v) {
        // Only tvCancel is registered with this listener, so every click that reaches here just
        // closes the window.
        switch (v.getId()) {
            default:
                break;

        }
        dismiss();
    }

    /**
     * 显示自身
     */
    public void showPopupWindow() {
        try {
            // Passing 0 and null anchors the window to android.R.id.content. Any exception from
            // showing is logged and swallowed, so the caller carries on.
            tryToShowPopup(0, null);
        } catch (Exception e) {
            LogUtil.error("show error");
            e.printStackTrace();
        }
    }

    public void dismiss() {
        // Does nothing when the window is not showing or the activity is finishing, so repeated
        // calls and late calls are harmless no-ops.
        if (mPopupWindow != null && mPopupWindow.isShowing() && !mContext.isFinishing()) {
            Log.i("pop", "jdoe slideRecordBottomPopup.dismiss();");
            mPopupWindow.dismiss();
        }
    }

    public interface OnTimerItemClickListener {
        void onItemClick(TimerManager.Type type, int data);
    }

    /**
     * One row of the picker. isSelected mirrors the highlight that getView last drew for this row
     * and is not set at construction.
     */
    public class TimerItem {
        private String name;
        private TimerManager.Type type;
        private int data;
        private boolean isSelected;

        public TimerItem(TimerManager.Type type, int data, String name) {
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

        public void setSelected(boolean selected) {
            isSelected = selected;
        }

        public void setType(TimerManager.Type type) {
            this.type = type;
        }
    }

    class TimerAdatper extends BaseAdapter {
        private List<TimerItem> datas;

        /**
         * The context argument is not kept; rows are inflated through the outer activity instead.
         */
        public TimerAdatper(Context ctx, List list) {
            this.datas = list;
        }

        @Override
        public int getCount() {
            return datas == null ? 0 : datas.size();
        }

        @Override
        public TimerItem getItem(int position) {
            // An out-of-range position yields null rather than an exception, because the lookup
            // error is caught and ignored.
            TimerItem item = null;
            try {
                item = datas.get(position);
            } catch (Exception e) {
            }
            return item;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Rows are recycled, so every branch below sets the text color, the check icon and
            // isSelected together. A branch that skipped one would keep the previous row's state.
            if (convertView == null) {
                convertView = mContext.getLayoutInflater().inflate(R.layout.item_timer, parent, false);
            }
            ImageView ivSelected = (ImageView) convertView.findViewById(R.id.ivSelected);
            TextView tvName = (TextView) convertView.findViewById(R.id.tvName);
            // Declared final so the click listener below can capture it. The listener is replaced
            // on every bind, so a recycled view always reports the row it currently shows.
            final TimerItem item = datas.get(position);
            tvName.setText(item.getName());
            // When the holder reports stopped, no row is highlighted, whatever its type and value.
            if (PlayTimerHolder.INSTANCE.isStopped()) {
                tvName.setTextColor(mContext.getResources().getColor(R.color.common_black));
                ivSelected.setVisibility(View.GONE);
                item.setSelected(false);
            } else {
                if (item.getType().equals(PlayTimerHolder.INSTANCE.getType())) {


                    // These are the same rules as in scrollPosition: a NOME row matches outright,
                    // a NUM row compares getData and a TIME row compares getTime with the row's
                    // value. Example: holder TIME with time 60 highlights only the 60 row.
                    if (TimerManager.Type.NOME.equals(PlayTimerHolder.INSTANCE.getType())) {
                        tvName.setTextColor(mContext.getResources().getColor(R.color.common_orange));
                        ivSelected.setVisibility(View.VISIBLE);
                        item.setSelected(true);
                    } else if (TimerManager.Type.NUM.equals(item.getType()) && PlayTimerHolder.INSTANCE.getData() == item.getData()) {
                        tvName.setTextColor(mContext.getResources().getColor(R.color.common_orange));
                        ivSelected.setVisibility(View.VISIBLE);
                        item.setSelected(true);
                    } else {
                        if (TimerManager.Type.TIME.equals(item.getType()) && PlayTimerHolder.INSTANCE.getTime() == item.getData()) {
                            tvName.setTextColor(mContext.getResources().getColor(R.color.common_orange));
                            ivSelected.setVisibility(View.VISIBLE);
                            item.setSelected(true);
                        } else {
                            tvName.setTextColor(mContext.getResources().getColor(R.color.common_black));
                            ivSelected.setVisibility(View.GONE);
                            item.setSelected(false);
                        }
                    }
                } else {
                    tvName.setTextColor(mContext.getResources().getColor(R.color.common_black));
                    ivSelected.setVisibility(View.GONE);
                    item.setSelected(false);
                }
            }


            // Passes the item's own type and value, redraws the rows, then closes. Highlights are
            // recomputed from PlayTimerHolder, not from this click.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if (mListener != null)
                        mListener.onItemClick(item.getType(), item.getData());
                    notifyDataSetChanged();
                    dismiss();
                }
            });
            return convertView;
        }
    }
}
