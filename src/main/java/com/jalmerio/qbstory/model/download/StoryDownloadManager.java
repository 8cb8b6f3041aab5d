/*
 * Static entry points for story and video downloads. The two start methods pack their arguments
 * into an Intent and start StoryDownloadService, whose onStartCommand reads the same extra keys.
 * The other methods each build a fresh MyDownloadDBHelper on the given context and ask it about
 * the download table. They answer questions such as per-story state, which URLs are downloaded, a
 * finished file's local path and its last play time.
 */
package com.jalmerio.qbstory.model.download;

import android.content.Context;
import android.content.Intent;

import com.jalmerio.qbstory.base.model.Constant;
import com.jalmerio.qbstory.base.view.App;
import com.jalmerio.qbstory.model.data.DownloadStoryData;
import com.jalmerio.qbstory.model.db.MyDownloadDBHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class StoryDownloadManager {
    /**
     * Extra keys must match those read in StoryDownloadService.onStartCommand. "justOpen" is sent
     * as "no" so the service takes its download branch rather than only opening. An empty
     * storyUrl, or a URL already in the table, is ignored by the service.
     */
    public static void startDownlaod(String storyUrl, String jsonString, String storyName, String storyId, String version, String hostName, String storyTitle, String itemLen, String pic, String type) {
        Intent intent = new Intent();
        intent.putExtra("type", type);//启动类型
        intent.putExtra("storyUrl", storyUrl);
        intent.putExtra("jsonString", jsonString);
        intent.putExtra("storyName", storyName);
        intent.putExtra("storyId", storyId);
        intent.putExtra("storyVersion", version);
        intent.putExtra("hostName", hostName);
        intent.putExtra("justOpen", "no");
        intent.putExtra("storyTitle", storyTitle);
        intent.putExtra("itemLen", itemLen);
        intent.putExtra("storyBgUrl", pic);//故事的背景图
        intent.setClass(App.getContext(), StoryDownloadService.class);
        App.getContext().startService(intent);
    }

    /**
     * 开始下载视频
     */
    public static void startVideoDownload(String url, String storyId, String jsonString, String pic, String name, String hostName, String itemLen) {
        // Same path as startDownlaod, but the type is fixed to VIDEO, storyId is also sent as the
        // version, and the title is left empty.
        Intent intent = new Intent();
        intent.putExtra("type", Constant.MediaType.VIDEO.type);//启动类型
        intent.putExtra("storyUrl", url);
        intent.putExtra("jsonString", jsonString);
        intent.putExtra("storyName", name);
        intent.putExtra("storyId", storyId);
        intent.putExtra("storyVersion", storyId);
        intent.putExtra("hostName", hostName);
        intent.putExtra("justOpen", "no");
        intent.putExtra("storyTitle", "");//这块视频的故事标题
        intent.putExtra("itemLen", itemLen);//这块只视频的时长
        intent.putExtra("storyBgUrl", pic);//故事的背景图
        intent.setClass(App.getContext(), StoryDownloadService.class);
        App.getContext().startService(intent);
    }

    /**
     * The key joins storyId and storyVersion with no separator. For example, id "12" with version
     * "3" gives key "123". If the helper returns null, an empty map is returned.
     */
    public static HashMap<String, String> getStoryMap(Context context, String downloadType) {
        MyDownloadDBHelper myDownloadDBHelper = new MyDownloadDBHelper(context);
        List<DownloadStoryData> lists = myDownloadDBHelper.getStoryList(downloadType);
        HashMap<String, String> map = new HashMap<String, String>();
        if (lists != null) {
            for (int i = 0; i < lists.size(); i++) {
                DownloadStoryData data = lists.get(i);
                // When two rows produce the same key, the later row's state replaces the earlier
                // one.
                map.put(data.getStoryId() + data.getStoryVersion(), data.getStoryState());
            }
        }
        return map;
    }

    public static HashMap<String, Boolean> getDownState(Context context, ArrayList<String> comments) {
        MyDownloadDBHelper myDownloadDBHelper = new MyDownloadDBHelper(context);
        HashMap<String, Boolean> downStateMap = myDownloadDBHelper.getDownState(comments);
        return downStateMap;
    }

    /**
     * 返回文件下载成功的路径
     */
    public static String getSuccessPlayPath(Context context, String url) {
        MyDownloadDBHelper myDownloadDBHelper = new MyDownloadDBHelper(context);
        String localPath = myDownloadDBHelper.getSuccessPlayPath(url);
        return localPath;
    }

    /**
     * 更新该文件最后一次播放的时间
     */
    public static void updateLastPlayTime(Context context, String url) {
        MyDownloadDBHelper myDownloadDBHelper = new MyDownloadDBHelper(context);
        // The time is stored as epoch milliseconds written as a decimal string.
        myDownloadDBHelper.updateLastPlayTimeByUrl(url, "" + System.currentTimeMillis());
    }

    public static boolean isFileSuccess(Context context, String url) {
        MyDownloadDBHelper myDownloadDBHelper = new MyDownloadDBHelper(context);
        return myDownloadDBHelper.isFileSuccess(url);
    }

}
