/*
 * Album picker opened by PhotoAlbumActivity with request code 11. It lists the buckets already
 * held by the shared BucketLoader in a vertical RecyclerView, and a row tap returns that row's
 * position under the PhotoAtlasActivity extra with RESULT_OK. The right title button closes it
 * without setting a result, which the caller receives as RESULT_CANCELED and answers by closing
 * itself too.
 */
package com.obdeno.story.mvp.v;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.obdeno.common.gallery.adapter.AtlasAdapter;
import com.obdeno.common.gallery.adapter.OnAtlasItemClickListener;
import com.obdeno.common.gallery.data.BucketLoader;
import com.jalmerio.story.R;

public class PhotoAtlasActivity extends AppCompatActivity implements View.OnClickListener, OnAtlasItemClickListener {
    private TextView leftTitleText, rightTitleText, titleText;// 标题
    private RecyclerView recyclerView;
    private BucketLoader galleryManager;
    private AtlasAdapter atlasAdapter;

    @Override public void onAtlasItemClick(View view, int position) {
        // The position indexes the list from getBuckets, and PhotoAlbumActivity passes it to
        // selectBucket.
        Intent intent = new Intent().putExtra("PhotoAtlasActivity", position);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 默认竖屏
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_photo_atlas);
        leftTitleText = (TextView) findViewById(R.id.tv_titlebar_left);
        rightTitleText = (TextView) findViewById(R.id.tv_titlebar_right);
        titleText = (TextView) findViewById(R.id.tv_titlebar_title);
        titleText.setText("照片");
        // Only the right title is active here; the left one is hidden.
        leftTitleText.setVisibility(View.GONE);
        rightTitleText.setOnClickListener(this);
        galleryManager = BucketLoader.getInstance();
        // No loading happens here; the adapter shows whatever buckets the loader holds at this
        // moment.
        atlasAdapter = new AtlasAdapter(galleryManager.getBuckets());
        atlasAdapter.setOnItemClickListener(this);
        recyclerView = (RecyclerView) findViewById(R.id.rec_atlas);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(atlasAdapter);
    }

    @Override public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_titlebar_right:
                finish();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        System.gc();
    }
}
