/*
 * Binds a mixed list of scenes, stories and section titles, each registered with its own layout
 * under a distinct item type. convertItem reads the holder's view type and hands a scene to
 * ItemSceneVh and a story to ItemSceneStoryVh, both through setData with the whole item. For a
 * title it writes the tag name into a TextView. Companion exposes the three numbers so item
 * builders can tag entries to match.
 */
package com.jalmerio.qbstory.view.adapter;

import android.widget.TextView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.jalmerio.qbstory.model.data.SceneInfo;
import com.jalmerio.qbstory.model.data.Story;
import com.jalmerio.qbstory.view.widget.layout.ItemSceneStoryVh;
import com.jalmerio.qbstory.view.widget.layout.ItemSceneVh;
import com.jalmerio.story.R;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public final class SceneAdapter extends BaseMultiItemQuickAdapter {

    private static int sceneItemType = 81;
    private static int storyItemType = 82;
    private static int titleItemType = 83;
    public static final Companion companion = new Companion();

    static {
        sceneItemType = 81;
        storyItemType = 82;
        titleItemType = 83;
    }


    public SceneAdapter(@NotNull List data) {
        super(data);
        addItemType(storyItemType, R.layout.item_scene_story);
        addItemType(sceneItemType, R.layout.item_scene);
        addItemType(titleItemType, R.layout.item_scene_story_title);
    }

    /**
     * An item whose type does not match its class, for example a Story tagged 81, fails with
     * ClassCastException at the casts; a type not listed here binds nothing.
     */
    protected void convertItem(@NotNull BaseViewHolder helper, @NotNull MultiItemEntity item) {
        int itemViewType = helper.getItemViewType();
        if (itemViewType == sceneItemType) {
            SceneInfo sceneInfo = (SceneInfo) item;
            ItemSceneVh sceneVh = (ItemSceneVh) helper.getView(R.id.item_scene_vh);
            sceneVh.setData(sceneInfo);
        } else if (itemViewType == storyItemType) {
            Story story = (Story) item;
            ((ItemSceneStoryVh) helper.getView(R.id.item_scene_story_layout)).setData(story);
        } else if (itemViewType == titleItemType) {
            // Title rows reuse SceneInfo and read only its tag name.
            SceneInfo title = (SceneInfo) item;
            TextView sceneNameTv = (TextView) helper.getView(R.id.sceneName);
            sceneNameTv.setText(title.getTagName());
        }
    }


    @Override
    public void convert(BaseViewHolder helper, Object item) {
        convertItem(helper, (MultiItemEntity) item);
    }

    public static final class Companion {
        private Companion() {
        }

        public final int getSceneItemType() {
            return SceneAdapter.sceneItemType;
        }

        public final int getStoryItemType() {
            return SceneAdapter.storyItemType;
        }

        public final int getTitleItemType() {
            return SceneAdapter.titleItemType;
        }
    }
}
