package com.obdeno.story.mvp.v;

import android.os.Bundle;
import android.os.Handler;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.obdeno.common.util.MessageUtil;
import com.obdeno.common.share.ShareChannel;
import com.obdeno.common.share.ShareHelper;
import com.obdeno.common.util.StringUtil;
import com.obdeno.story.AppConstants2;
import com.obdeno.story.api.ApiCallback;
import com.obdeno.story.api.request.param.IntParam;
import com.obdeno.story.api.request.param.StringParam;
import com.obdeno.story.mvp.m.apimodel.ApiReqModel;
import com.obdeno.story.mvp.m.apimodel.bean.AddFavoriteParam;
import com.obdeno.story.mvp.m.apimodel.bean.GetAlbumInfoParam;
import com.obdeno.story.mvp.m.apimodel.bean.GetAlbumInfoReturn;
import com.obdeno.story.mvp.m.apimodel.bean.RemoveFavoriteParam;
import com.obdeno.story.mvp.v.base.BaseActivity;
import com.obdeno.story.net.http.HttpTask;
import com.jalmerio.story.R;

import java.util.Timer;

/**
 * Album screen with a time-limited free period. Its pieces live beside it: SpecialActivity$6 (menu),
 * SpecialActivity$7 (countdown tick), SpecialActivity$8 (handler) and SpecialActivity$9.
 * The album id comes in as a String extra under AppConstants2.SPECIAL_ID, as for SpecialExtActivity.
 */
public class SpecialActivity extends BaseActivity implements HttpTask {

    GetAlbumInfoReturn albumDetail;
    CollectAdapter collectAdapter = new CollectAdapter();
    String albumId;
    int surplusStartSeconds;
    int surplusEndSeconds;
    boolean isFreePlay = false;
    final Handler handler = new SpecialActivity$8(this);
    Timer timer;
    TextView countdownText;
    private TextView titleText;
    private ShareHelper shareDialog;

    @Override
    public String getHttpTaskKey() {
        return null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_special);
        Toolbar toolbar = (Toolbar) findViewById(R.id.specialActivityToolbar);
        toolbar.inflateMenu(R.menu.p7_special_menu);
        toolbar.setOnMenuItemClickListener(new SpecialActivity$6(this));
        titleText = (TextView) findViewById(R.id.specialActivityTitleTv);
        countdownText = (TextView) findViewById(R.id.specialActivityCountdownTv);
        albumId = getIntent().getStringExtra(AppConstants2.SPECIAL_ID.value);
        collectAdapter.load(albumId);
    }

    /**
     * A new album restarts the countdown from the album's own start and end seconds.
     */
    void showAlbum(GetAlbumInfoReturn album) {
        albumDetail = album;
        titleText.setText(album.getAlbumInfo().getTitle());
        surplusStartSeconds = album.getAlbumInfo().getStartCountdown();
        surplusEndSeconds = album.getAlbumInfo().getEndCountdown();
        if (timer != null) {
            timer.cancel();
        }
        timer = new Timer();
        timer.schedule(new SpecialActivity$7(this), 0, 1000);
    }

    void share() {
        if (albumDetail.getShare() == null) {
            return;
        }
        if (shareDialog == null) {
            shareDialog = new ShareHelper(this);
        }
        ShareHelper.ShareItem shareContent = new ShareHelper.ShareItem();
        shareContent.setTitle(StringUtil.nullToEmpty(albumDetail.getShare().getTitle()));
        shareContent.setTargetUrl(StringUtil.nullToEmpty(albumDetail.getShare().getUrl()));
        shareContent.setDescription(StringUtil.nullToEmpty(albumDetail.getShare().getDescription()));
        shareContent.setImageUrl(StringUtil.nullToEmpty(albumDetail.getShare().getCover()));
        shareDialog.setShareItem(shareContent);
        // The success or failure of a share is shown where its result arrives (WXEntryActivity,
        // SinaWeiboCallbackActivity, ShareHelper's QQ listener).
        shareDialog.showShareDialog(ShareChannel.ALL, "- 分享至 -", R.color.common_red, "", null);
    }

    @Override
    protected void onDestroy() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        if (shareDialog != null) {
            shareDialog.release();
        }
        super.onDestroy();
    }

    /**
     * Loads the album and keeps its favourite flag in step with the server (albums are favourite
     * type "2").
     */
    class CollectAdapter {

        void load(String id) {
            GetAlbumInfoParam param = new GetAlbumInfoParam();
            param.setAid(new IntParam(id));
            ApiReqModel.common_album_getAlbumInfo(SpecialActivity.this, param, new ApiCallback<GetAlbumInfoReturn>() {
                @Override
                public void success(GetAlbumInfoReturn album) {
                    showAlbum(album);
                }
            });
        }

        void collect(String id) {
            AddFavoriteParam param = new AddFavoriteParam();
            param.setItemid(new StringParam(id));
            param.setType(new StringParam("2"));
            ApiReqModel.common_favorite_add(SpecialActivity.this, param, new ApiCallback<Void>() {
                @Override
                public void success(Void nothing) {
                    albumDetail.getAlbumInfo().setIsFavorite(1);
                    MessageUtil.show("收藏成功");
                }
            });
        }

        void cancelCollect(String id) {
            RemoveFavoriteParam param = new RemoveFavoriteParam();
            param.setItemid(new StringParam(id));
            param.setType(new StringParam("2"));
            ApiReqModel.common_favorite_remove(SpecialActivity.this, param, new ApiCallback<Void>() {
                @Override
                public void success(Void nothing) {
                    albumDetail.getAlbumInfo().setIsFavorite(0);
                    MessageUtil.show("已取消收藏");
                }
            });
        }
    }
}
