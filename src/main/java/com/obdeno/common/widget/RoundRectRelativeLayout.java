/*
 * Clips a RelativeLayout's drawing through a RoundRectHelper it owns. Each constructor installs a
 * callback on the parent class that forwards clipCanvas to the helper, and the public setters pass
 * radius, width and height straight through. Only the constructors that take attributes let the
 * helper read XML values; the one-argument constructor leaves the helper with its starting values.
 */
package com.obdeno.common.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;

public class RoundRectRelativeLayout extends ClipPathRelativeLayout {
	@NonNull
	private RoundRectHelper roundRectHelper = new RoundRectHelper(this);

	public RoundRectRelativeLayout(@NonNull Context context) {
		super(context);
		initClipPath();
	}

	public RoundRectRelativeLayout(@NonNull Context context, @NonNull AttributeSet attrs) {
		super(context, attrs);
		roundRectHelper.initAttributes(context, attrs);
		initClipPath();
	}

	public RoundRectRelativeLayout(@NonNull Context context, @NonNull AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		roundRectHelper.initAttributes(context, attrs);
		initClipPath();
	}

	private void initClipPath() {
		setClipPathCallBack(new ClipPathCallback() {
			@Override
			public void clipCanvas(View view, @NonNull Canvas canvas) {
				roundRectHelper.clipCanvas(canvas);
			}
		});
	}


	public void setRoundRadius(int radius) {
		roundRectHelper.setRoundRadius(radius);
	}

	public void setRoundWidth(int width) {
		roundRectHelper.setRoundWidth(width);
	}

	public void setRoundHeight(int height) {
		roundRectHelper.setRoundHeight(height);
	}

}
