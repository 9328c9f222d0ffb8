/*
 * Binds a Transaction into the item_transaction row: event name, time, the balance before the
 * event under a fixed label, and the event field with its amount.
 */
package com.cyrirex.bjf.module.wallet.adapter

import android.widget.TextView
import com.cyrirex.bjf.R
import com.cyrirex.bjf.module.wallet.bean.Transaction
import com.sysavik.mudule_base.adapter.BaseQuickAdapterKt
import com.sysavik.mudule_base.adapter.BaseViewHolderKt

class TransactionAdapter(data: MutableList<Transaction>?): BaseQuickAdapterKt<Transaction>(R.layout.item_transaction, data){

    /**
     * The event field sits directly before event_amount with no separator, so "A" and "50" render
     * as "A50".
     */
    override fun onBindHelper() = { helper: BaseViewHolderKt, item: Transaction ->

        helper.containerView.findViewById<TextView>(R.id.tv_event_name).text = item.eventname
        helper.containerView.findViewById<TextView>(R.id.tv_atime).text = item.atime
        helper.containerView.findViewById<TextView>(R.id.tv_pre_amount).text = "原余额:${item.prev_money}"
        helper.containerView.findViewById<TextView>(R.id.tv_event_amount).text = "${item.event}${item.event_amount}"
    }
}
