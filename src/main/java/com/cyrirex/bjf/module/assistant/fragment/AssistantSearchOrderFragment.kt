/*
 * Searches orders by a keyword typed into the search box and shows the results in a paged,
 * refreshable list. Pressing the keyboard's search action hides the keyboard, stores the box's
 * text in keyword and starts a refresh. The requestData hook then runs doSearch, which sends
 * keyword and the current page to the view model, or shows an error toast when keyword is empty.
 * More pages are allowed until the view model's isNext is 0, errors fall back to the empty view,
 * and tapping a result opens EditOrderActivity for that order's id.
 */
package com.cyrirex.bjf.module.assistant.fragment

import android.content.Context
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
import com.selmemex.module_base.widget.DividerDecoration
import com.cyrirex.bjf.R
import com.cyrirex.bjf.module.assistant.EditOrderActivity
import com.cyrirex.bjf.module.assistant.viewmodel.AssistantSearchOrderVM
import com.cyrirex.bjf.module.common.OrderListAdapter
import com.cyrirex.bjf.module.common.bean.OrderListBean
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.sysavik.mudule_base.adapter.BaseViewHolderKt
import kotlinx.android.synthetic.main.fragment_assistant_search.*

class AssistantSearchOrderFragment : BaseRefreshFragment<AssistantSearchOrderVM, OrderListBean>() {

    companion object {
        fun getInstance(): AssistantSearchOrderFragment {
            return AssistantSearchOrderFragment()
        }
    }

    // Last submitted search text; it changes only when the search action fires, so typing in the
    // box alone does not change what a refresh or a later page request sends.
    private var keyword = ""


    override fun getLayoutRes(): Int = R.layout.fragment_assistant_search

    override fun initEmptyView(): View {
        return requireView().findViewById(R.id.empty_layout)
    }

    // Rows are separated by a 2dp divider in the line colour, with no divider drawn after the last
    // item.
    override fun initRefreshView(): RecyclerView = rv_report_list.apply {
        layoutManager = LinearLayoutManager(activity as Context)
        addItemDecoration(
            DividerDecoration(
                ContextCompat.getColor(activity as Context, R.color.line),
                UiUtils.dp2px(2f)
            ).apply {
                setDrawLastItem(false)
            })
    }

    override fun initRefreshLayout(): SmartRefreshLayout = refresh_report_list

    override fun createAdapter(): BaseQuickAdapter<OrderListBean, BaseViewHolderKt> =
        OrderListAdapter(null).apply {
            // position indexes mAdapter.data, the list the adapter displays, so the tapped row's
            // orderid is the one opened.
            setOnItemClickListener { _, _, position ->
                mAdapter.data[position].let {
                    EditOrderActivity.start(activity as Context, it.orderid)
                }
            }
        }

    // Failed loads show the empty layout rather than a separate error state.
    override fun showError() {
        showEmpty()
    }

    // The items argument is not consulted; paging ends only when viewModel.isNext is 0, so even a
    // short page allows another load while isNext is nonzero.
    override fun noMore(items: MutableList<OrderListBean>): Boolean {
        return viewModel.isNext == 0
    }

    override fun requestData() {
        doSearch()
    }

    override fun initView() {
        super.initView()
        ed_search.hint = "请输入订单编号或客户姓名"
        ed_search.setOnEditorActionListener(object : TextView.OnEditorActionListener {
            override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
                // Only IME_ACTION_SEARCH is consumed by returning true; any other action returns
                // false so the editor's default handling still runs.
                return if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    hideSoftKeyBoard(ed_search)
                    keyword = ed_search.content()
                    startRefresh()
                    true
                } else
                    false
            }
        })
        // Cancel empties the box and the displayed rows, but keyword is not reset here, so a later
        // refresh searches the last submitted text again.
        tv_cancel.clickWithTrigger {
            ed_search.setText("")
            // The data list is cleared directly, so notifyDataSetChanged is required for the
            // RecyclerView to drop the old rows.
            mAdapter.data.clear()
            mAdapter.notifyDataSetChanged()
        }

    }

    private fun doSearch() {
        // A blank keyword, for example pressing search on an empty box, sends no request and only
        // shows the toast.
        if (keyword.isNotEmpty()) {
            viewModel.getOrderList(keyword, page)
        } else {
            ToastUtil.showErrorToast("请输入搜索关键字")
        }
    }

}
