/*
 * Shared result for when yes or no skipped its block; typed Nothing so it fits every
 * BooleanExt<T>.
 */
package com.selmemex.module_base.extensions

object OtherWise : BooleanExt<Nothing>()
