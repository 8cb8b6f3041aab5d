/*
 * Sends a ShareItem to WeChat, QQ, QZone or Weibo, or copies its link to the clipboard, and also
 * launches WeChat mini programs and payments. A caller sets the item with setShareItem and then
 * calls share or showShareDialog; ALL opens a five-column picker whose click runs dispatchShare,
 * while any other channel is dispatched directly. QQ and QZone requests are built from the item's
 * fields and sent at once, while WeChat and Weibo go through loadImageAndShare, which finds a
 * bitmap, then prepareAndShare, which may shrink it, then dispatchShareWithBitmap. One static
 * WeChat API object is shared by every instance and static method until release clears it, and QQ
 * results only arrive if the host forwards onActivityResult.
 */
package com.obdeno.common.share;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;

import com.obdeno.common.log.LogUtils;
import com.obdeno.common.image.ImageLoader;
import com.obdeno.common.image.callback.ImageErrorCallback;
import com.obdeno.common.util.LogUtil;
import com.obdeno.common.util.StringUtil;
import com.obdeno.common.util.ToastUtil;
import com.obdeno.common.widget.ViewFinder;
import com.jalmerio.qbstory.base.model.AppConfig;
import com.jalmerio.qbstory.base.model.Constant;
import com.jalmerio.qbstory.base.view.App;
import com.jalmerio.qbstory.model.data.MiniAppShare;
import com.jalmerio.qbstory.model.eventbus.BitmapCompressEvent;
import com.jalmerio.qbstory.model.eventbus.TencentReturnEvent;
import com.jalmerio.qbstory.view.widget.DialogFactory;
import com.jalmerio.story.R;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXVideoObject;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.mm.opensdk.utils.Log;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;

public class ShareHelper {

    /**
     * Created lazily by whichever method needs it first, with the Context that method has; release
     * unregisters and nulls it for every instance, and the next use builds a new one.
     */
    private static IWXAPI wxApi;
    /**
     * Cast to Activity on every QQ and QZone send, so those paths need an Activity here; release
     * may set it to null.
     */
    private Context context;
    /**
     * Built on the first Weibo share and reused; its bitmap and item are reset before each share.
     */
    private WeiboHelper weiboHelper;
    /**
     * Read without null checks by the dispatch, QQ, QZone, WeChat and image paths, so setShareItem
     * must come first.
     */
    private ShareItem shareItem;
    private OnShareItemClickListener itemClickListener;
    private Tencent tencent;
    /**
     * Set by each QQ or QZone send and cleared by onActivityResult, so one activity result per
     * send reaches the Tencent SDK.
     */
    private boolean awaitingQqResult;
    /**
     * One listener serves every QQ and QZone request and the results forwarded to it.
     */
    private QqShareListener qqListener = new QqShareListener();

    public ShareHelper(@NonNull Context context) {
        this.context = context;
    }

    /**
     * Scales the bitmap to width wantDimen keeping its aspect ratio, then cuts a centered square
     * whose side is the smaller of wantDimen and the scaled height; null gives null. For 600x400
     * and 150: scaled height 400*150/600 = 100, so 150x100, side 100, x offset (150-100)/2 = 25,
     * result 100x100. For 400x800: 150x300, side 150, y offset 75.
     */
    public static Bitmap cropToSquare(Bitmap bitmap, int wantDimen) {
        if (bitmap == null) return null;
        LogUtils.log("init height = " + bitmap.getHeight() + "-- width = " + bitmap.getWidth());
        // Integer arithmetic, so the height truncates; the width is always scaled to exactly
        // wantDimen, up or down.
        int scaledHeight = bitmap.getHeight() * wantDimen / bitmap.getWidth();
        LogUtils.log("init height = " + scaledHeight);
        Bitmap result = Bitmap.createScaledBitmap(bitmap, wantDimen, scaledHeight, true);
        int h = result.getHeight();
        int w = result.getWidth();
        LogUtils.log("init w = " + w + "--h = " + h);
        int wantWH = w > wantDimen ? wantDimen : w;
        wantWH = h > wantWH ? wantWH : h;
        Bitmap res = Bitmap.createBitmap(result, w > h ? (w - h) / 2 : 0, w > h ? 0 : (h - w) / 2, wantWH, wantWH, null, false);
        return res;
    }

    // 拉起小程序
    public static void launchMiniProgram(Context context, String userName, String miniUri) {
        if (wxApi == null) {
            wxApi = ShareHelper.getWxApi(context);
        }
        WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
        req.userName = userName; // 填小程序原始id
        // The path carries a leading "&pagePath=" prefix, so "pages/a" is sent as
        // "&pagePath=pages/a".
        if (StringUtil.isNotEmpty(miniUri)) req.path = "&pagePath=" + miniUri;                  //拉起小程序页面的可带参路径，不填默认拉起小程序首页
        req.miniprogramType = 0;// 可选打开 开发版，体验版和正式版
        wxApi.sendReq(req);
    }

    /**
     * Fills a WeChat PayReq; only appId comes from configuration, and every other field is copied
     * unchanged from the arguments before the request goes out through the shared API.
     */
    public static void sendPayRequest(Context context, String partnerId, String prepayId,
                                      String packageValue, String nonceStr, String timeStamp, String sign) {
        if (wxApi == null)
            wxApi = ShareHelper.getWxApi(context);
        PayReq req = new PayReq();
        req.appId = AppConfig.ThirdPlatform.WEIXIN_APPID;
        req.partnerId = partnerId;
        req.prepayId = prepayId;
        req.packageValue = packageValue;
        req.nonceStr = nonceStr;
        req.timeStamp = timeStamp;
        req.sign = sign;
        wxApi.sendReq(req);
    }

    /**
     * Shares a whole bitmap as an image message, with a thumbnail cut by cropToSquare to at most
     * 150x150. Unlike the other helpers it builds the shared API from the application instance and
     * logs whether registration succeeded.
     */
    public static void shareImageToWx(Bitmap bitmap, boolean isShareFriend) {

        if (wxApi == null) {
            wxApi = WXAPIFactory.createWXAPI(App.getInstance(), AppConfig.ThirdPlatform.WEIXIN_APPID, true);
            boolean registerResult = wxApi.registerApp(AppConfig.ThirdPlatform.WEIXIN_APPID);
            LogUtil.debug("weixin  isRegister = " + registerResult);
        }
        LogUtils.log("shareWX start");
        WXMediaMessage msg = new WXMediaMessage();
        WXImageObject wxImageObject = new WXImageObject(bitmap);
        msg.mediaObject = wxImageObject;
        String transaction = "jf" + System.currentTimeMillis();
        msg.setThumbImage(cropToSquare(bitmap, 150));
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.scene = SendMessageToWX.Req.WXSceneSession;
        // Friends get the chat session scene. The timeline needs the installed WeChat to report a
        // support level of at least the hex constant; below it a toast appears and nothing is
        // sent.
        if (!isShareFriend) {
            int wxSdkVersion = wxApi.getWXAppSupportAPI();
            if (wxSdkVersion < 0x21020001) {
                ToastUtil.showRes(R.string.weixin_version_warning);
                return;
            }
            req.scene = SendMessageToWX.Req.WXSceneTimeline;
        }
        req.transaction = transaction;
        req.message = msg;
        wxApi.sendReq(req);
    }

    /**
     * Shares the item as a video or webpage card, using the passed bitmap unchanged as the
     * thumbnail; whether it was compressed depends on the path that called
     * dispatchShareWithBitmap.
     */
    private void shareMediaToWx(boolean isShareFriend, Bitmap bitmap) {
        IWXAPI wxApi = getWxApi(context);
        WXMediaMessage mediaMessage = new WXMediaMessage();
        String transaction;

        if (shareItem.shareType == Constant.ShareType.VIDEO) {
            WXVideoObject video = new WXVideoObject();
            // The video card points at the item's target URL, not at its media URL.
            video.videoUrl = shareItem.getTargetUrl();
            mediaMessage.mediaObject = video;
            transaction = "video" + System.currentTimeMillis();
        } else {
            WXWebpageObject page = new WXWebpageObject();
            page.webpageUrl = shareItem.getTargetUrl();
            mediaMessage.mediaObject = page;
            transaction = "webpage" + System.currentTimeMillis();
        }

        mediaMessage.title = shareItem.getTitle();
        mediaMessage.description = shareItem.getDescription();
        mediaMessage.setThumbImage(bitmap);

        SendMessageToWX.Req sendMessageToWX = new SendMessageToWX.Req();
        sendMessageToWX.scene = SendMessageToWX.Req.WXSceneSession;

        // Same timeline support check as shareImageToWx, but the warning is a long Toast on this
        // instance's context.
        if (!isShareFriend) {
            int wxSdkVersion = wxApi.getWXAppSupportAPI();
            if (wxSdkVersion < 0x21020001) {
                Toast.makeText(context, R.string.weixin_version_warning, Toast.LENGTH_LONG).show();
                return;
            }
            sendMessageToWX.scene = SendMessageToWX.Req.WXSceneTimeline;
        }

        sendMessageToWX.transaction = transaction;
        sendMessageToWX.message = mediaMessage;
        wxApi.sendReq(sendMessageToWX);
    }

    /**
     * Creates and registers the shared API with the given context if none exists, then asks the
     * SDK whether WeChat is installed; the picker calls this for each WeChat cell it draws.
     */
    public static boolean isWeixinInstalled(Context context) {
        if (wxApi == null) {
            wxApi = WXAPIFactory.createWXAPI(context, AppConfig.ThirdPlatform.WEIXIN_APPID, true);
            wxApi.registerApp(AppConfig.ThirdPlatform.WEIXIN_APPID);
        }
        return wxApi.isWXAppInstalled();
    }

    /**
     * Lazy accessor for the shared API; registration happens only when the object is created here,
     * so an existing one is returned as is.
     */
    public static IWXAPI getWxApi(Context context) {
        if (wxApi == null) {
            wxApi = WXAPIFactory.createWXAPI(context, AppConfig.ThirdPlatform.WEIXIN_APPID, true);
            wxApi.registerApp(AppConfig.ThirdPlatform.WEIXIN_APPID);
        }
        return wxApi;
    }

    /**
     * Builds and registers a new Weibo API on each call and needs both an installed app and a
     * reported support level of at least 10351.
     */
    public static boolean isWeiboInstalled(Context context) {
        com.sina.weibo.sdk.api.share.IWeiboShareAPI weiboApi = com.sina.weibo.sdk.api.share.WeiboShareSDK.createWeiboAPI(context, AppConfig.ThirdPlatform.WEIBO_APPID);
        weiboApi.registerApp();
        return weiboApi.isWeiboAppInstalled() && weiboApi.getWeiboAppSupportAPI() >= 10351;
    }

    /**
     * Shares a local image file: the item's image URL is sent as the local path. Only cflag
     * separates this from shareImageToQzone, and both call shareToQQ.
     */
    private void shareImageToQq() {
        // Set before sending so onActivityResult will pass the returned result to qqListener.
        awaitingQqResult = true;
        tencent = App.getInstance().getTencentInstance();
        String appName = context.getString(R.string.app_name);
        Bundle params = new Bundle();
        params.putString("imageLocalUrl", shareItem.getImageUrl());
        params.putString("appName", appName);
        params.putInt("req_type", 5);
        params.putInt("cflag", 2);
        tencent.shareToQQ((Activity) context, params, qqListener);
    }

    /**
     * Chooses req_type by share type: RECORD and VOICE use 2 with an audio URL when one is set,
     * other non-image types use 1.
     */
    private void shareMediaToQq() {
        awaitingQqResult = true;
        tencent = App.getInstance().getTencentInstance();
        String appName = context.getString(R.string.app_name);
        Bundle params = new Bundle();
        if (shareItem.shareType == Constant.ShareType.RECORD || shareItem.shareType == Constant.ShareType.VOICE) {
            params.putInt("req_type", 2);
            if (StringUtil.isNotEmpty(shareItem.getMediaUrl()))
                params.putString("audio_url", shareItem.getMediaUrl());
        } else if (shareItem.shareType == Constant.ShareType.IMG) {
            params.putInt("req_type", 5);
        } else {
            params.putInt("req_type", 1);
        }

        params.putString("title", shareItem.getTitle());
        String imageUrl = TextUtils.isEmpty(shareItem.getImageUrl()) ? "http://www.storyapp.example/public/images/logo/logo7.png" : shareItem.getImageUrl();
        if (!imageUrl.contains("https")) {
            imageUrl = imageUrl.replaceFirst("http", "https");
        }
        params.putString("imageUrl", imageUrl);
        // targetUrl is left out of the bundle when empty.
        if (StringUtil.isNotEmpty(shareItem.getTargetUrl()))
            params.putString("targetUrl", shareItem.getTargetUrl());
        params.putString("summary", shareItem.getDescription());
        params.putString("appName", appName);
        tencent.shareToQQ((Activity) context, params, qqListener);
    }

    /**
     * RECORD and VOICE send req_type 3 with audio_url, VIDEO sends 3 with videoPath, everything
     * else 1; each media URL is added only when non-empty.
     */
    private void shareMediaToQzone() {
        awaitingQqResult = true;
        tencent = App.getInstance().getTencentInstance();
        String appName = context.getString(R.string.app_name);

        Bundle params = new Bundle();
        LogUtil.info("mShareItem.getMeidaUrl()=" + shareItem.getMediaUrl());
        if (shareItem.shareType == Constant.ShareType.RECORD || shareItem.shareType == Constant.ShareType.VOICE) {
            params.putInt("req_type", 3);
            if (StringUtil.isNotEmpty(shareItem.getMediaUrl()))
                params.putString("audio_url", shareItem.getMediaUrl());
        } else if (shareItem.shareType == Constant.ShareType.VIDEO) {
            params.putInt("req_type", 3);
            if (StringUtil.isNotEmpty(shareItem.getMediaUrl()))
                params.putString("videoPath", shareItem.getMediaUrl());
        } else {
            params.putInt("req_type", 1);
        }
        params.putString("summary", shareItem.getDescription());
        // The image URL, or the fixed logo URL when empty, goes in as a one-element list and is
        // not rewritten to https, unlike in shareMediaToQq.
        String imageUrl = TextUtils.isEmpty(shareItem.getImageUrl()) ? "http://www.storyapp.example/public/images/logo/logo7.png" : shareItem.getImageUrl();
        ArrayList<String> mImageUrls = new ArrayList<>();
        mImageUrls.add(imageUrl);
        params.putStringArrayList("imageUrl", mImageUrls);
        params.putString("title", shareItem.getTitle());
        // targetUrl is always added here, even when it is the empty default.
        params.putString("targetUrl", shareItem.getTargetUrl());

        params.putString("appName", appName);
        tencent.shareToQzone((Activity) context, params, qqListener);
    }

    private void shareImageToQzone() {
        awaitingQqResult = true;
        tencent = App.getInstance().getTencentInstance();
        String appName = context.getString(R.string.app_name);

        Bundle params = new Bundle();
        params.putString("imageLocalUrl", shareItem.getImageUrl());
        params.putString("appName", appName);
        params.putInt("req_type", 5);
        // The only value that differs from shareImageToQq.
        params.putInt("cflag", 1);
        tencent.shareToQQ((Activity) context, params, qqListener);
    }

    /**
     * Unregisters and drops the static WeChat API, which affects every instance and the static
     * helpers. The context is cleared only when an API existed, so call this only when this
     * instance is done sharing.
     */
    public void release() {
        if (wxApi != null) {
            wxApi.unregisterApp();
            wxApi = null;

            context = null;
        }
    }

    /**
     * The host Activity must forward its results here. Only the first result after a QQ or QZone
     * send is handed to the Tencent SDK, which reports it through qqListener; the flag is cleared
     * first so later results are ignored.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (awaitingQqResult) {
            awaitingQqResult = false;
            Tencent.onActivityResultData(requestCode, resultCode, data, qqListener);
        }
    }

    public void setShareItem(ShareItem shareItem) {
        this.shareItem = shareItem;
    }

    /**
     * Shortcut for showShareDialog with the default title and no listener; ALL opens the picker,
     * any other channel is dispatched at once.
     */
    public void share(@NonNull ShareChannel channel) {
        showShareDialog(channel, "", 0, "", null);
    }

    /**
     * Weibo and image-type items keep the bitmap as given. Everything else is shrunk toward 32 KB
     * in two steps: compressToBytes lowers JPEG quality, the bytes are decoded as RGB_565, then
     * compressBitmap scales it by 0.8 per side until its quality-85 JPEG is under 32 KB. A
     * BitmapCompressEvent is posted on the default EventBus just before dispatch in both branches.
     */
    public void prepareAndShare(final ShareChannel channel, final Bitmap bm) {
        if (channel == ShareChannel.SINA_WEIBO || channel == ShareChannel.SINA_WEIBO || shareItem.shareType == Constant.ShareType.IMG) {
            de.greenrobot.event.EventBus.getDefault().post(new BitmapCompressEvent());
            dispatchShareWithBitmap(channel, bm);

        } else {

            BitmapFactory.Options options = new BitmapFactory.Options();
            // RGB_565 uses two bytes per pixel and drops alpha, half the memory of ARGB_8888.
            options.inPreferredConfig = Bitmap.Config.RGB_565;
            byte[] bytes = compressToBytes(bm, 32);
            Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length, options);
            bitmap = compressBitmap(bitmap, 32);
            LogUtil.debug("hhh---,bytes = " + (bytes.length / 1024) + "kb");
            LogUtil.debug("hhh---,bitmap = " + (bitmap.getByteCount() / 1024) + "kb");
            de.greenrobot.event.EventBus.getDefault().post(new BitmapCompressEvent());
            dispatchShareWithBitmap(channel, bitmap);
        }
    }

    /**
     * Stores the listener, which only the picker's click reaches. For ALL it builds a grid of five
     * channels in fixed order, using the default title when the given one is empty; URL_INVITE is
     * not offered there. Any other channel goes straight to dispatchShare.
     */
    public void showShareDialog(@NonNull ShareChannel channel, String title, @DrawableRes int resId, String content,
                                OnShareItemClickListener listener) {

        this.itemClickListener = listener;

        if (channel == ShareChannel.ALL) {
            final ArrayList<ShareChannel> items = new ArrayList<>();
            items.add(ShareChannel.WEIXIN_FRIEND);
            items.add(ShareChannel.WEIXIN_FRIEND_CIRCLE);
            items.add(ShareChannel.QQ_FRIEND);
            items.add(ShareChannel.TENCENT_QZONE);
            items.add(ShareChannel.SINA_WEIBO);

            if (TextUtils.isEmpty(title)) {
                title = context.getString(R.string.share_title);
            }
            BaseAdapter baseAdapter = new BaseAdapter() {

                public int getCount() {
                    return items.size();
                }

                public Object getItem(int position) {
                    return items.get(position);
                }

                // Every item reports id 0; clicks are resolved by position.
                public long getItemId(int position) {
                    return 0;
                }

                // Reuses convertView when given; because a recycled cell may still be dimmed from
                // another channel, alpha is reset to 1 before the install check dims it to 0.4. A
                // dimmed cell stays clickable.
                public View getView(int position, View convertView, ViewGroup parent) {

                    ShareChannel item = items.get(position);
                    if (convertView == null) {
                        convertView = View.inflate(context, R.layout.adapter_share_grid_item, null);
                    }

                    ImageView imageView = (ImageView) ViewFinder.find(convertView, R.id.img);
                    TextView textView = (TextView) ViewFinder.find(convertView, R.id.textView);
                    imageView.setImageResource(item.iconRes);
                    textView.setText(item.titleRes);
                    imageView.setAlpha(1.0f);
                    if (item == ShareChannel.WEIXIN_FRIEND_CIRCLE || item == ShareChannel.WEIXIN_FRIEND) { //微信
                        // The install checks run on every getView call; the Weibo check builds a
                        // new WeiboHelper with a null item each time.
                        boolean isWechatInstalled = isWeixinInstalled(context);
                        if (!isWechatInstalled) {
                            imageView.setAlpha(0.4f);
                        }
                    } else if (item == ShareChannel.QQ_FRIEND || item == ShareChannel.TENCENT_QZONE) { //qq qqzone
                        boolean isQqInstalled = App.getInstance().getTencentInstance().isQQInstalled(context);
                        if (!isQqInstalled) {
                            imageView.setAlpha(0.4f);
                        }
                    } else if (item == ShareChannel.SINA_WEIBO) {
                        WeiboHelper weiboHelper = new WeiboHelper(context, null);
                        if (!weiboHelper.isWeiboInstalled()) {
                            imageView.setAlpha(0.4f);
                        }
                    }


                    return convertView;
                }
            };


            final DialogFactory.CustomDialog dialog = DialogFactory.INSTANCE.createGridDialog(
                    context, title, baseAdapter, null, R.style.AnimBottom,
                    Gravity.BOTTOM, R.color.common_white, R.color.gray);

            // Five columns match the five channels, so they fit one row.
            dialog.getGridView().setNumColumns(5);

            dialog.setGridItemClickListener(new AdapterView.OnItemClickListener() {

                // Dismisses first, then tells the listener which channel was picked, then shares.
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    dialog.dismiss();
                    final ShareChannel channel = items.get(position);
                    if (itemClickListener != null) {
                        itemClickListener.onItemClick(channel);
                    }
                    dispatchShare(channel);
                }
            });

            dialog.setCanceledOnTouchOutside(true);
            dialog.show();
        } else {
            dispatchShare(channel);
        }
    }

    /**
     * QQ and QZone pick the image or media variant from the item's share type, and URL_INVITE
     * copies the target URL to the clipboard. ALL has no case here and does nothing.
     */
    private void dispatchShare(ShareChannel channel) {
        switch (channel) {
            case QQ_FRIEND:
                if (shareItem.shareType == Constant.ShareType.IMG) {
                    shareImageToQq();
                } else {
                    shareMediaToQq();
                }
                break;
            case TENCENT_QZONE:
                if (shareItem.shareType == Constant.ShareType.IMG) {
                    shareImageToQzone();
                } else {
                    shareMediaToQzone();
                }
                break;
            case SINA_WEIBO:
            case WEIXIN_FRIEND:
            case WEIXIN_FRIEND_CIRCLE:
                // Only the WeChat channels are checked for an installed app; Weibo goes to
                // loadImageAndShare without such a check.
                if (channel == ShareChannel.WEIXIN_FRIEND_CIRCLE || channel == ShareChannel.WEIXIN_FRIEND) {
                    if (!isWeixinInstalled(context)) {
                        ToastUtil.showText("请安装微信app以后再使用此功能");
                        return;
                    }
                }
                loadImageAndShare(channel);
                break;
            // The copied text is the target URL alone, the empty default if none was set.
            case URL_INVITE:
                ClipboardManager clip = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                clip.setPrimaryClip(ClipData.newPlainText("text", shareItem.getTargetUrl()));
                ToastUtil.showText("复制成功");
                break;
        }
    }

    /**
     * Hands a ready bitmap to its channel: Weibo gets it through the reused WeiboHelper, WeChat as
     * a full image for IMG items or as the card thumbnail otherwise. QQ, QZone, URL_INVITE and ALL
     * fall to default and the bitmap is ignored.
     */
    private void dispatchShareWithBitmap(ShareChannel channel, Bitmap bitmap) {
        switch (channel) {
            case SINA_WEIBO:
                if (weiboHelper == null) {
                    weiboHelper = new WeiboHelper(context, shareItem);
                }
                weiboHelper.setBitmap(bitmap);
                // The item is set again each time since the helper may have been built with an
                // earlier item.
                weiboHelper.setShareItem(shareItem);
                weiboHelper.share();
                break;
            case WEIXIN_FRIEND:
            case WEIXIN_FRIEND_CIRCLE:
                if (shareItem.shareType == Constant.ShareType.IMG) {
                    shareImageToWx(bitmap, channel == ShareChannel.WEIXIN_FRIEND);
                } else {
                    shareMediaToWx(channel == ShareChannel.WEIXIN_FRIEND, bitmap);
                }
                break;

            default:
                break;
        }
    }

    /**
     * Returns the PNG encoding when it already fits within maxKB * 1024 bytes. Otherwise it
     * re-encodes as JPEG at quality 100, 90 and so on; option drops after each encode and the loop
     * stops when it reaches 10, so 20 is the lowest quality tried and the result can still exceed
     * the limit. With maxKB 32 the limit is 32768 bytes.
     */
    public static byte[] compressToBytes(Bitmap bm, final int maxKB) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        int option = 100;
        // PNG is lossless, so the quality of 100 has no effect on this first encode.
        bm.compress(Bitmap.CompressFormat.PNG, option, baos);
        LogUtil.debug("hhh---,bitmap2Bytes = " + (baos.toByteArray().length / 1024) + "kb");
        while (baos.toByteArray().length > maxKB * 1024 && option != 10) {
            baos.reset();//重置baos即清空baos
            bm.compress(Bitmap.CompressFormat.JPEG, option, baos);//把压缩后的数据存放到baos中
            option -= 10;
        }

        return baos.toByteArray();
    }

    /**
     * Measures the JPEG size at quality 85 and, while it is at least maxKB * 1024 bytes, scales
     * both sides by 0.8 and measures again; each step keeps about 64% of the pixels, so 1000x1000
     * goes to 800x800, then 640x640. If the first measure throws, the size stays 0 and the bitmap
     * comes back unchanged.
     */
    private Bitmap compressBitmap(Bitmap bitmap, int maxKB) {
        int shareImgLength = 0;
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.JPEG, 85, out);
            shareImgLength = out.toByteArray().length;
            out.close();
        } catch (Exception ex) {
            Log.e("MicroMsg.SDK.WXMediaMessage", "setThumbImage exception:" + ex.getMessage());
        }
        LogUtil.debug("hhh---,var2.shareImgLength = " + shareImgLength);
        Bitmap newBitmap = bitmap;
        while (shareImgLength >= maxKB * 1024) {
            Matrix matrix = new Matrix();
            matrix.setScale(0.8f, 0.8f);
            newBitmap = Bitmap.createBitmap(newBitmap, 0, 0, newBitmap.getWidth(), newBitmap.getHeight(), matrix, true);
            try {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                newBitmap.compress(Bitmap.CompressFormat.JPEG, 85, out);
                shareImgLength = out.toByteArray().length;
                LogUtil.debug("hhh---,var2.shareImgLength = " + shareImgLength);
                out.close();
            } catch (Exception ex) {
                Log.e("MicroMsg.SDK.WXMediaMessage", "setThumbImage exception:" + ex.getMessage());
            }
        }
        return newBitmap;
    }

    /**
     * Gets a bitmap for Weibo or WeChat. An empty image URL sends the app logo straight to
     * dispatchShareWithBitmap without compression. An http or https URL, matched
     * case-insensitively, is downloaded asynchronously: success goes through prepareAndShare,
     * failure sends the logo. Any other value is read as a local file path and goes through
     * prepareAndShare; an IOException while reading sends the logo.
     */
    private void loadImageAndShare(ShareChannel channel) {

        Bitmap bitmap = null;
        if (TextUtils.isEmpty(shareItem.getImageUrl())) {
            bitmap = BitmapFactory.decodeResource(context.getResources(), R.mipmap.logo);
            dispatchShareWithBitmap(channel, bitmap);
        } else {

            // Decoded up front as the fallback for a failed download or file read.
            bitmap = BitmapFactory.decodeResource(context.getResources(), R.mipmap.logo);
            try {
                if (StringUtil.isNotEmpty(shareItem.getImageUrl()) && (shareItem.getImageUrl().toLowerCase().startsWith("http://") || shareItem.getImageUrl().toLowerCase().startsWith("https://"))) {
                    // bitmap is reassigned below, so the anonymous callback needs this effectively
                    // final copy.
                    final Bitmap finalBitmap = bitmap;
                    ImageLoader.downloadBitmap(shareItem.getImageUrl(), new ImageErrorCallback() {
                        @Override
                        public void onSuccess(Uri imageUri, Bitmap loadedImage) {
                            prepareAndShare(channel, loadedImage);
                        }

                        @Override
                        public void onFailure(Uri imageUri, Throwable error) {
                            LogUtil.info("onFailure");
                            dispatchShareWithBitmap(channel, finalBitmap);
                        }
                    });
                } else {
                    try (FileInputStream in = new FileInputStream(shareItem.getImageUrl())) {
                        bitmap = BitmapFactory.decodeStream(in);
                    }
                    prepareAndShare(channel, bitmap);
                }
            } catch (IOException e) {
                e.printStackTrace();
                dispatchShareWithBitmap(channel, bitmap);
            }
        }
    }

    /**
     * Inner class so it can toast on the outer context. Completion posts a sticky
     * TencentReturnEvent with code 1, cancel and error post code 2; being sticky, the latest event
     * is also delivered to subscribers that register later.
     */
    class QqShareListener implements IUiListener {
        public void onCancel() {
            LogUtil.debug("QQ onCancel");
            Toast.makeText(context, R.string.send_canceled, Toast.LENGTH_SHORT).show();
            TencentReturnEvent tencentReturnEvent = new TencentReturnEvent();
            tencentReturnEvent.setReturnCode(2);
            de.greenrobot.event.EventBus.getDefault().postSticky(tencentReturnEvent);
        }

        public void onComplete(Object response) {
            Toast.makeText(context, R.string.send_success, Toast.LENGTH_SHORT).show();
            TencentReturnEvent tencentReturnEvent = new TencentReturnEvent();
            tencentReturnEvent.setReturnCode(1);
            de.greenrobot.event.EventBus.getDefault().postSticky(tencentReturnEvent);
        }

        public void onError(UiError e) {
            Toast.makeText(context, R.string.send_failed, Toast.LENGTH_SHORT).show();
            TencentReturnEvent tencentReturnEvent = new TencentReturnEvent();
            tencentReturnEvent.setReturnCode(2);
            de.greenrobot.event.EventBus.getDefault().postSticky(tencentReturnEvent);
        }
    }

    /**
     * Holds what is shared. Every string starts empty except title, which starts null, and
     * shareType starts as URL, so an item with no type set goes out as a webpage card on WeChat
     * and with req_type 1 on QQ and QZone. The outer class reads shareType directly.
     */
    public static class ShareItem {
        private String targetUrl = "";
        private String description = "";
        //缩略图 (没有 用logo)
        private String imageUrl = "";
        private String title;
        private Constant.ShareType shareType = Constant.ShareType.URL;
        private MiniAppShare miniAppShare;
        private String mediaUrl = "";

        public String getMediaUrl() {
            return mediaUrl;
        }

        public void setShareType(Constant.ShareType shareType) {
            this.shareType = shareType;
        }

        public void setMiniAppShare(MiniAppShare miniAppShare) {
            this.miniAppShare = miniAppShare;
        }

        public void setMediaUrl(String mediaUrl) {
            this.mediaUrl = mediaUrl;
        }

        public Constant.ShareType getShareType() {
            return shareType;
        }

        public void setTargetUrl(String targetUrl) {
            this.targetUrl = targetUrl;
        }

        public String getTargetUrl() {
            return targetUrl;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getTitle() {
            return title;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public String getDescription() {
            return description;
        }

        /**
         * May hold an http or https URL or a local file path; loadImageAndShare branches on the
         * prefix, and the QQ and QZone image shares send it as a local path.
         */
        public void setImageUrl(String url) {
            this.imageUrl = url;
        }

        public String getImageUrl() {
            return imageUrl;
        }

    }

    /**
     * Called only from the picker grid, after the dialog is dismissed and before the share is
     * dispatched.
     */
    public interface OnShareItemClickListener {
        void onItemClick(ShareChannel shareChannel);
    }
}
