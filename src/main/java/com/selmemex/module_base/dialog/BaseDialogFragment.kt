package com.selmemex.module_base.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import androidx.fragment.app.DialogFragment
import com.selmemex.module_base.R

/**
 * Dialog whose content is getLayoutResource(); initView sets it up once inflated and initWindow
 * sizes the window each time the dialog is shown.
 */
abstract class BaseDialogFragment : DialogFragment() {

    abstract fun getLayoutResource(): Int

    open fun initWindow(window: Window?) {}

    open fun initView(view: View) {}

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_TITLE, R.style.MyDialog)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(getLayoutResource(), container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView(view)
    }

    override fun onStart() {
        super.onStart()
        initWindow(dialog?.window)
    }
}
