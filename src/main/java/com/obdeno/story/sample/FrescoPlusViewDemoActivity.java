/*
 * Shows several ways to put images into FrescoPlusView. The first three load directly from a
 * resource id, a URL string and a Uri. The next two go through ImageOptions built with a fixed
 * size, rounded corners or a circle crop, a border and placeholder images. The last ImageOptions
 * request fetches a Bitmap without any view and only logs it. Each view request made with
 * ImageOptions reports through an ImageDataListener that logs the image's width and height or the
 * failure.
 */
package com.obdeno.story.sample;

import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import com.facebook.imagepipeline.image.ImageInfo;
import com.obdeno.common.frescolib.FrescoPlusView;
import com.obdeno.common.frescolib.load.option.ImageOptions;
import com.obdeno.frescolib.core.listener.ImageDataListener;
import com.obdeno.frescolib.core.listener.ImageUriListener;
import com.obdeno.story.mvp.v.base.BaseActivity;
import com.jalmerio.story.R;

public class FrescoPlusViewDemoActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fresco_view_demo);
        FrescoPlusView frescoViewDemo = (FrescoPlusView) findViewById(R.id.frescoViewDemo1);
        // The three showImage calls use overloads taking a resource id, a URL string and a parsed
        // Uri.
        frescoViewDemo.showImage(R.mipmap.ic_launcher);

        frescoViewDemo = (FrescoPlusView) findViewById(R.id.frescoViewDemo2);
        frescoViewDemo.showImage("http://img4.imgtn.bdimg.com/it/u=3702922453,904165405&fm=21&gp=0.jpg");

        frescoViewDemo = (FrescoPlusView) findViewById(R.id.frescoViewDemo3);
        frescoViewDemo.showImage(Uri.parse("http://pic34.nipic.com/20131028/2455348_171218804000_2.jpg"));

        frescoViewDemo = (FrescoPlusView) findViewById(R.id.frescoViewDemoRound);
        // The same Uri is used for the rounded, circular and bitmap-only requests below.
        Uri uri = Uri.parse("http://www.jlonline.com/uploads/allimg/151103/133522O20-0.jpg");
        // Options are built once per request and applied with display, which loads the Uri into
        // the given view and reports to the listener.
        ImageOptions.newBuilder()
                .setSize(350)//设置图片尺寸
                .setCornerRadius(45.0F)//圆角值
                .setBorderWidth(20.0F)//边框宽度
                .setBorderColor(getResources().getColor(R.color.common_orange_dark))//边框颜色
                .setPlaceholderImage(getResources().getDrawable(R.mipmap.ic_launcher))//占位图
                .build()
                .display(frescoViewDemo, uri, new ImageDataListener<ImageInfo>() {
                    // Logs the decoded size as "width=height".
                    @Override
                    public void onSuccess(ImageInfo imageInfo) {
                        Log.d("onSuccess-uri=", imageInfo.getWidth() + "=" + imageInfo.getHeight());
                    }

                    @Override
                    public void onFailure(Throwable throwable) {
                        Log.d("onFailure-uri=", throwable.toString());
                    }
                });

        frescoViewDemo = (FrescoPlusView) findViewById(R.id.frescoViewDemoCircle);
        // Unlike the rounded request, this one calls setCircle instead of setting a corner radius,
        // and it also supplies a default image and a retry image.
        ImageOptions.newBuilder()
                .setSize(350)//设置图片尺寸
                .setCircle(true)
                .setBorderColor(getResources().getColor(R.color.common_red))//边框颜色
                .setBorderWidth(10.0F)
                .setPlaceholderImage(getResources().getDrawable(R.mipmap.ic_launcher))//占位图
                .setDefaultImage(getResources().getDrawable(R.mipmap.default_avatar))//加载失败占位图
                .setRetryImage(getResources().getDrawable(R.mipmap.ic_reload))//重试按钮
                .build()
                .display(frescoViewDemo, uri, new ImageDataListener<ImageInfo>() {
                    @Override
                    public void onSuccess(ImageInfo imageInfo) {
                        Log.d("onSuccess-uri=", imageInfo.getWidth() + "=" + imageInfo.getHeight());
                    }

                    @Override
                    public void onFailure(Throwable throwable) {
                        Log.d("onFailure-uri=", throwable.toString());
                    }
                });


        // loadBitmap takes no view; the Bitmap is handed to the ImageUriListener together with the
        // Uri it came from, and here it is only logged.
        ImageOptions.newBuilder()
                .setSize(350)//设置图片尺寸
                .setQuality(257)
                .setProgressive(true)//设置渐进显示图片
                .build()
                .loadBitmap(uri, new ImageUriListener<Bitmap>() {
                    // onStart and onFailure are empty, so only a successful load leaves a log
                    // line.
                    @Override
                    public void onStart(Uri uri) {

                    }

                    @Override
                    public void onSuccess(Uri uri, Bitmap bitmap) {
                        Log.d("onSuccess-uri=", uri.toString() + "=" + bitmap);
                    }

                    @Override
                    public void onFailure(Uri uri, Throwable throwable) {

                    }
                });

    }

}
