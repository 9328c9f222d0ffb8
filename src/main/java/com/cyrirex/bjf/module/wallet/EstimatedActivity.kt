/*
 * Shows a paged list of estimated commission orders and lets the user pick eligible ones to
 * request commission on. initData attaches LiveData observers for the total and status, then
 * starts the refresh. requestData asks EstimatedVM for the current page, and the rows are shown
 * through EstimatedAdapter. The user's role decides the captions and which entry button appears.
 * Selection mode is shared state: the request-commission tap flags eligible rows, item clicks and
 * select-all toggle their checked flags, and the next button joins the chosen ids and opens
 * PleaseCommissionActivity.
 */
package com.cyrirex.bjf.module.wallet

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.selmemex.module_base.base.BaseRefreshActivity
import com.selmemex.module_base.extensions.clickWithTrigger
import com.selmemex.module_base.util.ToastUtil
import com.selmemex.module_base.util.UiUtils
import com.selmemex.module_base.widget.DividerDecoration
import com.cyrirex.bjf.R
import com.cyrirex.bjf.bean.ClosePageEvent
import com.cyrirex.bjf.config.UserLoginBiz
import com.cyrirex.bjf.module.common.PleaseCommissionActivity
import com.cyrirex.bjf.module.wallet.adapter.EstimatedAdapter
import com.cyrirex.bjf.module.wallet.bean.Estimated
import com.cyrirex.bjf.module.wallet.viewmodel.EstimatedVM
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.sysavik.mudule_base.adapter.BaseViewHolderKt

import kotlinx.android.synthetic.main.activity_estimated.*

import org.greenrobot.eventbus.Subscribe

/**
 * The refresh layout, list, adapter and empty view are handed to BaseRefreshActivity through the
 * overrides below.
 */
class EstimatedActivity:BaseRefreshActivity<EstimatedVM,Estimated>(){

    companion object {
        fun start(context: Context){
            val intent = Intent(context,EstimatedActivity::class.java)
            context.startActivity(intent)
        }
    }

    override fun getLayoutId():Int {
        return R.layout.activity_estimated
    }
    override fun initRefreshLayout(): SmartRefreshLayout = this.refresh_estimated
    /**
     * The divider is 10dp in the line colour, with no divider under the last row.
     */
    override fun initRefreshView(): RecyclerView =this.rv_estimated.let {
        it.layoutManager = LinearLayoutManager(this)
        it.addItemDecoration(DividerDecoration(ContextCompat.getColor(this, R.color.line),UiUtils.dp2px(10.0f)).apply {
            setDrawLastItem(false)
        })
        it
    }
    override fun initEmptyView(): View = this.empty_layout
    /**
     * A failed load shows the same empty view as an empty list.
     */
    override fun showError() {
        showEmpty()
    }

    /**
     * Paging stops when the view model reports isNext as 0; the items passed in are not inspected.
     */
    override fun noMore(items: MutableList<Estimated>): Boolean = viewModel.isNext == 0

    /**
     * The role is read once, on first use; "1" and "2" get commission wording and the
     * request-commission entry, and any other value gets the plan wording.
     */
    private val roleId by lazy{UserLoginBiz.getInstance().roleId}
    /**
     * canSelect turns on once an eligible order is found, and canSelectCount counts those orders
     * as the target for select-all.
     */
    var canSelect = false
    private var canSelectCount =0
    override fun createAdapter(): BaseQuickAdapter<Estimated, BaseViewHolderKt> = EstimatedAdapter(null).apply {
        // Outside selection mode a click does nothing; inside it, the click flips the row's
        // checked flag, redraws that row and resyncs select-all.
        setOnItemClickListener { _, view, position ->
            if (canSelect) {
                data[position].apply { checked = !checked }
                notifyItemChanged(position)
                checkHasAll()
            }
        }
    }

    /**
     * Select-all is ticked only when the eligible checked rows match canSelectCount; for example,
     * 3 eligible with 2 checked leaves it unticked.
     */
    fun checkHasAll(){
        val select = mAdapter.data.filter { it.canSelect && it.checked }
        cb_all.isChecked = (select.size == canSelectCount)
    }

    override fun requestData() {
        viewModel.getEstimatedList(page)
    }

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        tv_commission_plan.clickWithTrigger {
            CommissionPlanActivity.start(this)
        }

        //按角色区分佣金/提成文案
        val caption = when(roleId){
            "1" ,"2"->{
                "佣金方案"
            }else ->{
                "提成方案"
            }
        }

        val commCaption = when(roleId){
            "1" ,"2"->{
                "  预估佣金(元)"
            }else ->{
                "预估提成(元)"
            }
        }
        tv_commission_title.text = commCaption
        //是否显示佣金方案
        if (roleId == "1" || roleId == "2"){
            tv_commission_plan.visibility = View.GONE
            tv_please_commission.visibility = View.VISIBLE
        }else{
            tv_commission_plan.visibility = View.VISIBLE
            tv_commission_plan.text = caption
        }

        tv_please_commission.clickWithTrigger {
            // Once selection mode is on, later taps return early, so eligible rows are not flagged
            // and counted twice.
            if (canSelect) return@clickWithTrigger
          mAdapter.data.forEach {
              // An order is eligible when status is "2" or "3" and iscomm is "0" or "3"; each one
              // is flagged and counted.
              if ((it.status == "2" || it.status == "3") && (it.iscomm  == "0" || it.iscomm == "3")){
                  it.canSelect = true
                  canSelectCount ++
                  canSelect = true
              }
          }
            // Several rows may change at once, so the whole list is redrawn; with no eligible
            // order the mode stays off and a toast explains why.
            if(canSelect){
                ll_please.visibility = View.VISIBLE
                mAdapter.notifyDataSetChanged()
            }else{
                ToastUtil.showErrorToast("没有可以请佣订单")
            }
        }

        ll_select_all.clickWithTrigger {
            cb_all.isChecked = !cb_all.isChecked
            // Select-all sets checked on every row, eligible or not; only eligible rows go on,
            // because the next button also filters on canSelect.
            mAdapter.data.forEach {
                it.checked = cb_all.isChecked
            }
            mAdapter.notifyDataSetChanged()
        }

        tv_next.clickWithTrigger {
            // Only rows that are both eligible and checked are passed on; an empty pick shows a
            // toast and stays on this screen.
            val selectOrder = mAdapter.data.filterTo(ArrayList()) { it.canSelect && it.checked }
            if (selectOrder.isEmpty()){
                ToastUtil.showErrorToast("请勾选需要请佣的订单")
                return@clickWithTrigger
            }
            PleaseCommissionActivity.start(this,listToString(selectOrder))
        }
    }


    /**
     * Joins the ids with commas and no trailing comma, so ids 5 and 9 give "5,9" and an empty list
     * gives an empty string.
     */
    fun listToString(orders: ArrayList<Estimated>): String {
        val sb = StringBuilder()
        for ((count, e) in orders.withIndex()) {
            sb.append(e.id)
            if (count != orders.size  -1) {
                sb.append(',')
            }
        }
        return sb.toString()
    }

    override fun initData() {
        super.initData()
        // The observers are attached before the first refresh starts.
        viewModel.apply {
            totalcommission.observe(this@EstimatedActivity, androidx.lifecycle.Observer {
                if (it == null) return@Observer
                // Null values are skipped, so the total keeps its last text.
                findViewById<TextView>(R.id.tv_commission).text = it
            })
            isrenzheng.observe(this@EstimatedActivity, androidx.lifecycle.Observer {
                if (it == null) return@Observer
                // A value of 1 shows the plan entry with the fixed commission caption, even for
                // roles whose entry initView hid.
                if (1 == it) {
                    tv_commission_plan.visibility = View.VISIBLE
                    tv_commission_plan.apply { text = "佣金方案" }
                }
            })
        }
        startRefresh()
    }

    override fun isRegistEvent(): Boolean {
        return true
    }
    @Subscribe
    fun onClosePage(closeEvent: ClosePageEvent){
        finish()
    }


}
