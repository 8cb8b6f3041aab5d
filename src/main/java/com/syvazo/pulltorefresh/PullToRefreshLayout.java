/*
 * Wraps one scrolling child and turns vertical drags at its ends into refresh or load-more
 * requests. onInterceptTouchEvent takes a drag only when the child cannot scroll further that way.
 * onTouchEvent then moves the child by half the finger's travel through show, and a release past
 * threshold calls begin, which reports to the listener. The state field gates both touch methods:
 * while it is not IDLE, touches go to FrameLayout. Every finish variant funnels into finish, which
 * sets the result text, returns to IDLE and hides the labels 300 ms later.
 */
package com.syvazo.pulltorefresh;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * Holds one scrolling view (its first child). Pulling it down at its top past the threshold
 * refreshes, pulling it up at its bottom loads more; each is reported to the OnPullListener and
 * shown until refreshFinish or loadMoreFinish. Results: 0 succeeded, 1 failed, 2 nothing more.
 */
public class PullToRefreshLayout extends FrameLayout {

    /**
     * Any result other than SUCCEED or FAIL shows noMoreText.
     */
    public static final int SUCCEED = 0;
    public static final int FAIL = 1;
    public static final int NO_MORE = 2;

    /**
     * Only IDLE accepts drags; REFRESHING and LOADING last from begin until finish.
     */
    private static final int IDLE = 0;
    private static final int REFRESHING = 1;
    private static final int LOADING = 2;

    private final TextView header;
    private final TextView footer;
    /**
     * Pull in pixels that triggers an action, 60 dp: at density 3 that is 180 px.
     */
    private final int threshold;
    private final int touchSlop;
    private View content;
    private OnPullListener listener;
    private boolean pullDownEnable = true;
    private boolean pullUpEnable = true;
    private int state = IDLE;
    /**
     * Y of the last ACTION_DOWN, set by whichever touch method saw it; every dy is measured from
     * it.
     */
    private float downY;
    /**
     * Current pull in pixels, already halved: positive for down, negative for up. It is kept from
     * MOVE to UP so the release can judge it.
     */
    private float offset;
    private String noMoreText = "没有更多了";

    public PullToRefreshLayout(Context context) {
        this(context, null);
    }

    public PullToRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // threshold must be set before label runs, because each label's height is threshold.
        threshold = (int) (60 * getResources().getDisplayMetrics().density);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        header = label(Gravity.TOP);
        footer = label(Gravity.BOTTOM);
    }

    private TextView label(int gravity) {
        TextView text = new TextView(getContext());
        text.setGravity(Gravity.CENTER);
        text.setTextColor(Color.DKGRAY);
        text.setVisibility(GONE);
        addView(text, new LayoutParams(LayoutParams.MATCH_PARENT, threshold, gravity));
        return text;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Skips the two labels the constructor added and takes the first other child. Without
        // inflation, content stays null and touch handling falls through to FrameLayout.
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child != header && child != footer) {
                content = child;
                break;
            }
        }
    }

    /** The scrolling child that is pulled. */
    public View getPullableView() {
        return content;
    }

    public void setOnPullListener(OnPullListener listener) {
        this.listener = listener;
    }

    public void setPullDownEnable(boolean enable) {
        pullDownEnable = enable;
    }

    public void setPullUpEnable(boolean enable) {
        pullUpEnable = enable;
    }

    /** The footer's text when a load-more finishes with NO_MORE. */
    public void setLoadMoreText(String text) {
        noMoreText = text;
    }

    public void setLoadMoreStyle(LoadMoreStyle style) {
        int color = style == LoadMoreStyle.Withe ? Color.WHITE : Color.DKGRAY;
        header.setTextColor(color);
        footer.setTextColor(color);
    }

    /** Shows the refresh header and reports onRefresh, as a pull would. */
    public void startRefresh() {
        // The offset is set to threshold so the header shows fully, as after a pull released
        // exactly at threshold.
        if (state == IDLE) {
            offset = threshold;
            begin(REFRESHING);
        }
    }

    public void refreshFinish(int result) {
        refreshFinish(result, null);
    }

    /** message replaces the default result text when given. */
    public void refreshFinish(int result, String message) {
        // Does nothing unless a refresh is running, so it cannot end a load-more.
        if (state == REFRESHING) {
            finish(header, result, message);
        }
    }

    public void finishRefresh(int result) {
        refreshFinish(result, null);
    }

    /** Also ends a refresh: the list screens end a successful refresh with loadMoreFinish alone. */
    public void loadMoreFinish(int result) {
        if (state != IDLE) {
            // Puts the result text on the footer for a load-more and on the header for a refresh.
            finish(state == LOADING ? footer : header, result, null);
        }
    }

    public void finishLoadMore(int result) {
        loadMoreFinish(result);
    }

    public void refreshComplete(int result) {
        refreshFinish(result, null);
    }

    public void loadMoreComplete(int result) {
        loadMoreFinish(result);
    }

    public void setLoadMoreState(int result) {
        loadMoreFinish(result);
    }

    /** Finishes whichever of refresh and load-more is running. */
    public void stopLoading(int result) {
        if (state == LOADING) {
            loadMoreFinish(result);
        } else {
            refreshFinish(result, null);
        }
    }

    /** Scrolls the pulled list, when it is a RecyclerView, to position. */
    public void scrollToPosition(int position) {
        if (content instanceof androidx.recyclerview.widget.RecyclerView) {
            ((androidx.recyclerview.widget.RecyclerView) content).scrollToPosition(position);
        }
    }

    private void finish(TextView label, int result, String message) {
        label.setText(message != null ? message : result == SUCCEED ? "完成" : result == FAIL ? "加载失败" : noMoreText);
        // State returns to IDLE at once so drags work again. The text and translation stay for 300
        // ms, and the delayed show(0) is skipped if a new action has begun meanwhile.
        state = IDLE;
        offset = 0;
        postDelayed(new Runnable() {
            @Override
            public void run() {
                if (state == IDLE) {
                    show(0);
                }
            }
        }, 300);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (content == null || state != IDLE) {
            return super.onInterceptTouchEvent(ev);
        }
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = ev.getY();
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE) {
            // Only a move beyond touchSlop, with the child already at its top for down or its
            // bottom for up, is taken. With touchSlop 24, a 30 px downward move over a list at its
            // top is intercepted.
            float dy = ev.getY() - downY;
            return dy > touchSlop && pullDownEnable && !content.canScrollVertically(-1)
                    || dy < -touchSlop && pullUpEnable && !content.canScrollVertically(1);
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (content == null || state != IDLE) {
            return super.onTouchEvent(ev);
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Returning true keeps MOVE and UP coming when no child consumed the DOWN.
                downY = ev.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                // Halving means the finger travels twice threshold: with threshold 180, a 400 px
                // drag gives 200. A disabled direction clamps the offset to 0.
                float dy = (ev.getY() - downY) / 2;
                offset = dy > 0 && pullDownEnable ? dy : dy < 0 && pullUpEnable ? dy : 0;
                show(offset);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // A release past threshold snaps to exactly threshold and starts the action;
                // anything shorter springs back. CANCEL counts as a release.
                if (offset >= threshold) {
                    offset = threshold;
                    begin(REFRESHING);
                } else if (offset <= -threshold) {
                    offset = -threshold;
                    begin(LOADING);
                } else {
                    offset = 0;
                    show(0);
                }
                return true;
            default:
                return super.onTouchEvent(ev);
        }
    }

    private void begin(int newState) {
        // State is set before show so the in-progress text appears. It is also set before the
        // listener call, so a finish called synchronously from onRefresh or onLoadMore is
        // accepted.
        state = newState;
        show(offset);
        if (listener != null) {
            if (newState == REFRESHING) {
                listener.onRefresh(this);
            } else {
                listener.onLoadMore(this);
            }
        }
    }

    /** Moves the content by the pull and shows the header or footer text for it. */
    private void show(float pull) {
        // Only the content moves; the fixed labels of height threshold are uncovered by the pull.
        if (content != null) {
            content.setTranslationY(pull);
        }
        header.setVisibility(pull > 0 ? VISIBLE : GONE);
        footer.setVisibility(pull < 0 ? VISIBLE : GONE);
        // While an action runs, its in-progress text wins. Otherwise the text changes at threshold
        // to show whether releasing will trigger.
        if (state == REFRESHING) {
            header.setText("正在刷新…");
        } else if (state == LOADING) {
            footer.setText("正在加载…");
        } else if (pull > 0) {
            header.setText(pull >= threshold ? "松开刷新" : "下拉刷新");
        } else if (pull < 0) {
            footer.setText(-pull >= threshold ? "松开加载更多" : "上拉加载更多");
        }
    }
}
