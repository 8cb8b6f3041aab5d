/*
 * Shows an album's introduction: the brief, the suitable audience, the notice and a link title.
 * Each part is rendered as HTML and hidden when empty. The album arrives through loadAlbum or is
 * bound when the view is created, whichever comes first. bindAlbum skips views that do not exist
 * yet, and onCreateView binds any album already stored. Tapping the link title opens the album's
 * link URL in AppWebActivity_, and fetchData loads nothing.
 */
package com.obdeno.story.mvp.v.fragment;

import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obdeno.common.util.CollectionUtils;
import com.obdeno.common.util.Logger;
import com.obdeno.story.AppConstants2;
import com.obdeno.story.LoginHelper;
import com.obdeno.story.mvp.m.apimodel.pojo.AlbumInfo;
import com.obdeno.story.mvp.v.AppWebActivity_;
import com.obdeno.story.mvp.v.base.BasePageFragment;
import com.obdeno.story.net.http.HttpTask;
import com.jalmerio.story.R;

/**
 *
 * 专辑简介页的 Fragment
 */
public class SpecialIntroFragment extends BasePageFragment implements HttpTask {

    /**
     * These four views are null until onCreateView; bindAlbum checks each one before use.
     */
    TextView contentTv;
    TextView peopleTv;
    TextView noticeTv;
    TextView h5Tv;
    /**
     * Kept so an album that arrives before the view can be bound later, and so the link click can
     * read its URL.
     */
    AlbumInfo albumInfo;

    /**
     * Stores the album, even when it is null, and fills each existing view. Text is trimmed,
     * converted by LoginHelper.toHtml and parsed by Html.fromHtml. An empty field hides its view
     * with GONE, so it takes no layout space.
     */
    private void bindAlbum(AlbumInfo albumInfo) {
        this.albumInfo = albumInfo;
        if (albumInfo != null) {
            if (contentTv != null) {
                if (CollectionUtils.isNotEmpty(albumInfo.getBrief())) {
                    contentTv.setVisibility(View.VISIBLE);
                    contentTv.setText(Html.fromHtml(LoginHelper.toHtml(albumInfo.getBrief().trim())));
                } else {
                    contentTv.setVisibility(View.GONE);
                }
            }


            if (peopleTv != null) {
                if (CollectionUtils.isNotEmpty(albumInfo.getSuitableCrowd())) {
                    peopleTv.setVisibility(View.VISIBLE);
                    peopleTv.setText(Html.fromHtml(LoginHelper.toHtml(albumInfo.getSuitableCrowd().trim())));
                } else {
                    peopleTv.setVisibility(View.GONE);
                }
            }


            if (noticeTv != null) {
                if (CollectionUtils.isNotEmpty(albumInfo.getNotice())) {
                    noticeTv.setVisibility(View.VISIBLE);
                    noticeTv.setText(Html.fromHtml(LoginHelper.toHtml(albumInfo.getNotice().trim())));
                } else {
                    noticeTv.setVisibility(View.GONE);
                }
            }


            if (h5Tv != null) {
                if (CollectionUtils.isNotEmpty(albumInfo.getLinkTitle())) {
                    h5Tv.setVisibility(View.VISIBLE);
                    // The link title is not trimmed. Adding ">>" to the Spanned turns it into a
                    // plain String through toString, so the view gets the parsed text without its
                    // styling, followed by ">>".
                    h5Tv.setText(Html.fromHtml(LoginHelper.toHtml(albumInfo.getLinkTitle() )) + ">>");
                } else {
                    h5Tv.setVisibility(View.GONE);
                }
            }
        }
    }


    /**
     * Stores only the album id, under SPECIAL_ID; the album itself comes in later through
     * loadAlbum.
     */
    public static SpecialIntroFragment newInstance(String id) {
        SpecialIntroFragment fragment = new SpecialIntroFragment();
        Bundle args = new Bundle();
        args.putString(AppConstants2.SPECIAL_ID.value, id);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void fetchData() {
    }

    /**
     * Reads the album stored under the SPECIAL key. A null bundle or a missing album leaves the
     * current state unchanged. If the views are not created yet, bindAlbum fills nothing and
     * onCreateView binds the album later.
     */
    public void loadAlbum(Bundle bundle) {
        if (bundle != null) {
            albumInfo = (AlbumInfo) bundle.getSerializable(AppConstants2.SPECIAL.value);
            if (albumInfo != null) {
                bindAlbum(albumInfo);
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                  Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_special_intro, container, false);
        contentTv = (TextView) view.findViewById(R.id.specialIntroContentTv);
        peopleTv = (TextView) view.findViewById(R.id.specialIntroPeopleTv);
        noticeTv = (TextView) view.findViewById(R.id.specialIntroNoticeTv);
        h5Tv = (TextView) view.findViewById(R.id.specialIntroH5Tv);
        // The listener reads albumInfo at click time, so a later loadAlbum changes where it leads.
        // A missing album or link URL only logs an error.
        h5Tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (albumInfo !=null  && CollectionUtils.isNotEmpty(albumInfo.getLinkUrl())) {
                    AppWebActivity_.intentBuilder(getActivity()).url(albumInfo.getLinkUrl()).start();
                } else {
                    Logger.error("albumInfo or albumInfo.getLinkUrl() is null ");
                }
            }
        });
        // Binds an album that arrived through loadAlbum before the view existed.
        if (albumInfo != null) {
            bindAlbum(albumInfo);
        }
        return view;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public String getHttpTaskKey() {
        return null;
    }

}
