/*
 * Lets the user pick a return reason from three fixed choices through an OptionHelper picker, with
 * a free-text field for the last choice, and passes the resulting text to rightClick. initView
 * wires the buttons and then builds the picker. The picker's select listener records the chosen
 * index in option and shows or hides the text field. The confirm button then reads option to
 * choose between a fixed label and the typed text.
 */
package com.cyrirex.bjf.module.assistant.dialog

import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.EditText
import android.widget.TextView
import com.selmemex.module_base.dialog.BaseDialogFragment
import com.selmemex.module_base.extensions.clickWithTrigger
import com.selmemex.module_base.extensions.content
import com.selmemex.module_base.extensions.setVisible
import com.selmemex.module_base.util.ToastUtil
import com.selmemex.module_base.util.UiUtils
import com.cyrirex.bjf.R
import com.cyrirex.bjf.util.OptionHelper

class RejectReportDialog : BaseDialogFragment() {

    override fun getLayoutResource(): Int = R.layout.dialog_reject_report

    private lateinit var optionHelper: OptionHelper
    /**
     * Indices matter: options 0 and 1 map directly to these labels and 2 means free text, so
     * reordering or adding items changes what is returned.
     */
    private val items by lazy {
        mutableListOf("客户未来案场", "经纪人要求退回", "其他")
    }
    /**
     * Starts at 0, so confirming without opening the picker returns the first label.
     */
    private var option: Int = 0
    var rightClick: ((String) -> Unit)? = null

    companion object {
        fun getInstance(rightClick: ((String) -> Unit)? = null): RejectReportDialog {
            val dialog = RejectReportDialog()
            dialog.rightClick = rightClick
            return dialog
        }
    }

    override fun initWindow(window: Window?) {
        window?.apply {
            decorView.setPadding(UiUtils.dp2px(30f), 0, UiUtils.dp2px(30f), 0)
            val params = attributes
            params.width = ViewGroup.LayoutParams.MATCH_PARENT
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT
            params.alpha = 0.98f
            attributes = params
        }
    }

    override fun initView(view: View) {
        dialog?.run {
            setCancelable(true)
            setCanceledOnTouchOutside(true)
        }
        requireView().findViewById<TextView>(R.id.tv_reason_option)
            .clickWithTrigger { chooseReason() }
        requireView().findViewById<TextView>(R.id.dialog_common_left_button)
            .setOnClickListener { dismiss() }
        requireView().findViewById<TextView>(R.id.dialog_common_right_button)
            .setOnClickListener {
                // Example: after picking index 2 and typing nothing, reason is empty and the toast
                // below blocks confirmation; any unexpected index falls back to the first label.
                val reason = when (option) {
                    0 -> items[0]
                    1 -> items[1]
                    2 -> requireView().findViewById<EditText>(R.id.et_reason)
                        .content()
                    else -> items[0]
                }
                if(reason.isEmpty()){
                    ToastUtil.showErrorToast("请输入退回原因")
                    return@setOnClickListener
                }
                dismiss()
                rightClick?.invoke(reason)
            }
        // Must run before the reason option is tapped, because chooseReason uses the lateinit
        // optionHelper that is set here.
        initPicker(items)
    }

    private fun initPicker(items: MutableList<String>) {
        optionHelper = OptionHelper()
        optionHelper.setSelectListener { select ->
            // the free-text reason field is only shown for the last option
            val reasonEditText = requireView().findViewById<EditText>(R.id.et_reason)
            reasonEditText.setVisible(select == 2)
            option = select
        }
        optionHelper.initPicker(requireActivity(), items)
    }

    private fun chooseReason() {
        optionHelper.show();
    }
}
