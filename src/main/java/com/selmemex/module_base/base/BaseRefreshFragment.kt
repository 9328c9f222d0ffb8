/*
 * Base fragment that pages a list through a SmartRefreshLayout and a RecyclerView, in the same way
 * as the activity version. The refresh and load-more callbacks set what and page, then call the
 * subclass's requestData. The observer of the view model's listData replaces or appends items, and
 * noMore decides when to stop paging and show the footer. A null result reaches failAfter. Unlike
 * the activity, refreshing keeps the list's scroll position, and the show methods hide only the
 * RecyclerView.
 */
package com.selmemex.module_base.base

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

abstract class BaseRefreshFragment<T:BaseListViewModel<ListItem>,ListItem> : BaseFragment<T>() {

    var mRefreshLayout:SmartRefreshLayout?=null
    var mRefreshView: RecyclerView?=null
    protected lateinit var mAdapter:BaseQuickAdapter<ListItem,BaseViewHolderKt>
    protected var data:List<ListItem> = ArrayList()
    /**
     * Records whether the pending result belongs to a refresh or a load-more, since one observer
     * handles both.
     */
    protected var what = Constant.REFRESH
    /**
     * Starts at 1; load-more raises it before requesting, and failAfter lowers it again on
     * failure.
     */
    protected var page = 1
    protected var pageSize = 20
    var errorView:View?=null
    var emptyView:View?=null
    private lateinit var footerView:View

    override fun initView( ) {
        super.initView( )
        mRefreshView = initRefreshView()
        mRefreshLayout = initRefreshLayout()
        errorView = initErrorView()
        emptyView = initEmptyView()
        footerView = initNoMoreFooter()
        initRefresh()
        // The adapter is created last, so mAdapter must not be touched by callbacks until initView
        // returns.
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
        // Built-in adapter load-more is off because the refresh layout's listener drives paging.
        adapter.setEnableLoadMore(false)
        mAdapter=adapter
    }

    fun startRefresh() {
        what = Constant.REFRESH
        page = 1
        mRefreshLayout?.setEnableLoadMore(true)
        // Re-enables paging that an earlier last page switched off. The footer stays until a
        // result longer than noMore's limit arrives.
        mRefreshLayout?.setNoMoreData(false)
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
                    // Refresh replaces the list without scrolling, or shows the empty view when no
                    // items come back.
                    if (it.size>0) {
                        data=it
                        mAdapter.setNewData(data)
                        showContent()
                    }else{
                        showEmpty()
                    }
                }else{
                    mRefreshLayout?.finishLoadMore()
                    if (it.size>0){
                        // Appended items do not update data.
                        mAdapter.addData(it)
                    }
                }

                // Example with pageSize 20: 7 items mark the end, disable load-more and add the
                // footer once; 20 items remove any footer.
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
                // A null list means the request failed.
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

    open fun showEmpty(){
        // Only the RecyclerView is hidden, so the refresh layout stays visible around the empty
        // view.
        mRefreshView?.visibility=View.GONE
        emptyView?.visibility=View.VISIBLE
        errorView?.visibility=View.GONE
    }

    open fun showContent(){
        mRefreshView?.visibility=View.VISIBLE
        emptyView?.visibility=View.GONE
        errorView?.visibility=View.GONE
    }

    open fun showError(){
        mRefreshView?.visibility=View.GONE
        emptyView?.visibility=View.GONE
        errorView?.visibility=View.VISIBLE
    }

    /**
     * For load-more, finishes with failure and steps page back, for example from 4 to 3; for
     * refresh, finishes with failure and shows the error view. Skipped entirely when
     * mRefreshLayout is null.
     */
    fun failAfter() {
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
