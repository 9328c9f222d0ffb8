/*
 * Wraps a wheel date-time picker, shown as a bottom dialog, that starts at the given Calendar and
 * reports the chosen Date. initPicker must run before show, since it assigns the lateinit
 * pvCustomTime. Confirm in the custom layout calls returnData and then dismiss, and onTimeSelect
 * passes the Date to selectListener if one is set; cancel only dismisses. show applies the same
 * bottom-sheet window styling as OptionHelper.
 */
package com.cyrirex.bjf.util

import android.content.Context
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.FrameLayout
import android.widget.TextView
import com.selmemex.module_base.util.UiUtils
import com.selmemex.module_base.widget.wheelview.builder.TimePickerBuilder
import com.selmemex.module_base.widget.wheelview.listener.OnTimeSelectListener
import com.selmemex.module_base.widget.wheelview.view.TimePickerView
import com.cyrirex.bjf.R
import java.util.Calendar
import java.util.Date

//对第三方组建的引用再封装
class TimeHelper {
    lateinit var pvCustomTime: TimePickerView
    var selectListener:((Date) -> Unit)?=null
    /**
     * Java sees this as selectListenerOf, which avoids a clash with the property's own
     * setSelectListener setter.
     */
    @JvmName("selectListenerOf") fun setSelectListener(listener: (Date) -> Unit) { selectListener = listener }

    fun initPicker(context: Context, date: Calendar) {
        //支持年月日时分
        val type = booleanArrayOf(true, true, true, true, true, false)
        //时间选择器
        pvCustomTime =
            TimePickerBuilder(context, object : OnTimeSelectListener {
                override fun onTimeSelect(
                    date: Date?,
                    v: View?
                ) {
                    // date!! throws if the picker delivers null.
                    selectListener?.invoke(date!!)
                }
            })
                .setLayoutRes(R.layout.layout_customer_time) { v: View ->
                    val tvConfirm = v.findViewById<View>(R.id.tv_confirm) as TextView
                    val tvCancel = v.findViewById<View>(R.id.tv_cancel) as TextView
                    tvConfirm.setOnClickListener {v1: View? ->
                        pvCustomTime.returnData();pvCustomTime.dismiss()
                    }
                    tvCancel.setOnClickListener { v1: View? -> pvCustomTime.dismiss() }
                }
                .setType(type)
                .setTextColorCenter(UiUtils.getColor(R.color.text_black))
                .setTextColorOut(UiUtils.getColor(R.color.text_gray))
                .isDialog(true)
                .setLineSpacingMultiplier(2f)
                .setDate(date)
                .build()
        val params = FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.MATCH_PARENT,
            FrameLayout.LayoutParams.WRAP_CONTENT,
            Gravity.BOTTOM
        )
        params.leftMargin = 0
        params.rightMargin = 0
        val dialogContainerLayout = pvCustomTime.dialogContainerLayout
        // Container layout params pin the dialog content to the bottom edge at full width.
        dialogContainerLayout.layoutParams = params
    }

    fun show(){
        pvCustomTime.show()
        val mDialog = pvCustomTime.getDialog()
        if (mDialog != null) {
            val dialogWindow: Window = mDialog.getWindow()!!
            // Zero decor padding plus a MATCH_PARENT width lets the sheet span the whole screen
            // width; alpha 0.98 leaves it slightly translucent.
            dialogWindow.decorView.setPadding(0, 0, 0, 0)
            dialogWindow.setBackgroundDrawableResource(android.R.color.transparent)
            val lp = dialogWindow.attributes
            lp.width = ViewGroup.LayoutParams.MATCH_PARENT //宽度可设置具体大小
            lp.height = ViewGroup.LayoutParams.WRAP_CONTENT
            lp.alpha = 0.98f
            lp.gravity = Gravity.BOTTOM
            dialogWindow.setAttributes(lp)
            dialogWindow.setWindowAnimations(R.style.DialogBottomAnim)
        }
    }


}
