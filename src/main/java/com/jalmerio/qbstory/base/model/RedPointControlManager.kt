/*
 * Keeps one shared copy of the unread-notice state for the mine tab and tells the UI to refresh by
 * posting a sticky AllNoticeEvent on EventBus. updateRedPointData copies the server notice and
 * derives the red-dot flag from it. updateRedInfo sets the flag directly. clearAllData resets both
 * fields without posting an event.
 */
package com.jalmerio.qbstory.base.model

import de.greenrobot.event.EventBus
import com.jalmerio.qbstory.base.model.eventbus.AllNoticeEvent
import com.jalmerio.qbstory.model.data.GetAllNumReturn
import com.jalmerio.qbstory.model.data.GetAllNumReturn.NoticeInfo

class RedPointControlManager private constructor() {
    /**
     * 获取我tab 数据
     */
    var mineTabNum: NoticeInfo? = null
    /**
     * 红点状态
     */
    var eventsRedInfo = false
        private set

    private fun sendBroadcaseWithRefreshUI() {
        var event = AllNoticeEvent()
        // A sticky post keeps the last event, so a subscriber that registers later still receives
        // it.
        EventBus.getDefault().postSticky(event)
    }

    /**
     * 置空所有数据
     */
    fun clearAllData() {
        try {
            // Clearing stores an empty NoticeInfo rather than null, so mineTabNum reads non-null
            // afterwards.
            mineTabNum = NoticeInfo()
            eventsRedInfo = false
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    /**
     * 更新红点状态
     * @param hasRed
     */
    fun updateRedInfo(hasRed: Boolean) {
        eventsRedInfo = hasRed
        EventBus.getDefault().postSticky(AllNoticeEvent())
    }

    /**
     * 更新红点tab数据
     */
    fun updateRedPointData(numEntity: GetAllNumReturn?, storyAlbumListChange: Boolean) {
        // A missing response or notice resets the state and returns before the event is posted.
        if (numEntity == null || numEntity.notice == null) {
            clearAllData()
            return
        } else {
            mineTabNum = numEntity.notice
            // Any positive msgRed lights the dot: msgRed 3 gives true, and 0 gives false.
            eventsRedInfo = mineTabNum!!.msgRed > 0
        }
        sendBroadcaseWithRefreshUI()
    }

    companion object {

        private val mLock = Any()
        private var mInstance: RedPointControlManager? = null

        /**
         * 获取单例
         */
        val instance: RedPointControlManager
            @JvmName("instance") get() = getInstance()

        // Some callers ask for getInstance() rather than the instance property; both give the
        // same object.
        @JvmStatic
        fun getInstance(): RedPointControlManager {
            // Locking on mLock means concurrent first calls still create only one instance.
            synchronized(mLock) {
                if (mInstance == null) {
                    mInstance = RedPointControlManager()
                }
                return mInstance as RedPointControlManager
            }
        }
    }


}
