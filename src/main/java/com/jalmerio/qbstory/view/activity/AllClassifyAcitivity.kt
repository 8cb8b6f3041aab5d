/*
 * Shows all categories in a refreshable list, fetching tags through TagPresenter, which answers
 * through a CommonListView callback. start() opens the screen with a "formtype" extra, initData
 * copies it into formType, and initEvent builds the callback and presenter before the first
 * loadData, which refresh() repeats. A formType of 0 selects loadTagList; any other value selects
 * loadTagPage.
 */
package com.jalmerio.qbstory.view.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.chad.library.adapter.base.BaseQuickAdapter
import com.obdeno.story.mvp.view.base.CommonListView
import com.obdeno.story.mvp.presenter.TagPresenter
import com.jalmerio.qbstory.base.view.activity.BaseRefreshListActivity
import com.jalmerio.qbstory.view.adapter.TagAdapter as SpeakCategoryParAdapter

class AllClassifyAcitivity:BaseRefreshListActivity(){
    private var categoryAdapter:SpeakCategoryParAdapter? = null
    lateinit var comListView:CommonListView
    lateinit var presenter:TagPresenter
    /**
     * Starts at the companion default of 1; the companion's formType getter reads defaultFormType,
     * not this field.
     */
    private var formType = defaultFormType
companion object {
    private val FORM_TYPE_REFRESH:Int = 0
    private var defaultFormType:Int = 1

    val formType:Int
        get() = defaultFormType

    fun start(context:Context,form:Int){
        val intent = Intent(context,AllClassifyAcitivity::class.java)
        intent.putExtra("formtype", form)
        context.startActivity(intent)
    }

}

    /**
     * Empty because initEvent turns load-more off.
     */
    override fun loadMore() {
    }


    override fun getAdapter(): BaseQuickAdapter<*,*> {
        // Created once with an empty list; later calls return the same instance.
        if (categoryAdapter ==null){
            categoryAdapter = SpeakCategoryParAdapter(this, ArrayList<MultiItemEntity>())
        }


        return categoryAdapter as SpeakCategoryParAdapter
    }

    fun loadData(){
        // The form type decides which presenter request is made
        if (formType == FORM_TYPE_REFRESH){
            presenter.loadTagList(pageSize,offset)
        }else{
            presenter.loadTagPage(pageSize,offset)
        }
    }

    override fun initData(bundle: Bundle?) {
        super.initData(bundle)
        if (getIntent() != null){
            // A missing extra falls back to 1, so loadTagPage is used.
            formType =  getIntent().getIntExtra("formtype", 1)
            // The type is passed on only if getAdapter has already built the adapter.
            if (categoryAdapter!= null){
                (categoryAdapter as SpeakCategoryParAdapter).setCurrentType(formType)
            }
        }
    }


    override fun initEvent() {
        showPlayerExpandMenu()
        //标题
        setToolbarTitle("全部分类")
        enableLoadMore(false)
        // Sends errors to the activity's showError and results, with their page, to setListData.
        comListView = object : CommonListView {
            override fun showError(code: String, msg: String) {
                this@AllClassifyAcitivity.showError(code,msg)
            }

            override fun showList(list: List<MultiItemEntity>, page: Int) {
                setListData(list, page)
            }

        }

        // Must be assigned before loadData, since reading the lateinit presenter earlier throws.
        presenter = TagPresenter(comListView)
        showLoading3()
        loadData()
    }

    override fun refresh() {
        loadData()
    }

}
