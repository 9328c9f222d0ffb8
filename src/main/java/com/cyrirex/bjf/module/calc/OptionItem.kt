/*
 * Shows a titled row with the current choice from a list of labels, and opens a bottom wheel
 * picker so the user can pick another. Each label is paired by index with a Double in
 * optionValues. initOptions stores both lists, shows the starting entry and builds the picker. It
 * must run before the row is tapped, because showOptions uses the lateinit picker. A confirmed
 * pick updates the shown label and selectValue, then reports the chosen index to selectListener.
 */
package com.cyrirex.bjf.module.calc

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.selmemex.module_base.extensions.clickWithTrigger
import com.selmemex.module_base.util.UiUtils
import com.selmemex.module_base.widget.wheelview.builder.OptionsPickerBuilder
import com.selmemex.module_base.widget.wheelview.listener.OnOptionsSelectListener
import com.selmemex.module_base.widget.wheelview.view.OptionsPickerView
import com.cyrirex.bjf.R

class OptionItem(context: Context, attrs: AttributeSet?, defStyleAttr: Int) :
    FrameLayout(context, attrs, defStyleAttr) {

    //弹窗
    private lateinit var pvCustomOptions: OptionsPickerView<String>
    /**
     * Read by index in parallel with options, so entry i is the number for label i; it should be
     * at least as long as options.
     */
    var optionValues: List<Double>? = null

    /**
     * Value paired with the shown label. It stays 0.0 until initOptions runs, and falls back to
     * 0.0 if optionValues is null when a pick arrives.
     */
    var selectValue = 0.0
    /**
     * Receives the picked index, not the value; read selectValue for the number.
     */
    var selectListener: ((Int) -> Unit)? = null
    /**
     * The JvmName keeps this function's JVM signature apart from the setter generated for the
     * selectListener property, which has the same erased parameter type.
     */
    @JvmName("selectListenerOf") fun setSelectListener(listener: (Int) -> Unit) { selectListener = listener }

    var options: List<String>? = null

    /**
     * The one- and two-argument constructors chain to the three-argument one, so both code and XML
     * inflation reach initView.
     */
    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    init {
        initView(context, attrs)
    }

    private fun initView(context: Context, attrs: AttributeSet?) {
        LayoutInflater.from(context).inflate(R.layout.layout_option_item, this, true)
        // The label and the arrow icon both open the same picker.
        findViewById<TextView>(R.id.tv_option_content).clickWithTrigger {
            showOptions()
        }
        findViewById<ImageView>(R.id.iv_more).clickWithTrigger {
            showOptions()
        }
    }

    private fun showOptions() {
        pvCustomOptions.show()
        // The dialog is styled after show(), filling the width at the bottom with a transparent
        // background and 0.98 alpha.
        val mDialog = pvCustomOptions.dialog
        if (mDialog != null) {
            val dialogWindow = mDialog.window!!
            dialogWindow.decorView.setPadding(0, 0, 0, 0)
            dialogWindow.setBackgroundDrawableResource(android.R.color.transparent)

            val lp = dialogWindow.attributes
            lp.width = ViewGroup.LayoutParams.MATCH_PARENT
            lp.height = ViewGroup.LayoutParams.WRAP_CONTENT
            lp.alpha = 0.98f
            lp.gravity = Gravity.BOTTOM
            dialogWindow.attributes = lp
            dialogWindow.setWindowAnimations(R.style.DialogBottomAnim)
        }
    }

    /**
     * selectIndex must be valid in both lists. For example, options ["A","B"], values [1.0, 2.0]
     * and selectIndex 1 show "B" and set selectValue to 2.0.
     */
    fun initOptions(
        title: String,
        options: List<String>,
        optionValues: List<Double>,
        selectIndex: Int = 0
    ) {
        findViewById<TextView>(R.id.tv_option_title).text = title
        this.options = options
        this.optionValues = optionValues
        findViewById<TextView>(R.id.tv_option_content).text = options[selectIndex]
        selectValue = optionValues[selectIndex]

        //条件选择器
        pvCustomOptions =
            OptionsPickerBuilder(context, OnOptionsSelectListener { option1, _, _, _ ->
                val content = this.options?.get(option1)
                // Reads the fields, not the parameters, so the callback uses whatever lists the
                // fields hold when a pick is made.
                val value = this.optionValues?.get(option1)

                findViewById<TextView>(R.id.tv_option_content).text = content
                selectValue = value ?: 0.0
                selectListener?.invoke(option1)
            }) //选中事件回调
                .setLayoutRes(R.layout.layout_customer_options) { v ->

                    val tvConfirm = v.findViewById<View>(R.id.tv_confirm) as TextView
                    val tvCancel = v.findViewById<View>(R.id.tv_cancel) as TextView
                    tvConfirm.setOnClickListener {
                        // Confirm passes the wheel's position back through returnData, which leads
                        // to the select callback above, then closes the picker.
                        pvCustomOptions.returnData()
                        pvCustomOptions.dismiss()
                    }
                    tvCancel.setOnClickListener {
                        // Cancel closes the picker without returnData, so the label and
                        // selectValue keep their previous values.
                        pvCustomOptions.dismiss()
                    }
                }
                .setTextColorCenter(UiUtils.getColor(R.color.text_black))
                .setTextColorOut(UiUtils.getColor(R.color.text_gray))
                .setLineSpacingMultiplier(2.0f)
                .isDialog(true)
                .build()
        val params = FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT,
            Gravity.BOTTOM
        )
        params.leftMargin = 0
        params.rightMargin = 0
        pvCustomOptions.dialogContainerLayout.layoutParams = params

        // Starts the wheel on selectIndex, so it opens on the label already shown.
        pvCustomOptions.setSelectOptions(selectIndex)
        pvCustomOptions.setPicker(options)
    }
}
