/*
 * Runs a keyword search over reports in a paged pull-to-refresh list provided by
 * BaseRefreshFragment, and opens HandleReportActivity for a tapped item. Pressing the keyboard
 * search action stores the typed keyword and calls startRefresh. requestData, which the base class
 * calls to load data, sends the keyword and current page to the view model. The view model's
 * isNext flag decides whether more pages exist, and errors are shown as the empty view. The cancel
 * button clears the box and the list locally without making a request.
 */
package com.cyrirex.bjf.module.assistant.fragment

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
import com.cyrirex.bjf.module.assistant.HandleReportActivity
import com.cyrirex.bjf.module.assistant.adapter.NewReportAdapter
import com.cyrirex.bjf.module.assistant.bean.Report
import com.cyrirex.bjf.module.assistant.viewmodel.AssistantSearchVM
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.sysavik.mudule_base.adapter.BaseViewHolderKt

/**
 * 报备搜索
 */
class AssistantSearchFragment : BaseRefreshFragment<AssistantSearchVM, Report>() {

    override fun getLayoutRes(): Int = R.layout.fragment_assistant_search

    override fun initEmptyView(): View? {
        return requireView().findViewById<View>(R.id.empty_layout)
    }

    override fun initRefreshView(): RecyclerView {
        val recyclerView = requireView().findViewById<RecyclerView>(R.id.rv_report_list)
        recyclerView.layoutManager = LinearLayoutManager(requireActivity())
        val color = ContextCompat.getColor(requireActivity(), R.color.line)
        val dividerDecoration = DividerDecoration(color, UiUtils.dp2px(2f))
        dividerDecoration.setDrawLastItem(false)
        recyclerView.addItemDecoration(dividerDecoration)
        return recyclerView
    }

    override fun initRefreshLayout(): SmartRefreshLayout {
        return requireView().findViewById(R.id.refresh_report_list)
    }

    override fun createAdapter(): BaseQuickAdapter<Report, BaseViewHolderKt> {
        return NewReportAdapter(null).apply {
            // Looks up the tapped item in mAdapter's data by position and opens the handling
            // screen with its electronics_id.
            setOnItemClickListener { _, _, position ->
                val item = mAdapter.data[position]
                HandleReportActivity.start(requireActivity(), item.electronics_id)
            }
        }
    }

    override fun showError() {
        showEmpty()
    }

    /**
     * Paging ends when the view model's isNext is 0; the items just loaded are not checked.
     */
    override fun noMore(items: MutableList<Report>): Boolean {
        return viewModel.isNext == 0
    }

    override fun requestData() {
        doSearch()
    }


    /**
     * Holds the last submitted keyword, not the live text in the box; it only changes on the
     * search action, so later page loads keep using it even after the box is edited.
     */
    private var keyword = ""

    override fun initView() {
        super.initView()
        requireView().findViewById<ClearEditText>(R.id.ed_search)
            .setOnEditorActionListener { v, actionId, _ ->
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    val reportSearch = requireView().findViewById<ClearEditText>(R.id.ed_search)
                    hideSoftKeyBoard(reportSearch)
                    keyword = reportSearch.content()
                    startRefresh()
                    return@setOnEditorActionListener true
                }
                return@setOnEditorActionListener false
            }
        // Empties the box and the adapter's data directly; keyword keeps its previous value.
        requireView().findViewById<TextView>(R.id.tv_cancel).clickWithTrigger {
            requireView().findViewById<ClearEditText>(R.id.ed_search).setText("")
            mAdapter.data.clear()
            mAdapter.notifyDataSetChanged()
        }
    }

    private fun doSearch() {
        // With an empty keyword no request is made, and only an error toast appears.
        if (keyword.isNotEmpty()) {
            viewModel.getReports(keyword, page)
        } else {
            ToastUtil.showErrorToast("请输入搜索关键字")
        }
    }

    companion object {
        fun getInstance(): AssistantSearchFragment {
            return AssistantSearchFragment()
        }
    }
}
