package com.selmemex.module_base.widget.wheelview.builder

import android.content.Context
import com.selmemex.module_base.widget.wheelview.listener.CustomListener
import com.selmemex.module_base.widget.wheelview.listener.OnOptionsSelectListener
import com.selmemex.module_base.widget.wheelview.view.OptionsPickerView

/**
 * Builds an OptionsPickerView. The layout given to setLayoutRes holds the wheels options1, options2
 * and options3; the listener hears the picked indexes when returnData() is called.
 */
class OptionsPickerBuilder(context: Context, private val listener: OnOptionsSelectListener) {
    private val options = PickerOptions(context)

    fun setLayoutRes(res: Int, customListener: CustomListener) = apply {
        options.layoutRes = res
        options.customListener = customListener
    }

    fun setTextColorCenter(color: Int) = apply { options.textColorCenter = color }

    fun setTextColorOut(color: Int) = apply { options.textColorOut = color }

    fun isDialog(isDialog: Boolean) = apply { options.isDialog = isDialog }

    fun setLineSpacingMultiplier(multiplier: Float) = apply { options.lineSpacingMultiplier = multiplier }

    fun <T> build() = OptionsPickerView<T>(options, listener)
}
