/*
 * Searches store reports by a keyword typed into the search box and shows the matches in a paged,
 * refreshable list. Pressing the keyboard's search action saves the text into keyWord and starts a
 * refresh. The base class then calls requestData for each page, which passes keyWord and the page
 * to StoreSearchVM. Paging stops when the view model's isNext is 0, and tapping a result opens its
 * detail screen by electronics_id.
 */
package com.cyrirex.bjf.module.store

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
import com.cyrirex.bjf.module.common.AllReportDetailActivity
import com.cyrirex.bjf.module.store.adapter.StoreReportAdapter
import com.cyrirex.bjf.module.store.bean.StoreReport
import com.cyrirex.bjf.module.store.viewmodel.StoreSearchVM
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.sysavik.mudule_base.adapter.BaseViewHolderKt

class StoreSearchActivity : BaseRefreshActivity<StoreSearchVM, StoreReport>() {
    override fun getLayoutId(): Int = R.layout.activity_store_search

    override fun initEmptyView(): View = findViewById(R.id.empty_layout)

    override fun initRefreshView(): RecyclerView {
        return findViewById<RecyclerView>(R.id.rv_report_list).apply {
            layoutManager = LinearLayoutManager(this@StoreSearchActivity)
            addItemDecoration(
                DividerDecoration(
                    ContextCompat.getColor(this@StoreSearchActivity, R.color.line),
                    UiUtils.dp2px(2f)
                ).apply { setDrawLastItem(false) })
        }
    }

    override fun initRefreshLayout(): SmartRefreshLayout {
        return findViewById(R.id.refresh_report_list)
    }

    override fun createAdapter(): BaseQuickAdapter<StoreReport, BaseViewHolderKt> {
        return StoreReportAdapter(null).apply {
            setOnItemClickListener { _, _, position ->
                val report = mAdapter.data[position]
                AllReportDetailActivity.start(this@StoreSearchActivity, report.electronics_id)
            }
        }
    }

    override fun showError() {
        showEmpty()
    }

    /**
     * As in the report list fragment, paging ends only on isNext == 0, however many items the last
     * page held.
     */
    override fun noMore(items: MutableList<StoreReport>): Boolean {
        return viewModel.isNext == 0
    }

    override fun requestData() {
        doSearch()
    }

    /**
     * Holds the last submitted search text, not what is currently typed. It changes only when the
     * search action fires, so pulling to refresh or loading more repeats the previous search.
     */
    private var keyWord: String = ""

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        // Only IME_ACTION_SEARCH is handled, and returning true consumes it. Any other editor
        // action returns false and falls through to the default handling.
        findViewById<ClearEditText>(R.id.ed_search).setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                hideSoftKeyBoard()
                // keyWord must be set before startRefresh, because the refresh reaches
                // requestData, which reads keyWord.
                keyWord = findViewById<ClearEditText>(R.id.ed_search).content()
                startRefresh()
                return@setOnEditorActionListener true
            }
            false
        }
        findViewById<TextView>(R.id.tv_cancel).clickWithTrigger {
            finish()
        }
    }

    private fun doSearch() {
        // If requestData runs while keyWord is empty, for example after an empty search is
        // submitted, no request is made and a toast asks for a search keyword instead.
        if (keyWord.isNotEmpty()) {
            viewModel.getReports(keyWord, page)
        } else {
            ToastUtil.showErrorToast("请输入搜索关键字")
        }
    }

    companion object {
        fun start(context: Context) {
            val intent = Intent(context, StoreSearchActivity::class.java)
            context.startActivity(intent)
        }
    }
}
