/*
 * Fixes the holder type to BaseViewHolderKt for simpler adapter subclasses.
 */
package com.sysavik.mudule_base.adapter

abstract class BaseQuickAdapterKt<T> constructor(layoutResId: Int, data: List<T>?) : BaseQuickAdapterKotlin<T, BaseViewHolderKt>(layoutResId, data)
