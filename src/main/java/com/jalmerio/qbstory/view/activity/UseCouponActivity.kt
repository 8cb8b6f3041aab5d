/*
 * Lets the user pick a coupon for a given price and returns the choice to the caller as an
 * activity result. start packs the price and the caller's current coupon id, and onCreate reads
 * them before the list is set up. A CouponPresenter loads the coupons into an anonymous
 * CommonListView, which checks the caller's current coupon, puts usable coupons before the rest
 * and adds a header row for using no coupon. Tapping a valid row checks only that row and calls
 * finish, which puts the checked row's id, name and value into the result intent.
 */
package com.jalmerio.qbstory.view.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import com.obdeno.common.log.LogUtils
import com.obdeno.common.util.IntentUtils
import com.obdeno.common.util.ToastUtil
import com.obdeno.story.mvp.view.base.CommonListView
import com.jalmerio.qbstory.base.view.activity.BaseRefreshListActivity
import com.jalmerio.qbstory.model.UMPoint
import com.jalmerio.qbstory.model.data.CouponBean
import com.jalmerio.qbstory.presenter.CouponPresenter
import com.jalmerio.qbstory.view.adapter.CouponAdapter

class UseCouponActivity: BaseRefreshListActivity() {
    private var intentCode = 0
    /**
     * Id of the coupon the caller already holds. showList checks the row with this id, and finish
     * uses it to pick the fallback name.
     */
    private var couponId="";
    private var price = 0.0f;
    /**
     * Set by showList when a loaded coupon matches couponId. When it is false, the no-coupon
     * header row starts out checked.
     */
    private var hasSelected = false
    private lateinit var presenter: CouponPresenter
    private lateinit var comListView: CommonListView
    /**
     * loadMore and refresh both reload the same first page, because loadCoupons always asks for
     * "1" and load-more is turned off in onCreate.
     */
    override fun loadMore() {
        loadCoupons()
    }

    override fun refresh() {
        loadCoupons()
    }

    /**
     * Built lazily with the current price. Price must be set before the first call, because
     * changing it later does not reach an adapter that already exists.
     */
    override fun getAdapter(): com.chad.library.adapter.base.BaseQuickAdapter<*, *> {
        if (adapter == null) {
            LogUtils.log("price getAdapter = "+price)
            adapter = CouponAdapter(ArrayList<com.chad.library.adapter.base.entity.MultiItemEntity>(), true, true, price)
        }
        return adapter
    }

    private fun loadCoupons() {
        presenter!!.loadCoupons("1")
    }

    // Returns the checked coupon to the caller
    override fun finish() {
        // If no row is checked, no result is set and the caller keeps its coupon.
        var checked = false
        var id = ""
        var name = ""
        var price = "0"
        // selectCoupon clears every other row before checking one, so at most one row matches
        // here.
        for (bean in getAdapter().getData() as MutableList<CouponBean>) {
            if(bean.isChecked){
               checked = true
               id= bean.id ?:""
               // A row with a null name, such as the header built in showList, gets one of two
               // fallback labels. The label depends on whether the caller came in with an empty
               // coupon id.
               name  = if (couponId == "") bean.name?:"暂无可用优惠券" else  bean.name ?: "不使用优惠券"
               // A null or empty value is sent as 0. For example, a value of "5" reaches the
               // caller as 5.0f.
               price = if(bean.value !="" )bean.value ?:"0" else  "0"
                // An empty value logs the no-coupon event; any other value logs the choose-coupon
                // event.
                if (bean.value != ""){
                    com.umeng.analytics.MobclickAgent.onEvent(this, UMPoint.Choose_Coupon_Click.value())
                }else{
                    com.umeng.analytics.MobclickAgent.onEvent(this, UMPoint.NoChoose_Coupon_Click.value())

                }

            }
        }

        val intent = Intent()
        intent.putExtra("couponId", id)
        intent.putExtra("couponName", name)
        intent.putExtra("couponPrice", price.toFloat())
        // Only a checked row, including the "no coupon" header, gives the caller RESULT_OK.
        if (checked) setResult(Activity.RESULT_OK,intent)
        super.finish()
    }

    private fun selectCoupon(position: Int) {
        // Rows whose isValid is not 1 only show a toast. The header row is built with isValid 1,
        // so it can always be chosen.
        val couponBean = adapter.data[position] as CouponBean
        if (couponBean.isValid == 1) {
            for (bean in adapter.data) {
                val couponBeanInner = bean as CouponBean
                couponBeanInner.isChecked = false
            }
            (adapter.data[position] as CouponBean).isChecked = true
            // The list is redrawn with the new check before finish reads the checked row.
            adapter.notifyDataSetChanged()
            finish()
        } else {
            ToastUtil.show("该优惠券暂不可用")
        }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        enableLoadMore(false)
        // The extras are read before super.onCreate so price and couponId are already set when the
        // base class builds the list. The !! calls throw if the extras or the id are missing.
        price = intent.extras!!.getFloat("price")
        couponId = intent.extras!!.getString("id")!!
        intentCode = intent.extras!!.getInt("intentCode")
        super.onCreate(savedInstanceState)
        setToolbarTitle("使用代金券")
        enableRefresh(true)
        enableLoadMore(false)
        LogUtils.log("price onCreate = "+price)

        comListView = object : CommonListView {
            override fun showList(data: List<com.chad.library.adapter.base.entity.MultiItemEntity>, totalRecords: Int) {

                // Reset on every load, so a reload that no longer contains the caller's coupon
                // checks the header instead.
                hasSelected = false
                var list = ArrayList<CouponBean>()
                var newList = ArrayList<CouponBean>()
                var invalidList = ArrayList<CouponBean>()
                for (bean in data as MutableList<CouponBean>) {
                    bean.itemType = CouponAdapter.getNormalType()
                    if (couponId== bean.id) {
                        bean.isChecked = true
                        hasSelected = true
                    } else {
                        bean.isChecked = false
                    }

                    // Coupons usable at this price come first
                    if(price>=bean.condition.toFloat()&&TextUtils.isEmpty(bean.startTime)) {
                        newList.add(bean)
                    }else{
                        invalidList.add(bean)
                    }
                }
                list.addAll(newList)
                list.addAll(invalidList)

                //  选择不使用优惠券
                var bean = CouponBean()
                bean.isChecked = !hasSelected
                bean.itemType = CouponAdapter.getHeaderType()
                bean.isValid = 1
                // Inserted at position 0, so the positions selectCoupon receives match this order,
                // with the header first.
                list.add(0, bean)

                setListData(list, totalRecords)
            }

            override fun showError(code: String, message: String) {
                this@UseCouponActivity.showError(code, message)
            }
        }
        presenter = CouponPresenter(comListView)
        loadCoupons()
        showLoading3()
        // Only clicks on child views select a coupon; clicks on a whole row do nothing.
        recyclerView.addOnItemTouchListener(object : com.chad.library.adapter.base.listener.OnItemChildClickListener() {
            override fun onSimpleItemChildClick(adapter: com.chad.library.adapter.base.BaseQuickAdapter<*, *>?, view: View?, position: Int) {
                selectCoupon(position)
            }

            override fun onItemClick(adapter: com.chad.library.adapter.base.BaseQuickAdapter<*, *>, view: View, position: Int) {}
        })

    }

    companion object {
        /**
         * intentCode is used as the request code. The caller reads the result keys couponId,
         * couponName and couponPrice.
         */
        fun start(context: Context, price: Float,id: String,intentCode:Int) {
            var bundle = Bundle()
            bundle.putFloat("price", price)
            bundle.putString("id",id)
            IntentUtils.startActivityForResult(context, UseCouponActivity::class.java, false, bundle,intentCode)
        }
    }
}
