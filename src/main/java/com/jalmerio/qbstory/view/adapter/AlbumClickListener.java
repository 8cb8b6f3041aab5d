/*
 * Handles a click on a story or album card by reading a StoryOrAlbumBean from a shared holder and
 * opening a screen from the app's last activity. A non-zero album type opens the album detail page
 * by album id. Otherwise the audio player starts with the item id and title, and an extra leading
 * 0 is passed when the item type is not 8. The holder is read again on every click, so the bean it
 * holds at that moment decides the target, and a null bean makes the click do nothing.
 */
package com.jalmerio.qbstory.view.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.jalmerio.qbstory.base.view.App;
import com.jalmerio.qbstory.model.data.StoryOrAlbumBean;
import com.jalmerio.qbstory.view.activity.AlbumDetailActivity;
import com.jalmerio.qbstory.view.activity.AudioPlayerActivity;

import kotlin.jvm.internal.Intrinsics;

// Opens the album page or the audio player for the referenced item
final class AlbumClickListener implements View.OnClickListener {
    /**
     * Holder shared with the binder that built this listener; its element is cast to
     * StoryOrAlbumBean on every read and may be null.
     */
    final kotlin.jvm.internal.Ref.ObjectRef ref;

    AlbumClickListener(kotlin.jvm.internal.Ref.ObjectRef ref) {
        this.ref=ref;
    }

    @Override
    public final void onClick(View it) {
        // With no bean the click is ignored and nothing is started.
        if ((StoryOrAlbumBean) ref.element != null) {

            if (((StoryOrAlbumBean) ref.element).getAlbumType() != 0) {
                // The check throws if there is no last activity, instead of passing null to the
                // start call.
                Context context = App.getInstance().getLastActivity();
                Intrinsics.checkExpressionValueIsNotNull(context, "App.getInstance().lastActivity");
                AlbumDetailActivity.Companion.start(context,
                        ((StoryOrAlbumBean) ref.element).getAlbumId());
            } else {
                // Item type 8 uses the three-argument start; every other type uses the
                // four-argument form with 0 as its second argument.
                if (((StoryOrAlbumBean) ref.element).getItemType() == 8) {
                    AudioPlayerActivity.Companion companion = AudioPlayerActivity.Companion;
                    // The companion is read from a static field, and this guard throws a
                    // NullPointerException if it is unset.
                    if (companion == null) {
                        Intrinsics.throwNpe();
                    }

                    Activity activity = App.getInstance().getLastActivity();
                    Intrinsics.checkExpressionValueIsNotNull(activity, "App.getInstance().lastActivity");
                    companion.start(activity, ((StoryOrAlbumBean) ref.element).getItemId(), ((StoryOrAlbumBean) ref.element).getTitle());
                } else {
                    AudioPlayerActivity.Companion companion = AudioPlayerActivity.Companion;
                    if (companion == null) {
                        Intrinsics.throwNpe();
                    }

                    Activity activity = App.getInstance().getLastActivity();
                    Intrinsics.checkExpressionValueIsNotNull(activity, "App.getInstance().lastActivity");
                    companion.start(activity, 0, ((StoryOrAlbumBean) ref.element).getItemId(), ((StoryOrAlbumBean) ref.element).getTitle());
                }
            }
        }

    }
}
