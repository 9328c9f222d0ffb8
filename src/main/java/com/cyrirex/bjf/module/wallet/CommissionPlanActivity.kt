/*
 * Displays the commission plan list fetched through CommPlanVM. initView sets the title for some
 * roles and prepares the RecyclerView with a divider. initData then observes commPlanResponse and
 * calls getCommissionPlan, relying on initView having already created commPlanAdapter.
 */
package com.cyrirex.bjf.module.wallet

import android.content.Context
import android.content.Intent
import android.os.Bundle

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager

import com.selmemex.module_base.base.BaseViewModelActiivty
import com.selmemex.module_base.util.UiUtils
import com.selmemex.module_base.widget.DividerDecoration
import com.cyrirex.bjf.R
import com.cyrirex.bjf.config.UserLoginBiz
import com.cyrirex.bjf.module.wallet.adapter.CommPlanAdapter
import com.cyrirex.bjf.module.wallet.viewmodel.CommPlanVM

import kotlinx.android.synthetic.main.activity_commission_plan.*

/**
 * 佣金方案页面
 */
class CommissionPlanActivity : BaseViewModelActiivty<CommPlanVM>() {
    companion object {
        fun start(context: Context) {
            var intent = Intent(context, CommissionPlanActivity::class.java)
            context.startActivity(intent)
        }
    }

    /**
     * 佣金方案适配器
     */
    private lateinit var commPlanAdapter: CommPlanAdapter

    /**
     * 身份
     */
    private val roleId: String by lazy { UserLoginBiz.getInstance().roleId }

    override fun getLayoutId(): Int = R.layout.activity_commission_plan

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        // roleId is read lazily from the UserLoginBiz singleton on this first access. Only "1" and
        // "2" get the "佣金方案" title, and any other value keeps the layout's own title.
        when (roleId) {
            "1", "2" -> {
                title_view.setTitleContent("佣金方案")
            }
        }

        commPlanAdapter = CommPlanAdapter(null)
        cy_comm_plan.layoutManager = LinearLayoutManager(this)
        // The divider uses the line colour and a 5dp size converted to pixels.
        // setDrawLastItem(false) leaves no divider after the final plan.
        var divider = DividerDecoration(
                ContextCompat.getColor(this, R.color.line),
                UiUtils.dp2px(5f)
        )
        divider.setDrawLastItem(false)
        cy_comm_plan.addItemDecoration(divider)
        cy_comm_plan.adapter = commPlanAdapter
    }

    override fun initData() {
        super.initData()
        viewModel.commPlanResponse.observe(this, {
            // A null or empty result is ignored rather than clearing the adapter, so any plans
            // already shown stay on screen.
            if (!it.isNullOrEmpty()) {
                commPlanAdapter.setNewData(it)
            }
        })
        viewModel.getCommissionPlan()
    }
}
