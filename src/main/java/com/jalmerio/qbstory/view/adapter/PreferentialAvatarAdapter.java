/*
 * Adapter for one mixed row of user avatars, a "more" tile and story or album cards. The
 * constructor maps type codes 1, 2 and 3 to layouts, and convertItem binds by the holder's view
 * type. Avatar and "more" tiles share one layout, and the "more" tile swaps in a fixed icon. Story
 * cards put their bean in a shared holder that AlbumClickListener reads when the card is tapped.
 * The static accessor and the Companion instance both expose the story type code to callers.
 */
package com.jalmerio.qbstory.view.adapter;

import android.view.View;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.chad.library.adapter.base.BaseViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.jalmerio.qbstory.model.data.StoryOrAlbumBean;
import com.jalmerio.qbstory.model.data.StoryOrAlbumData;
import com.jalmerio.qbstory.model.data.UserInfo;
import com.jalmerio.qbstory.model.data.UserInfoData;
import com.jalmerio.qbstory.model.util.QbtUtil;
import com.jalmerio.story.R;

import java.util.List;

import org.jetbrains.annotations.NotNull;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class PreferentialAvatarAdapter extends BaseMultiItemQuickAdapter {
    /**
     * Codes 1 to 3 must match both the registered layouts and the case labels in convertItem.
     */
    private static int TYPE_AVATAR = 1;
    private static int TYPE_AVATAR_MORE = 2;
    private static int TYPE_STORY = 3;
    /**
     * Single instance through which callers read the story type code.
     */
    public static final Companion2 Companion = new Companion2(null);


    public PreferentialAvatarAdapter(@NotNull List data) {
        super(data);
        addItemType(TYPE_AVATAR, R.layout.item_preferential_avatar);
        addItemType(TYPE_AVATAR_MORE, R.layout.item_preferential_avatar);
        addItemType(TYPE_STORY, R.layout.item_type_story);
    }

    // Shows the VIP corner badge for albums and opens the item on click
    private void bindStoryAlbum(BaseViewHolder holder, StoryOrAlbumData item) {
        // The bean goes into a holder so the row and its click listener share one reference; a
        // null bean leaves the title and cover null and the click does nothing.
        final kotlin.jvm.internal.Ref.ObjectRef storyObj = new kotlin.jvm.internal.Ref.ObjectRef<StoryOrAlbumBean>();
        storyObj.element = item.getStoryOrAlbum();
        holder.setText(R.id.tvName, storyObj.element != null ? ((StoryOrAlbumBean) storyObj.element).getTitle() : null);
        ((SimpleDraweeView) holder.getView(R.id.sdvCover)).setImageURI((storyObj.element != null ? ((StoryOrAlbumBean) storyObj.element).getCover() : null));


        // The corner badge shows only when the album type is non-zero and QbtUtil maps it to a
        // non-zero drawable. setGone with true makes the view visible and with false hides it.
        if (((StoryOrAlbumBean) storyObj.element) != null && ((StoryOrAlbumBean) storyObj.element).getAlbumType() != 0) {
            if (QbtUtil.INSTANCE.getTypeVipName(((StoryOrAlbumBean) storyObj.element).getAlbumType()) != 0) {
                holder.setGone(R.id.iv_jiaobiao, true);
                holder.setImageResource(R.id.iv_jiaobiao, QbtUtil.INSTANCE.getTypeVipName(((StoryOrAlbumBean) storyObj.element).getAlbumType()));
            } else {
                holder.setGone(R.id.iv_jiaobiao, false);
            }
        } else {
            holder.setGone(R.id.iv_jiaobiao, false);
        }
        // The listener is set on the whole row and replaced on each bind, so a recycled row opens
        // its newest item.
        View view  =holder.getConvertView();
        view.setOnClickListener(new AlbumClickListener(storyObj));
    }

    /**
     * Dispatches on the holder's view type rather than on the item, and the cast in each case
     * requires the entity class to match that code.
     */
    protected void convertItem(@NotNull BaseViewHolder helper, @NotNull MultiItemEntity item) {
        Intrinsics.checkParameterIsNotNull(helper, "helper");
        Intrinsics.checkParameterIsNotNull(item, "item");
        switch (helper.getItemViewType()){
            case 1:
                UserInfoData userInfoData = (UserInfoData)item;
                SimpleDraweeView draweeView = (SimpleDraweeView)helper.getView(R.id.avatar);
                UserInfo  userInfo = userInfoData.getUserInfo();
                // A missing UserInfo passes a null URI to the image view.
                draweeView.setImageURI(userInfo != null?userInfo.getAvatarUrl():null);
                break;
            case 2:
                SimpleDraweeView moreIconView = (SimpleDraweeView)helper.getView(R.id.avatar);
                moreIconView.setActualImageResource(R.mipmap.icon_speak_more);
                break;
            case 3:
               // After binding, case 3 runs on into default, which does nothing.
               StoryOrAlbumData storyOrAlbumData = (StoryOrAlbumData)item;
                bindStoryAlbum(helper,storyOrAlbumData);
            default:
                break;
        }

    }

    @Override
    public void convert(BaseViewHolder holder, Object item) {
        convertItem(holder, (MultiItemEntity) item);
    }

    /**
     * Static accessor for the story type code, used by the Companion.
     */
    public final static int getTypeStory() {
        return TYPE_STORY;
    }

    public static final class Companion2 {
        private Companion2() {
        }

        /**
         * Constructor that takes a marker argument, used to build the Companion field with null.
         */
        public Companion2(DefaultConstructorMarker marker) {
            this();
        }

        public final int getTypeStory() {
            return PreferentialAvatarAdapter.getTypeStory();
        }
    }


}
