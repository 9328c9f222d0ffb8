/*
 * Dialog fragment that lets the user pick one AgentStore from a picker and passes the chosen store
 * to rightClick on confirm. getInstance fills items and rightClick, initView wires the buttons and
 * builds the picker, the picker's select listener updates storeIndex and the shown name, and the
 * right button reads storeIndex back.
 */
package com.cyrirex.bjf.module.agent

import android.content.Context
import android.view.View
import android.view.Window
import android.widget.LinearLayout
import com.selmemex.module_base.dialog.BaseDialogFragment
import com.selmemex.module_base.extensions.clickWithTrigger
import com.selmemex.module_base.util.UiUtils
import com.cyrirex.bjf.R
import com.cyrirex.bjf.module.agent.bean.AgentStore
import com.cyrirex.bjf.util.OptionHelper
import kotlinx.android.synthetic.main.dialog_choose_store.*

class ChooseStoreDialog : BaseDialogFragment() {
    private var items: List<AgentStore> = mutableListOf()
    // Index into items of the chosen store; it starts at 0 so the first store is preselected, and
    // only the picker listener changes it.
    private var storeIndex = 0
    var rightClick: ((AgentStore) -> Unit)? = null

    private lateinit var optionHelper: OptionHelper

    companion object {
        fun getInstance(
            stores: List<AgentStore>,
            rightClick: ((AgentStore) -> Unit)? = null
        ): ChooseStoreDialog {
            return ChooseStoreDialog().apply {
                this.rightClick = rightClick
                this.items = stores
            }
        }
    }

    override fun getLayoutResource() = R.layout.dialog_choose_store

    // Insets the dialog 30dp from each side, makes it full width and content height, and reassigns
    // attributes so the window applies the edited values.
    override fun initWindow(window: Window?) {
        window?.run {
            decorView.setPadding(UiUtils.dp2px(30f), 0, UiUtils.dp2px(30f), 0)
            attributes.apply {
                width = LinearLayout.LayoutParams.MATCH_PARENT
                height = LinearLayout.LayoutParams.WRAP_CONTENT
                alpha = 0.98f
            }.let {
                attributes = it
            }
        }
    }

    override fun initView(view: View) {
        dialog?.run {
            setCancelable(true)
            setCanceledOnTouchOutside(true)
        }

        tv_store_name.clickWithTrigger { chooseStore() }

        dialog_common_left_button.setOnClickListener {
            dismiss()
        }

        // Dismisses before the range check, so with an empty list (size 0, storeIndex 0) the
        // dialog still closes but rightClick is not called.
        dialog_common_right_button.setOnClickListener {
            dismiss()
            val size = items.size
            if (storeIndex < 0 || size <= storeIndex) return@setOnClickListener
            rightClick?.invoke(items[storeIndex])
        }

        initPicker(items)
    }

    private fun initPicker(items: List<AgentStore>) {
        optionHelper = OptionHelper()
        optionHelper.setSelectListener { options1 ->
            tv_store_name.text = items[options1].storename
            storeIndex = options1
        }
        optionHelper.initPicker(activity as Context, items.map { it.storename }.toMutableList())
        // An empty store list leaves the name blank
        if (storeIndex in items.indices) tv_store_name.text = items[storeIndex].storename
    }

    private fun chooseStore() {
        optionHelper.show()
    }
}
