/*
 * Searches reports by a keyword and shows the matching pages in a refreshable list, using the
 * paging, refresh and empty-view handling of BaseRefreshFragment. Pressing the keyboard's search
 * action stores the box's text in keyword and calls startRefresh. Every data request goes through
 * requestData to doSearch, which passes keyword and the current page to SearchReportsVM. The view
 * model's isNext flag decides when paging stops. Tapping a row opens the report detail screen.
 */
package com.cyrirex.bjf.module.manager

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
import com.selmemex.module_base.widget.ClearEditText
import com.selmemex.module_base.widget.DividerDecoration
import com.cyrirex.bjf.R
import com.cyrirex.bjf.module.common.AllReportDetailActivity
import com.cyrirex.bjf.module.manager.adapter.ManagerReportAdapter
import com.cyrirex.bjf.module.manager.bean.ManagerReport
import com.cyrirex.bjf.module.manager.viewmodel.SearchReportsVM
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.sysavik.mudule_base.adapter.BaseViewHolderKt

/**
 *  搜索经纪人报备
 */
class ManagerSearchReportFragment : BaseRefreshFragment<SearchReportsVM, ManagerReport>() {

    /**
     * Captured only when the search action fires, so later pages reuse the same term even if the
     * box text has since changed.
     */
    private var keyword: String = ""

    override fun getLayoutRes(): Int = R.layout.fragment_manager_search

    override fun initEmptyView(): View? = requireView().findViewById(R.id.empty_layout)

    /**
     * Rows get a 2dp divider in the line colour, and no divider is drawn after the last row.
     */
    override fun initRefreshView(): RecyclerView {
        return requireView().findViewById<RecyclerView>(R.id.rv_report_list)
            .apply {
                layoutManager = LinearLayoutManager(activity as Context)
                val divider =
                    DividerDecoration(ContextCompat.getColor(activity as Context, R.color.line), UiUtils.dp2px(2f))
                divider.setDrawLastItem(false)
                addItemDecoration(divider)
            }
    }

    override fun initRefreshLayout(): SmartRefreshLayout =
        requireView().findViewById<SmartRefreshLayout>(R.id.refresh_report_list)

    override fun createAdapter(): BaseQuickAdapter<ManagerReport, BaseViewHolderKt> {
        return ManagerReportAdapter(null).apply {
            // The position indexes mAdapter's current data, so the row tapped and the report whose
            // electronics_id is passed to the detail screen are the same.
            setOnItemClickListener { _, _, position ->
                val report = mAdapter.data[position]
                AllReportDetailActivity.start(this@ManagerSearchReportFragment.activity as Context, report.electronics_id)
            }
        }
    }

    /**
     * A failed request shows the same empty layout as a search with no results.
     */
    override fun showError() {
        showEmpty()
    }

    /**
     * Only the view model's isNext counts here, not the size of items: 0 means the server reported
     * no next page, and any other value allows loading more.
     */
    override fun noMore(items: MutableList<ManagerReport>): Boolean =
        viewModel.isNext == 0

    /**
     * Both refresh and load-more come through here, so both are subject to doSearch's
     * empty-keyword check.
     */
    override fun requestData() {
        doSearch()
    }

    override fun initView() {
        super.initView()
        // 监听输入
        requireView().findViewById<ClearEditText>(R.id.ed_search).setOnEditorActionListener(object : TextView.OnEditorActionListener {
            override fun onEditorAction(view: TextView?, actionId: Int, event: KeyEvent?): Boolean {
                // Only the search action is consumed. Returning false for other actions leaves
                // them to the default editor handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    hideSoftKeyBoard(requireView().findViewById<ClearEditText>(R.id.ed_search))
                    keyword = requireView().findViewById<ClearEditText>(R.id.ed_search).content()
                    startRefresh()
                    return true
                }
                return false
            }
        })
        // 取消
        requireView().findViewById<TextView>(R.id.tv_cancel).clickWithTrigger {
            // Clears the box and the shown rows directly on the adapter, with no request to the
            // view model.
            requireView().findViewById<ClearEditText>(R.id.ed_search).setText("")
            mAdapter.data.clear()
            mAdapter.notifyDataSetChanged()
        }
    }


    private fun doSearch() {
        // With an empty keyword no request is made and only a toast is shown. For example,
        // pressing search on an empty box sets keyword to "" and lands here.
        if (keyword.isNotEmpty()) {
            viewModel.getReports(keyword, page)
        } else {
            ToastUtil.showErrorToast("请输入搜索关键字")
        }
    }

    companion object {
        fun getInstance(): ManagerSearchReportFragment {
            return ManagerSearchReportFragment()
        }
    }
}
