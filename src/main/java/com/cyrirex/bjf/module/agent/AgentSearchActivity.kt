/*
 * Searches agent reports by a typed keyword and shows the results in a paged, pull-to-refresh
 * list. Pressing the keyboard's search action captures the keyword and starts a refresh.
 * requestData then calls doSearch, which asks AgentSearchVM for that keyword and page. The search
 * stops at the point where isNext becomes 0. Tapping a row opens its detail screen, and the cancel
 * button closes the activity.
 */
package com.cyrirex.bjf.module.agent

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.inputmethod.EditorInfo
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.selmemex.module_base.base.BaseRefreshActivity
import com.selmemex.module_base.extensions.clickWithTrigger
import com.selmemex.module_base.extensions.content
import com.selmemex.module_base.util.ToastUtil
import com.selmemex.module_base.util.UiUtils
import com.selmemex.module_base.widget.DividerDecoration
import com.cyrirex.bjf.R
import com.cyrirex.bjf.module.agent.adapter.AgentReportAdapter
import com.cyrirex.bjf.module.agent.bean.AgentReport
import com.cyrirex.bjf.module.agent.viewmodel.AgentSearchVM
import com.cyrirex.bjf.module.common.AllReportDetailActivity
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.sysavik.mudule_base.adapter.BaseViewHolderKt
import kotlinx.android.synthetic.main.activity_agent_search.*

class AgentSearchActivity() : BaseRefreshActivity<AgentSearchVM, AgentReport>() {

    // Starts empty, so any refresh before the first submitted search only shows the hint toast.
    private var keyword: String = ""
    override fun getLayoutId(): Int {
        return R.layout.activity_agent_search
    }

    override fun initEmptyView(): View = findViewById(R.id.empty_layout)

    override fun initRefreshView(): RecyclerView {
        return findViewById<RecyclerView>(R.id.rv_report_list).apply {
            layoutManager = LinearLayoutManager(this@AgentSearchActivity)
            val divider = DividerDecoration(
                ContextCompat.getColor(this@AgentSearchActivity, R.color.line),
                UiUtils.dp2px(2f)
            ).apply {
                setDrawLastItem(false)
            }
            addItemDecoration(divider)
        }
    }

    override fun initRefreshLayout(): SmartRefreshLayout =
            findViewById<SmartRefreshLayout>(R.id.refresh_report_list)

    override fun createAdapter(): BaseQuickAdapter<AgentReport, BaseViewHolderKt> {
        return AgentReportAdapter(null).apply {
            setOnItemClickListener { _, _, position ->
                val item = mAdapter.data[position]
                // The detail screen receives only the tapped report's electronics_id.
                AllReportDetailActivity.start(this@AgentSearchActivity, item.electronics_id)
            }
        }
    }

    override fun showError() {
        // Errors reuse the empty layout.
        showEmpty()
    }

    override fun noMore(items: MutableList<AgentReport>): Boolean {
        // More pages load only while isNext is not 0.
        return viewModel.isNext == 0
    }

    override fun requestData() {
        doSearch()
    }

    companion object {
        fun start(context: Context) {
            val intent = Intent(context, AgentSearchActivity::class.java)
            context.startActivity(intent)
        }
    }


    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        // Only IME_ACTION_SEARCH is handled. Returning true consumes that action, and returning
        // false leaves every other editor action to its default handling.
        ed_search.setOnEditorActionListener { v, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                // The keyboard is hidden before the refresh starts, so the results are not
                // covered.
                hideSoftKeyBoard()
                // The keyword is captured only at submit time, so later pages keep using it even
                // if the field is edited afterwards.
                keyword = ed_search.content()
                startRefresh()
                return@setOnEditorActionListener true
            }
            return@setOnEditorActionListener false
        }
        tv_cancel.clickWithTrigger { finish() }
    }

    // Searching needs a keyword; without one only a hint is shown
    private fun doSearch() {
        if (keyword.isNotEmpty()) {
            // For example, after searching a name, loading page 2 sends the same name with page 2.
            viewModel.getReports(keyword, page)
        } else {
            ToastUtil.showErrorToast("请输入搜索关键字")
        }
    }


}
