/*
 * Shows one album row whose child views come from XML inflation, not from this class, so they can
 * be found only from onFinishInflate on. Callers pass ready-made strings and codes to bindData.
 * bindData writes them into children fetched through findCachedView. That cache maps each resource
 * id to its view after the first findViewById and keeps it for the life of the layout.
 */
package com.jalmerio.qbstory.view.widget.layout

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.facebook.drawee.view.SimpleDraweeView
import com.jalmerio.qbstory.ResIds
import com.jalmerio.qbstory.model.util.QbtUtil

class LayoutAlbumItem : LinearLayout {

    private var viewCache: HashMap<Int, View>? = null

    private lateinit var mContext: Context


    constructor(context: Context) : super(context) {
        mContext = context
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        mContext = context
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        mContext = context
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        initViews()
    }

    fun bindData(title: String, desc: String, cover: String, icon: Int, count: String, price: String, desc2: String,
                 vipDiscounts: String, type: Int) {
        findCachedView<TextView>(ResIds.ViewIds.tvName)!!.text = title
        findCachedView<TextView>(ResIds.ViewIds.tvDesc)!!.text = desc
        findCachedView<SimpleDraweeView>(ResIds.ViewIds.sdvCover)!!.setImageURI(cover)
        findCachedView<TextView>(ResIds.ViewIds.tvCount)!!.text = count
        findCachedView<TextView>(ResIds.ViewIds.tvDesc2)!!.text = desc2
        // When icon is 0 or below, the ImageView keeps whatever image it already shows.
        if (icon > 0)
            findCachedView<ImageView>(ResIds.ViewIds.ivIcon)!!.setImageResource(icon)


        // Type 3 fills the discount label but keeps it hidden and selected. Type 4 fills it and
        // shows it unselected. Any other type hides it without touching its text.
        if (type == 3) {
            findCachedView<TextView>(ResIds.ViewIds.tv_vip_discounts)!!.text = vipDiscounts
            findCachedView<TextView>(ResIds.ViewIds.tv_vip_discounts)!!.visibility = View.GONE
            findCachedView<TextView>(ResIds.ViewIds.tv_vip_discounts)!!.isSelected = true
        } else if (type == 4) {
            findCachedView<TextView>(ResIds.ViewIds.tv_vip_discounts)!!.text = vipDiscounts
            findCachedView<TextView>(ResIds.ViewIds.tv_vip_discounts)!!.visibility = View.VISIBLE
            findCachedView<TextView>(ResIds.ViewIds.tv_vip_discounts)!!.isSelected = false
        } else {
            findCachedView<TextView>(ResIds.ViewIds.tv_vip_discounts)!!.visibility = View.GONE
        }
        // This runs after the type branch, so a discount string of length 0 hides the label even
        // for type 4.
        if (vipDiscounts.length == 0) {
            findCachedView<TextView>(ResIds.ViewIds.tv_vip_discounts)!!.visibility = View.GONE
        }

        // Corner badge depends on the album's VIP type
        if (QbtUtil.getTypeVipName(type) == 0) {
            findCachedView<ImageView>(ResIds.ViewIds.iv_jiaobiao)!!.visibility = View.GONE
        } else {
            // A nonzero getTypeVipName result shows the badge, and its image comes from
            // getTypeVipNameLeft for the same type.
            findCachedView<ImageView>(ResIds.ViewIds.iv_jiaobiao)!!.visibility = View.VISIBLE
            findCachedView<ImageView>(ResIds.ViewIds.iv_jiaobiao)!!.setImageResource(QbtUtil.getTypeVipNameLeft(type))
        }
    }


    private fun initViews() {

    }

    /**
     * Looks a view up once by id and serves later calls from viewCache. The cast to T is
     * unchecked, so asking for the wrong view type fails where the result is used, not here.
     */
    fun <T : View> findCachedView(resId: Int): T? {
        if (null == viewCache) {
            viewCache = HashMap()
        }
        var view = viewCache!![resId]
        if (view == null) {
            view = findViewById<T>(resId)
            viewCache!![resId] = view
        }
        return view as T
    }
}
