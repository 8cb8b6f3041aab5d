/*
 * Shows two linked lists: one row per scene, and a flat story list where each scene's title row is
 * followed by its stories. Data arrives through the presenter callback, which builds both lists,
 * restores the last chosen scene id from DataStore and scrolls the story list to it. Tapping a
 * scene scrolls the story list to that scene's title row. Scrolling the story list moves the scene
 * selection to match its top row. Tapping a story collects that scene's stories as StoryAudioInfo,
 * then either posts a SelectSceneEvent or opens SceneDetailActivity, and finishes.
 */
package com.jalmerio.qbstory.view.activity

import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import de.greenrobot.event.EventBus
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.obdeno.common.share.DataStore
import com.obdeno.common.util.IntentUtils
import com.obdeno.common.util.LogUtil
import com.obdeno.common.util.ToastUtil
import com.jalmerio.qbstory.base.view.activity.BaseActivity
import com.jalmerio.qbstory.model.audio.StoryAudioInfo
import com.jalmerio.qbstory.model.data.SceneData
import com.jalmerio.qbstory.model.data.SceneInfo
import com.jalmerio.qbstory.model.data.Story
import com.jalmerio.qbstory.model.eventbus.SelectSceneEvent
import com.jalmerio.qbstory.presenter.ScenePresenter
import com.jalmerio.qbstory.view.adapter.SceneAdapter
import com.jalmerio.story.R
import kotlinx.android.synthetic.main.activity_select_scene.*

class SelectSceneActivity : BaseActivity() {
    // Stays false until 2 seconds after data is shown; until then onScrolled ignores scrolling, so
    // the list does not drive the scene selection while it is being filled and restored.
    var sceneReady = false
    // Set when a jump past the visible rows needs a second pass; whichever of the posted runnable
    // or the idle scroll state sees it first clears it, so the second pass runs once.
    private var pendingScroll = false
    private var scrollTarget = 0

    // Scrolls so the row at position ends up at the top, using the child views currently laid out
    // to pick a strategy.
    private fun scrollRecyclerToPosition(recyclerView: RecyclerView, position: Int) {
        val layoutManager = recyclerView.layoutManager as LinearLayoutManager
        val firstVisible = recyclerView.getChildLayoutPosition(recyclerView.getChildAt(0))
        val lastVisible = recyclerView.getChildLayoutPosition(recyclerView.getChildAt(recyclerView.childCount - 1))

        // Target is above the screen, so an instant jump with offset 0 places it at the top.
        if (position < firstVisible) {
            layoutManager.scrollToPositionWithOffset(position, 0)
        } else if (position <= lastVisible) {
            // Target is on screen, so the child index is relative to the first visible row; with
            // first visible 3 and target 5, child 2 is used, and scrolling by its top edge moves
            // it to the top.
            val top = recyclerView.getChildAt(position - firstVisible)
            if (top != null) {
                recyclerView.smoothScrollBy(0, top.top)
            }
        } else {
            // 目标在可见范围之后：先跳转，滚动停止后再次定位
            layoutManager.scrollToPositionWithOffset(position, 0)
            // A re-run posted after the jump consumes this once and calls this method again with
            // the same target, since the jump alone reports no idle state change.
            scrollTarget = position
            pendingScroll = true
            recyclerView.post {
                if (pendingScroll) {
                    pendingScroll = false
                    scrollRecyclerToPosition(recyclerView, scrollTarget)
                }
            }
        }
    }

    companion object {

        var sceneIdKey = "SceneIdLast"
            private set
        var sceneBackDataKey = "SceneBackData"
            private set
        private const val sceneStoryIdLastKey = "SceneStoryIdLast"

        /**
         * Puts requestCode into the extras; the story click handler reads it back to decide
         * whether to post an event or open the detail screen.
         */
        fun launch(context: Context, requestCode: Int) {
            val bundle = Bundle()
            bundle.putInt("requestCode", requestCode)
            IntentUtils.startActivityForResult(context, SelectSceneActivity::class.java, false, bundle, requestCode)
        }
    }

    var sceneData: SceneData = SceneData()
    // One SceneInfo per scene, in data order; every handler casts entries here to SceneInfo.
    var sceneItems: ArrayList<MultiItemEntity> = arrayListOf()
    // Flat list for the story column: a SceneInfo title row for each scene followed by that
    // scene's Story rows, so a scene's title index marks where its stories begin.
    var storyItems: ArrayList<MultiItemEntity> = arrayListOf()
    lateinit var selectSceneAdapter: SceneAdapter
    lateinit var selectSceneStoryAdapter: SceneAdapter

    lateinit var selectScenePresenter: ScenePresenter

    // Marks only the scene at position as selected, saves its tagId as the last scene, refreshes
    // the scene list and scrolls it so that scene sits at the top.
    fun selectScene(position: Int) {
        for (i in 0 until sceneItems.size) {
            (sceneItems[i] as SceneInfo).setSelect(false)
        }

        (sceneItems[position] as SceneInfo).setSelect(true)
        DataStore.getInstance().put(sceneIdKey, (sceneItems[position] as SceneInfo).tagId)
        selectSceneAdapter.setNewData(sceneItems)
        if (position >= 0) {
            val linearLayoutManager = mSceneRecyclerView.layoutManager as LinearLayoutManager
            linearLayoutManager.scrollToPositionWithOffset(position, 0)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_select_scene)
        setToolbarTitle("选择场景")

        // showSceneData rebuilds both lists from scratch on every call, so earlier items are
        // dropped.
        selectScenePresenter = ScenePresenter(object : ScenePresenter.SceneView {
            override fun showSceneData(sceneData: SceneData) {
                dismissLoading()
                this@SelectSceneActivity.sceneData = sceneData
                this@SelectSceneActivity.sceneItems = arrayListOf()
                this@SelectSceneActivity.storyItems = arrayListOf()
                
                var scrollPosition = 0
                val savedSceneId = DataStore.getInstance().getInt(sceneIdKey)
                
                // 根据保存的sceneId恢复选择状态并确定滚动位置
                sceneData.data.forEach { temp ->
                    temp._itemType = SceneAdapter.typeScene
                    if (temp.tagId == savedSceneId) {
                        // 恢复选择状态
                        temp.setSelect(true)
                        // Taken before this scene's title row is added, so it is the title's
                        // index; with scene A holding 3 stories, scene B's title is at 4.
                        scrollPosition = storyItems.size
                    }
                    sceneItems.add(temp)
                    
                    val title = SceneInfo()
                    title.tagName = temp.tagName
                    title.tagId = temp.tagId
                    title._itemType = SceneAdapter.typeSceneTitle
                    storyItems.add(title)
                    
                    temp.list.forEach { story ->
                        story._itemType = SceneAdapter.typeStory
                        story.tagId = temp.tagId
                        story.tagName = temp.tagName
                        story.tagDesc = temp.tagDesc
                        story.subTitle = temp.subTitle
                        storyItems.add(story)
                    }
                }
                
                // 如果没有保存的sceneId，才默认选择第一个
                if (sceneItems.size > 0 && savedSceneId == 0) {
                    // Only when the saved id reads as 0; a saved id that matches no scene leaves
                    // every scene unselected.
                    selectScene(0)
                }
                
                selectSceneAdapter.setNewData(sceneItems)
                selectSceneStoryAdapter.setNewData(storyItems)
                
                // 滚动到记录位置
                if (scrollPosition > 0) {
                    // Index 0 needs no scroll, which is why only positive positions are handled;
                    // the delay gives the story list time to lay out the new data.
                    Handler().postDelayed({
                        scrollRecyclerToPosition(mStoryRecyclerView, scrollPosition)
                    }, 500)
                }
                
                // Starts the scroll sync late enough that the 500 ms restore scroll has already
                // been issued.
                Handler().postDelayed({
                    sceneReady = true
                }, 2000)
            }

            override fun showError(errorCode: String, errorMessage: String) {
                ToastUtil.show(errorMessage)
            }
        })

        selectSceneAdapter = SceneAdapter(ArrayList())
        mSceneRecyclerView!!.apply {
            adapter = selectSceneAdapter
            layoutManager = LinearLayoutManager(this@SelectSceneActivity)
            addOnItemTouchListener(object : OnItemClickListener() {
                override fun onSimpleItemClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
                    LogUtil.log("点击场景列表 position = $position")
                    // Same selection steps as selectScene, but without scrolling the scene list
                    // itself.
                    for (i in 0 until sceneItems.size) {
                        (sceneItems[i] as SceneInfo).setSelect(false)
                    }

                    (sceneItems[position] as SceneInfo).setSelect(true)
                    DataStore.getInstance().put(sceneIdKey, (sceneItems[position] as SceneInfo).tagId)
                    selectSceneAdapter.setNewData(sceneItems)
                    var key = 0
                    // Title rows come before their stories, so the first matching tagId is the
                    // scene's title row; if nothing matches, key stays 0 and the list goes to the
                    // top.
                    for (i in 0 until storyItems.size) {
                        val temp = storyItems[i]
                        val tagId = if (temp is SceneInfo) {
                            temp.tagId
                        } else if (temp is Story) {
                            temp.tagId
                        } else {
                            0
                        }

                        if (tagId == (sceneItems[position] as SceneInfo).tagId) {
                            key = i
                            break
                        }
                    }
                    if (key >= 0) {
                        // Short delay so the scene list refresh is handled before the story list
                        // moves.
                        Handler().postDelayed({
                            scrollRecyclerToPosition(mStoryRecyclerView, key)
                        }, 50)
                    }
                }
            })
        }

        selectSceneStoryAdapter = SceneAdapter(ArrayList())
        mStoryRecyclerView!!.apply {
            adapter = selectSceneStoryAdapter
            layoutManager = LinearLayoutManager(this@SelectSceneActivity)
            addOnItemTouchListener(object : OnItemClickListener() {
                override fun onSimpleItemClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
                    // Title rows are ignored; only Story rows open a story.
                    if (adapter!!.getItemViewType(position) == SceneAdapter.typeStory) {
                        val story = adapter.getItem(position) as Story
                        DataStore.getInstance().put(sceneIdKey, story.tagId)
                        // Built from sceneData, not storyItems, and holds every story of the
                        // tapped story's scene, copying the scene's tag fields onto each entry.
                        val sceneStoryList = ArrayList<StoryAudioInfo>()
                        for (temp in sceneData.data) {
                            temp._itemType = SceneAdapter.typeScene
                            if (temp.tagId == story.tagId) {
                                temp.list.forEach { scene ->
                                    val storyAudioInfo = StoryAudioInfo()
                                    storyAudioInfo.storyId = scene.storyId
                                    storyAudioInfo.title = scene.title
                                    storyAudioInfo.isPayment = scene.isPayment
                                    storyAudioInfo.tagId = temp.tagId
                                    storyAudioInfo.tagName = temp.tagName
                                    storyAudioInfo.tagDesc = temp.tagDesc
                                    storyAudioInfo.subTitle = temp.subTitle
                                    sceneStoryList.add(storyAudioInfo)
                                }
                                break
                            }
                        }

                        if (intent != null) {
                            val bundleBack = intent.extras
                            if (bundleBack != null) {
                                // With extras present, a requestCode other than
                                // SceneDetailActivity.sceneRequestCode returns here, so nothing is
                                // posted and the screen stays open; a missing key reads as 1.
                                if (bundleBack.getInt("requestCode", 1) != SceneDetailActivity.sceneRequestCode) {
                                    return
                                }
                                val bundle = Bundle()
                                bundle.putInt("storyId", story.storyId)
                                bundle.putSerializable("sceneStoryList", sceneStoryList)
                                // The opener receives the chosen story id and its scene's list by
                                // event, not by activity result.
                                EventBus.getDefault().post(SelectSceneEvent(bundle))
                            } else {
                                // Without extras there is no requestCode to check, so the detail
                                // screen is opened directly.
                                SceneDetailActivity.startSceneDetail(this@SelectSceneActivity, story.storyId, sceneStoryList)
                            }
                        } else {
                            SceneDetailActivity.startSceneDetail(this@SelectSceneActivity, story.storyId, sceneStoryList)
                        }
                        finish()
                    }
                }
            })
        }

        mStoryRecyclerView!!.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                // Second trigger for the pending re-scroll from scrollRecyclerToPosition; it fires
                // when a scroll comes to rest.
                if (pendingScroll && newState == RecyclerView.SCROLL_STATE_IDLE) {
                    pendingScroll = false
                    scrollRecyclerToPosition(mStoryRecyclerView, scrollTarget)
                }
            }

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                
                if (!sceneReady) {
                    return
                }
                
                // The row at the top of the story list decides the header text and the selected
                // scene.
                val firstItem = (recyclerView.layoutManager as LinearLayoutManager).findFirstVisibleItemPosition()
                if (storyItems[firstItem] is SceneInfo) {
                    val sceneInfo = storyItems[firstItem] as SceneInfo
                    sceneNameTv.text = sceneInfo.tagName
                    var position = 0
                    for (i in 0 until sceneItems.size) {
                        if ((sceneItems[i] as SceneInfo).tagId == sceneInfo.tagId) {
                            position = i
                            break
                        }
                    }

                    // Reaching a title row selects its scene, which also saves its id and scrolls
                    // the scene list; if no scene matches, position 0 is used.
                    selectScene(position = position)
                } else if (storyItems[firstItem] is Story) {
                    val story = storyItems[firstItem] as Story
                    // Within a scene's stories only the header text follows; the scene selection
                    // keeps its last value.
                    sceneNameTv.text = story.tagName
                }
            }
        })

        // The loading indicator is dismissed in showSceneData; showError only shows a toast.
        showLoading("")
        selectScenePresenter.loadSceneData()
    }
}
