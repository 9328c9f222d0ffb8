/*
 * Rebuilds the mine page header actions and menu list from the observed agent type string. For "0"
 * it binds the balance and commission views to the ChannelAgent wallet and estimated handlers and
 * builds an eight-item menu. For "1" it binds the same views to the StoreAgent wait and done order
 * handlers and builds a seven-item menu with no commission list. Null or any other value leaves
 * the page unchanged.
 */
package com.cyrirex.bjf.module.mine

import android.widget.TextView
import androidx.lifecycle.Observer
import com.selmemex.module_base.extensions.clickWithTrigger
import com.cyrirex.bjf.R

//经纪人类型
class MineAgentTypeObserver(override val fragment: MineFragment) : Observer<String>, AgentObserver {

    override fun onChanged(it: String?) {
        it?.let {
            // Only "0" and "1" have branches; any other string changes nothing, so the header and
            // menu keep what they showed before.
            when (it) {
                "0" -> {
                    // Each title and each value gets its own handler instance, so a tap on either
                    // part reacts. Every handler receives this observer, and through it the
                    // fragment property declared by AgentObserver.
                    fragment.headerView.findViewById<TextView>(R.id.tv_balance_title).clickWithTrigger(ChannelAgentWalletTitleClick(this))
                    fragment.headerView.findViewById<TextView>(R.id.tv_balance).clickWithTrigger(ChannelAgentWalletClick(this))
                    fragment.headerView.findViewById<TextView>(R.id.tv_commission_title).clickWithTrigger(ChannelAgentEstimatedTitleClick(this))
                    fragment.headerView.findViewById<TextView>(R.id.tv_commission).clickWithTrigger(ChannelAgentEstimatedClick(this))

                    // The titles are set again on each emission because type "1" relabels these
                    // same two views as order counts.
                    fragment.headerView.findViewById<TextView>(R.id.tv_balance_title).text = "账户余额(元)"
                    fragment.headerView.findViewById<TextView>(R.id.tv_commission_title).text = "预估佣金(元)"

                    // Clearing first keeps a repeated emission from appending duplicate entries.
                    // The list is rebuilt in display order, eight items here.
                    fragment.menuEntities.clear()
                    fragment.menuEntities.add(MenuEntity(R.mipmap.brokerport, "填写报备", ChannelAgentFillReportClick(this)))
                    fragment.menuEntities.add(MenuEntity(R.mipmap.reportlist, "报备列表", ChannelAgentReportListClick(this)))
                    // Wallet, invite, store, feedback and logout reuse handlers held by the
                    // fragment. The report and commission items get handlers specific to this
                    // agent type.
                    fragment.menuEntities.add(MenuEntity(R.mipmap.money, "我的钱包", fragment.wallet))
                    fragment.menuEntities.add(MenuEntity(R.mipmap.commission, "请佣列表", ChannelAgentCommissionListClick(this)))
                    fragment.menuEntities.add(MenuEntity(R.mipmap.invite, "邀请经纪人", fragment.inviteAgent))
                    fragment.menuEntities.add(MenuEntity(R.mipmap.store, "我的门店", fragment.myStore))
                    fragment.menuEntities.add(MenuEntity(R.mipmap.feedback, "意见反馈", fragment.feedbback))
                    fragment.menuEntities.add(MenuEntity(R.mipmap.logout, "退出", fragment.exitLogin))
                    // Hands the refilled list to the adapter so the menu shows the new entries.
                    fragment.mineAdapter.setNewData(fragment.menuEntities)
                }
                "1" -> {
                    // These are the same four header views as in type "0", now bound to the
                    // StoreAgent wait-order and done-order handlers.
                    fragment.headerView.findViewById<TextView>(R.id.tv_balance_title).clickWithTrigger(StoreAgentWaitOrdersTitleClick(this))
                    fragment.headerView.findViewById<TextView>(R.id.tv_balance).clickWithTrigger(StoreAgentWaitOrdersClick(this))
                    fragment.headerView.findViewById<TextView>(R.id.tv_commission_title).clickWithTrigger(StoreAgentDoneOrdersTitleClick(this))
                    fragment.headerView.findViewById<TextView>(R.id.tv_commission).clickWithTrigger(StoreAgentDoneOrdersClick(this))

                    fragment.headerView.findViewById<TextView>(R.id.tv_balance_title).text = "待结佣订单(个)"
                    fragment.headerView.findViewById<TextView>(R.id.tv_commission_title).text = "已结佣订单(个)"

                    // Seven entries in the same order as type "0", without the commission list
                    // item.
                    fragment.menuEntities.clear()
                    fragment.menuEntities.add(MenuEntity(R.mipmap.brokerport, "填写报备", StoreAgentFillReportClick(this)))
                    fragment.menuEntities.add(MenuEntity(R.mipmap.reportlist, "报备列表", StoreAgentReportListClick(this)))
                    fragment.menuEntities.add(MenuEntity(R.mipmap.money, "我的钱包", fragment.wallet))
                    fragment.menuEntities.add(MenuEntity(R.mipmap.invite, "邀请经纪人", fragment.inviteAgent))
                    fragment.menuEntities.add(MenuEntity(R.mipmap.store, "我的门店", fragment.myStore))
                    fragment.menuEntities.add(MenuEntity(R.mipmap.feedback, "意见反馈", fragment.feedbback))
                    fragment.menuEntities.add(MenuEntity(R.mipmap.logout, "退出", fragment.exitLogin))
                    fragment.mineAdapter.setNewData(fragment.menuEntities)
                }
            }
        }
    }
}
