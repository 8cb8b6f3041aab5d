/*
 * Shows the locally stored play history, read through PlayVideoDBHelper and turned into the
 * adapter's favorite-list beans, with a clear-all header on top whenever any history exists.
 * initAfterViews creates the helper and builds the list, and loadHistory runs again after a clear
 * and on each HomeRefreshEvent. Taps on the header's button open the clear dialog, row taps open
 * video details, and long presses offer deletion. The fragment listens on the default EventBus
 * between onStart and onDestroy, and its host activity must implement CouponSelectionListener.
 */
package com.jalmerio.qbstory.view.fragment

import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.view.View
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.obdeno.common.popup.view.ClearSlidePopup
import com.obdeno.common.util.DialogUtils as DialogUtil
import com.jalmerio.qbstory.base.model.Constant
import com.jalmerio.qbstory.base.model.eventbus.ToMainTabEvent
import com.jalmerio.qbstory.base.view.activity.BaseRefreshFragment
import com.jalmerio.qbstory.model.data.MyFavoriteReturn
import com.jalmerio.qbstory.model.data.StoryPlayHistoryData
import com.jalmerio.qbstory.model.db.PlayVideoDBHelper
import com.jalmerio.qbstory.model.eventbus.HomeRefreshEvent
import com.jalmerio.qbstory.view.activity.MainActivity
import com.jalmerio.qbstory.view.activity.VideoDetailActivity
import com.jalmerio.qbstory.view.adapter.StoryCollectAdapter as FavoriteAdapter
import com.jalmerio.qbstory.view.callback.CouponSelectionListener
import com.jalmerio.qbstory.view.widget.SwipeLayout
import com.jalmerio.story.R
import de.greenrobot.event.EventBus

class PlayHistoryFragment : BaseRefreshFragment() {

    /**
     * Creates the adapter lazily on the first call, so every later call returns the same instance
     * that loadHistory casts to FavoriteAdapter.
     */
    override fun getAdapter(): BaseQuickAdapter<*, *> {
        if (mAdapter == null) {
            mAdapter = FavoriteAdapter(ArrayList())
        }
        return mAdapter
    }

    override fun initEmptyView(emptyView: View) {
        val tvButton = emptyView.findViewById<TextView>(R.id.tvButton)
        val tvPrompt = emptyView.findViewById<TextView>(R.id.baseEmptyPrompt)
        tvPrompt.text = "你没有播放过视频"
        tvButton.text = "去观看"
        tvButton.setOnClickListener {
            EventBus.getDefault().post(ToMainTabEvent(1))
            MainActivity.start(activity!!)
        }
    }

    override fun getEmptyLayoutId(): Int {
        return R.layout.empty_player
    }

    /**
     * Left empty because refresh and load-more are switched off in initAfterViews and the data
     * comes only from the local database.
     */
    override fun initData(bundle: Bundle) {

    }

    override fun loadMore() {

    }

    override fun lazyLoad() {

    }

    override fun refresh() {

    }

    override fun initAfterViews() {
        refreshLayout.setBackgroundColor(resources.getColor(R.color.white))
        showContent()
        enableRefresh(false)
        enableLoadMore(false)
        // The helper has to exist before loadHistory, which dereferences dbHelper with !! and
        // would throw otherwise.
        dbHelper = PlayVideoDBHelper(activity)
        loadHistory()
        recyclerView.addOnItemTouchListener(object : com.chad.library.adapter.base.listener.OnItemChildClickListener() {
            override fun onSimpleItemChildClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                // Only the tvStart child of the header row opens the clear dialog; child clicks on
                // video rows are ignored here.
                if (adapter.getItemViewType(position) == FavoriteAdapter.ItemType.headerClearType) {
                    if (view.id == R.id.tvStart) {
                        showClearDialog()
                    }
                }
            }

            override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                // Positions index adapter.data directly, header included, so the cast to ListBean
                // is made only after the view type confirms a video row.
                if (adapter.getItemViewType(position) == FavoriteAdapter.ItemType.collectVideoType) {
                    val bean = adapter.data[position] as MyFavoriteReturn.ListBean
                    VideoDetailActivity.launch(activity!!, bean.itemId.toString())

                }
            }

            override fun onItemChildLongClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {

                if (adapter.getItemViewType(position) == FavoriteAdapter.ItemType.collectVideoType) {
                    if (R.id.mLayoutVideoVh == view.id) {
                        val bean = adapter.data[position] as MyFavoriteReturn.ListBean
                        val popup = ClearSlidePopup(this@PlayHistoryFragment.activity)
                        popup.setTexts("删除", getString(R.string.cancel))
                        popup.listener = object : ClearSlidePopup.ClearSlideListener {
                            override fun onSelect(i: Int) {
                                if (i == 0) {
                                    dbHelper!!.deleteVideo(bean.itemId.toString())
                                }
                            }
                        }
                        popup.show()
                    }
                }
            }
        })
    }


    private fun showClearDialog() {
        val dialog = DialogUtil.createConfirmDialog(activity!!, "确定清空全部？", "", "取消", "确定")
        dialog.confirmButton.setOnClickListener(DismissClickListener(dialog))
        // Clears the database, schedules ClearHistoryRunnable to post its command 200 ms later on
        // the current thread's looper, rebuilds this list at once from the emptied table, then
        // closes the dialog.
        dialog.cancelButton.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                dbHelper!!.clearHistory()
                Handler().postDelayed(ClearHistoryRunnable, 200)
                refreshList()
                dialog.dismiss()
            }
        })
        dialog.show()
    }

    private fun refreshList() {
        loadHistory()
    }

    private fun loadHistory() {
        val mDtas = ArrayList<com.chad.library.adapter.base.entity.MultiItemEntity>()
        val historyList = dbHelper!!.historyList
        // The listener hears the history count before the header is added, so three stored videos
        // report 3 although the list then holds 4 items.
        listener?.onCouponSelected(Constant.MediaType.VIDEO, historyList.size)
        historyList.forEach { storyPlayHistoryData ->
            val bean = MyFavoriteReturn.ListBean()
            bean.itemType = FavoriteAdapter.ItemType.collectVideoType
            bean.cover = storyPlayHistoryData.backgroundUrl
            bean.title = storyPlayHistoryData.title
            bean.timeLen = storyPlayHistoryData.videoLen
            bean.itemId = storyPlayHistoryData.storyId.toInt()
            bean.recommend = storyPlayHistoryData.userName
            mDtas.add(bean)
        }
        // Header row with the clear-all button, only when there is history
        if (historyList.size != 0) {
            // A StoryPlayHistoryData serves as the header entity; with 3 history entries the
            // header sits at position 0 and the videos at 1 to 3.
            val bean = StoryPlayHistoryData()
            bean.itemType = FavoriteAdapter.ItemType.headerClearType
            mDtas.add(0, bean)
        }
        setListData(mDtas, mDtas.size)
        (mAdapter as FavoriteAdapter).showVideoPlayCount = false
    }

    override fun onAttach(activity: Context) {
        super.onAttach(activity)
        try {
            // Casting to the nullable interface type still throws ClassCastException when the
            // activity does not implement it, and that exception is rethrown with a message naming
            // the activity.
            listener = activity as CouponSelectionListener?
        } catch (e: ClassCastException) {
            throw ClassCastException(activity.toString() + "must implement OnArticleSelectedListener")
        }

    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    private var listener: CouponSelectionListener? = null
    var dbHelper: PlayVideoDBHelper? = null

    /**
     * The de.greenrobot EventBus finds handlers by the onEvent name when this fragment registers;
     * a HomeRefreshEvent rebuilds the list from the database.
     */
    fun onEvent(event: HomeRefreshEvent) {
        refreshList()
    }

    fun onEvent(event: SwipeLayout.SwipeEvent) {
        setScrollEnabled(!event.isSwiped())
    }

    override fun onStart() {
        super.onStart()
        // onStart runs on every return to the foreground, so the check stops repeated register
        // calls, while unregistering waits until onDestroy.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }
}
