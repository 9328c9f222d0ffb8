/*
 * Shows a paged list of transactions using the BaseRefreshActivity flow. initData starts the
 * refresh, requestData asks TranscationListVM for the current page, and the rows are bound by
 * TransactionAdapter. The screen opens through start with no extras, and its list draws a 1dp
 * divider with none under the last row.
 */
package com.cyrirex.bjf.module.wallet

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
import com.cyrirex.bjf.module.wallet.adapter.TransactionAdapter
import com.cyrirex.bjf.module.wallet.bean.Transaction
import com.cyrirex.bjf.module.wallet.viewmodel.TranscationListVM
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.sysavik.mudule_base.adapter.BaseViewHolderKt

import kotlinx.android.synthetic.main.activity_transcation_list.*

class TransactionListActivity :BaseRefreshActivity<TranscationListVM,Transaction>(){

    companion object {
        fun start(context: Context){
            val intent = Intent(context,TransactionListActivity::class.java)
            context.startActivity(intent)
        }
    }

    override fun initRefreshView(): RecyclerView = rv_transcation.let {
        it.layoutManager = LinearLayoutManager(this)
        it.addItemDecoration(DividerDecoration(ContextCompat.getColor(this, R.color.line),UiUtils.dp2px(1.0f)).apply {
            setDrawLastItem(false)
        })
        it
    }

    override fun initRefreshLayout(): SmartRefreshLayout = refresh_transcation

    override fun createAdapter(): BaseQuickAdapter<Transaction, BaseViewHolderKt> =TransactionAdapter(null)
    override fun requestData() {
        viewModel.getTransactionList(page)
    }
    override fun getLayoutId():Int {
        return R.layout.activity_transcation_list
    }

    override fun initEmptyView(): View = empty_layout

    // A failed load shows the same empty view as an empty list.
    override fun showError() {
        showEmpty()
    }

    // Paging stops once the view model reports isNext as 0; the items passed in are not inspected.
    override fun noMore(items: MutableList<Transaction>): Boolean = viewModel.isNext == 0

    override fun initData() {
        super.initData()
        // The first load starts right after the base class's data setup has run.
        startRefresh()
    }
}
