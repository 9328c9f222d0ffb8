/*
 * Searches consultant reports by keyword and shows the matches as a paged list. A keyword is taken
 * only when the keyboard's search action fires. That stores the text in keyword and starts a
 * refresh, which reaches requestData and then doSearch, and doSearch queries the view model with
 * the keyword and the current page. With no keyword, doSearch shows a toast and sends no request.
 * Tapping a result opens its detail screen with the same false flag as the report list.
 */
package com.cyrirex.bjf.module.consultant

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.selmemex.module_base.base.BaseRefreshActivity
import com.selmemex.module_base.extensions.clickWithTrigger
import com.selmemex.module_base.extensions.content
import com.selmemex.module_base.util.ToastUtil
import com.selmemex.module_base.util.UiUtils
import com.selmemex.module_base.widget.ClearEditText
import com.selmemex.module_base.widget.DividerDecoration
import com.cyrirex.bjf.R
import com.cyrirex.bjf.module.consultant.adapter.ConReportListAdapter
import com.cyrirex.bjf.module.consultant.bean.ConsultantReport
import com.cyrirex.bjf.module.consultant.viewmodel.ConSearchVM
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.sysavik.mudule_base.adapter.BaseViewHolderKt

/**
 * 搜索结果
 */
class ConsultantSearchActivity : BaseRefreshActivity<ConSearchVM, ConsultantReport>() {

    override fun getLayoutId() = R.layout.activity_consultant_search

    override fun initEmptyView(): View = findViewById(R.id.empty_layout)

    override fun initRefreshView(): RecyclerView = findViewById<RecyclerView>(R.id.rv_report_list).apply {
        layoutManager = LinearLayoutManager(this@ConsultantSearchActivity)
        // The divider is 2 dp thick here, against 3 dp in the report list, and is not drawn after
        // the last row.
        val decoration = DividerDecoration(ContextCompat.getColor(this@ConsultantSearchActivity, R.color.line), UiUtils.dp2px(2f))
        decoration.setDrawLastItem(false)
        addItemDecoration(decoration)
    }

    override fun initRefreshLayout(): SmartRefreshLayout = findViewById(R.id.refresh_report_list)

    override fun createAdapter(): BaseQuickAdapter<ConsultantReport, BaseViewHolderKt> = ConReportListAdapter(null).apply {
        setOnItemClickListener { _, _, position ->
            val report: ConsultantReport = mAdapter.data[position]
            ConReportDetailActivity.start(this@ConsultantSearchActivity, report.id, false)
        }
    }

    /**
     * As in the report list, an error is shown as the empty view.
     */
    override fun showError() {
        showEmpty()
    }

    /**
     * The end of the list is decided only by isNext being 0.
     */
    override fun noMore(items: MutableList<ConsultantReport>) = viewModel.isNext == 0

    override fun requestData() {
        // Every load, first page or later, goes through doSearch, so the empty-keyword check runs
        // on each request.
        doSearch()
    }

    /**
     * Holds the last submitted search text, not the live field. It starts empty, so any refresh
     * before the first search only shows the toast.
     */
    private var keyword = ""

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        // Returns true only for IME_ACTION_SEARCH, which consumes that action; for any other
        // action it returns false and default handling goes on.
        findViewById<ClearEditText>(R.id.ed_search).setOnEditorActionListener { v, actionId, event ->
            //键盘搜索
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                hideSoftKeyBoard()
                // The keyword must be stored before startRefresh, or the request would still use
                // the previous text.
                keyword = findViewById<ClearEditText>(R.id.ed_search).content()
                startRefresh()
                return@setOnEditorActionListener true
            }
            false
        }

        findViewById<TextView>(R.id.tv_cancel).clickWithTrigger {
            finish()
        }
    }

    //执行搜索相关
    private fun doSearch() {
        // Only emptiness is checked here. For example, an empty string triggers the toast, while
        // any non-empty text is sent as the keyword together with page.
        if (keyword.isNotEmpty()) {
            viewModel.getReports(keyword, page)
        } else {
            ToastUtil.showErrorToast("请输入搜索关键字")
        }
    }

    companion object {

        fun start(context: Context) {
            val intent = Intent(context, ConsultantSearchActivity::class.java)
            context.startActivity(intent)
        }
    }

}
