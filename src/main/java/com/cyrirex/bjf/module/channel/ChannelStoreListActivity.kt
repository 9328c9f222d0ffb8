/*
 * Shows a paged list of channel stores on top of BaseRefreshActivity. The overrides hand the base
 * class its refresh layout, recycler view, empty view and adapter. requestData forwards the base
 * class's page number to the view model, which also decides through isNext when paging stops. The
 * first load starts from initData, and tapping a row opens the detail screen with that store's id
 * and status. Load errors reuse the empty view.
 */
package com.cyrirex.bjf.module.channel

import android.content.Context
import android.content.Intent
import android.view.View
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.selmemex.module_base.base.BaseRefreshActivity
import com.selmemex.module_base.util.UiUtils
import com.selmemex.module_base.widget.DividerDecoration
import com.cyrirex.bjf.R
import com.cyrirex.bjf.module.channel.adapter.ChannelStoreAdapter
import com.cyrirex.bjf.module.channel.bean.ChannelStore
import com.cyrirex.bjf.module.channel.viewmodel.CSListVM
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.sysavik.mudule_base.adapter.BaseViewHolderKt

class ChannelStoreListActivity : BaseRefreshActivity<CSListVM, ChannelStore>() {

    override fun getLayoutId(): Int = R.layout.activity_channel_store_list

    override fun initRefreshLayout(): SmartRefreshLayout =
        findViewById<SmartRefreshLayout>(R.id.refresh_store_list)

    override fun initRefreshView(): RecyclerView =
        findViewById<RecyclerView>(R.id.rv_store_list).apply {
            layoutManager = LinearLayoutManager(this@ChannelStoreListActivity)
            // Draws a 3dp divider in the line colour between rows, with none after the final row.
            addItemDecoration(
                DividerDecoration(
                    ContextCompat.getColor(
                        this@ChannelStoreListActivity,
                        R.color.line
                    ), UiUtils.dp2px(3f)
                ).apply {
                    setDrawLastItem(false)
                })
        }

    override fun initEmptyView(): View =
        findViewById(R.id.empty_layout)

    /**
     * Failures show the same empty view as an empty result, with no separate error state.
     */
    override fun showError() {
        showEmpty()
    }

    /**
     * Paging stops when isNext returns 0; the loaded items are not consulted.
     */
    override fun noMore(items: MutableList<ChannelStore>): Boolean = viewModel.isNext == 0

    override fun createAdapter(): BaseQuickAdapter<ChannelStore, BaseViewHolderKt> =
        ChannelStoreAdapter(null).apply {
            setOnItemClickListener { _, _, position ->
                mAdapter.data[position].let {
                    // The status is passed along because the detail screen picks its layout from
                    // it, not from the loaded detail.
                    ChannelStoreDetailActivity.start(this@ChannelStoreListActivity, it.id, it.status)
                }
            }
        }

    override fun requestData() = viewModel.getAllStore(page)

    override fun initData() {
        super.initData()
        // Triggers the first page load after the base setup in super.initData has run.
        startRefresh()
    }

    companion object {
        fun start(context: Context) {
            val intent = Intent(context, ChannelStoreListActivity::class.java)
            context.startActivity(intent)
        }
    }
}
