/*
 * Shows a list of stories passed in as JSON through the launch intent, lets the user select the
 * ones not yet downloaded, and queues the selected ones for download. launch serializes the list
 * with Gson. initView reads the title, type and JSON back, marks each story as downloaded when its
 * story id plus version id is a key in the map from StoryDownloadManager, and fills both `items`
 * and the adapter. Item taps, the select-all toggle and the download button all read or change the
 * is_selected and is_downloaded flags on the same story objects in `items`. refreshDownloadButton
 * recomputes the button's enabled state from those flags.
 */
package com.jalmerio.qbstory.view.activity

import android.app.Activity
import android.content.Intent
import android.view.View
import com.google.gson.Gson
import com.obdeno.common.util.StringUtil
import com.obdeno.common.util.ToastUtil
import com.jalmerio.qbstory.base.model.Constant
import com.jalmerio.qbstory.base.view.activity.BaseListActivity
import com.jalmerio.qbstory.model.data.ItemStoryData
import com.jalmerio.qbstory.model.download.StoryDownloadManager
import com.jalmerio.qbstory.model.eventbus.DownloadListEvent
import com.jalmerio.qbstory.view.adapter.DownloadListAdapter
import com.jalmerio.story.R
import kotlinx.android.synthetic.main.download_list_activity.*

class DownloadListAcitivity : BaseListActivity() {


    companion object {

        private var keyJson = "KEY_JSON"
        private var keyTitle = "KEY_TITLE"
        private var keyType = "TYPE"
        /**
         * The list travels as a JSON string, and initView parses it back with ItemListTypeToken; a
         * type of "0" selects voice media, and any other value selects video.
         */
        fun launch(activity: Activity, title: String, list: List<ItemStoryData>, type: String) {
            val intent = Intent()
            intent.setClass(activity, DownloadListAcitivity::class.java)
            intent.putExtra(keyTitle, title)
            intent.putExtra(keyJson, Gson().toJson(list))
            intent.putExtra(keyType, type)
            activity.startActivity(intent)
        }
    }

    private val items: ArrayList<com.chad.library.adapter.base.entity.MultiItemEntity> = ArrayList()
    // Keys are the story id joined directly to the version id; this screen only checks whether a
    // key is present.
    private var downloadedMap: HashMap<String, String>? = null
    private var storyType: String = ""

    override fun getLayoutId(): Int {
        return R.layout.download_list_activity
    }

    override fun initView() {
        initRecyclerView()
        initTitleBar()
        // Must be read before the map lookup below, because it decides which media type's map is
        // loaded.
        storyType = intent.extras!!.getString(keyType)

        downloadedMap = StoryDownloadManager.getStoryMap(this, if (storyType == "0") Constant.MediaType.VOICE.type else Constant.MediaType.VIDEO.type)
        // Counts only stories that are selected, not already downloaded, and have a non-empty
        // officialUrl. For example, three selected stories where one is downloaded and one has no
        // URL give downloadNum 1.
        tvDownloadButton.setOnClickListener {
            var downloadNum = 0
            for (i in items.indices) {
                if (!(items[i] as ItemStoryData).story.is_downloaded && (items[i] as ItemStoryData).story.is_selected) {
                    // Stories without an official URL cannot be downloaded
                    if (StringUtil.isEmpty((items[i] as ItemStoryData).story.officialUrl)) {
                        continue
                    }
                    downloadNum++
                    val type = if (storyType == "0") {
                        Constant.MediaType.VOICE.type
                    } else {
                        Constant.MediaType.VIDEO.type
                    }
                    StoryDownloadManager.startDownlaod((items[i] as ItemStoryData).story.officialUrl, "", (items[i] as ItemStoryData).story.title, "${(items[i] as ItemStoryData).story.storyId}", "${(items[i] as ItemStoryData).story.officialId}", (items[i] as ItemStoryData).story.userNick,
                            (items[i] as ItemStoryData).story.title, (items[i] as ItemStoryData).story.storyLen, (items[i] as ItemStoryData).story.cover, type)
                }
            }
            // Posted as sticky so a subscriber that registers after this screen finishes still
            // receives the count.
            de.greenrobot.event.EventBus.getDefault().postSticky(DownloadListEvent(downloadNum))
            finish()
            ToastUtil.show("已加入下载队列")
        }
        setRefreshEnabled(false)
        setLoadMoreEnabled(false)

        mRecyclerView.addOnItemTouchListener(object : com.chad.library.adapter.base.listener.OnItemClickListener() {

            override fun onSimpleItemClick(adapter: com.chad.library.adapter.base.BaseQuickAdapter<*, *>, view: View, i: Int) {
                // Only rows of view type 0 respond; a downloaded story never becomes selected, but
                // the button state is still recomputed.
                when (adapter.getItemViewType(i)) {
                    0 -> {
                        val data = adapter.getItem(i) as ItemStoryData
                        if (!data.story.is_downloaded) {
                            data.story.is_selected = !data.story.is_selected
                            mAdapter.setData(i, data)
                        }
                        refreshDownloadButton()
                    }
                }
            }
        })

        val jsonList = intent.getStringExtra(keyJson)
        if (!StringUtil.isEmpty(jsonList)) {
            // Gson needs the TypeToken subclass to keep the List<ItemStoryData> element type at
            // runtime.
            val list = Gson().fromJson<List<ItemStoryData>>(jsonList, ItemListTypeToken().type)
            if (list != null) {
                if (list.size > 0) {
                    for (data in list) {
                        // Sets the view type that the click handler's case 0 matches.
                        data.setItemType(0)
                        // Downloaded stories are keyed by story id followed by version id
                        data.story.is_downloaded = downloadedMap!!.containsKey("${data.story.storyId}${data.story.versionId}")
                        items.add(data)
                    }

                    // `list` and `items` hold the same story objects, so flag changes made through
                    // `items` show up in the adapter's data.
                    setListData(list, list.size, true)
                } else {
                    showEmpty()
                }
            } else {
                throw NullPointerException()
            }
        } else {
            showEmpty()
        }
    }

    private fun initTitleBar() {
        tvLeftTitle.text = "全选"
        tvLeftTitle.setOnClickListener {
            // Does nothing when every story is already downloaded; otherwise the current label
            // text acts as the toggle state and flips between the two labels.
            if (hasUndownloadedItem()) {
                if (tvLeftTitle.text.toString() == "全选") {
                    selectAllItems()
                    tvLeftTitle.text = "全不选"
                } else if (tvLeftTitle.text.toString() == "全不选") {
                    deselectAllItems()
                    tvLeftTitle.text = "全选"
                }
            }
        }
        tvCenterTitle.text = StringUtil.nullToEmpty(intent.getStringExtra(keyTitle))
        tvRightButton.text = "取消"
        tvRightButton.setOnClickListener {
            finish()
        }
    }

    // Also marks downloaded stories as selected; both the download loop and refreshDownloadButton
    // skip those.
    private fun selectAllItems() {
        for (i in items.indices) {
            (items[i] as ItemStoryData).story.is_selected = true
        }
        mAdapter.setNewData(items)
        refreshDownloadButton()
    }

    private fun deselectAllItems() {
        for (i in items.indices) {
            (items[i] as ItemStoryData).story.is_selected = false
        }
        mAdapter.setNewData(items)
        refreshDownloadButton()
    }

    private fun hasUndownloadedItem(): Boolean {
        for (i in items.indices) {
            if (!(items[i] as ItemStoryData).story.is_downloaded) {
                return true
            }
        }
        return false
    }

    // Enables the button when at least one story that isn't downloaded is selected. If every
    // selected story is already downloaded, the button is disabled.
    private fun refreshDownloadButton() {
        for (i in items.indices) {
            if ((items[i] as ItemStoryData).story.is_downloaded) {
                continue
            }
            if ((items[i] as ItemStoryData).story.is_selected) {
                tvDownloadButton.isEnabled = true
                return
            }
        }
        tvDownloadButton.isEnabled = false
    }

    override fun onStartLoading() {
    }

    override fun onStopLoading() {
    }

    // Builds the adapter once over the shared `items` list and returns the same instance on later
    // calls.
    override fun createAdapter(): com.chad.library.adapter.base.BaseQuickAdapter<*, *> {
        if (mAdapter == null) {
            mAdapter = DownloadListAdapter(items)
        }
        return mAdapter
    }
}
