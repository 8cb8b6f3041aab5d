/*
 * Feeds every touch on this frame to a GestureDetector before normal click handling. The
 * detector's listener passes double taps and confirmed single taps on to whichever
 * DoubleSingleClickListener is set at that moment.
 */
package com.obdeno.story.view.tabstripv;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.FrameLayout;

public class TitleView extends FrameLayout {
	private GestureDetector gestureDetector;
	DoubleSingleClickListener mDoubleSingleClickListener;

	public TitleView(Context context) {
		this(context, null);
	}

	public TitleView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public TitleView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		gestureDetector = new GestureDetector(getContext(),new MyGestureDetector(this));
		// Being clickable makes super.onTouchEvent consume the down event, so the later events of
		// the gesture keep arriving and the detector sees the up events it needs to recognise
		// taps.
		setClickable(true);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// The detector's result is ignored; only the normal click handling decides whether the
		// event is consumed.
		gestureDetector.onTouchEvent(event);
		return super.onTouchEvent(event);
	}

	public void setDoubleSingleClickListener(DoubleSingleClickListener l) {
		mDoubleSingleClickListener = l;
	}

	public interface DoubleSingleClickListener {
		void onDoubleTap(MotionEvent e);

		void onSingleTapConfirmed(MotionEvent e);
	}

	/** Forwards double and confirmed single taps to the title view's listener. */
	static final class MyGestureDetector extends GestureDetector.SimpleOnGestureListener {

		final TitleView titleView;

		MyGestureDetector(TitleView titleView) {
			this.titleView = titleView;
		}

		@Override
		public boolean onDoubleTap(MotionEvent e) {
			// A listener is optional and can be replaced at any time, so it is re-read and
			// null-checked on each tap.
			if (titleView.mDoubleSingleClickListener != null) {
				titleView.mDoubleSingleClickListener.onDoubleTap(e);
			}
			return super.onDoubleTap(e);
		}

		@Override
		public boolean onSingleTapConfirmed(MotionEvent e) {
			// The detector fires this only after the double-tap timeout passes with no second tap,
			// so one double tap does not also produce single taps here.
			if (titleView.mDoubleSingleClickListener != null) {
				titleView.mDoubleSingleClickListener.onSingleTapConfirmed(e);
			}
			return super.onSingleTapConfirmed(e);
		}
	}
}
