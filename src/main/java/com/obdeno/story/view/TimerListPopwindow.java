/*
 * Shows a full-screen sleep-timer popup that lists fixed timer choices and marks the one matching
 * the current StoryTimerManager state. The constructor inflates the layout and calls bindEvent,
 * which builds the option list, attaches TimerAdatper and scrolls to the active choice. Tapping a
 * row passes its type and value to StoryTimerManager.setTimer, refreshes the rows and closes the
 * popup. Tapping the dismiss area or the cancel label also closes it. showPopupWindow centres the
 * popup over the activity's content view and fades it in.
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

import com.obdeno.common.util.LogUtil;
import com.obdeno.story.StoryTimerManager;
import com.jalmerio.qbstory.model.audio.TimerManager;
import com.jalmerio.qbstory.base.model.AppConfig.DeviceConfig;
import com.jalmerio.story.R;

import java.util.ArrayList;
import java.util.List;

public class TimerListPopwindow extends PopupWindow implements
        View.OnClickListener {
    /**
     * Host activity: it supplies the layout inflater for rows, the colour resources and the
     * content view the popup is centred on.
     */
    Activity context;
    /**
     * Full-screen area of the layout; clicks on it go to onClick, which closes the popup.
     */
    protected View mDismissView;
    private View popupView;
    private ListView listView;
    private TextView tvLable;
    /**
     * Options in display order; the adapter holds this same list, and scrollPosition indexes into
     * it.
     */
    private List<TimerItem> datas;
    private TimerAdatper adatper;
    private TextView tvCancel;

    public TimerListPopwindow(Activity context) {
        this.context = context;
        popupView = LayoutInflater.from(context).inflate(
                R.layout.popup_story_timer_slide, null);
        mDismissView = popupView.findViewById(R.id.click_to_dismiss);
        mDismissView.setOnClickListener(this);
        setContentView(popupView);
        // The popup fills the whole window; the transparent background lets the dismiss area
        // around the sliding panel show through.
        setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        setHeight(WindowManager.LayoutParams.MATCH_PARENT);
        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setFocusable(true);
        setOutsideTouchable(true);
        // Style 0 turns off the window's own animation, so the alpha fade in tryToShowPopup is the
        // only entry effect.
        setAnimationStyle(0);
        bindEvent();
    }

    private void bindEvent() {
        if (popupView != null) {
            RelativeLayout rl = (RelativeLayout) popupView
                    .findViewById(R.id.popup_anima);
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) rl
                    .getLayoutParams();
            // Panel height is two thirds of the screen, with the division done first in integer
            // math: a height of 1000 gives 1000 / 3 = 333, then 333 * 2 = 666.
            layoutParams.height = DeviceConfig.HEIGHT / 3 * 2;
            rl.setLayoutParams(layoutParams);
            tvLable = (TextView) popupView.findViewById(R.id.tvLable);
            tvCancel = (TextView) popupView.findViewById(R.id.tvCancel);
            tvCancel.setText("关闭");
            listView = (ListView) popupView.findViewById(R.id.list);
            tvLable.setText("睡眠定时");
            datas = new ArrayList<TimerListPopwindow.TimerItem>();
            // Each option is a type plus a value: NOME ignores its 0, TIME values are in minutes,
            // NUM values are a count of tracks.
            datas.add(new TimerItem(TimerManager.Type.NOME, 0, "一直播，不定时"));
            datas.add(new TimerItem(TimerManager.Type.TIME, 15, "15分钟"));
            datas.add(new TimerItem(TimerManager.Type.TIME, 30, "30分钟"));
            datas.add(new TimerItem(TimerManager.Type.TIME, 60, "60分钟"));
            datas.add(new TimerItem(TimerManager.Type.TIME, 120, "120分钟"));
            datas.add(new TimerItem(TimerManager.Type.NUM, 1, "1首"));
            datas.add(new TimerItem(TimerManager.Type.NUM, 2, "2首"));
            datas.add(new TimerItem(TimerManager.Type.NUM, 3, "3首"));
            datas.add(new TimerItem(TimerManager.Type.NUM, 5, "5首"));
            datas.add(new TimerItem(TimerManager.Type.NUM, 10, "10首"));
            adatper = new TimerAdatper(context, datas);
            listView.setAdapter(adatper);
            tvCancel.setOnClickListener(this);
            // Runs after the adapter is attached, so setSelection has rows to move to.
            scrollPosition();
        }
    }

    /**
     * Scrolls the list to the first option matching the manager's current type and value; if
     * nothing matches, the list stays at the top.
     */
    private void scrollPosition() {
        TimerManager.Type type = StoryTimerManager.getInstance().getType();
        int num = StoryTimerManager.getInstance().getNum();
        int times = StoryTimerManager.getInstance().getTime();
        int selectedIndex = -1;
        int i = 0;
        for (; i < datas.size(); i++) {
            TimerItem item = datas.get(i);
            // Only options of the current type are checked; for NOME the first such row is enough,
            // while NUM and TIME must also match the stored value. For example, type TIME with
            // time 30 stops at index 2, and time 45 matches nothing and leaves selectedIndex at
            // -1.
            if (item.getType().equals(type)) {
                if (TimerManager.Type.NOME.equals(type)) {
                    selectedIndex = i;
                    break;
                } else if (TimerManager.Type.NUM.equals(item.getType())) {
                    if (num == item.getData()) {
                        selectedIndex = i;
                        break;
                    }
                } else if (TimerManager.Type.TIME.equals(item.getType())) {
                    if (times == item.getData()) {
                        selectedIndex = i;
                        break;
                    }
                }
            }
        }
        if (selectedIndex >= 0) {
            listView.setSelection(selectedIndex);
        }
    }

    /**
     * One selectable option; isSelected is written by the adapter while it draws rows.
     */
    public class TimerItem {
        private String name;
        private TimerManager.Type type;
        private int data;
        private boolean isSelected;

        public TimerItem(TimerManager.Type type, int data, String name) {
            super();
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

    /**
     * Adapter over the option list; the context argument is not kept, so rows are inflated through
     * the outer activity.
     */
    class TimerAdatper extends BaseAdapter {
        private List<TimerItem> datas;

        public TimerAdatper(Context context, List datas) {
            super();
            this.datas = datas;
        }

        @Override
        public int getCount() {
            // A null list shows no rows.
            return datas == null ? 0 : datas.size();
        }

        @Override
        public TimerItem getItem(int i) {
            // An index outside the list throws inside the try and yields null.
            TimerItem item = null;
            try {
                item = datas.get(i);
            } catch (Exception e) {
            }
            return item;
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(final int i, View view, ViewGroup viewgroup) {
            if (view == null) {
                view = context.getLayoutInflater().inflate(
                        R.layout.item_timer, null);
            }
            ImageView ivSelected = (ImageView) view
                    .findViewById(R.id.ivSelected);
            TextView tvName = (TextView) view.findViewById(R.id.tvName);
            final TimerItem item = datas.get(i);
            tvName.setText(item.getName());
            // Every branch sets the text colour, the check icon and the item's selected flag. A
            // recycled row view would otherwise keep the highlight of the row it showed before.
            if (item.getType().equals(
                    StoryTimerManager.getInstance().getType())) {
                if (TimerManager.Type.NOME.equals(StoryTimerManager.getInstance()
                        .getType())) {
                    tvName.setTextColor(Color.parseColor("#FD8801"));
                    ivSelected.setVisibility(View.VISIBLE);
                    item.setSelected(true);
                } else if (TimerManager.Type.NUM.equals(item.getType())) {
                    if (StoryTimerManager.getInstance().getNum() == item
                            .getData()) {
                        tvName.setTextColor(Color.parseColor("#FD8801"));
                        ivSelected.setVisibility(View.VISIBLE);
                        item.setSelected(true);
                    } else {
                        tvName.setTextColor(context.getResources().getColor(
                                R.color.common_black));
                        ivSelected.setVisibility(View.GONE);
                        item.setSelected(false);
                    }
                } else if (TimerManager.Type.TIME.equals(item.getType())) {
                    if (StoryTimerManager.getInstance().getTime() == item
                            .getData()) {
                        tvName.setTextColor(Color.parseColor("#FD8801"));
                        ivSelected.setVisibility(View.VISIBLE);
                        item.setSelected(true);
                    } else {
                        tvName.setTextColor(context.getResources().getColor(
                                R.color.common_black));
                        ivSelected.setVisibility(View.GONE);
                        item.setSelected(false);
                    }
                } else {
                    tvName.setTextColor(context.getResources().getColor(
                            R.color.common_black));
                    ivSelected.setVisibility(View.GONE);
                    item.setSelected(false);
                }
            } else {
                tvName.setTextColor(context.getResources().getColor(
                        R.color.common_black));
                ivSelected.setVisibility(View.GONE);
                item.setSelected(false);
            }
            // A new listener is bound on every bind, because a recycled view must act on the item
            // it now shows rather than the one it had before.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    StoryTimerManager.getInstance().setTimer(item.getType(),
                            item.getData());
                    // Rows are redrawn after the manager changes so the highlight follows the new
                    // choice before the popup closes.
                    TimerAdatper.this.notifyDataSetChanged();
                    dismiss();
                }
            });
            return view;
        }
    }




    /**
     * Picks an anchor for the centred popup: the given view when layout is 0, the view with id
     * layout when v is null, or the activity's content view when both are empty. When the activity
     * is finishing and no view is passed, it returns before showing anything.
     */
    private void tryToShowPopup(int layout, View v) {
        if (layout == 0 && v != null) {
            showAtLocation(v, Gravity.CENTER, 0, 0);
        } else if (layout != 0 && v == null) {
            if (context.isFinishing()) {
                return;
            }
            showAtLocation(
                    (View) context.findViewById(layout),
                    Gravity.CENTER, 0, 0);
        } else if (layout == 0 && v == null) {
            if (context.isFinishing()) {
                return;
            }
            showAtLocation(
                    (View) context.findViewById(android.R.id.content),
                    Gravity.CENTER, 0, 0);
        }
        // Fades the content view from transparent to opaque over 200 ms.
        ObjectAnimator oa = ObjectAnimator.ofFloat(getContentView(), "alpha",
                0f, 1f);
        oa.setDuration(200);
        oa.start();
    }

    @Override
    public void dismiss() {

        // Closes only while showing, so repeated calls do nothing; calls during teardown still
        // remove the window.
        if (isShowing())
        {
            Log.i("pop", "zhangsan slideRecordBottomPopup.dismiss();");
            super.dismiss();
        }
    }

    @Override
    public void onClick(View v) {
        // The switch has only a default branch, so a click from either the dismiss area or the
        // cancel label closes the popup.
        switch (v.getId()) {
            default:
                dismiss();
                break;
        }
    }

    /**
     * Always anchors to the activity's content view; any exception from showing is logged and
     * dropped, so callers are never told that the popup failed to appear.
     */
    public void showPopupWindow() {
        try {
            tryToShowPopup(0, null);
        } catch (Exception e) {
            LogUtil.log("show error");
            e.printStackTrace();
        }
    }
}
