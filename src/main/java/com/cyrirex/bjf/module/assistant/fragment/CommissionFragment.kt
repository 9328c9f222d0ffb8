/*
 * Shows a paged, refreshable list of commissions filtered by a status passed in as a fragment
 * argument, and opens CommissionDetailActivity for a tapped item. getInstance stores the status
 * under "commission_status", and the type delegate reads it back; requestData sends that status
 * with the current page to assistantCommList. The list refreshes once after data initialisation
 * and again whenever a CommRefreshEvent arrives on the event bus. Paging stops when the view
 * model's isNext is 0.
 */
package com.cyrirex.bjf.module.assistant.fragment

import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.selmemex.module_base.base.BaseRefreshFragment
import com.selmemex.module_base.extensions.extraDelegate
import com.selmemex.module_base.util.UiUtils
import com.selmemex.module_base.widget.DividerDecoration
import com.cyrirex.bjf.R
import com.cyrirex.bjf.bean.CommRefreshEvent
import com.cyrirex.bjf.module.common.CommissionDetailActivity
import com.cyrirex.bjf.module.common.adapter.CommissionAdapter
import com.cyrirex.bjf.module.common.bean.Commission
import com.cyrirex.bjf.module.common.viewmodel.CommissionListVM
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.sysavik.mudule_base.adapter.BaseViewHolderKt
import kotlinx.android.synthetic.main.fragment_commission_list.*
import org.greenrobot.eventbus.Subscribe

class CommissionFragment : BaseRefreshFragment<CommissionListVM, Commission>() {

    companion object {
        /**
         * These codes are the values getInstance accepts and requestData later sends as the status
         * filter.
         */
        val PROCESSING = 0 //未处理
        var PROCESSED = 1 //已处理
        fun getInstance(status: Int): CommissionFragment =
            CommissionFragment().apply {
                arguments = Bundle().apply {
                    putInt("commission_status", status)
                }
            }
    }

    /**
     * Reads the argument written by getInstance; a fragment built without it queries PROCESSING,
     * which is 0.
     */
    private val type: Int by extraDelegate("commission_status", PROCESSING)

    override fun initEmptyView(): View =
        requireView().findViewById(R.id.empty_layout)

    override fun getLayoutRes(): Int = R.layout.fragment_commission_list

    override fun initRefreshView(): RecyclerView = rv_commission_list.apply {
        layoutManager = LinearLayoutManager(activity)
        addItemDecoration(
            DividerDecoration(
                ContextCompat.getColor(activity as Context, R.color.line),
                UiUtils.dp2px(1f)
            ).apply {
                setDrawLastItem(false)
            })
    }

    override fun initRefreshLayout(): SmartRefreshLayout = refresh_commission_list

    override fun createAdapter(): BaseQuickAdapter<Commission, BaseViewHolderKt> =
        CommissionAdapter(null).apply {
            // position indexes mAdapter.data, so the tapped row's commid is passed to the detail
            // screen.
            setOnItemClickListener { _, _, position ->
                mAdapter.data[position].let {
                    CommissionDetailActivity.start(activity as Context, it.commid)
                }

            }
        }

    override fun requestData() {
        viewModel.assistantCommList(type, page)
    }

    /**
     * Load failures fall back to the empty layout.
     */
    override fun showError() {
        showEmpty()
    }

    /**
     * The received items are ignored; only the view model's isNext decides, with 0 meaning no
     * further page.
     */
    override fun noMore(items: MutableList<Commission>) = viewModel.isNext == 0

    override fun initData() {
        // The first load starts only after the base initialisation has run, so the list fills
        // without a pull from the user.
        super.initData()
        startRefresh()
    }

    /**
     * Turns on event registration, without which refreshCommission never receives events.
     */
    override fun isRegistEvent(): Boolean = true

    /**
     * With no threadMode given, EventBus calls this on the posting thread; the event's fields are
     * unused, and any CommRefreshEvent triggers a refresh.
     */
    @Subscribe
    fun refreshCommission(event: CommRefreshEvent) {
        startRefresh()
    }
}
