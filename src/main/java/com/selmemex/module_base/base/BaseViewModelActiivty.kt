package com.selmemex.module_base.base

import android.os.Bundle
import androidx.lifecycle.ViewModelProviders
import java.lang.reflect.ParameterizedType

/**
 * Activity with a view model of type T, created from the type argument of the direct subclass and
 * scoped to the activity, so its fragments can share it through ViewModelProviders.of(activity).
 */
abstract class BaseViewModelActiivty<T : BaseViewModel> : BaseActivity() {

    lateinit var viewModel: T

    @JvmName("viewModelOf")
    fun getViewModel(): T = viewModel

    private val tClass: Class<T>
        get() = (javaClass.genericSuperclass as ParameterizedType).actualTypeArguments[0] as Class<T>

    override fun onCreate(savedInstanceState: Bundle?) {
        // Created before BaseActivity.onCreate runs initView and initData, which read it.
        viewModel = ViewModelProviders.of(this).get(tClass)
        super.onCreate(savedInstanceState)
    }
}
