/*
 * Binds one StoryOrAlbumData entry into a card laid out as a grid cell. setData sizes a square
 * cover from the screen width and countPerLine, and matches the bottom button row to it. It then
 * fills the title, description and item count, chooses the corner badge and media icon, and
 * attaches a click that opens the detail screen. Child views are fetched through an id-keyed
 * lookup cache.
 */
package com.jalmerio.qbstory.view.widget.layout

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.facebook.drawee.view.SimpleDraweeView
import com.obdeno.common.util.DensityUtil
import com.jalmerio.qbstory.AppIds.id.ivNum
import com.jalmerio.qbstory.AppIds.id.iv_jiaobiao
import com.jalmerio.qbstory.AppIds.id.llButtom
import com.jalmerio.qbstory.AppIds.id.llLeftButton
import com.jalmerio.qbstory.AppIds.id.rlCover
import com.jalmerio.qbstory.AppIds.id.sdvCover
import com.jalmerio.qbstory.AppIds.id.tvDesc
import com.jalmerio.qbstory.AppIds.id.tvName
import com.jalmerio.qbstory.AppIds.id.tvNum
import com.jalmerio.qbstory.base.model.AppConfig
import com.jalmerio.qbstory.model.data.StoryOrAlbumData
import com.jalmerio.qbstory.model.util.AppUtil
import com.jalmerio.qbstory.model.util.QbtUtil
import com.jalmerio.story.R

class ItemContentVh : LinearLayout {

    private val context:Context
    /**
     * Filled lazily; a null lookup is not treated as cached, so missing ids are searched again
     * each time.
     */
    private var viewCache: HashMap<Int, View?>? = null
    fun getChildView(id: Int): View? {
        if (viewCache == null){
            viewCache = hashMapOf()
        }
        val view = viewCache!![id]
        if (view == null) {
            val viewNew = findViewById<View>(id)
            viewCache!![id] = viewNew
            return viewNew
        }
        return view
    }

    constructor(context: Context) : super(context) {
        this.context = context
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        this.context = context
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        this.context = context
    }

    private fun initViews() {
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        initViews()
    }

    // 数量
    private var countPerLine: Int? = 2

    /**
     * Read only inside setData, so it must be set before setData to take effect; a value of 0
     * makes the width division throw ArithmeticException.
     */
    fun setCountPerLine(perLine: Int) {
        countPerLine = perLine
    }

    fun setData(item: StoryOrAlbumData) {
        val storyOrAlbum = item.storyOrAlbum
        (getChildView(sdvCover) as SimpleDraweeView).setImageURI(storyOrAlbum?.cover)
        // 保持 1:1 的宽高,宽度为计算得出
        val rl = (getChildView(rlCover) as RelativeLayout)
        val params = rl.layoutParams as LinearLayout.LayoutParams
        // Screen width minus 43dp of spacing, divided among the cells; for example, WIDTH 1080 at
        // density 3 gives (1080 - 129) / 2 = 475 px, which is also used as the height.
        params.width = (AppConfig.DeviceConfig.WIDTH - DensityUtil.dpToPx(context, 43f)) / countPerLine!!
        params.height = params.width
        (getChildView(rlCover) as RelativeLayout).layoutParams = params
        // 按钮跟随左侧变更宽度
        val ll = (getChildView(llButtom) as LinearLayout)
        val paramsLl = ll.layoutParams as LinearLayout.LayoutParams
        // Keeps the button row exactly as wide as the cover above it.
        paramsLl.width = params.width
        (getChildView(llButtom) as LinearLayout).layoutParams = paramsLl
        (getChildView(tvName) as TextView).text = storyOrAlbum?.title
        (getChildView(tvDesc) as TextView).text = storyOrAlbum?.recommend
        // A complete collection shows only the total, for example 12个; a partial one shows both
        // counts, for example 5/12个.
        if (storyOrAlbum?.itemLength == storyOrAlbum?.itemTotal) {
            (getChildView(tvNum) as TextView).text = storyOrAlbum?.itemTotal.toString() + "个"
        } else {
            (getChildView(tvNum) as TextView).text = storyOrAlbum?.itemLength.toString() + "/" + storyOrAlbum?.itemTotal + "个"
        }
        // The badge and left button appear only for itemType 2. The badge also needs a non-zero
        // albumType and a non-zero resource id from QbtUtil.getTypeVipName. Every other branch
        // sets the badge to GONE, so a reused card does not keep a stale badge.
        if (storyOrAlbum != null && storyOrAlbum.itemType == 2) {
            if (storyOrAlbum.albumType!! != 0) {
                if (QbtUtil.getTypeVipName(storyOrAlbum.albumType!!) != 0) {
                    (getChildView(iv_jiaobiao) as ImageView).visibility = View.VISIBLE
                    (getChildView(iv_jiaobiao) as ImageView).setImageResource(QbtUtil.getTypeVipName(storyOrAlbum.albumType!!))
                } else {
                    (getChildView(iv_jiaobiao) as ImageView).visibility = View.GONE
                }
            } else {
                (getChildView(iv_jiaobiao) as ImageView).visibility = View.GONE
            }
            (getChildView(llLeftButton) as LinearLayout).visibility = View.VISIBLE
        } else {
            (getChildView(iv_jiaobiao) as ImageView).visibility = View.GONE
            (getChildView(llLeftButton) as LinearLayout).visibility = View.GONE
        }

        // Any contentType other than 0, and a missing storyOrAlbum, falls to the second icon.
        if (storyOrAlbum != null && storyOrAlbum.contentType == 0) {
            (getChildView(ivNum) as ImageView).setImageResource(R.mipmap.icon_yinpin_bai_3x)
        } else {
            (getChildView(ivNum) as ImageView).setImageResource(R.mipmap.icon_shipin_bai_3x)
        }
        // Replaces any earlier listener and reads item.storyOrAlbum at click time, doing nothing
        // if it is null.
        setOnClickListener {
            item.storyOrAlbum?.let {
                AppUtil.toDetail(context, it)
            }
        }
    }
}
