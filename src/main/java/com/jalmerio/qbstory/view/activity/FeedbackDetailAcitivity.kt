/*
 * Shows one feedback entry with its reply and, when screenshots exist, a horizontal strip of them
 * that opens a full-screen preview on tap. start passes the FeedbackData as an intent extra, and
 * onCreate reads it back and fills the text views. It then turns each screenshot URL into two
 * parallel lists: FeedbackImgData items for the strip's adapter and UserViewInfo items for the
 * preview. Both lists are filled in the same loop and order, so a tapped position indexes the
 * matching preview entry. UserViewInfo carries only the URL through a Parcel.
 */
package com.jalmerio.qbstory.view.activity

import android.content.Context
import android.content.Intent
import android.graphics.Rect
import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.obdeno.common.util.DensityUtil
import com.obdeno.common.util.StringUtil
import com.obdeno.common.widget.recycler.decoration.GridSpacingItemDecoration
import com.previewlibrary.GPreviewBuilder
import com.previewlibrary.ZoomMediaLoader
import com.previewlibrary.enitity.IThumbViewInfo
import com.jalmerio.qbstory.base.model.UserInfoModel
import com.jalmerio.qbstory.base.view.activity.BaseActivity
import com.jalmerio.qbstory.model.data.FeedbackData
import com.jalmerio.qbstory.model.data.FeedbackImgData
import com.jalmerio.qbstory.view.adapter.FeedbackImageAdapter
import com.jalmerio.qbstory.view.widget.PreviewImageLoader
import com.jalmerio.story.R
import kotlinx.android.synthetic.main.activity_feedback_detail.*

class FeedbackDetailAcitivity : BaseActivity() {
    // Set once in onCreate from the intent and read with !! afterwards, so any use before onCreate
    // throws.
    private var feedbackData: FeedbackData? = null
    private var adapter: FeedbackImageAdapter? = null
    // Backing list for the strip's adapter, filled with one entry per screenshot before the
    // adapter is created.
    private val imageList = ArrayList<com.chad.library.adapter.base.entity.MultiItemEntity>()


    companion object {
        fun start(context: Context, feedbackData: FeedbackData) {
            // The extra goes in under the key "feedbackData", the same key onCreate reads, so
            // renaming one side alone breaks the screen.
            context.startActivity(Intent(context, FeedbackDetailAcitivity::class.java).apply {
                putExtra("feedbackData", feedbackData)
            })
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_feedback_detail)
        // The preview library's loader has to be set before GPreviewBuilder.start runs in the item
        // click handler below.
        ZoomMediaLoader.getInstance().init(PreviewImageLoader())
        // The extra is read as Serializable and cast; if it is absent, the `as` cast on null
        // throws and the activity fails to open.
        feedbackData = intent.getSerializableExtra("feedbackData") as FeedbackData
        setToolbarTitle("反馈详情")
        tv_feed_time.text = feedbackData!!.createTime
        tv_feed_name.text = UserInfoModel.getUserNick()
        tv_feedback_content.text = feedbackData!!.feedbackContent
        tv_reply_content.text = feedbackData!!.replyContent
        tv_reply_time.text = feedbackData!!.replyTime
        tv_reply_name.text = feedbackData!!.replyUser

        val viewInfos = ArrayList<UserViewInfo>()

        // With no screenshots the strip is hidden and gets no adapter, so the click listener added
        // below never receives a tap.
        if (StringUtil.isNotEmpty(feedbackData!!.feedbackScreenshot)) {
            feedbackData!!.feedbackScreenshot.forEach {
                val feedbackImgData = FeedbackImgData()
                feedbackImgData.imgUrl = it
                feedbackImgData.set_itemType(FeedbackImageAdapter.imageType)
                imageList.add(feedbackImgData)

                // Preview entry for the same URL, so index i in viewInfos matches position i in
                // the adapter.
                val userViewInfo = UserViewInfo()
                userViewInfo.imgUrl = it

                viewInfos.add(userViewInfo)
            }

            val linearLayoutManager = LinearLayoutManager(this)
            linearLayoutManager.orientation = LinearLayoutManager.HORIZONTAL
            // The spacing is 10dp converted to pixels for this screen's density, for example 30px
            // at density 3.
            rv_feedback_img.addItemDecoration(GridSpacingItemDecoration(DensityUtil.dp2px(this, 10f), 10, resources.getColor(R.color.white)))
            adapter = FeedbackImageAdapter(imageList)
            rv_feedback_img.layoutManager = linearLayoutManager
            rv_feedback_img.adapter = adapter
        } else {
            rv_feedback_img.visibility = View.GONE
        }


        // The adapter position is used directly as the preview's start index, which relies on
        // viewInfos keeping the adapter's order.
        rv_feedback_img.addOnItemTouchListener(object : com.chad.library.adapter.base.listener.OnItemClickListener() {
            override fun onSimpleItemClick(adapter: com.chad.library.adapter.base.BaseQuickAdapter<*, *>?, view: View?, position: Int) {
                GPreviewBuilder.from(this@FeedbackDetailAcitivity)
                        .setData(viewInfos)
                        .setCurrentIndex(position)
                        .setSingleFling(false)
                        .setDrag(false)
                        .setType(GPreviewBuilder.IndicatorType.Dot)
                        .start()
            }
        })

    }

    // Preview item handed to GPreviewBuilder; only imgUrl is ever assigned, while title stays
    // empty and bounds stays an empty Rect.
    class UserViewInfo() : IThumbViewInfo, Parcelable {
        var imgUrl : String = ""
        private var title : String = ""
        private var bounds = Rect()
        override fun getUrl(): String {
            return imgUrl
        }

        override fun getBounds(): Rect {
            return bounds
        }

        override fun getVideoUrl(): String? {
            return title
        }

        override fun describeContents(): Int {
            return 0
        }

        /**
         * Only imgUrl is written, so a copy rebuilt by createFromParcel has an empty title and
         * empty bounds.
         */
        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(imgUrl)
        }

        /**
         * Naming the companion CREATOR makes Kotlin emit a static CREATOR field, which Parcelable
         * unmarshalling looks up by that name.
         */
        companion object CREATOR : Parcelable.Creator<UserViewInfo> {
            override fun createFromParcel(parcel: Parcel): UserViewInfo {
                return UserViewInfo().apply {
                    // Reads the single string that writeToParcel wrote; a null falls back to an
                    // empty string so imgUrl stays non-null.
                    imgUrl = parcel.readString() ?: ""
                }
            }

            override fun newArray(size: Int): Array<UserViewInfo?> {
                return arrayOfNulls(size)
            }

        }
    }

}
