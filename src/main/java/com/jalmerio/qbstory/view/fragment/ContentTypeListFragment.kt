/*
 * Shows a paged list of exchange records, picking the data source from a Constant.ConType stored
 * in the fragment arguments. initAfterViews builds a CommonListView callback that passes results
 * to setListData or showError, and hands that callback to AlbumListPresenter. It then wires item
 * taps, prepares the RecyclerView and starts the first load. The first load, refresh and load-more
 * all go through loadRecords, which sends the inherited offset and pageSize to the presenter.
 * Tapping a row opens either an exchange detail screen or an album detail screen, depending on the
 * row's view type.
 */
package com.jalmerio.qbstory.view.fragment

import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.obdeno.story.mvp.view.base.CommonListView
import com.jalmerio.qbstory.base.model.Constant
import com.jalmerio.qbstory.base.model.eventbus.ToMainTabEvent
import com.jalmerio.qbstory.base.view.activity.BaseRefreshFragment
import com.jalmerio.qbstory.model.data.AlbumInfoMulti
import com.jalmerio.qbstory.model.data.ret.QbConRecordRet
import com.jalmerio.qbstory.presenter.AlbumListPresenter
import com.jalmerio.qbstory.view.activity.AlbumDetailActivity
import com.jalmerio.qbstory.view.activity.QbExchangeShopDetailActivity
import com.jalmerio.qbstory.view.activity.QbShopActivity
import com.jalmerio.qbstory.view.adapter.BoughtAdapter
import com.jalmerio.story.R
import de.greenrobot.event.EventBus

class ContentTypeListFragment() : BaseRefreshFragment() {
    // The type travels in the arguments, so a fragment that the system re-creates keeps it.
    private val conType by lazy { arguments!!.getSerializable("conType") as Constant.ConType }

    /**
     * Creates a fresh instance that carries its type under the "conType" key. The lazy conType
     * read depends on this Bundle, or on the one the system restores, because it dereferences
     * arguments with !!.
     */
    constructor(conType: Constant.ConType) : this() {
        arguments = Bundle().apply { putSerializable("conType", conType) }
    }


    private lateinit var listView: CommonListView
    private lateinit var presenter: AlbumListPresenter

    override fun onAttach(activity: Context) {
        super.onAttach(activity)
    }

    override fun getEmptyLayoutId() = R.layout.empty_player

    /**
     * Fills the placeholder shown when there are no records. Its button opens the shop screen and
     * posts a ToMainTabEvent carrying 4 to any EventBus subscribers.
     */
    override fun initEmptyView(emptyView: View) {
        val textview = emptyView.findViewById<View>(R.id.tvButton) as TextView
        val textviewB = emptyView.findViewById<View>(R.id.baseEmptyPrompt) as TextView
        textview.setText("再去逛逛")
        textviewB.setText("还没有兑换哦")
        textview.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                QbShopActivity.start(context!!)
                EventBus.getDefault().post(ToMainTabEvent(4))
            }
        })
    }

    override fun initAfterViews() {
        mRecyclerView.setBackgroundColor(activity!!.resources.getColor(R.color.white))
        // Connects presenter results to the inherited list handling: rows and the total go to
        // setListData, and failures go to the fragment's own showError.
        listView = object : CommonListView{
            override fun showList(list: MutableList<MultiItemEntity>, total: Int) {
                setListData(list, total)
            }

            override fun showError(code: String, msg: String) {
                this@ContentTypeListFragment.showError(code,msg)
            }
        }
        presenter = AlbumListPresenter(listView)
        // For rows with the record view type, only a QbConRecordRet whose productType is "1" opens
        // a detail screen; other record rows ignore the tap. Every row of any other type is cast
        // to AlbumInfoMulti.
        mRecyclerView.addOnItemTouchListener(object : OnItemClickListener() {
            override fun onSimpleItemClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
                if(adapter!!.getItemViewType(position)== BoughtAdapter.getTypeConRecord()){
                    if (adapter.getItem(position) is QbConRecordRet){
                        val qbConRecordRet = adapter.getItem(position) as QbConRecordRet
                        if("1"==qbConRecordRet.productType){
                            QbExchangeShopDetailActivity.start(context!!,qbConRecordRet.id)
                        }
                    }
                }else{
                    var albumInfoMulti = adapter.data.get(position) as AlbumInfoMulti
                    AlbumDetailActivity.start(context!!,albumInfoMulti.albumId)
                }
            }

        })
        initRecyclerView()
        loadRecords()
    }

    /**
     * ALBUM sends offset and pageSize as strings, so offset 0 and pageSize 10 become "0" and "10";
     * Entity sends them as ints. Any other ConType sends no request, and no result arrives.
     */
    private fun loadRecords() {
        if (conType == Constant.ConType.ALBUM) {
            presenter.loadExchangeList(offset.toString(), pageSize.toString())
        } else if (conType == Constant.ConType.Entity) {
            presenter.loadConRecords(offset, pageSize)
        }
    }

    /**
     * Sends the same request as refresh; the two differ only in the inherited offset at the moment
     * of the call.
     */
    override fun loadMore() {
        loadRecords()
    }

    override fun refresh() {
        loadRecords()
    }


    /**
     * Creates the BoughtAdapter with an empty list on the first call and returns that same
     * instance on every later call.
     */
    override fun getAdapter(): BaseQuickAdapter<*, *> {
        if (mAdapter == null)
            mAdapter = BoughtAdapter(ArrayList<MultiItemEntity>())
        return mAdapter
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }
}
