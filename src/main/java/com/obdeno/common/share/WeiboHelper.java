/*
 * Keeps the item and optional bitmap in fields between construction and share, so the setters can
 * swap them beforehand. The constructor registers with the Weibo SDK under the configured app id.
 * The SDK object is then asked only whether the app is installed; the share itself goes out as a
 * standard Android send intent aimed at the Weibo package.
 */
package com.obdeno.common.share;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.jalmerio.qbstory.base.model.AppConfig;
import com.obdeno.common.util.ToastUtil;
import com.sina.weibo.sdk.api.share.IWeiboShareAPI;
import com.sina.weibo.sdk.api.share.WeiboShareSDK;

/**
 * Sends one ShareItem to the Weibo app: the title, description and target URL as the text, and
 * the bitmap, when set, as the attached image. The result comes back to SinaWeiboCallbackActivity.
 */
public class WeiboHelper {

    /**
     * Set as the intent's package, so only activities of this package can receive the send.
     */
    private static final String WEIBO_PACKAGE = "com.sina.weibo";

    private final Context context;
    private final IWeiboShareAPI weiboApi;
    private ShareHelper.ShareItem shareItem;
    private Bitmap bitmap;

    public WeiboHelper(Context context, ShareHelper.ShareItem shareItem) {
        this.context = context;
        this.shareItem = shareItem;
        weiboApi = WeiboShareSDK.createWeiboAPI(context, AppConfig.ThirdPlatform.WEIBO_APPID);
        weiboApi.registerApp();
    }

    public boolean isWeiboInstalled() {
        return weiboApi.isWeiboAppInstalled();
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public void setShareItem(ShareHelper.ShareItem shareItem) {
        this.shareItem = shareItem;
    }

    public void share() {
        if (!isWeiboInstalled()) {
            // Without the app installed, the user sees a message and nothing is sent.
            ToastUtil.showText("请安装微博app以后再使用此功能");
            return;
        }
        // Joins title, description and URL with spaces, skipping an empty title or description;
        // title "A", no description and URL "u" give "A u".
        StringBuilder text = new StringBuilder();
        if (!TextUtils.isEmpty(shareItem.getTitle())) text.append(shareItem.getTitle()).append(' ');
        if (!TextUtils.isEmpty(shareItem.getDescription())) text.append(shareItem.getDescription()).append(' ');
        text.append(shareItem.getTargetUrl());

        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setPackage(WEIBO_PACKAGE);
        // trim drops the trailing space left when the URL is empty.
        intent.putExtra(Intent.EXTRA_TEXT, text.toString().trim());
        intent.setType("text/plain");
        if (bitmap != null) {
            // insertImage writes the bitmap into the shared image store and returns its content
            // URI as text, or null on failure. Only on success does the intent carry the stream
            // with an image type; otherwise it sends the text alone.
            String uri = MediaStore.Images.Media.insertImage(context.getContentResolver(), bitmap, shareItem.getTitle(), null);
            if (uri != null) {
                intent.putExtra(Intent.EXTRA_STREAM, Uri.parse(uri));
                intent.setType("image/*");
            }
        }
        // NEW_TASK lets the start work from a context that is not an Activity, such as the
        // application context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
