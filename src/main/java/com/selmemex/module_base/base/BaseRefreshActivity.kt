/*
 * Base activity for a paged list shown in a RecyclerView inside a SmartRefreshLayout, where
 * pull-to-refresh and load-more both end in the subclass's requestData. Refresh resets page to 1
 * and load-more increments it, and the view model then publishes the fetched page on listData. A
 * single observer reads what to decide whether to replace or append the list, and uses noMore to
 * stop paging and show a footer. A null result goes to failAfter. Subclasses supply the views, the
 * adapter and the request.
 */
package com.selmemex.module_base.base

import android.os.Bundle
import android.view.View
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.selmemex.module_base.R
import com.selmemex.module_base.config.Constant
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener
import com.sysavik.mudule_base.adapter.BaseViewHolderKt

abstract class BaseRefreshActivity<T:BaseListViewModel<ListItem>,ListItem> : BaseViewModelActiivty<T>() {

    protected var mRefreshLayout: SmartRefreshLayout? = null
    protected var mRefreshView: RecyclerView? = null
    lateinit var mAdapter:BaseQuickAdapter<ListItem,BaseViewHolderKt>
    protected var data: List<ListItem> = ArrayList()
    /**
     * Set by startRefresh or startLoadmore before requestData; the list observer reads it to
     * choose between replacing and appending.
     */
    protected var what = Constant.REFRESH
    /**
     * One-based page number, incremented on load-more and rolled back by failAfter when that load
     * fails.
     */
    protected var page = 1
    /**
     * noMore treats a page with fewer items than this as the last one.
     */
    protected var pageSize = 20
    private lateinit var footerView:View
    var errorView:View?=null
    var emptyView:View?=null


    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)

        // mAdapter is assigned only by setAdapter at the end, so startRefresh and the list
        // observer need initView to have finished first.
        mRefreshView = initRefreshView()

        mRefreshLayout = initRefreshLayout()
        errorView = initErrorView()
        emptyView = initEmptyView()
        footerView = initNoMoreFooter()
        initRefresh()
        setAdapter(createAdapter())

    }

    open fun initNoMoreFooter(): View {
        return layoutInflater.inflate(R.layout.no_more_footer,null)
    }


    open fun initErrorView():View?{
        return null
    }

    open fun initEmptyView():View?{
        return null
    }

    override fun initData() {
        super.initData()
        observeListData()
    }

    private fun initRefresh() {
        mRefreshLayout?.setOnRefreshLoadMoreListener(object :OnRefreshLoadMoreListener{
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                startLoadmore()
            }

            override fun onRefresh(refreshLayout: RefreshLayout) {
                startRefresh()
            }

        })

    }

    abstract fun initRefreshView():RecyclerView

    abstract fun initRefreshLayout(): SmartRefreshLayout
    protected abstract fun createAdapter():BaseQuickAdapter<ListItem,BaseViewHolderKt>

    protected fun setAdapter(adapter: BaseQuickAdapter<ListItem,BaseViewHolderKt>) {
        mRefreshView?.adapter = adapter
        // Turns off the adapter's own load-more so paging is triggered only by the refresh
        // layout's listener.
        adapter.setEnableLoadMore(false)
        mAdapter=adapter
    }

    fun startRefresh() {
        what = Constant.REFRESH
        page = 1
        mRefreshLayout?.setEnableLoadMore(true)
        mRefreshLayout?.setNoMoreData(false)
        // Drops the no-more footer left from an earlier last page before the first page is fetched
        // again.
        if (mAdapter.footerLayoutCount>0) {
            mAdapter.removeFooterView(footerView)
        }
        requestData()
    }
    fun startLoadmore() {
        what = Constant.LOADMORE
        page++
        requestData()
    }

    abstract fun requestData()

    private fun observeListData() {
        viewModel.listData.observe(this, Observer {
            if (it!=null) {
                if (what==Constant.REFRESH) {
                    mRefreshLayout?.finishRefresh()
                    // A non-empty refresh replaces the list and scrolls back to the top; an empty
                    // one switches to the empty view.
                    if (it.size>0) {
                        data=it
                        mAdapter.setNewData(data)

                        mRefreshView?.scrollToPosition(0)
                        showContent()
                    }else{
                        showEmpty()
                    }
                }else{
                    mRefreshLayout?.finishLoadMore()
                    // Load-more items are appended to the adapter only; data keeps the refreshed
                    // first page.
                    if (it.size>0){
                        mAdapter.addData(it)
                    }
                }

                // With pageSize 20, 12 items end paging, disable load-more and add the footer
                // once, while exactly 20 keep load-more on and remove it; an empty refresh also
                // counts as the last page.
                if (noMore(it.toMutableList())) {
                    mRefreshLayout?.setNoMoreData(true)
                    mRefreshLayout?.setEnableLoadMore(false)
                    if (mAdapter.footerLayoutCount==0) {
                        mAdapter.addFooterView(footerView)
                    }

                }else {
                    if (mAdapter.footerLayoutCount>0) {
                        mAdapter.removeFooterView(footerView)
                    }
                }

            }else{
                // A null value marks a failed request.
                failAfter()
            }

        })
    }

    open fun noMore(items: MutableList<ListItem>): Boolean {
        if (items.size<pageSize) {
            return true
        }
        return false
    }

    /**
     * These show methods toggle the whole refresh layout against the optional empty and error
     * views; when those views are null only the layout changes.
     */
    open fun showEmpty(){
        mRefreshLayout?.visibility= View.GONE
        emptyView?.visibility=View.VISIBLE
        errorView?.visibility=View.GONE
    }

    open fun showContent(){
        mRefreshLayout?.visibility= View.VISIBLE
        emptyView?.visibility=View.GONE
        errorView?.visibility=View.GONE
    }

    open fun showError(){
        mRefreshLayout?.visibility= View.GONE
        emptyView?.visibility=View.GONE
        errorView?.visibility=View.VISIBLE
    }


    /**
     * A failed load-more reports false and undoes the increment, for example page 3 back to 2, so
     * the next load-more asks for page 3 again; a failed refresh shows the error view. Nothing
     * runs when mRefreshLayout is null.
     */
    private fun failAfter() {
        mRefreshLayout?.apply {
            if (what==Constant.LOADMORE) {
                finishLoadMore(false)
                page--
            }else {
                finishRefresh(false)
                showError()
            }
        }
    }
}
