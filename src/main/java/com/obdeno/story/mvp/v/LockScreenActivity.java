/*
 * Shows a full-screen player over the lock screen: a clock, the current story's title, author,
 * cover and blurred background, and previous, play/pause and next buttons that drive StoryPlayer.
 * A Timer fires every second and posts message 1 to timeHandler, which redraws the clock on the
 * main thread. A StatusReceiver registered for two broadcast actions lives from onCreate to
 * onDestroy. Sliding the layout finishes the activity, back does nothing and the home key is
 * consumed.
 */
package com.obdeno.story.mvp.v;

import android.app.Activity;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.common.executors.UiThreadImmediateExecutorService;
import com.facebook.common.references.CloseableReference;
import com.facebook.datasource.DataSource;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.datasource.BaseBitmapDataSubscriber;
import com.facebook.imagepipeline.image.CloseableImage;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.obdeno.common.util.Logger;
import com.obdeno.common.util.StringUtil;
import com.obdeno.common.frescolib.FrescoPlusView;
import com.obdeno.story.StoryPlayer;
import com.obdeno.story.mvp.m.StoryAudioInfo;
import com.jalmerio.qbstory.view.widget.SildingFinishLayout;
import com.jalmerio.story.R;
import com.umeng.analytics.MobclickAgent;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

public class LockScreenActivity extends Activity implements View.OnClickListener {

	private ImageView        lastButton;
	ImageView                lastPlayButton;
	private ImageView        nextButton;
	TextView                 timeText;
	TextView                 monthText;
	TextView                 dayText;
	TextView                 weekText;
	private TextView         storyNameText;
	private TextView         storyAuthorText;
	private FrescoPlusView   coverView;
	Calendar                 calendar = Calendar.getInstance();
	SildingFinishLayout      slidingLayout;
	private StatusReceiver   statusReceiver;
	/**
	 * Built on the main thread during construction, so refreshClock runs there and can update the
	 * text views. Message 1 is the only code it handles.
	 */
	final Handler timeHandler = new Handler() {

		@Override
		public void handleMessage(final Message msg) {
			switch (msg.what) {
				case 1:
					refreshClock();
					break;
			}
			super.handleMessage(msg);
		}

		void refreshClock() {
			// A fresh Calendar each time keeps the display current. MONTH counts from zero, hence
			// the +1: March gives 2 and shows 3月.
			calendar = Calendar.getInstance();
			SimpleDateFormat sdf     = new SimpleDateFormat("HH:mm");
			String           time    = sdf.format(new Date(calendar.getTimeInMillis()));
			int              month   = calendar.get(Calendar.MONTH) + 1;
			int              day     = calendar.get(Calendar.DAY_OF_MONTH);
			int              hour    = calendar.get(Calendar.HOUR_OF_DAY);
			int              minute  = calendar.get(Calendar.MINUTE);
			int              week    = calendar.get(Calendar.DAY_OF_WEEK);
			String           weekStr = weekdayName(week);
			timeText.setText(time);
			monthText.setText(month + "月");
			dayText.setText(day + "日");
			weekText.setText(weekStr);
		}
	};
	/**
	 * Started in onCreate with a 1000 ms first delay, after the immediate first draw; cancelled
	 * and nulled in onDestroy.
	 */
	private Timer    timer     = new Timer();
	private TimerTask timerTask = new TimerTask() {

		@Override
		public void run() {
			Message ms = new Message();
			ms.what = 1;
			timeHandler.sendMessage(ms);
		}
	};

	/**
	 * Maps Calendar.DAY_OF_WEEK, where 1 is Sunday, to a Chinese weekday: 1 gives 周日, 2 gives 周一
	 * and 7 gives 周六. Any other value leaves just 周.
	 */
	private String weekdayName(final int week) {
		StringBuffer x = new StringBuffer("周");
		switch (week) {
			case 1:
				x.append("日");
				break;
			case 2:
				x.append("一");
				break;
			case 3:
				x.append("二");
				break;
			case 4:
				x.append("三");
				break;
			case 5:
				x.append("四");
				break;
			case 6:
				x.append("五");
				break;
			case 7:
				x.append("六");
				break;
		}
		return x.toString();
	}

	private void registerTimeReceiver() {
		// Unregistering first keeps at most one receiver registered if this runs again.
		unregisterStatusReceiver();
		statusReceiver = new StatusReceiver(LockScreenActivity.this);
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.obdeno.story.StoryAudioService");
		filter.addAction("new_story_action");
		registerReceiver(statusReceiver, filter);
	}

	/**
	 * Does nothing for null. The author line is the nice name followed by the app name in
	 * brackets, or empty when there is no nice name. A missing cover falls back to cover_default,
	 * and the background loads only when the info has a story.
	 */
	void showStory(final StoryAudioInfo storyAudioInfo) {
		if (storyAudioInfo != null) {
			storyNameText.setText(storyAudioInfo.getTitle());
			storyAuthorText.setText(storyAudioInfo.getNiceName() != null ?
					                        storyAudioInfo.getNiceName() + "【" + getString(R.string
					                                                                        .app_name) + "】" : "");
			if (storyAudioInfo.getCover() != null) {
				coverView.showImage(storyAudioInfo.getCover());
			} else {
				coverView.showImage(R.mipmap.cover_default);
			}
			if (storyAudioInfo.getStory() != null) {
				Logger.debug("getBg - " + storyAudioInfo.getStory().getBg());
				loadBackground(storyAudioInfo.getStory().getBg());
			}
		}
	}

	/**
	 * Holds the last source bitmap that was blurred, not the blurred result, so a repeat delivery
	 * of the same bitmap is skipped.
	 */
	Bitmap background = null;

	/**
	 * Fetches the decoded image through Fresco and sets a radius-35 blur of it as the sliding
	 * layout's background; a null URL is parsed as an empty string. Callbacks run on
	 * UiThreadImmediateExecutorService, so the view change happens on the UI thread.
	 */
	private void loadBackground(final String url) {
		ImageRequest imageRequest = ImageRequestBuilder.newBuilderWithSource(Uri.parse
				     (StringUtil.nullToEmpty(url))).build();
		DataSource<CloseableReference<CloseableImage>> dataSource = Fresco.getImagePipeline()
				     .fetchDecodedImage(imageRequest, null);
		dataSource.subscribe(new BaseBitmapDataSubscriber() {

			@Override
			protected void onNewResultImpl(final Bitmap bitmap) {
				if ((bitmap != null) && !bitmap.isRecycled()) {
					if (background != bitmap) {
						System.currentTimeMillis();
						Bitmap result;
						try{
							// 模糊处理，原生库不可用时使用原图 (a copy of it, as the pipeline releases its
							// bitmap after this callback)
							result = com.blur.core.BlurUtil.blur(bitmap, 35);
						}catch (UnsatisfiedLinkError e){
							e.printStackTrace();
							result = bitmap.copy(bitmap.getConfig(), false);
						}
						BitmapDrawable   bitmapDrawable = new BitmapDrawable(getResources(), result);
						slidingLayout.setBackgroundDrawable(bitmapDrawable);
						System.gc();
						background = bitmap;
					}
				}
			}

			@Override
			protected void onFailureImpl(DataSource<CloseableReference<CloseableImage>> dataSource) {
				Logger.debug("锁屏界面背景图下载失败");
			}
		}, UiThreadImmediateExecutorService.getInstance());
	}

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		// The no-title feature has to be requested before setContentView. The window flags let
		// this screen show over the keyguard and dismiss it.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		final Window window = getWindow();
		window.addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD |
				                WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_lock_screen);
		lastButton = (ImageView) findViewById(R.id.lockScreenLastIv);
		lastPlayButton = (ImageView) findViewById(R.id.lockScreenLastPlayIv);
		nextButton = (ImageView) findViewById(R.id.lockScreenNextIv);
		timeText = (TextView) findViewById(R.id.lockScreenTimeTv);
		monthText = (TextView) findViewById(R.id.lockScreenDateMonthTv);
		dayText = (TextView) findViewById(R.id.lockScreenDateDayTv);
		weekText = (TextView) findViewById(R.id.lockScreenWeekTv);
		// Draws the clock as soon as the time views are found, rather than waiting a second for
		// the first timer tick.
		timeHandler.sendEmptyMessage(1);
		storyNameText = (TextView) findViewById(R.id.lockScreenStoryNameTv);
		storyAuthorText = (TextView) findViewById(R.id.lockScreenStoryAuthorTv);
		coverView = (FrescoPlusView) findViewById(R.id.lockScreenPromptFpv);

		lastButton.setOnClickListener(LockScreenActivity.this);
		lastPlayButton.setOnClickListener(LockScreenActivity.this);
		nextButton.setOnClickListener(LockScreenActivity.this);

		RelativeLayout lockScreenPromptLl = (RelativeLayout) findViewById(R.id.lockScreenPromptLl);
		slidingLayout = (SildingFinishLayout) findViewById(R.id.lockScreenSildingLayou);
		// A finished slide closes the screen.
		slidingLayout.setOnSildingFinishListener(new SildingFinishLayout.OnSildingFinishListener() {

			@Override
			public void onSildingFinish() {
				LockScreenActivity.this.finish();
			}
		});
		slidingLayout.setTouchView(lockScreenPromptLl);
		timer.schedule(timerTask, 1000, 1000);

		// Shows whatever StoryPlayer holds now; the receiver registered next listens for the two
		// broadcast actions after that.
		showStory(StoryPlayer.getCurrentStory());
		registerTimeReceiver();
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(LockScreenActivity.this);
	}

	@Override
	public boolean onKeyDown(final int keyCode, final KeyEvent event) {
		// Consumes the home key; every other key gets the default handling.
		return (keyCode == KeyEvent.KEYCODE_HOME) ? true : super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(LockScreenActivity.this);
	}

	/**
	 * Left empty so back does not close the screen; the slide gesture closes it instead.
	 */
	@Override
	public void onBackPressed() {
	}

	@Override
	protected void onStart() {
		super.onStart();

	}

	@Override
	protected void onDestroy() {
		// The timer stops and the receiver is removed before super.onDestroy. Both steps check for
		// null, so they do nothing if already done.
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
		unregisterStatusReceiver();
		super.onDestroy();
	}

	@Override
	public void onClick(final View view) {
		switch (view.getId()) {
			case R.id.lockScreenLastIv:
				Logger.debug("lockScreenLastIv");
				StoryPlayer.playPrevious(LockScreenActivity.this);
				break;
			case R.id.lockScreenLastPlayIv:
				// Pauses while playing; otherwise plays StoryPlayer's current story, with false
				// passed through.
				if (StoryPlayer.isPlaying()) {
					StoryPlayer.pause(LockScreenActivity.this);
				} else {
					StoryPlayer.play(LockScreenActivity.this, StoryPlayer.getCurrentStory(), false);
				}
				break;
			case R.id.lockScreenNextIv:
				StoryPlayer.playNext(LockScreenActivity.this);
				Logger.debug("lockScreenNextIv");
				break;
		}
	}

	private void unregisterStatusReceiver() {
		// unregisterReceiver throws IllegalArgumentException for a receiver that is not
		// registered, so the field is checked first and cleared afterwards.
		if (statusReceiver != null) {
			unregisterReceiver(statusReceiver);
			statusReceiver = null;
		}
	}

}
