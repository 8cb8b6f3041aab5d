/*
 * Shows a centered, full-screen sleep-timer chooser with a three-column grid of durations and an
 * off entry, built on a plain PopupWindow rather than the shared popup base. The constructor must
 * create the window first, because initPopup calls createContentView, which sets timerView, and
 * initTimerList builds the grid only when timerView is set. The grid preselects the entry matching
 * StorySceneTimerManager's current time; a tap starts or stops that singleton's timer and closes
 * the popup. show fades the window in over the activity's content root.
 */
package com.jalmerio.qbstory.view.widget;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.obdeno.common.util.LogUtil;
import com.jalmerio.qbstory.model.audio.StorySceneTimerManager;
import com.jalmerio.qbstory.model.audio.TimerAdatper;
import com.jalmerio.qbstory.model.audio.TimerItem;
import com.jalmerio.qbstory.model.audio.TimerManager;
import com.jalmerio.story.R;

import java.util.ArrayList;
import java.util.List;

public class SleepTimerPopup implements View.OnClickListener {
    protected Activity activity;
    protected View popupView;
    protected PopupWindow popupWindow;
    private View timerView;
    private LinearLayout cancelLayout;
    private RecyclerView timerList;
    private TimerAdatper timerAdapter;
    private List<com.chad.library.adapter.base.entity.MultiItemEntity> timerItems;

    private int selectedIndex = -1;

    // 显示弹出框
    private void showPopup(int resId, View layoutView) {
        if (resId == 0 && layoutView != null) {
            this.popupWindow.showAtLocation(layoutView, Gravity.CENTER, 0, 0);
        } else if (resId != 0 && layoutView == null) {
            if (this.activity.isFinishing()) {
                return;
            }
            this.popupWindow.showAtLocation((View) this.activity.findViewById(resId), Gravity.CENTER, 0, 0);
        } else if (resId == 0 && layoutView == null) {
            if (this.activity.isFinishing()) {
                return;
            }
            this.popupWindow.showAtLocation((View) activity.findViewById(android.R.id.content), Gravity.CENTER, 0, 0);
        }
        ObjectAnimator alpha = ObjectAnimator.ofFloat(this.popupWindow.getContentView(), "alpha", 0, 1);
        alpha.setDuration(300);
        alpha.start();

    }

    public SleepTimerPopup(Activity activity) {
        this.activity = activity;
        // -1 for both sizes is MATCH_PARENT, so the window covers the screen.
        initPopup(activity, -1, -1);
        initTimerList();
    }

    private void initPopup(Activity activity, int popWidth, int popHeight) {
        this.activity = activity;
        this.popupView = createContentView();
        this.popupView.setFocusableInTouchMode(true);
        this.popupWindow = new PopupWindow(this.popupView, popWidth, popHeight);
        this.popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // A background drawable is set so that, together with outside touchability, touches
        // outside the content can dismiss the window.
        this.popupWindow.setBackgroundDrawable(new ColorDrawable());
        this.popupWindow.setFocusable(true);
        this.popupWindow.setOutsideTouchable(true);
        this.popupWindow.setAnimationStyle(0);
    }

    private void initTimerList() {
        if (timerView != null) {
            cancelLayout = (LinearLayout) timerView.findViewById(R.id.llCancel);
            timerList = (RecyclerView) timerView.findViewById(R.id.list);
            timerItems = new ArrayList<>();
            // Each item carries a timer type, a value compared with getDataTime and passed to
            // start, a label, and a number that the click handler's cases also use.
            timerItems.add(new TimerItem(TimerManager.Type.TIME, 15, "15", 2183));
            timerItems.add(new TimerItem(TimerManager.Type.TIME, 30, "30", 2183));
            timerItems.add(new TimerItem(TimerManager.Type.TIME, 60, "60", 2183));
            timerItems.add(new TimerItem(TimerManager.Type.TIME, 90, "90", 2183));
            timerItems.add(new TimerItem(TimerManager.Type.NOME, 0, "不开启", 2184));

            // Example: if getDataTime returns 30, only the second item is selected; if it returns
            // 0, only the off entry is. Every item is set explicitly, so none keeps a stale flag.
            for (int i = 0; i < timerItems.size(); i++) {
                if (((TimerItem) timerItems.get(i)).getData()== StorySceneTimerManager.getInstance().getDataTime()) {
                    ((TimerItem) timerItems.get(i)).setSelected(true);
                }else{
                    ((TimerItem) timerItems.get(i)).setSelected(false);
                }
            }
            // The adapter starts empty and receives the list through setNewData once the grid is
            // attached.
            timerAdapter = new TimerAdatper(activity, new ArrayList<com.chad.library.adapter.base.entity.MultiItemEntity>());
            timerList.setLayoutManager(new GridLayoutManager(activity, 3));
            timerList.setAdapter(timerAdapter);
            timerAdapter.setNewData(timerItems);
            cancelLayout.setOnClickListener(this);
            timerList.addOnItemTouchListener(new com.chad.library.adapter.base.listener.OnItemClickListener() {
                @Override
                public void onSimpleItemClick(com.chad.library.adapter.base.BaseQuickAdapter adapter, View view, int position) {
                    switch (adapter.getItemViewType(position)) {
                        // Starts the manager with the tapped item's type and value, for example
                        // TIME and 60 for the third entry, then closes the popup.
                        case 2183: {
                            TimerItem itemEntity = (TimerItem) adapter.getData().get(position);
                            StorySceneTimerManager.getInstance().start(itemEntity.getType(), itemEntity.getData());
                            dismiss();
                            break;
                        }
                        case 2184: {
                            TimerItem itemEntity = (TimerItem) adapter.getData().get(position);
                            StorySceneTimerManager.getInstance().start(itemEntity.getType(), itemEntity.getData());
                            // The off entry is first started with type NOME and value 0, and stop
                            // is then called right after, before closing.
                            StorySceneTimerManager.getInstance().stop();
                            dismiss();
                            break;
                        }
                    }
                }
            });
        }
    }

    public View createContentView() {
        this.timerView = LayoutInflater.from(this.activity).inflate(R.layout.popup_timer_slide, null);
        return timerView;
    }

    /**
     * Anchors on the content root; any exception while showing is logged instead of thrown.
     */
    public void show() {
        try {
            showPopup(0, null);
        } catch (Exception e) {
            LogUtil.log("show error");
            e.printStackTrace();
        }
    }

    public void dismiss() {
        // Skipped when the window is not showing or the activity is finishing, so repeated calls
        // do nothing.
        if (this.popupWindow != null && this.popupWindow.isShowing() && !this.activity.isFinishing()) {
            Log.i("pop", "xiajia slideRecordBottomPopup.dismiss();");
            this.popupWindow.dismiss();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            default:
                this.dismiss();
                break;
        }
    }
}
