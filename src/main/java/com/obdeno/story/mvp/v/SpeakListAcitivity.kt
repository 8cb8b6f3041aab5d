/*
 * Shows a refreshable list whose source is picked by the "type" intent extra: 0 asks the presenter
 * for the general list, 1 for the list of the category named in the "cateId" extra, while the
 * "tit" extra sets the screen title. The initial load, refresh and load-more all go through
 * loadData with the base class's current pageSize and offset, and the results return through
 * ListListener to the activity.
 */
package com.obdeno.story.mvp.v

import com.chad.library.adapter.base.BaseQuickAdapter
import com.obdeno.story.mvp.presenter.ListPresenter
import com.obdeno.story.mvp.v.adapter.SpeakListAdapter
import com.obdeno.story.mvp.view.base.CommonListView
import com.obdeno.story.mvp.v.base.BaseRefreshListActivity

class SpeakListAcitivity : BaseRefreshListActivity() {

    lateinit var presenter: ListPresenter
    lateinit var comListView: CommonListView

    private var listAdapter: SpeakListAdapter? = null
    private var type = 0
    private var title = ""
    private var cateId = ""


    override fun initView() {
        type = intent.getIntExtra("type", 0)
        title = intent.getStringExtra("tit")
        cateId = intent.getStringExtra("cateId")
        setTitle(title)
        showBaseSuspensionPV()
        comListView = ListListener(this)
        presenter = ListPresenter(comListView)
        loadData()
    }

    override fun getAdapter(): BaseQuickAdapter<*, *> {
        if (listAdapter == null) {
            listAdapter = SpeakListAdapter(ArrayList())
        }
        return listAdapter as SpeakListAdapter
    }

    override fun requestData() {
        loadData()
    }

    override fun loadMoreData() {
        loadData()
    }

    /**
     * Any type other than 0 or 1 requests nothing, so the list stays empty; cateId is read for
     * every type but used only for type 1.
     */
    private fun loadData() {
        if (type == 0) {
            presenter.loadList(pageSize, offset)
        } else if (type == 1) {
            presenter.loadCategoryList(pageSize, offset, cateId)
        }
    }


    private class ListListener constructor(private val activity: SpeakListAcitivity) : CommonListView {
        override fun showError(code: String, msg: String) {
            activity.showError(code, msg)
        }

        /**
         * page and isMore are handed to the activity unchanged.
         */
        override fun showData(list: List<com.chad.library.adapter.base.entity.MultiItemEntity>, page: Int, isMore: Boolean) {
            activity.showData(list, page, isMore)
        }
    }
}
