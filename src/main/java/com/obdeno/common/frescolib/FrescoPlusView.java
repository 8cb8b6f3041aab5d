/*
 * A Fresco SimpleDraweeView subclass that turns resource ids, URL strings and Uri values into an
 * ImageOptions object and hands itself to that object to load. The many overloads funnel inward:
 * showImage and the short loadUrl variants call the full loadUrl, which parses the string and
 * calls loadUri, while resource-only calls reach the full loadResource. loadUri validates the Uri
 * and falls back to the default resource if validation throws. Ids, radii, durations and ratios of
 * zero or less mean "not set", so their builder setters are skipped. The static loadBitmap and
 * isCached work on the shared pipeline from ImageFetcher without any view.
 */
package com.obdeno.common.frescolib;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import androidx.annotation.DrawableRes;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.facebook.common.executors.UiThreadImmediateExecutorService;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.obdeno.common.frescolib.core.ImageFetcher;
import com.obdeno.common.frescolib.load.callback.BitmapLoadCallback;
import com.obdeno.common.frescolib.load.callback.LoadCallback;
import com.obdeno.common.frescolib.load.callback.ViewLoadCallback;
import com.obdeno.common.frescolib.load.option.ImageOptions;
import com.obdeno.common.frescolib.util.UriValidator;
import com.obdeno.common.res.R;
import com.obdeno.common.util.LogUtil;

public class FrescoPlusView extends SimpleDraweeView {
    public FrescoPlusView(Context context) {
        super(context);
    }

    public FrescoPlusView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FrescoPlusView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * load bit map from sd card or url
     *
     * @param url
     * @param callback
     */
    public static final void loadBitmap(final String url, final LoadCallback callback) {
        // A null or empty url is only logged, so the callback gets neither success nor failure in
        // that case.
        if (TextUtils.isEmpty(url)) {
            LogUtil.error("url is null or empty");
            return;
        }
        com.facebook.imagepipeline.request.ImageRequest request = ImageRequestBuilder
                .newBuilderWithSource(Uri.parse(url))
                .build();
        // The request carries nothing but its source, and the caller context is null, so the
        // pipeline's default request settings decide resizing and caching.
        com.facebook.datasource.DataSource<com.facebook.common.references.CloseableReference<com.facebook.imagepipeline.image.CloseableImage
                >> dataSource
                = ImageFetcher.getImagePipeline().fetchDecodedImage(request, null);

        // Results are delivered through UiThreadImmediateExecutorService, so both callbacks below
        // run on the main thread: at once if already there, otherwise posted to it.
        dataSource.subscribe(new com.facebook.imagepipeline.datasource.BaseBitmapDataSubscriber() {
            @Override
            protected void onNewResultImpl(Bitmap bitmap) {
                // A missing or recycled bitmap ends the call silently, without reaching onSuccess
                // or onFailure.
                if (bitmap == null || bitmap.isRecycled()) {
                    return;
                }

                LogUtil.debug("Bitmap:[height=" + bitmap.getHeight() + ",width=" + bitmap.getWidth() + "]");
                // A non-null callback must be a BitmapLoadCallback, because it is cast before use
                // in both branches.
                if (null != callback) {
                    ((BitmapLoadCallback) callback).onSuccess(Uri.parse(url), bitmap);
                }
            }

            @Override
            protected void onFailureImpl(com.facebook.datasource.DataSource<com.facebook.common.references.CloseableReference<com.facebook.imagepipeline.image.CloseableImage>> dataSource) {
                // The failure reports a fresh Throwable with a fixed message, so the cause held by
                // the data source is not passed on.
                if (null != callback) {
                    ((BitmapLoadCallback) callback).onFailure(Uri.parse(url), new Throwable("下载失败"));
                }
            }
        }, UiThreadImmediateExecutorService.getInstance());
    }


    public static boolean isCached(String url) {
        // The disk-cache key is the raw url string, so a lookup hits only if the stored entry was
        // keyed by exactly that string.
        com.facebook.cache.common.SimpleCacheKey cacheKey = new com.facebook.cache.common.SimpleCacheKey(url);
        // Only the main disk file cache is checked; an image held just in the memory cache does
        // not count.
        return ImageFetcher.getImagePipelineFactory().getMainFileCache().hasKey(cacheKey);
    }


    /**
     * 只加载本地资源图
     *
     * @param localImg 图片资源id
     */
    public final void loadResource(@DrawableRes int localImg) {
        // Every optional value is zero, false or null, so the full overload sets only
        // reload-on-click (false) and loads localImg. A localImg of 0 or less leads to loading
        // resource id 0.
        loadResource(localImg, 0, 0, 0, false, 0, 0, 0, false, null, null);
    }


    /**
     * 加载本地资源图：
     * localImg 大于 0 时加载 localImg，否则加载 defaultImg
     *
     * @param localImg      本地图片资源id
     * @param defaultImg    默认图片资源id
     * @param placeImg      占位图片资源id
     * @param retryImg      失败重试占位图资源id
     * @param isUsePlaceImg true： 使用retryImg:false: 取消使用retryImg
     * @param aspectRatio   image的显示比例
     * @param fadeDuration  image的fade动画播放时间
     * @param bgColor       image背景色
     * @param ReloadOnClick 点击重试监听，true：启用点击；false：取消
     * @param scaleType     image 缩放类型
     * @param callback      监听 image 加载情况回调
     */
    public final void loadResource(@DrawableRes int localImg, int defaultImg, int placeImg, int
            retryImg, boolean isUsePlaceImg, float aspectRatio, int fadeDuration, int bgColor, boolean
                                            ReloadOnClick, ScalingUtils.ScaleType scaleType, LoadCallback
                                            callback) {
        // Negative ids are clamped to 0 because defaultImg is also the value loaded in the else
        // branch at the end, so a negative id never reaches options.loadResource.
        if (defaultImg <= 0) {
            defaultImg = 0;
        }
        if (placeImg <= 0) {
            placeImg = 0;
        }
        if (retryImg <= 0) {
            retryImg = 0;
        }
        //创建options
        ImageOptions.ImageOptionsBuilder optionsBuilder = ImageOptions.newBuilder();
        // Reload-on-click is always written to the builder, even when false, unlike the optional
        // values below.
        optionsBuilder.setReloadOnClick(ReloadOnClick);
        if (defaultImg > 0) {
            // getDrawable resolves the id right away against this view's resources, so an unknown
            // positive id throws here, before any loading starts.
            optionsBuilder.setDefaultImage(getResources().getDrawable(defaultImg));
        }
        if (placeImg > 0) {
            optionsBuilder.setPlaceholderImage(getResources().getDrawable(placeImg));
        }
        // The retry image needs both the flag and a positive id. For example, retryImg 5 with
        // isUsePlaceImg false sets nothing.
        if (isUsePlaceImg && retryImg > 0) {
            optionsBuilder.setRetryImage(getResources().getDrawable(retryImg));
        }
        if (scaleType != null) {
            optionsBuilder.setScaleType(scaleType);
        }
        if (aspectRatio > 0) {
            optionsBuilder.setAspectRatio(aspectRatio);
        }
        if (fadeDuration > 0) {
            optionsBuilder.setFadeDuration(fadeDuration);
        }
        // bgColor is read as a colour resource id and resolved through getColor, so 0 skips the
        // background.
        if (bgColor > 0) {
            optionsBuilder.setBackgroundColor(getResources().getColor(bgColor));
        }
        ImageOptions options = optionsBuilder.build();
        //有本地图时加载本地图，否则加载默认图
        if (localImg > 0) {
            options.loadResource(this, localImg);
        } else {
            // With localImg 0 or less, the default image, already clamped to 0 or above, is loaded
            // instead. For example, localImg 0 and defaultImg 7 loads 7.
            options.loadResource(this, defaultImg);
        }
    }

    /**
     * 加载本地图片资源
     * 只有一个默认图的时候调用
     *
     * @param localImg      图片资源id
     * @param ReloadOnClick //false:点击不重新加载
     */
    public final void loadResource(@DrawableRes int localImg, boolean ReloadOnClick) {
        // This matches the one-argument overload except that the caller chooses reload-on-click.
        loadResource(localImg, 0, 0, 0, false, 0, 0, 0, ReloadOnClick, null, null);
    }


    /**
     * 加载网络图片
     * uri 校验失败时加载 defaultImg
     *
     * @param uri           image url
     * @param defaultImg    默认图片资源id
     * @param placeImg      占位图片资源id
     * @param retryImg      失败重试占位图资源id
     * @param isUsePlaceImg true： 使用retryImg:false: 取消使用retryImg
     * @param aspectRatio   image的显示比例
     * @param fadeDuration  image的fade动画播放时间
     * @param bgColor       image背景色
     * @param ReloadOnClick 点击重试监听，true：启用点击；false：取消
     * @param scaleType     image 缩放类型
     * @param callback      监听 image 加载情况回调
     * @param topLeftRadius
     * @param topRightRadius
     * @param bottomRightRadius
     * @param bottomLeftRadius
     */
    public final void loadUri(Uri uri, int defaultImg, int placeImg, int retryImg, boolean
            isUsePlaceImg, float aspectRatio, int fadeDuration, int bgColor, boolean
                                       ReloadOnClick, ScalingUtils.ScaleType scaleType, LoadCallback callback, float
                                       topLeftRadius, float topRightRadius, float bottomRightRadius,
                               float bottomLeftRadius) {
        // The clamps matter for the fallback at the validation step, which loads defaultImg
        // directly.
        if (defaultImg <= 0) {
            defaultImg = 0;
        }
        if (placeImg <= 0) {
            placeImg = 0;
        }
        if (retryImg <= 0) {
            retryImg = 0;
        }
        //创建options
        ImageOptions.ImageOptionsBuilder optionsBuilder = ImageOptions.newBuilder();
        // The options are built the same way as in loadResource, plus four separately set corner
        // radii.
        optionsBuilder.setReloadOnClick(ReloadOnClick);
        if (defaultImg > 0) {
            optionsBuilder.setDefaultImage(getResources().getDrawable(defaultImg));
        }
        if (placeImg > 0) {
            optionsBuilder.setPlaceholderImage(getResources().getDrawable(placeImg));
        }
        if (isUsePlaceImg && retryImg > 0) {
            optionsBuilder.setRetryImage(getResources().getDrawable(retryImg));
        }
        if (scaleType != null) {
            optionsBuilder.setScaleType(scaleType);
        }
        if (aspectRatio > 0) {
            optionsBuilder.setAspectRatio(aspectRatio);
        }
        // Each corner is set only when its radius is positive. Passing 8, 0, 0, 8 rounds only the
        // two left corners.
        if (topLeftRadius > 0) {
            optionsBuilder.setTopLeftRadius(topLeftRadius);
        }
        if (topRightRadius > 0) {
            optionsBuilder.setTopRightRadius(topRightRadius);
        }

        if (bottomRightRadius > 0) {
            optionsBuilder.setBottomRightRadius(bottomRightRadius);
        }
        if (bottomLeftRadius > 0) {
            optionsBuilder.setBottomLeftRadius(bottomLeftRadius);
        }
        if (fadeDuration > 0) {
            optionsBuilder.setFadeDuration(fadeDuration);
        }
        if (bgColor > 0) {
            optionsBuilder.setBackgroundColor(getResources().getColor(bgColor));
        }
        // The options are built before validation so the fallback load keeps the same placeholder,
        // scale type and colours.
        ImageOptions options = optionsBuilder.build();
        //校验 uri，失败时加载默认图
        try {
            // Any exception from UriValidator.validate counts as an invalid uri.
            UriValidator.validate(uri);
        } catch (Exception e) {
            // Returning here skips any remote load, and no callback is invoked on this path.
            options.loadResource(this, defaultImg);
            return;
        }
        // The callback type picks the loader: none, view-bound with a ViewLoadCallback, or
        // bitmap-only with a BitmapLoadCallback. Any other LoadCallback matches no branch, so
        // nothing is loaded.
        if (callback == null) {
            options.loadUri(this, uri);
        } else if (callback instanceof ViewLoadCallback) {
            options.loadUri(this, uri, (ViewLoadCallback) callback);
        } else if (callback instanceof BitmapLoadCallback) {
            // The bitmap path receives only the uri and callback, not this view.
            options.loadBitmap(uri, (BitmapLoadCallback) callback);
        }
    }


    /**
     * 加载网络图片
     *
     * @param url        图片URL
     * @param defaultImg 默认图片资源id
     */
    public final void loadUrl(String url, int defaultImg) {
        // All optional ids and the fade are 0 and there is no callback. The 7-argument overload
        // then adds CENTER_CROP and no corners.
        loadUrl(url, defaultImg, 0, 0, 0, false, null);
    }


    /**
     * 加载网络图片
     *
     * @param url         图片URL
     * @param aspectRatio 作为 image 的显示比例传入
     * @param loadImg     默认图片资源id
     */
    public final void loadUrl(String url, int aspectRatio, int loadImg) {
        // loadImg fills the defaultImg slot. Fade is 1, the background is the white color
        // resource, and no corners are set.
        loadUrl(url, loadImg, 0, 0, false, aspectRatio, 1, R.color.white, false, ScalingUtils
                .ScaleType.CENTER_CROP, null, 0, 0,
                0, 0);
    }

    /**
     * 加载网络图片
     *
     * @param url           图片URL
     * @param errorImg      失败重试占位图片资源id
     * @param loadImg       加载中占位图片资源id
     * @param fadeDuration  动画时长
     * @param ReloadOnClick 是否启用点击重新加载
     * @param callback      监听 image 加载情况回调
     */
    public final void loadUrl(String url, int defaultImg, int loadImg, int errorImg, int
            fadeDuration,
                              boolean ReloadOnClick, LoadCallback callback) {
        // loadImg fills the placeholder slot and errorImg the retry slot, but isUsePlaceImg is
        // false, so the retry image is never set through this overload.
        loadUrl(url, defaultImg, loadImg, errorImg, false, 0, fadeDuration, 0, ReloadOnClick, ScalingUtils.ScaleType.CENTER_CROP, callback, 0,
                0, 0, 0);
    }

    /**
     * 加载网络图片的最全配置（注意）
     *
     * @param url               image url
     * @param defaultImg        默认图片资源id
     * @param placeImg          占位图片资源id
     * @param retryImg          失败重试占位图资源id
     * @param isUsePlaceImg     true： 使用retryImg:false: 取消使用retryImg
     * @param aspectRatio       image的显示比例
     * @param fadeDuration      image的fade动画播放时间
     * @param bgColor           image背景色
     * @param ReloadOnClick     点击重试监听，true：启用点击；false：取消
     * @param scaleType         image 缩放类型
     * @param callback          监听 image 加载情况回调
     * @param topLeftRadius     image圆角-左上角
     * @param topRightRadius    image圆角-右上角
     * @param bottomRightRadius image圆角-右下角
     * @param bottomLeftRadius  image圆角-左下角
     */
    public final void loadUrl(String url, int defaultImg, int placeImg, int retryImg, boolean
            isUsePlaceImg, float aspectRatio, int fadeDuration, int bgColor, boolean
                                      ReloadOnClick, ScalingUtils.ScaleType scaleType, LoadCallback callback, float
                                      topLeftRadius, float topRightRadius, float bottomRightRadius, float
                                      bottomLeftRadius) {
        // Uri.parse throws on a null string, and any exception raised inside loadUri also lands in
        // the catch. The fallback passes defaultImg as both the local and the default image, so
        // the default shows through the resource path; corner radii are not carried over.
        try {
            loadUri(Uri.parse(url), defaultImg, placeImg, retryImg, isUsePlaceImg, aspectRatio, fadeDuration,
                    bgColor, ReloadOnClick, scaleType, callback,
                    topLeftRadius, topRightRadius, bottomRightRadius, bottomLeftRadius);
        } catch (Exception e) {
            //url 加载出错时加载默认图
            loadResource(defaultImg, defaultImg, placeImg, retryImg, isUsePlaceImg, aspectRatio, fadeDuration,
                    bgColor, ReloadOnClick, scaleType,
                    callback);
        }
    }


    /**
     * 加载网络图片
     *
     * @param url           图片URL
     * @param defaultImg    默认图片资源id
     * @param ReloadOnClick 是否启用点击重新加载
     */
    public final void loadUrl(String url, int defaultImg, boolean ReloadOnClick) {
        // There is no placeholder, retry image, fade or callback, and CENTER_CROP is applied
        // further down.
        loadUrl(url, defaultImg, 0, 0, 0, ReloadOnClick, null);
    }

    /**
     * 屏蔽默认图
     *
     * @param url 图片URL
     */
    public final void loadUrl(String url, boolean ReloadOnClick) {
        // Every image id is 0, so no default, placeholder or retry image is shown around the
        // remote one.
        loadUrl(url, 0, 0, 0, 0, ReloadOnClick, null);
    }
    /** The local image as the whole content; 0 or less shows nothing. */
    public final void showImage(@DrawableRes int resId) {
        loadResource(resId);
    }

    /**
     * The resource is loaded with the caller's reload-on-click setting.
     */
    public final void showImage(@DrawableRes int resId, boolean reloadOnClick) {
        loadResource(resId, reloadOnClick);
    }

    /**
     * The delegation is identical to showImage(int).
     */
    public final void showImageOnly(@DrawableRes int resId) {
        loadResource(resId);
    }

    /**
     * Reload-on-click is off and no default image is used.
     */
    public final void showImage(String url) {
        loadUrl(url, false);
    }

    public final void showImage(String url, boolean reloadOnClick) {
        loadUrl(url, reloadOnClick);
    }

    /**
     * The delegation is identical to showImage(String, boolean).
     */
    public final void showImageOnly(String url, boolean reloadOnClick) {
        loadUrl(url, reloadOnClick);
    }

    public final void showImage(String url, int defaultImg, boolean reloadOnClick) {
        loadUrl(url, defaultImg, reloadOnClick);
    }

    /** bgColor is a colour resource. */
    public final void showImage(String url, int defaultImg, int placeImg, int fadeDuration, int bgColor, boolean reloadOnClick) {
        // There is no retry image, aspect ratio or corners. bgColor takes effect only when
        // positive, since loadUri resolves it as a colour resource.
        loadUrl(url, defaultImg, placeImg, 0, false, 0, fadeDuration, bgColor, reloadOnClick,
                ScalingUtils.ScaleType.CENTER_CROP, null, 0, 0, 0, 0);
    }

    public final void showImage(Uri uri) {
        // This chains to the three-argument overload with reload off and no callback.
        showImage(uri, false, null);
    }

    public final void showImage(Uri uri, boolean reloadOnClick, LoadCallback callback) {
        // scaleType is null here, so the builder's own default scale applies, unlike the String
        // overloads, which force CENTER_CROP.
        loadUri(uri, 0, 0, 0, false, 0, 0, 0, reloadOnClick, null, callback, 0, 0, 0, 0);
    }

    public final void showImageOnly(Uri uri, boolean reloadOnClick) {
        showImage(uri, reloadOnClick, null);
    }

    public final void showImage(Uri uri, int defaultImg, int placeImg, int retryImg, int fadeDuration,
                                boolean reloadOnClick, LoadCallback callback) {
        // The retry flag is derived from the id: any positive retryImg enables the retry image,
        // and 0 disables it.
        loadUri(uri, defaultImg, placeImg, retryImg, retryImg > 0, 0, fadeDuration, 0, reloadOnClick,
                ScalingUtils.ScaleType.CENTER_CROP, callback, 0, 0, 0, 0);
    }

    /** Rounded corners of radius px on all four sides. */
    public final void showImageRadius(String url, float radius, int defaultImg) {
        // The argument order differs from the six-argument overload, where defaultImg comes before
        // the radii.
        showImageRadius(url, defaultImg, radius, radius, radius, radius);
    }

    public final void showImageRadius(String url, int defaultImg, float topLeft, float topRight, float bottomRight, float bottomLeft) {
        // Each corner radius is applied only when positive, so a radius of 0 leaves that corner
        // square.
        loadUrl(url, defaultImg, 0, 0, false, 0, 0, 0, false, ScalingUtils.ScaleType.CENTER_CROP, null,
                topLeft, topRight, bottomRight, bottomLeft);
    }

    /** Fetches the image into Fresco's cache without showing it. */
    public final void downloadImage(String url, LoadCallback callback) {
        if (!TextUtils.isEmpty(url)) {
            // Only the disk cache is filled, with a null caller context. A null or empty url does
            // nothing.
            ImageFetcher.getImagePipeline().prefetchToDiskCache(ImageRequestBuilder.newBuilderWithSource(Uri.parse(url)).build(), null);
        }
    }

    public final boolean getImageExist(String url) {
        // A null or empty url answers false without touching the cache; otherwise the result comes
        // from the disk-cache check in isCached.
        return !TextUtils.isEmpty(url) && isCached(url);
    }
}
