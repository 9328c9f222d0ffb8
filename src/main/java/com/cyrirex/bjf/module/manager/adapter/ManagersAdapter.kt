/*
 * Fills each item_manager_managers row from a Manager, copying name, position, mobile and
 * reportnums into text views as plain text with no labels or formatting.
 */
package com.cyrirex.bjf.module.manager.adapter

import com.cyrirex.bjf.R
import com.cyrirex.bjf.module.manager.bean.Manager
import com.sysavik.mudule_base.adapter.BaseQuickAdapterKt
import com.sysavik.mudule_base.adapter.BaseViewHolderKt
import kotlinx.android.synthetic.main.item_manager_managers.*

class ManagersAdapter(data: MutableList<Manager>?) : BaseQuickAdapterKt<Manager>(R.layout.item_manager_managers, data) {

    override fun onBindHelper(): BaseViewHolderKt.(Manager) -> Unit {
        return {
            // Null items skip binding, which leaves that row's views unchanged.
            it?.let {
                tv_name.text = it.name
                tv_position.text = it.position
                tv_mobile.text = it.mobile
                tv_report_num.text = it.reportnums
            }
        }
    }

}
