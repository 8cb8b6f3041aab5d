/*
 * A LinearLayout for an anchor profile row. It shows avatar, fan count, nickname and a follow
 * toggle from an AnchorInfo, and sends follow or unfollow requests when the toggle is tapped.
 * Constructors only keep the context; the child views come from layout inflation, and
 * onFinishInflate attaches the toggle's click listener. setData stores the AnchorInfo that the
 * listener reads on each click, so a tap before setData throws. follow and unfollow call the
 * RestApi from ApiHelper with callbacks that post a sticky AddAttentionEvent on success. The row's
 * own display changes only when setData runs again.
 */
package com.jalmerio.qbstory.view.widget.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.obdeno.common.http.ApiCallback;
import com.jalmerio.qbstory.AppIds.ViewIds;
import com.jalmerio.qbstory.base.model.UserInfoModel;
import com.jalmerio.qbstory.model.api.ApiHelper;
import com.jalmerio.qbstory.model.api.RestApi;
import com.jalmerio.qbstory.model.data.AnchorInfo;
import com.jalmerio.story.R;

import kotlin.jvm.internal.Intrinsics;

import java.util.HashMap;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class LayoutUserSpeakVh extends LinearLayout {

    /**
     * Anchor last passed to setData or setAnchorInfo; read at click time by the toggle listener.
     */
    private AnchorInfo anchorInfo;
    private HashMap _$_findViewCache;
    @NotNull
    private Context mContent;

    public LayoutUserSpeakVh(@NotNull Context context) {
        super(context);
        Intrinsics.checkParameterIsNotNull(context, "context");
        this.mContent = context;
    }

    public LayoutUserSpeakVh(@NotNull Context context, @Nullable AttributeSet $foo$) {
        super(context, $foo$);
        Intrinsics.checkParameterIsNotNull(context, "context");
        this.mContent = context;
    }

    public LayoutUserSpeakVh(@NotNull Context context, @Nullable AttributeSet $foo$, int $bar$) {
        super(context, $foo$, $bar$);
        Intrinsics.checkParameterIsNotNull(context, "context");
        this.mContent = context;
    }

    private final void setupAttentionListener() {
        ((TextView) getCachedView(ViewIds.vhAttentionTv)).setOnClickListener((OnClickListener)(new OnClickListener() {
            @Override
            public final void onClick(View it) {
                // The anchor is read at click time, not at setup, so the listener follows later
                // setData calls; a null anchor throws.
                AnchorInfo current = getAnchorInfo();
                if(current == null) {
                    Intrinsics.throwNpe();
                }

                // isFollow 0 means not followed, so a tap sends follow; any other value sends
                // unfollow.
                if(current.getIsFollow() == 0) {
                    LayoutUserSpeakVh vh = LayoutUserSpeakVh.this;
                    AnchorInfo target = getAnchorInfo();
                    if(target == null) {
                        Intrinsics.throwNpe();
                    }
                    // The user id is sent as its decimal string, so 42 becomes "42".
                    vh.follow(String.valueOf(target.getUserId()));
                } else {
                    LayoutUserSpeakVh vh = LayoutUserSpeakVh.this;
                    AnchorInfo target = getAnchorInfo();
                    if(target == null) {
                        Intrinsics.throwNpe();
                    }
                    vh.unfollow(String.valueOf(target.getUserId()));
                }

            }
        }));
    }

    public View getCachedView(int id){
        if (_$_findViewCache == null) _$_findViewCache = new HashMap();
        View view = (View) _$_findViewCache.get(id);
        if (view == null){
            view = findViewById(id);
            _$_findViewCache.put(id, view);
        }
        return view;
    }

    public final void follow(@NotNull String aid) {
        Intrinsics.checkParameterIsNotNull(aid, "aid");
        RestApi api = ApiHelper.getApi();
        // If ApiHelper returns no RestApi, the request is skipped and no callback or event
        // follows.
        if (api != null)
            api.addFollow(aid, (ApiCallback)(new AddFollowCallback()));
    }

    public final void unfollow(@NotNull String aid) {
        Intrinsics.checkParameterIsNotNull(aid, "aid");
        RestApi api = ApiHelper.getApi();
        if (api != null)
            api.delFollow(aid, (ApiCallback)(new DelFollowCallback()));
    }

    @Nullable
    public final AnchorInfo getAnchorInfo() {
        return this.anchorInfo;
    }

    @NotNull
    public final Context getMContent$app__defaultRelease() {
        return this.mContent;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Child views exist only after inflation finishes, so the toggle listener is attached here
        // rather than in a constructor.
        this.setupAttentionListener();
    }

    public final void setAnchorInfo(@Nullable AnchorInfo anchorInfo) {
        this.anchorInfo = anchorInfo;
    }

    public final void setData(@NotNull AnchorInfo anchorInfo) {
        Intrinsics.checkParameterIsNotNull(anchorInfo, "anchorInfo");
        this.anchorInfo = anchorInfo;
        ((SimpleDraweeView) getCachedView(ViewIds.vhAnchorCoverFPV)).setImageURI(anchorInfo.getAvatarUrl());
        TextView listenNumView = (TextView) getCachedView(ViewIds.vhAnchorListenNumTv);
        Intrinsics.checkExpressionValueIsNotNull(listenNumView, "vhAnchorListenNumTv");
        // Fan text is the count followed by a fixed suffix, so 120 shows as "120粉丝".
        String fansText = String.valueOf(anchorInfo.getFansCount()) + "粉丝";
        listenNumView.setText(fansText);
        TextView nameView = (TextView) getCachedView(ViewIds.vhAnchorNameTv);
        Intrinsics.checkExpressionValueIsNotNull(nameView, "vhAnchorNameTv");
        nameView.setText(anchorInfo.getUserNick());
        TextView attentionStateView = (TextView) getCachedView(ViewIds.vhAttentionTv);
        Intrinsics.checkExpressionValueIsNotNull(attentionStateView, "vhAttentionTv");
        // The selected state uses isFollow == 1, while the background choice below tests isFollow
        // == 0.
        attentionStateView.setSelected(anchorInfo.getIsFollow() == 1);
        // The toggle is hidden when the anchor's id equals UserInfoModel.getUserId() and shown
        // otherwise, so a reused row restores it.
        if(anchorInfo.getUserId() == UserInfoModel.getUserId()) {
            TextView hiddenView = (TextView) getCachedView(ViewIds.vhAttentionTv);
            Intrinsics.checkExpressionValueIsNotNull(hiddenView, "vhAttentionTv");
            hiddenView.setVisibility(View.GONE);
        } else {
            TextView shownView = (TextView) getCachedView(ViewIds.vhAttentionTv);
            Intrinsics.checkExpressionValueIsNotNull(shownView, "vhAttentionTv");
            shownView.setVisibility(View.VISIBLE);
        }
        int backgroundRes;
        TextView attentionView;
        // The text is cleared in both branches, so only the background image marks the follow
        // state. The view is fetched again so the shared setBackgroundResource call below applies
        // to it.
        if(anchorInfo.getIsFollow() == 0) {
            attentionView = (TextView) getCachedView(ViewIds.vhAttentionTv);
            Intrinsics.checkExpressionValueIsNotNull(attentionView, "vhAttentionTv");
            attentionView.setText("");
            attentionView = (TextView) getCachedView(ViewIds.vhAttentionTv);
            backgroundRes = R.mipmap.shipin_guanzhu_3x;
        } else {
            attentionView = (TextView) getCachedView(ViewIds.vhAttentionTv);
            Intrinsics.checkExpressionValueIsNotNull(attentionView, "vhAttentionTv");
            attentionView.setText("");
            attentionView = (TextView) getCachedView(ViewIds.vhAttentionTv);
            backgroundRes = R.mipmap.shiping_yiguanzhu_3x;
        }

        attentionView.setBackgroundResource(backgroundRes);
    }

    public final void setMContent$app__defaultRelease(@NotNull Context context) {
        Intrinsics.checkParameterIsNotNull(context, "<set-?>");
        this.mContent = context;
    }
}
