/*
 * Shows a paged, pull-to-refresh list of reports for one store, whose id arrives as the
 * "channel_store_id" extra that start puts on the intent. The base refresh activity drives the
 * list: requestData passes the store id and current page to the view model, and noMore ends paging
 * once the view model's isNext is 0. initData also observes a report-count value into a header
 * text view, then starts the first refresh. Tapping a row opens the detail screen for that
 * report's electronics_id, and a load error shows the empty view.
 */
package com.cyrirex.bjf.module.channel

import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.selmemex.module_base.base.BaseRefreshActivity
import com.selmemex.module_base.extensions.extraDelegate
import com.selmemex.module_base.util.UiUtils
import com.selmemex.module_base.widget.DividerDecoration
import com.cyrirex.bjf.R
import com.cyrirex.bjf.module.channel.adapter.ReportAdapter
import com.cyrirex.bjf.module.channel.bean.Report
import com.cyrirex.bjf.module.channel.viewmodel.StoreReportsVM
import com.cyrirex.bjf.module.common.AllReportDetailActivity
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.sysavik.mudule_base.adapter.BaseViewHolderKt

class StoreReportsActivity : BaseRefreshActivity<StoreReportsVM, Report>() {
    /**
     * Read from the same extra key that start writes, so the two strings must stay in step; when
     * the extra is missing, the declared default is used.
     */
    private val storeId by extraDelegate("channel_store_id", "")

    companion object {
        /**
         * 门店报备界面
         */
        fun start(context: Context, storeId: String) {
            val intent = Intent(context, StoreReportsActivity::class.java)
            intent.putExtra("channel_store_id", storeId)
            context.startActivity(intent)
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_channel_store_reports
    }

    override fun initRefreshView(): RecyclerView {
        val view = findViewById<RecyclerView>(R.id.cy_reports)
        view.layoutManager = LinearLayoutManager(this)
        val dividerDecoration =
            DividerDecoration(ContextCompat.getColor(this, R.color.line), UiUtils.dp2px(3F))
        // The last row gets no divider, so the 3 dp line appears only between rows.
        dividerDecoration.setDrawLastItem(false)
        view.addItemDecoration(dividerDecoration)
        return view
    }

    override fun initRefreshLayout(): SmartRefreshLayout = findViewById(R.id.refresh_reports)

    override fun createAdapter(): BaseQuickAdapter<Report, BaseViewHolderKt> {
        return ReportAdapter(null).apply {
            // position indexes mAdapter.data, the list the rows were bound from.
            setOnItemClickListener { _, _, position ->
                val item = mAdapter.data[position]
                AllReportDetailActivity.start(this@StoreReportsActivity, item.electronics_id)
            }
        }
    }

    override fun initEmptyView(): View = findViewById(R.id.empty_layout)

    override fun showError() {
        showEmpty()
    }

    override fun noMore(items: MutableList<Report>): Boolean {
        // Paging stops when isNext reports 0; the loaded items are not consulted.
        return viewModel.isNext == 0
    }

    override fun requestData() {
        viewModel.channelStorereports(storeId, page)
    }

    override fun initData() {
        super.initData()
        // Only non-null counts update the header; a null value leaves the previous text in place.
        viewModel.reportNumsResponse.observe(this){
            it?.let { num ->
                findViewById<TextView>(R.id.tv_reports_num).text = num
            }
        }
        startRefresh()
    }
}
