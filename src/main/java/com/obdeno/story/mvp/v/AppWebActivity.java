/*
 * Hosts a web page in an X5 web view and lets the page's JavaScript drive native sharing and
 * pausing of the story player. initData runs once the views are bound. It closes the activity on
 * an empty url; otherwise it enables JavaScript, exposes this activity to scripts under
 * SHARE_JS_INTERFACE, wires the progress and title callbacks and loads the page. Scripts call
 * jalmerioAppshareUrlContentPicType either to store share data behind a toolbar icon or to open
 * the share dialog at once. shareData and shareIcon are shared by that script path and the options
 * menu. Back walks the web history first, and any SpecialEvent reloads the current page.
 */
package com.obdeno.story.mvp.v;

import android.graphics.PixelFormat;
import androidx.core.view.MenuItemCompat;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.obdeno.common.util.Logger;
import com.obdeno.common.share.ShareChannel;
import com.obdeno.common.share.ShareHelper;
import com.obdeno.common.util.StringUtil;
import com.obdeno.story.StoryPlayer;
import com.obdeno.story.event.SpecialEvent;
import com.obdeno.story.mvp.v.base.BaseActivity;
import com.obdeno.story.view.x5.X5WebView;
import com.jalmerio.story.R;
import com.tencent.smtt.export.external.interfaces.HttpAuthHandler;
import com.tencent.smtt.export.external.interfaces.WebResourceResponse;
import com.tencent.smtt.sdk.WebViewClient;

import de.greenrobot.event.EventBus;

public class AppWebActivity extends BaseActivity {

  /**
   * Name under which page scripts see this activity, so a page calls for example
   * jalmerio.playPause().
   */
  public static final String SHARE_JS_INTERFACE = "jalmerio";

  ProgressBar webLoading;

  X5WebView wvWeb;

  ImageView shareIcon;

  /**
   * Page to open, filled from intent extras before initData runs; null or empty closes the
   * activity.
   */
  public String url;

  public boolean needBack = true;

  /**
   * Must run only after wvWeb and webLoading are assigned, because it uses both without a null
   * check.
   */
  public void initData() {
    hideBaseSuspensionPV();
    getWindow().setFormat(PixelFormat.TRANSLUCENT);
    getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
        | WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
    // nullToEmpty sends a null url down the same finish path as an empty one.
    if (StringUtil.nullToEmpty(url).equals("")) {
      Logger.e("空url");
      finish();
    } else {
      wvWeb.getSettings().setJavaScriptEnabled(true);
      wvWeb.addJavascriptInterface(this, SHARE_JS_INTERFACE);
      wvWeb.setMyListener(new X5WebView.MyListener() {

        @Override
        public void onProgressChanged(com.tencent.smtt.sdk.WebView view, int progress) {
          // Progress runs from 0 to 100: at 40 the bar is shown at 40 percent, and at 100 it is
          // filled and then hidden.
          webLoading.setMax(100);
          if (progress < 100) {
            if (webLoading.getVisibility() == View.GONE)
              webLoading.setVisibility(View.VISIBLE);
            webLoading.setProgress(progress);
          } else {
            webLoading.setProgress(100);
            webLoading.setVisibility(View.GONE);
          }
        }

        @Override
        public void onRequest(String url) {
        }

        @Override
        public void onReceverTitle(String title) {
          // The activity title follows the page's own title.
          setTitle(title);
        }
      });
      if ((StringUtil.nullToEmpty(url).length() > 0 && url.toLowerCase().startsWith("http://")) || url.toLowerCase().startsWith("https://")) {
        wvWeb.loadUrl(url);
      }
      wvWeb.setWebViewClient(new WebViewClient() {
        @Override
        public boolean shouldOverrideUrlLoading(com.tencent.smtt.sdk.WebView view, String url) {
          Logger.d("webapp shouldOverrideUrlLoading = " + url);
          // Another site's page opens in the browser
          if (com.jalmerio.qbstory.base.model.WebSchemeRedirect.INSTANCE.openForeignWebLink(AppWebActivity.this, url)) return true;
          // Links that are not handed off open in this same view, and returning true keeps the
          // engine from handling them a second time.
          view.loadUrl(url);
          return true;
        }

        @Override
        public void onDetectedBlankScreen(String s, int i) {
          super.onDetectedBlankScreen(s, i);
        }

        @Override
        public void onReceivedHttpAuthRequest(com.tencent.smtt.sdk.WebView webView, HttpAuthHandler httpAuthHandler, String host, String realm) {
          Logger.d("lixiaoming useHttpAuthUsernamePassword is" + httpAuthHandler.useHttpAuthUsernamePassword());
          Logger.d("lixiaoming HttpAuth host is" + host);
          Logger.d("lixiaoming HttpAuth realm is" + realm);
          // Every HTTP authentication challenge is cancelled, so a protected page fails instead of
          // asking for credentials.
          httpAuthHandler.cancel();
        }

        @Override
        public WebResourceResponse shouldInterceptRequest(com.tencent.smtt.sdk.WebView view, String url) {
          return super.shouldInterceptRequest(view, url);
        }
      });
    }
  }

  /**
   * Called from page JavaScript off the UI thread. It returns false when url or pic is empty and
   * true otherwise, even for an unknown type. Type "1" stores the data and shows the toolbar icon,
   * type "2" opens the share dialog at once, and any other value does nothing.
   */
  @JavascriptInterface
  public boolean jalmerioAppshareUrlContentPicType(String title, String pic, String content, String url, String type) {
    boolean code = true;
    int ttType;
    Logger.d("appWeb JalmerioAppShare");
    if (TextUtils.isEmpty(url) || TextUtils.isEmpty(pic)) {
      code = false;
    } else {
      StringUtil.checkNull(type);
      // Maps the script's type string to the branch below: "1" gives 0 and "2" gives 1.
      switch (type) {

        case "1":
          ttType = 0;
          break;
        case "2":
          ttType = 1;
          break;
        default:
          ttType = -1;
      }
      switch (ttType) {
        case 0:
          prepareShareData(title, content, url, pic);
          break;
        case 1:
          // The dialog is built on the UI thread because bridge calls arrive on another thread.
          runOnUiThread(() -> showShareDialog(title, content, url, pic));
          break;
      }
    }
    return code;
  }


  private void showShareDialog(String title, String content, String url, String pic) {
    ShareHelper.ShareItem shareContent = new ShareHelper.ShareItem();
    // An empty title or description falls back to the app name, so a share never carries blank
    // text.
    if (TextUtils.isEmpty(title)) {
      title = getString(R.string.app_name);
    }
    if (TextUtils.isEmpty(content)) {
      content = getString(R.string.app_name);
    }
    shareContent.setTitle(title);
    shareContent.setDescription(content);
    shareContent.setTargetUrl(url);
    shareContent.setImageUrl(pic);
    ShareHelper shareDialog = new ShareHelper(this);
    shareDialog.setShareItem(shareContent);
    shareDialog.share(ShareChannel.ALL);
  }

  /**
   * Filled by prepareShareData and read by the share icon's click handler; it stays null until a
   * page sends type "1".
   */
  ShareHelper.ShareItem shareData;

  private void prepareShareData(String title, String content, String url, String pic) {
    shareData = new ShareHelper.ShareItem();
    if (TextUtils.isEmpty(title)) {
      title = getString(R.string.app_name);
    }
    if (TextUtils.isEmpty(content)) {
      content = getString(R.string.app_name);
    }
    shareData.setTitle(title);
    shareData.setDescription(content);
    shareData.setTargetUrl(url);
    shareData.setImageUrl(pic);
    // Visibility changes are posted to the UI thread because this method runs on the bridge
    // thread.
    showShareIcon();
  }

  private void showShareIcon() {
    runOnUiThread(new Runnable() {
      @Override
      public void run() {
        // If the menu has not been created yet, nothing is shown, and onCreateOptionsMenu later
        // starts the icon hidden.
        if (shareIcon != null) {
          shareIcon.setVisibility(View.VISIBLE);
        }
      }
    });
  }

  @Override
  public void onBackPressed() {
    if (wvWeb.canGoBack()) {
      wvWeb.goBack();
    } else {
      super.onBackPressed();
    }
  }

  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {
    boolean flag;
    if (keyCode == KeyEvent.KEYCODE_BACK && wvWeb.canGoBack()) {
      wvWeb.goBack();// 返回前一个页面
      flag = true;
    } else {
      flag = super.onKeyDown(keyCode, event);
    }
    return flag;
  }

  @Override
  public boolean onCreateOptionsMenu(Menu menu) {
    getMenuInflater().inflate(R.menu.menu_search, menu);
    // The share icon is the ImageView inside the search item's action view.
    shareIcon = (ImageView) MenuItemCompat.getActionView(menu.findItem(R.id.search_item)).findViewById(R.id.image);
    // Hidden until a page supplies share data through type "1".
    shareIcon.setVisibility(View.GONE);
    shareIcon.setImageResource(R.mipmap.share_web);
    shareIcon.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        if (shareData != null) {
          ShareHelper shareDialog = new ShareHelper(AppWebActivity.this);
          shareDialog.setShareItem(shareData);
          shareDialog.share(ShareChannel.ALL);
        }
      }
    });
    return super.onCreateOptionsMenu(menu);
  }

  @Override
  public void onPause() {
    super.onPause();
    if (wvWeb != null) {
      // Asks the page to pause its own playback; the page may call back into playPause.
      wvWeb.loadUrl("javascript:appCtrl_playPause()");
    }
  }

  /**
   * Script entry that pauses the native story player only while it is playing.
   */
  @JavascriptInterface
  public void playPause() {
    if (StoryPlayer.isPlaying()) {
      StoryPlayer.pause(this);
    }
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    EventBus.getDefault().unregister(this);
    wvWeb.destroy();
    System.gc();
  }

  @Override
  protected void onStart() {
    super.onStart();
    // Guarded because onStart runs each time the activity returns, while unregistering happens
    // only in onDestroy.
    if (!EventBus.getDefault().isRegistered(this)) {
      EventBus.getDefault().register(this);
    }
  }

  /**
   * Any SpecialEvent reloads the page by loading its current URL again.
   */
  public void onEvent(SpecialEvent event) {
    if (wvWeb != null) {
      wvWeb.loadUrl(wvWeb.getUrl());
    }
  }
}
