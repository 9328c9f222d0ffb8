/*
 * Wraps a wheel options picker, shown as a bottom dialog, that reports the chosen positions for up
 * to three linked columns. initPicker must run before show, because it assigns the lateinit
 * pvCustomOptions; calling show first throws UninitializedPropertyAccessException. The confirm
 * button in the custom layout asks the picker to return its data, which reaches onOptionsSelect
 * and then whichever of the two callbacks are set. The cancel button only dismisses.
 */
package com.cyrirex.bjf.util

import android.content.Context
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import com.selmemex.module_base.util.UiUtils
import com.selmemex.module_base.widget.wheelview.builder.OptionsPickerBuilder
import com.selmemex.module_base.widget.wheelview.listener.OnOptionsSelectListener
import com.selmemex.module_base.widget.wheelview.view.OptionsPickerView
import com.cyrirex.bjf.R
import java.util.ArrayList

//对第三方组建的引用再封装
class OptionHelper {
    lateinit var pvCustomOptions: OptionsPickerView<String>
    /**
     * Called with the first-level index only, even when deeper levels exist.
     */
    var selectListener:((Int) -> Unit)?=null
    var threeSelctListener: ((opt1: Int, opt2: Int, opt3: Int) -> Unit)?=null
    /**
     * Named selectListenerOf on the JVM so it does not clash with the property's own generated
     * setSelectListener setter.
     */
    @JvmName("selectListenerOf") fun setSelectListener(listener: (Int) -> Unit) { selectListener = listener }


    fun initPicker(context: Context, items: List<String>,  items2:ArrayList<ArrayList<String>>?=null, items3: ArrayList<ArrayList<ArrayList<String>>>?=null,) {
        pvCustomOptions =
            OptionsPickerBuilder(context, object : OnOptionsSelectListener {
                override fun onOptionsSelect(options1: Int, options2: Int, options3: Int, v: View?) {
                    //返回的分别是三个级别的选中位置
                    selectListener?.invoke(options1)
                    // When both callbacks are set, both fire; each one is skipped while it is
                    // null.
                    threeSelctListener?.invoke(options1,options2,options3)
                }})
                .setLayoutRes(R.layout.layout_customer_options) { v: View ->
                    val tvConfirm = v.findViewById<View>(R.id.tv_confirm) as TextView
                    val tvCancel = v.findViewById<View>(R.id.tv_cancel) as TextView
                    tvConfirm.setOnClickListener { v1: View? ->
                        pvCustomOptions.returnData()
                        pvCustomOptions.dismiss()
                    }
                    tvCancel.setOnClickListener { v1: View? ->
                        pvCustomOptions.dismiss()
                    }
                }
                .setTextColorCenter(UiUtils.getColor(R.color.text_black))
                .setTextColorOut(UiUtils.getColor(R.color.text_gray))
                .isDialog(true)
                .setLineSpacingMultiplier(2f)
                .build<String>()
        val params = FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.MATCH_PARENT,
            FrameLayout.LayoutParams.WRAP_CONTENT,
            Gravity.BOTTOM
        )
        params.leftMargin = 0
        params.rightMargin = 0
        // The picker's dialog container is pinned to the bottom at full width, with no side
        // margins.
        val dialogContainerLayout = pvCustomOptions.dialogContainerLayout
        dialogContainerLayout.layoutParams = params
        // items2 and items3 are copied level by level into mutable lists, since setPicker takes
        // MutableList types; a null level is passed on as null.
        pvCustomOptions.setPicker(items, items2?.map { it.toMutableList() }?.toMutableList(), items3?.map { it ->it.map{it.toMutableList()}.toMutableList() }?.toMutableList())
    }

    fun show() {
        pvCustomOptions.show()
        val mDialog = pvCustomOptions.dialog
        if (mDialog != null) {
            val dialogWindow = mDialog.window
            // Decor padding is cleared so the full-width attributes below are not inset.
            dialogWindow!!.decorView.setPadding(0, 0, 0, 0)
            dialogWindow.setBackgroundDrawableResource(android.R.color.transparent)
            val lp = dialogWindow.attributes
            lp.width = ViewGroup.LayoutParams.MATCH_PARENT //宽度可设置具体大小
            lp.height = ViewGroup.LayoutParams.WRAP_CONTENT
            lp.alpha = 0.98f
            lp.gravity = Gravity.BOTTOM
            dialogWindow.attributes = lp
            dialogWindow.setWindowAnimations(R.style.DialogBottomAnim)
        }
    }


}
