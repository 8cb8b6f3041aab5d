/*
 * Holds a progress indicator, a failure message and a reload button, each found by id after
 * inflation. It switches their visibility between a loading state and a failed state and records
 * the state for getStatus.
 */
package com.obdeno.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.obdeno.common.resources.AppResources;

import java.util.ArrayList;

public class LoadingLayout extends LinearLayout {
	private LinearLayout contentLayout;
	private ProgressBar progressView;
	private TextView failedView;
	private Button reloadButton;

	public LoadingLayout(Context context) {
		super(context);
	}

	public LoadingLayout(@NonNull Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public TextView getFailedView() {
		return failedView;
	}

	public ProgressBar getProgressView() {
		return progressView;
	}

	public Button getReloadButton() {
		return reloadButton;
	}

	public Status getStatus() {
		return status;
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		contentLayout = findViewById(AppResources.IdRes.loading_l);
		// An empty click listener makes this layout clickable, so taps on it are consumed instead
		// of reaching views behind it.
		this.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});

		progressView = findViewById(AppResources.IdRes.loading_progress);
		failedView = findViewById(AppResources.IdRes.loading_failed);
		reloadButton = findViewById(AppResources.IdRes.loading_reload);
	}

	/**
	 * Each child is null-checked because the inflated layout may omit any of them.
	 */
	public void showLoading() {
		status = Status.LOADING;
		if (progressView != null) progressView.setVisibility(VISIBLE);
		if (failedView != null) failedView.setVisibility(GONE);
		if (reloadButton != null) reloadButton.setVisibility(GONE);
	}

	/** Shows msg in the failed view, with the reload button. */
	public void showError(String msg) {
		status = Status.FAILED;
		if (progressView != null) progressView.setVisibility(GONE);
		if (failedView != null) {
			failedView.setText(msg);
			failedView.setVisibility(VISIBLE);
		}
		if (reloadButton != null) reloadButton.setVisibility(VISIBLE);
	}

	public enum Status {
		NOT_LOADED, LOADING,
		FAILED,
	}

	/**
	 * volatile, so a status set on one thread is seen by readers on another. It starts as
	 * NOT_LOADED, and no method here returns it to that value.
	 */
	private volatile Status status = Status.NOT_LOADED;
	private ArrayList<View> childViews = new ArrayList<>();
}
