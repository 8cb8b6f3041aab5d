/*
 * Turns its launch intent into a routing bundle and then finishes at once. For a storyapp scheme
 * with data, the full URI string is compared with fixed paths, and a match yields a bundle with an
 * OriginType code in "type" plus query parameters in DATA, SECDATA, THIRDDATA and FOURDATA.
 * Otherwise the intent's own extras are used, such as the type and DATA set by the playback
 * notification. When the app reports a top activity the bundle goes to WebSchemeRedirect;
 * otherwise the launcher activity starts with it.
 */
package com.obdeno.story;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;

import com.obdeno.common.util.Logger;
import com.obdeno.common.util.StringUtil;
import com.obdeno.story.mvp.v.LancherActivity_;
import com.jalmerio.qbstory.base.model.Constant.OriginType;

/**
 * 1.网络路由
 * 2.从通知打开
 */
public class BlankActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle data = null;
        StoryApp app = (StoryApp) this.getApplication();
        // nullToEmpty covers intents that carry no scheme.
        if ("storyapp".equals(StringUtil.nullToEmpty(this.getIntent().getScheme()))) {
            Logger.debug("storyapp");
            Uri uri = this.getIntent().getData();
            if (uri != null) {
                String scheme = this.getIntent().getDataString();
                //主页
                if (StringUtil.nullToEmpty(scheme).equals("storyapp://storyapp.example/main")) {
                    Logger.debug("storyapp://storyapp.example/main");
                    data = new Bundle();
                    data.putInt("type", OriginType.OPEN_MAIN.type);
                }
                //故事播放
                else if (StringUtil.nullToEmpty(scheme).startsWith("storyapp://storyapp.example/story?")) {
                    String id = uri.getQueryParameter("id");
                    String vid = uri.getQueryParameter("vid");
                    data = new Bundle();
                    data.putString("DATA", id);
                    data.putString("SECDATA", vid);
                    data.putInt("type", OriginType.GOTO_STORY_PLAY.type);
                }
                //钱包
                else if (StringUtil.nullToEmpty(scheme).equals("storyapp://storyapp.example/wallet")) {
                    data = new Bundle();
                    data.putInt("type", OriginType.GOTO_MY_WALLET.type);
                }
                //正在播放
                else if (StringUtil.nullToEmpty(scheme).equals("storyapp://storyapp.example/playing")) {
                    // Shares the story-play type with the branch above but carries no DATA.
                    data = new Bundle();
                    data.putInt("type", OriginType.GOTO_STORY_PLAY.type);
                }
                //登录
                else if (StringUtil.nullToEmpty(scheme).equals("storyapp://storyapp.example/user/login")) {
                    data = new Bundle();
                    data.putInt("type", OriginType.GOTO_LOGIN.type);
                }
                //标签
                else if (StringUtil.nullToEmpty(scheme).startsWith("storyapp://storyapp.example/tag?")) {
                    String id = uri.getQueryParameter("id");
                    data = new Bundle();
                    data.putString("DATA", id);
                    data.putInt("type", OriginType.GOTO_TAG_RESULT.type);
                }
                //专辑
                else if (StringUtil.nullToEmpty(scheme).startsWith("storyapp://storyapp.example/album?")) {
                    String id = uri.getQueryParameter("id");
                    data = new Bundle();
                    data.putString("DATA", id);
                    data.putInt("type", OriginType.GOTO_SPECIAL_RESULT.type);
                }
                //录音
                else if (StringUtil.nullToEmpty(scheme).startsWith("storyapp://storyapp.example/record?")) {
                    String id = uri.getQueryParameter("id");
                    String rname = uri.getQueryParameter("title");
                    String pic = uri.getQueryParameter("pic");
                    String act = uri.getQueryParameter("act");
                    data = new Bundle();
                    data.putString("DATA", id);
                    data.putString("SECDATA", rname);
                    data.putString("THIRDDATA", pic);
                    data.putString("FOURDATA", act);
                    data.putInt("type", OriginType.GOTO_RECORD_RESULT.type);
                } else {
                    // An unmatched storyapp URI gives an empty, non-null bundle, so the intent
                    // extras below are not consulted.
                    data = new Bundle();
                }
            }
        }
        if (data == null) {
            // Reached for non-storyapp intents, or storyapp ones without data.
            data = this.getIntent().getExtras();
        }
        if (data != null) {
            if (app.getTopActivity() != null) {
                WebSchemeRedirect.handleWebClick(this, data);
            } else {
                Navigator.launch(this, LancherActivity_.class, false, data);
            }
        } else {
            Navigator.launch(this, LancherActivity_.class, false, null);
        }
        // Finishing right away keeps this activity out of the back stack.
        this.finish();
    }
}
