/*
 * Extends ListView with a pull-up-to-load-more footer. When the last row is visible, upward drags
 * stretch the footer's bottom margin. Releasing it past 50 pixels starts a load, and a Scroller
 * then animates the margin back to 0. The list registers itself as its own scroll listener to
 * track the item count and forwards each callback to the client's listener. The footer is added
 * once, on the first setAdapter call.
 */
package com.obdeno.common.widget.xlistview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.Scroller;

public class XListView extends ListView implements AbsListView.OnScrollListener {

	private boolean footerAdded, pullLoadEnabled;
	private boolean loading;
	private Scroller scroller;
	/**
	 * -1 means no previous touch position; onTouchEvent seeds it from whatever event arrives next.
	 */
	private float lastY = -1;
	private OnScrollListener scrollListener;
	private OnXListViewListener listener;
	private XListViewFooter footer;
	/**
	 * It is set to 1 when the spring-back starts, and only then does computeScroll copy the
	 * scroller's value into the footer margin.
	 */
	private int footerScrollingBack;
	/**
	 * Cached from onScroll; it counts the footer row, so a last visible position equal to this
	 * minus 1 means the footer is on screen.
	 */
	private int totalItemCount;

	public XListView(Context context) {
		super(context);
		initView(context);
	}

	public XListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	public XListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView(context);
	}

	private void notifyScrolled() {
		if (scrollListener instanceof ScrollCallback) {
			((ScrollCallback) scrollListener).onListViewScrolled(this);
		}
	}

	private void updateFooterHeight(float delta) {
		// For example, margin 40 and delta 15 give 55, which is over 50, so the footer shows its
		// ready hint (state 1).
		int bottomMargin = footer.getBottomMargin() + (int) delta;
		// While a load is running, the state is left alone so the progress bar stays visible.
		if (pullLoadEnabled && !loading) {
			if (bottomMargin > 50) {
				footer.setState(1);
			} else {
				footer.setState(0);
			}
		}
		footer.setBottomMargin(bottomMargin);
	}

	private void initView(Context context) {
		scroller = new Scroller(context, new DecelerateInterpolator());
		// This calls super because the override below only stores the client listener; the list
		// needs its own callbacks to track totalItemCount.
		super.setOnScrollListener(this);
		footer = new XListViewFooter(context);
	}

	private void resetFooterHeight() {
		int bottomMargin = footer.getBottomMargin();
		if (bottomMargin > 0) {
			footerScrollingBack = 1;
			// This animates from the current margin to 0 over 400 ms; a margin of 80 gives
			// startScroll(0, 80, 0, -80).
			scroller.startScroll(0, bottomMargin, 0, -bottomMargin, 400);
			invalidate();
		}
	}

	final void startLoadMore() {
		// loading stays true until setPullLoadEnable(true) clears it, which blocks further load
		// triggers.
		loading = true;
		footer.setState(2);
		if (listener != null) {
			listener.onLoadMore();
		}
	}

	@Override
	public void computeScroll() {
		if (scroller.computeScrollOffset()) {
			if (footerScrollingBack == 1) {
				footer.setBottomMargin(scroller.getCurrY());
			}
			postInvalidate();
			notifyScrolled();
		}
		super.computeScroll();
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		this.totalItemCount = totalItemCount;
		if (scrollListener != null) {
			scrollListener.onScroll(view, firstVisibleItem, visibleItemCount,
					totalItemCount);
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (scrollListener != null) {
			scrollListener.onScrollStateChanged(view, scrollState);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// A move can arrive without a down event reaching here, so the position is seeded first to
		// avoid a jump from -1.
		if (lastY == -1) {
			lastY = ev.getRawY();
		}
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			lastY = ev.getRawY();
			break;
		case MotionEvent.ACTION_MOVE:
			// deltaY is negative when the finger moves up, which is the direction that grows the
			// footer.
			final float deltaY = ev.getRawY() - lastY;
			lastY = ev.getRawY();
			if (getLastVisiblePosition() == totalItemCount - 1
					&& (footer.getBottomMargin() > 0 || deltaY < 0)) {
				// Damping by 1.8 means a 36-pixel upward drag adds 20 pixels of margin.
				updateFooterHeight(-deltaY / 1.8f);
			}
			break;
		// This covers up, cancel and any other action: the gesture ends, so the touch history is
		// cleared.
		default:
			lastY = -1;
			if (getLastVisiblePosition() == totalItemCount - 1) {
				if (pullLoadEnabled && !loading
						&& footer.getBottomMargin() > 50) {
					startLoadMore();
				}
				// The spring-back runs even when a load starts, so the footer retracts while its
				// progress bar shows.
				resetFooterHeight();
			}
			break;
		}
		return super.onTouchEvent(ev);
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		// The flag keeps repeated setAdapter calls from adding the footer more than once.
		if (!footerAdded) {
			footerAdded = true;
			addFooterView(footer);
		}
		super.setAdapter(adapter);
	}

	@Override
	public void setOnScrollListener(OnScrollListener listener) {
		// The listener is stored for forwarding rather than passed to super, so the list's own
		// registration stays in place.
		this.scrollListener = listener;
	}

	public void setPullLoadEnable(boolean enable) {
		pullLoadEnabled = enable;
		if (!pullLoadEnabled) {
			// Disabling collapses the footer content to height 0 and removes tap-to-load.
			footer.hideContent();
			footer.setOnClickListener(null);
		} else {
			// Enabling clears loading, so callers end a finished load by enabling the footer
			// again.
			loading = false;
			footer.showContent();
			footer.setState(0);
			footer.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					startLoadMore();
				}
			});
		}
	}
	
	public void setShowHint(boolean showHint){
		footer.setHintVisibility(showHint);
	}

	/**
	 * The listener must be non-null, because it is told about the footer at once.
	 */
	public void setXListViewListener(OnXListViewListener listener) {
		this.listener = listener;
		this.listener.onFooterAttached(footer);
	}
}
