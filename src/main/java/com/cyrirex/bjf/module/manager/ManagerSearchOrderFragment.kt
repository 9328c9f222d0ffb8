/*
 * Searches orders by keyword in a paged, pull-to-refresh list built on BaseRefreshFragment.
 * Pressing the keyboard's search action stores the text as keyword and starts a refresh. The
 * refresh calls requestData, which sends keyword and the current page to the view model; an empty
 * keyword shows a toast instead of sending a request. Cancel clears the field and the list, and
 * tapping a row opens that order's detail screen.
 */
package com.cyrirex.bjf.module.manager

import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.selmemex.module_base.base.BaseRefreshFragment
import com.selmemex.module_base.extensions.clickWithTrigger
import com.selmemex.module_base.extensions.content
import com.selmemex.module_base.util.ToastUtil
import com.selmemex.module_base.util.UiUtils
import com.selmemex.module_base.widget.ClearEditText
import com.selmemex.module_base.widget.DividerDecoration
import com.cyrirex.bjf.R
import com.cyrirex.bjf.module.common.bean.OrderListBean
import com.cyrirex.bjf.module.manager.adapter.SearchOrderAdapter
import com.cyrirex.bjf.module.manager.viewmodel.SearchOrderVM
import com.cyrirex.bjf.module.order.OrderDetailActivity
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.sysavik.mudule_base.adapter.BaseViewHolderKt

class ManagerSearchOrderFragment : BaseRefreshFragment<SearchOrderVM, OrderListBean>() {
    /**
     * Last submitted search text; it changes only on the search action, so paging and refreshes
     * keep using it even if the field is edited afterwards.
     */
    private var keyword = ""

    override fun getLayoutRes(): Int {
        return R.layout.fragment_manager_search
    }

    override fun initEmptyView(): View? {
        return requireView().findViewById(R.id.empty_layout)
    }

    companion object {
        fun getInstance(): ManagerSearchOrderFragment {
            return ManagerSearchOrderFragment()
        }
    }

    override fun initRefreshView(): RecyclerView {
        val color = ContextCompat.getColor(requireActivity(), R.color.line)
        val height = UiUtils.dp2px(2f)
        return requireView().findViewById<RecyclerView>(R.id.rv_report_list).apply {
            layoutManager = LinearLayoutManager(requireActivity())
            val divider =
                DividerDecoration(color,height)
            divider.setDrawLastItem(false)
            addItemDecoration(divider)
        }
    }

    override fun initRefreshLayout(): SmartRefreshLayout {
        return requireView().findViewById(R.id.refresh_report_list)
    }

    override fun createAdapter(): BaseQuickAdapter<OrderListBean, BaseViewHolderKt> {
        return SearchOrderAdapter(null).apply {
            setOnItemClickListener { _, _, position ->
                val orderListBean = mAdapter.data[position]
                OrderDetailActivity.start(requireActivity(), orderListBean.orderid)
            }
        }
    }

    override fun showError() {
        showEmpty()
    }

    /**
     * Paging ends when the view model reports isNext as 0; the items passed in are not checked.
     */
    override fun noMore(items: MutableList<OrderListBean>): Boolean {
        return getViewModel().isNext == 0
    }

    override fun requestData() {
        doSearch()
    }

    override fun initView() {
        super.initView()
        requireView().findViewById<ClearEditText>(R.id.ed_search)
            .setOnEditorActionListener(object : TextView.OnEditorActionListener {
                override fun onEditorAction(v: TextView, actionId: Int, event: KeyEvent?): Boolean {
                    // Only the search action is consumed; returning false leaves other editor
                    // actions to their default handling.
                    if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                        // 处理搜索触发
                        hideSoftKeyBoard(requireView().findViewById<ClearEditText>(R.id.ed_search))

                        // The keyword is read before startRefresh, so the request that the refresh
                        // triggers uses the new text.
                        keyword = requireView().findViewById<ClearEditText>(R.id.ed_search).content()

                        startRefresh()
                        return true
                    }
                    return false
                }
            })

        // Clearing the adapter data and notifying empties the list without a request; keyword
        // keeps its old value, so a later pull or page load still searches for it.
        requireView().findViewById<TextView>(R.id.tv_cancel).clickWithTrigger {
            requireView().findViewById<ClearEditText>(R.id.ed_search).setText("")
            mAdapter.data.clear()
            mAdapter.notifyDataSetChanged()
        }
    }

    private fun doSearch() {
        // With an empty keyword, for example when search is pressed on a blank field, no request
        // is sent and only the toast appears.
        if (keyword.isNotEmpty()) {
            getViewModel().getOrderList(keyword,page)
        } else {
            ToastUtil.showErrorToast("请输入搜索关键字")
        }
    }

}
