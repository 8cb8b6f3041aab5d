/*
 * Runs the launch screen: once the views are bound it measures the screen, starts a
 * SplashPresenter load and clears notifications. The presenter calls back through the LancherView
 * methods to show a time-limited splash ad from a JSON config, save the next ad, report start
 * errors or ask for a delayed retry. A one-second Timer counts down the shared countdownMillis and
 * posts the seconds left to messageHandler for the skip label. At zero it calls openNextPage,
 * which opens the guide or ad page and finishes; the leaving flag blocks that jump after back or
 * destroy.
 */
package com.obdeno.story.mvp.v;

import android.app.NotificationManager;
import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.google.gson.reflect.TypeToken;
import com.obdeno.common.util.PrefsHelper;
import com.obdeno.common.util.CollectionUtils;
import com.obdeno.common.share.DataStore;
import com.obdeno.common.util.JsonUtils;
import com.obdeno.common.util.Logger;
import com.obdeno.common.util.NetworkUtils;
import com.obdeno.common.util.StringUtil;
import com.obdeno.common.util.DateUtil;
import com.obdeno.common.frescolib.FrescoPlusView;
import com.obdeno.story.AdHelper;
import com.obdeno.story.Navigator;
import com.jalmerio.qbstory.base.model.AppConfig.DeviceConfig;
import com.obdeno.story.StoryAudioService;
import com.obdeno.story.WebSchemeRedirect;
import com.obdeno.story.net.http.HttpTask;
import com.obdeno.story.mvp.m.UserSession;
import com.jalmerio.qbstory.presenter.PopAdPresenter;
import com.obdeno.story.mvp.presenter.SplashPresenter;
import com.obdeno.story.mvp.v.base.BaseActivity;
import com.jalmerio.story.R;
import com.tencent.smtt.sdk.QbSdk;
import com.umeng.analytics.MobclickAgent;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

/**
 * @Description 开机启动
 * 
 */
public class LancherActivity extends BaseActivity implements LancherView {

	FrescoPlusView  adImageView;
	TextView        promptTextView;
	private long    startTime = 0;
	// 按钮点击离开后，避免重复跳转。
	private boolean leaving   = false;
	// 记录是否发送过错误日志
	private boolean errorReported = false;
	/**
	 * Created in initToolbar, so startDelayedJump's runnable relies on initToolbar having run
	 * first.
	 */
	SplashPresenter presenter;
	/**
	 * 广告是否显示
	 */
	private boolean adShown = false;

	/**
	 * 广告链接
	 */
	private String clickUrl;

	/**
	 * 跳过广告剩余时间
	 */
	long countdownMillis = 3000;
	/**
	 * Created on the first startDelayedJump and reused after that; onDestroy removes any pending
	 * skipRunnable and nulls both.
	 */
	private Handler  adHandler;
	private Runnable skipRunnable;

	/**
	 * Built on the main thread during construction, so label updates run there even though
	 * countdown ticks come from the Timer thread. Message 1 carries the whole seconds left in
	 * arg1; other codes are ignored.
	 */
	final Handler messageHandler = new Handler() {

		@Override
		public void handleMessage(final Message msg) {
			switch (msg.what) {
				case 1:
					promptTextView.setText("跳过广告 " + msg.arg1);
					break;
				default:
					break;
			}
			super.handleMessage(msg);
		}
	};
	/**
	 * Holds whichever countdown is running, from registerStoryReceiver or showSplashAd. Skip, ad
	 * tap, startDelayedJump and onDestroy cancel it and null it.
	 */
	private Timer timer;

	/**
	 * Views are not bound yet here, because LancherActivity_ sets the layout only after this
	 * returns. An empty token picks the new-user analytics event.
	 */
	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		if (TextUtils.isEmpty(UserSession.getToken())) {
			//新用户
			MobclickAgent.onEvent(LancherActivity.this, "New_Start_App");
		} else {
			//老用户
			MobclickAgent.onEvent(LancherActivity.this, "Old_Start_App");
		}
	}

	/**
	 * 除掉所有的系统通知栏消息
	 */
	private void cancelNotifications() {
		NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		notificationManager.cancelAll();// 除掉系统通知栏消息
	}

	/**
	 * 跳转到后续界面
	 */
	final void openNextPage() {
		// Only onBackPressed and onDestroy set leaving, so a countdown tick after the user backs
		// out or the activity is destroyed opens nothing.
		if (!leaving) {
			String        adSharePref = StringUtil.nullToEmpty(PrefsHelper.getInstance(LancherActivity.this)
					.getString("KEY_DISPLAY"));
			// A missing KEY_DISPLAY preference becomes an empty string and leads to GuideActivity;
			// any stored value goes to AdActivity.launchIfAvailable. Both carry the launch
			// intent's extras.
			if (0 == adSharePref.length()) {
				Navigator.openActivity(this, GuideActivity.class, false, getIntent()
						                                                         .getExtras());
			} else {
				AdActivity.launchIfAvailable(this, getIntent().getExtras());
			}
			finish();
		}
	}

	private void loadAdConfig() {
		new PopAdPresenter().loadPopAd();
	}

	/**
	 * Skip cancels the countdown and leaves at once. An ad tap acts only when a cached ad is shown
	 * and clickUrl is not empty; it cancels the countdown without leaving, so onRestart moves on
	 * when the user returns.
	 */
	public void click(final View v) {
		switch (v.getId()) {
			case R.id.lancherPromptTv:
				if (timer != null) {
					timer.cancel();
					timer = null;
				}
				MobclickAgent.onEvent(LancherActivity.this, "ad_Skip_Click");
				openNextPage();
				break;
			case R.id.lancherImgFPV:
				if (!CollectionUtils.isEmpty(clickUrl) && adShown) {
					if (timer != null) {
						timer.cancel();
						timer = null;
					}
					MobclickAgent.onEvent(LancherActivity.this, "ad_Open_Click");
					WebSchemeRedirect.handleInnerClick(LancherActivity.this, Uri.parse(clickUrl), true);
				}
				break;
		}
	}

	/**
	 * Runs from LancherActivity_.onViewChanged after the layout is set. DeviceConfig gets the
	 * screen size before presenter.load starts.
	 */
	public void initToolbar() {
		hideBaseSuspensionPV();
		QbSdk.preInit(getApplicationContext());
		startTime = System.currentTimeMillis();
		hideCustomerTitBar();

		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		DeviceConfig.WIDTH = dm.widthPixels;
		DeviceConfig.HEIGHT = dm.heightPixels;
		presenter = new SplashPresenter(this);
		presenter.load();
		cancelNotifications();

	}

	/**
	 * Loads the pop-up ad config. A countdown with no first delay starts unless showSplashAd
	 * already made the skip label visible with its own. From 3000 the label shows 3, 2 and 1 at 0,
	 * 1000 and 2000 ms, and the tick at 3000 ms calls openNextPage.
	 */
	@Override
	public void registerStoryReceiver() {
		loadAdConfig();
		if (promptTextView.getVisibility() != View.VISIBLE) {
			timer = new Timer();
			timer.schedule(new TimerTask() {

				@Override
				public void run() {
					if (countdownMillis <= 0) {
						this.cancel();
						openNextPage();
					} else {
						Message ms = new Message();
						ms.what = 1;
						ms.arg1 = (int) countdownMillis / 1000;
						messageHandler.sendMessage(ms);
					}
					countdownMillis -= 1000;
				}
			}, 0, 1000);
		}
	}

	@Override
	public void unregisterStoryReceiver() {
		UserSession.clear();
	}

	@Override
	public void reportError(final String code, final String msg) {
		reportStartError(LancherActivity.this, code, msg);
	}

	@Override
	public void showAd(final String adUrl, final String ClickUrl, final String expireTime) {
		new AdHelper(LancherActivity.this).show(adUrl, ClickUrl, expireTime);
	}

	/**
	 * Inside the ad window the JSON is stored under AppScreen for a later launch, and the image is
	 * prefetched only when the network is up. Outside the window an empty string is stored there
	 * instead.
	 */
	@Override
	public void saveAdScreenData(final JSONObject configValue) {
		String adUrl     = configValue.getString("Url");
		String startTime = configValue.getString("StartTime");
		String endTime   = configValue.getString("EndTime");
		configValue.getString("ClickUrl");

		SimpleDateFormat sdf            = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
		// A date that fails to parse leaves 0. A bad StartTime opens the window from the epoch; a
		// bad EndTime closes it, since the current time is past 0.
		long             startTimeMills = 0;
		try {
			startTimeMills = sdf.parse(startTime).getTime();
		} catch (ParseException e) {
			e.printStackTrace();
		}
		long endTimeMills = 0;
		try {
			endTimeMills = sdf.parse(endTime).getTime();
		} catch (ParseException e) {
			e.printStackTrace();
		}
		Date curDate  = Calendar.getInstance().getTime();
		long curMills = curDate.getTime();
		//当前时间在广告时间内的时候
		if ((curMills >= startTimeMills) && (curMills <= endTimeMills)) {
			if (NetworkUtils.isNetworkAvailable(LancherActivity.this)) {
				adImageView.downloadImage(adUrl, null);
			}
			String json = JsonUtils.toJson(configValue, new TypeToken<String>() {
			}.getType());
			DataStore.getInstance().put("AppScreen", json);
		} else { //当前时间广告过期

			DataStore.getInstance().put("AppScreen", "");
		}
	}

	@Override
	public void showSplashAd(final JSONObject configValue) {
		// This branch needs both a config and a network connection. Otherwise the default image
		// shows and countdownMillis drops to 2000, so a countdown that reads it afterwards shows 2
		// and 1 and then leaves at 2000 ms.
		if ((configValue != null) && NetworkUtils.isNetworkAvailable(LancherActivity.this)) {
			final String url = configValue.getString("Url");
			String startTime          = configValue.getString("StartTime");
			String endTime            = configValue.getString("EndTime");
			clickUrl = configValue.getString("ClickUrl");
			SimpleDateFormat sdf            = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
			long             startTimeMills = 0;
			try {
				startTimeMills = sdf.parse(startTime).getTime();
			} catch (ParseException e) {
				e.printStackTrace();
			}
			long endTimeMills = 0;
			try {
				endTimeMills = sdf.parse(endTime).getTime();
			} catch (ParseException e) {
				e.printStackTrace();
			}
			Date curDate  = Calendar.getInstance().getTime();
			long curMills = curDate.getTime();
			//当前时间在广告时间内的时候
			if ((curMills >= startTimeMills) && (curMills <= endTimeMills)) {
				// Only an image already in the cache is shown, together with the skip label and
				// this countdown. Otherwise the default image shows, the label stays hidden, and
				// registerStoryReceiver may start its own countdown.
				if (!adImageView.getImageExist(url)) {
					adImageView.showImageOnly(R.mipmap.lanch_img);
				} else {
					adShown = true;
					adImageView.showImageOnly(url, false);
					promptTextView.setVisibility(View.VISIBLE);
					timer = new Timer();
					// The first tick comes after 500 ms: from 3000 the label reads 3, 2 and 1 at
					// 500, 1500 and 2500 ms, and openNextPage runs at 3500 ms.
					timer.schedule(new TimerTask() {

						@Override
						public void run() {
							if (countdownMillis <= 0) {
								this.cancel();
								openNextPage();
							} else {
								Message ms = new Message();
								ms.what = 1;
								ms.arg1 = (int) countdownMillis / 1000;
								messageHandler.sendMessage(ms);
							}
							countdownMillis -= 1000;
						}
					}, 500, 1000);
				}
			} else { //当前时间广告过期
				adImageView.showImageOnly(R.mipmap.lanch_img);
			}
		} else {
			if (adImageView != null) {
				adImageView.showImageOnly(R.mipmap.lanch_img);
			}

			countdownMillis = 2000;
		}
	}

	@Override
	public void startDelayedJump() {
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
		if (adHandler == null) {
			adHandler = new Handler();
			skipRunnable = new Runnable() {

				@Override
				public void run() {
					presenter.load();
				}
			};
		}
		adHandler.postDelayed(skipRunnable, 2000);
	}

	@Override
	public void onBackPressed() {
		leaving = true;
		super.onBackPressed();
	}

	@Override
	protected void onStart() {
		super.onStart();

	}

	/**
	 * Coming back to this screen, for example after an ad tap opened a page, goes straight on,
	 * because that tap cancelled the countdown.
	 */
	@Override
	protected void onRestart() {
		super.onRestart();
		openNextPage();
	}

	/**
	 * Drops the pending retry and future countdown ticks; leaving also stops a tick already under
	 * way from opening a page. Then StoryAudioService's position timer starts.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();

		leaving = true;
		if (adHandler != null) {
			adHandler.removeCallbacks(skipRunnable);
			adHandler = null;
			skipRunnable = null;
		}
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
		Logger.info("LancherActivity onDestory");
		StoryAudioService.startPositionTimer();
	}

	/**
	 * 记录启动异常日志
	 */
	public void reportStartError(final Context ctx, final String code, final String msg) {
		// errorReported limits this to one report per activity instance.
		if (errorReported) {
			return;
		}
		final StringBuffer content = new StringBuffer();
		String             model     = Build.MODEL;
		String             manufacturer    = Build.MANUFACTURER;
		String             networkType    = String.valueOf(NetworkUtils.getNetworkType(this));
		int                sdkInt    = Build.VERSION.SDK_INT;
		String             ipAddress    = NetworkUtils.getIpAddress(this);

		// Model, SDK level, network type, IP address and the current time are appended to the code
		// and message, all in a single MobclickAgent report.
		content.append("基本信息(UserAgent): " + model + "-- " + "android " + sdkInt + "\n");
		content.append("网络类型: " + networkType + "\n");
		content.append("网络IP地址 :" + ipAddress + "\n");
		content.append("时间 :" + DateUtil.format(new Date(System.currentTimeMillis()), "yyyy-MM-dd HH:mm:ss"));
		MobclickAgent.reportError(this, "start接口错误 code=" + code + " msg=" + msg + "\n " + "设备信息 --> " + content
				                                                                                             .toString());
		errorReported = true;
	}
}
