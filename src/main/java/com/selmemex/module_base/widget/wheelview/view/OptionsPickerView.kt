package com.selmemex.module_base.widget.wheelview.view

import android.app.Dialog
import android.view.View
import com.selmemex.module_base.R
import com.selmemex.module_base.widget.wheelview.builder.PickerOptions
import com.selmemex.module_base.widget.wheelview.listener.OnOptionsSelectListener

/**
 * Picks one to three linked levels: the second level's rows are those of the first level's pick,
 * the third's those of the first two picks; turning a wheel resets the levels below it to their
 * first row. Levels not given are hidden and report 0.
 */
class OptionsPickerView<T>(options: PickerOptions, private val listener: OnOptionsSelectListener) : BasePickerView(options) {

    val dialog: Dialog get() = mDialog

    private val wheels = listOf(wheel(R.id.options1), wheel(R.id.options2), wheel(R.id.options3))
    private var items1: List<T> = emptyList()
    private var items2: List<List<T>>? = null
    private var items3: List<List<List<T>>>? = null
    private val selected = intArrayOf(0, 0, 0)

    init {
        wheels[0].onItemSelected = { select(it, 0, 0) }
        wheels[1].onItemSelected = { select(wheels[0].currentItem, it, 0) }
        wheels[2].onItemSelected = { selected[2] = it }
    }

    fun setPicker(options1: List<T>, options2: List<List<T>>? = null, options3: List<List<List<T>>>? = null) {
        items1 = options1
        items2 = options2
        items3 = options3
        select(selected[0], selected[1], selected[2])
    }

    /** Turns the wheels to these rows, now or, when called before setPicker, once it is called. */
    fun setSelectOptions(option1: Int, option2: Int = 0, option3: Int = 0) {
        select(option1, option2, option3)
    }

    private fun select(option1: Int, option2: Int, option3: Int) {
        selected[0] = option1
        selected[1] = option2
        selected[2] = option3
        val level2 = items2?.getOrNull(option1)
        val level3 = items3?.getOrNull(option1)?.getOrNull(option2)
        wheels[0].setItems(items1.map { it.toString() }, option1)
        wheels[1].setItems(level2.orEmpty().map { it.toString() }, option2)
        wheels[2].setItems(level3.orEmpty().map { it.toString() }, option3)
        wheels[1].visibility = if (items2 == null) View.GONE else View.VISIBLE
        wheels[2].visibility = if (items3 == null) View.GONE else View.VISIBLE
    }

    override fun returnData() {
        if (items1.isEmpty()) return
        listener.onOptionsSelect(wheels[0].currentItem, wheels[1].currentItem, wheels[2].currentItem, null)
    }
}
