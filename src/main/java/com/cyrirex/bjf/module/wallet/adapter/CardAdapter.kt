/*
 * Binds each BankCard to an item_card_list row: name and card number go to text views, while
 * CardBgConfig turns the bankid into the row's background and bank icon.
 */
package com.cyrirex.bjf.module.wallet.adapter

import com.cyrirex.bjf.R
import com.cyrirex.bjf.config.CardBgConfig
import com.cyrirex.bjf.module.wallet.bean.BankCard
import com.sysavik.mudule_base.adapter.BaseQuickAdapterKt
import com.sysavik.mudule_base.adapter.BaseViewHolderKt
import kotlinx.android.synthetic.main.item_card_list.*

class CardAdapter(data: List<BankCard>?) : BaseQuickAdapterKt<BankCard>(R.layout.item_card_list, data) {

    // Runs with the view holder as receiver, so the synthetic view ids resolve against the row
    // being bound.
    override fun onBindHelper(): BaseViewHolderKt.(BankCard) -> Unit = { item ->
        tv_bank_name.text = item.bankname
        tv_card_number.text = item.card

        // first: card background, second: bank icon resource
        val pair = CardBgConfig.provideRes(item.bankid)
        cl_card.background = pair.first
        iv_bank.setImageResource(pair.second)
    }

}
