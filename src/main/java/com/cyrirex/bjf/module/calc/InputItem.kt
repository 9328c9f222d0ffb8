/*
 * A labelled money input: a FrameLayout that inflates a title, an edit field and a unit label into
 * itself and attaches a MoneyTextWatcher. Callers set the labels and starting text through init
 * and read the text through inputValue.
 */
package com.cyrirex.bjf.module.calc

import android.content.Context
import android.text.Editable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import com.selmemex.module_base.extensions.content
import com.cyrirex.bjf.R
import com.cyrirex.bjf.widget.MoneyTextWatcher
import kotlinx.android.synthetic.main.layout_input_item.view.*

class InputItem @JvmOverloads  constructor(
        context: Context,
        attributeSet: AttributeSet? = null,
        defStyleAttr: Int = 0
) : FrameLayout(context, attributeSet, defStyleAttr) {

    init {
        initView(context,attributeSet)
    }
    private fun initView(context: Context, attributeSet: AttributeSet?) {
        LayoutInflater.from(context).inflate(R.layout.layout_input_item, this, true)
        // The empty override does not call super, so MoneyTextWatcher's own afterTextChanged does
        // not run on edits.
        et_input_content.addTextChangedListener(object : MoneyTextWatcher(et_input_content){
            override fun afterTextChanged(s: Editable?) {

            }
        })
    }

    fun init(title: String,initValue: String, unit: String) {
        tv_input_title.text = title
        et_input_content.setText(initValue)
        // Puts the cursor after the initial text; setText comes first so that the index lies
        // within the new text.
        et_input_content.setSelection(initValue.length)
        tv_input_unit.text = unit
    }

    val inputValue: String
        get() = et_input_content.content()
}
