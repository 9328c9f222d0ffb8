/*
 * Hooks into holder creation and binding so subclasses supply lambdas instead of overriding
 * BaseQuickAdapter methods.
 */
package com.sysavik.mudule_base.adapter

import android.view.ViewGroup
import com.chad.library.adapter.base.BaseQuickAdapter

abstract class BaseQuickAdapterKotlin<T, VH : BaseViewHolderKt> constructor(layoutResId: Int, data: List<T>?) : BaseQuickAdapter<T, VH>(layoutResId, data) {

    protected final override fun onCreateDefViewHolder(parent: ViewGroup?, viewType: Int): VH {
        val vh = super.onCreateDefViewHolder(parent, viewType)
        // Runs once per newly created holder; a null hook skips setup.
        createHelper()?.invoke(vh)
        return vh
    }

    /**
     * Called for each bind, so onBindHelper is asked for its lambda every time.
     */
    final override fun convert(helper: VH, item: T) {
        onBindHelper()?.invoke(helper, item)
    }

    protected open fun createHelper(): ((BaseViewHolderKt) -> Unit)? {
        return null
    }


    protected abstract fun onBindHelper(): ((BaseViewHolderKt, T) -> Unit)?

}
