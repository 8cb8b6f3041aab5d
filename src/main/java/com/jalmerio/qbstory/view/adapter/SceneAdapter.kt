/*
 * Binds a scene-switching list with three row kinds: scene cards and scene titles, both from
 * SceneInfo, and story cards from Story. Scene and story rows hand their whole data object to a
 * custom view's setData, while title rows only copy tagName into a TextView.
 */
package com.jalmerio.qbstory.view.adapter

import android.widget.TextView
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.jalmerio.qbstory.model.data.SceneInfo
import com.jalmerio.qbstory.model.data.Story
import com.jalmerio.qbstory.view.widget.layout.ItemSceneStoryVh
import com.jalmerio.qbstory.view.widget.layout.ItemSceneVh
import com.jalmerio.story.R

/**
 * 切换场景的适配器
 */
class SceneAdapter : BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder> {
	companion object {
		var typeScene = 81
		var typeStory = 82
		var typeSceneTitle = 83
	}

	constructor(data: MutableList<MultiItemEntity>) : super(data) {
		addItemType(typeStory, R.layout.item_scene_story)
		addItemType(typeScene, R.layout.item_scene)
		addItemType(typeSceneTitle, R.layout.item_scene_story_title)
	}

	override fun convert(helper: BaseViewHolder, item: MultiItemEntity) {
        // Dispatches on the holder's view type rather than item.itemType; these agree only if each
        // item reports the type its layout was registered under, otherwise the cast below fails.
        val type = helper.itemViewType
        if (type == typeScene) {
            val sceneInfo = item as SceneInfo
            val itemSceneVh = helper.getView<ItemSceneVh>(R.id.item_scene_vh)
            itemSceneVh.setData(sceneInfo)
        } else if (type == typeStory) {
            val story = item as Story
            val story_layout = helper.getView<ItemSceneStoryVh>(R.id.item_scene_story_layout)
            story_layout.setData(story)
        } else if (type == typeSceneTitle) {
            val sceneInfo = item as SceneInfo
            val sceneName = helper.getView<TextView>(R.id.sceneName)
            sceneName.text = sceneInfo.tagName
        }
	}
}
