/*
 * Holder that exposes its root view as containerView through LayoutContainer.
 */
package com.sysavik.mudule_base.adapter

import android.view.View
import com.chad.library.adapter.base.BaseViewHolder
import kotlinx.android.extensions.LayoutContainer

open class BaseViewHolderKt constructor(override val containerView: View) : BaseViewHolder(containerView), LayoutContainer
