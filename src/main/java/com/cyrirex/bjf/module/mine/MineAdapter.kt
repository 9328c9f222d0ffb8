/*
 * Binds each MenuEntity into an item_mine_menu row with its icon, label and count badge, then
 * attaches the entry's click lambda to the whole row through clickWithTrigger.
 */
package com.cyrirex.bjf.module.mine

import android.widget.ImageView
import android.widget.TextView
import com.selmemex.module_base.extensions.clickWithTrigger
import com.selmemex.module_base.extensions.setVisible
import com.selmemex.module_base.widget.tablayout.widget.MsgView
import com.cyrirex.bjf.R
import com.sysavik.mudule_base.adapter.BaseQuickAdapterKt
import com.sysavik.mudule_base.adapter.BaseViewHolderKt

 class MineAdapter(data: MutableList<MenuEntity>?) : BaseQuickAdapterKt<MenuEntity>(R.layout.item_mine_menu,data) {

    override fun onBindHelper() : (BaseViewHolderKt.(item : MenuEntity) -> Unit) = {
        containerView.findViewById<ImageView>(R.id.iv_menu).setImageResource(it.menuRes)
        val tvCount = containerView.findViewById<MsgView>(R.id.tv_count)
        tvCount.setVisible(it.count > 0)
        val tv = containerView.findViewById<TextView>(R.id.tv_menu)
        tv.text = it.menuContent
        if (it.count > 0){
            tvCount.text = it.count.toString()
        }
        itemView.clickWithTrigger { _ ->
            it.click()
        }
    }

}
