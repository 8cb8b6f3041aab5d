/*
 * A full-screen popup listing sleep-timer choices in a three-column grid, tied to
 * StoryTimerManager. The constructor first builds the PopupWindow around a view from createView,
 * which also stores popupRoot. It then runs initViews, which needs that root to build the items
 * and mark the one matching the manager's current value. Tapping a duration starts the timer with
 * that item's type and value. Tapping the "不开启" item starts and then stops it. Any handled tap,
 * and the cancel area, dismisses the popup; show() fades it in.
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
import com.jalmerio.qbstory.model.audio.StoryTimerManager;
import com.jalmerio.qbstory.model.audio.TimerAdatper;
import com.jalmerio.qbstory.model.audio.TimerItem;
import com.jalmerio.qbstory.model.audio.TimerManager;
import com.jalmerio.story.R;

import java.util.ArrayList;
import java.util.List;

public class TimerPopup implements View.OnClickListener {

    private View popupRoot;
    private LinearLayout cancelLayout;
    private RecyclerView timerList;
    protected View contentView;// PopupWindow 的 contentView
    // ---------------变量---------------
    protected PopupWindow popupWindow;
    protected Activity activity;// 上下文，管理 Activity
    private TimerAdatper timerAdapter;
    private List<com.chad.library.adapter.base.entity.MultiItemEntity> timerItems;
    private int selectedIndex = -1;

    public TimerPopup(Activity context) {
        activity = context;
        // -1 is MATCH_PARENT, so the popup fills the window.
        initPopup(context, -1, -1);
        initViews();
    }

    /**
     * There are three cases. With type 0 and a layout, the popup shows over that layout. A nonzero
     * type with no layout is used as a view id looked up in the activity. With type 0 and no
     * layout, the popup shows over the activity's content view. A finishing activity is skipped in
     * the last two cases.
     */
    private void showPopup(final int type, final View layout) {
        if (type == 0 && layout != null) {
            popupWindow.showAtLocation(
                    layout,
                    Gravity.CENTER, 0, 0);
        } else if (type != 0 && layout == null) {
            if (activity.isFinishing()) {
                return;
            }
            popupWindow.showAtLocation(
                    (View) activity.findViewById(type),
                    Gravity.CENTER, 0, 0);
        } else if (type == 0 && layout == null) {
            if (activity.isFinishing()) {
                return;
            }
            popupWindow.showAtLocation(
                    (View) activity.findViewById(android.R.id.content),
                    Gravity.CENTER, 0, 0);
        }
        // The popup's own animation is turned off in initPopup, so this 300ms alpha animation is
        // the only entrance effect.
        ObjectAnimator animator = ObjectAnimator.ofFloat(
                popupWindow.getContentView(), "alpha",
                0.0f, 1.0f);
        animator.setDuration(300);
        animator.start();
    }

    // ---------------初始化---------------

    private void initPopup(Activity context, int width, int height) {
        this.activity = context;
        contentView = createView();
        contentView.setFocusableInTouchMode(true);
        popupWindow = new PopupWindow(
                contentView,
                width,
                height
        );
        popupWindow.setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
        );

        // A background is set because PopupWindow needs one on older Android versions for outside
        // taps and the back key to dismiss it.
        popupWindow.setBackgroundDrawable(new ColorDrawable());
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setAnimationStyle(0);
    }

    private void initViews() {
        if (popupRoot != null) {
            cancelLayout = (LinearLayout) popupRoot.findViewById(R.id.llCancel);
            timerList = (RecyclerView) popupRoot.findViewById(R.id.list);
            timerItems = new ArrayList<>();
            // Type-2183 items store a value and label, such as 15 and "15". The type-2184 item
            // stores 0, which StoryTimerManager receives as its data when it is tapped.
            timerItems.add(new TimerItem(TimerManager.Type.TIME, 15, "15", 2183));
            timerItems.add(new TimerItem(TimerManager.Type.TIME, 30, "30", 2183));
            timerItems.add(new TimerItem(TimerManager.Type.TIME, 60, "60", 2183));
            timerItems.add(new TimerItem(TimerManager.Type.TIME, 90, "90", 2183));
            timerItems.add(new TimerItem(TimerManager.Type.NOME, 0, "不开启", 2184));
            for (int i = 0; i < timerItems.size(); i++) {
                // Selection is by equal data. When the manager's getDataTime is 0, the "不开启" item
                // is the one marked.
                if (((TimerItem) timerItems.get(i)).getData() == StoryTimerManager.getInstance().getDataTime()) {
                    ((TimerItem) timerItems.get(i)).setSelected(true);
                } else {
                    ((TimerItem) timerItems.get(i)).setSelected(false);
                }
            }
            // The adapter starts empty and gets the items through setNewData after it is attached.
            timerAdapter = new TimerAdatper(activity, new ArrayList<>());
            timerList.setLayoutManager(new GridLayoutManager(activity, 3));
            timerList.setAdapter(timerAdapter);
            timerAdapter.setNewData(timerItems);
            cancelLayout.setOnClickListener(this);
            timerList.addOnItemTouchListener(new com.chad.library.adapter.base.listener.OnItemClickListener() {
                @Override
                public void onSimpleItemClick(com.chad.library.adapter.base.BaseQuickAdapter adapter, View v, int position) {
                    // Rows are told apart by view type. A row of any other type returns early and
                    // leaves the popup open.
                    switch (adapter.getItemViewType(position)) {
                        case 2183:
                            TimerItem timerItem = (TimerItem) adapter.getData().get(position);
                            StoryTimerManager.getInstance().start(timerItem.getType(), timerItem.getData());
                            break;
                        case 2184:
                            TimerItem noneItem = (TimerItem) adapter.getData().get(position);
                            // The none item still goes through start with its type and 0 before
                            // stop is called.
                            StoryTimerManager.getInstance().start(noneItem.getType(), noneItem.getData());
                            StoryTimerManager.getInstance().stop();
                            break;
                        default:
                            return;
                    }
                    dismiss();
                }
            });
        }
    }

    public View createView() {
        popupRoot = LayoutInflater.from(activity).inflate(R.layout.popup_timer_slide, null);
        return popupRoot;
    }

    /**
     * Any exception while showing is logged and swallowed, so callers never see a failure.
     */
    public void show() {
        try {
            this.showPopup(0, null);
        } catch (Exception e) {
            LogUtil.info("show error");
            e.printStackTrace();
        }

    }

    public void dismiss() {
        if (popupWindow != null && popupWindow.isShowing()) {
            // A finishing activity makes this return without dismissing the window.
            if (activity.isFinishing()) {
                return;
            }
            Log.i("pop", "xiajia slideRecordBottomPopup.dismiss();");
            popupWindow.dismiss();
        }
    }


    @Override
    public void onClick(View v) {
        // Only the cancel area is registered with this listener, so every click here closes the
        // popup.
        switch (v.getId()) {
            default:
                dismiss();
                break;
        }
    }
}
