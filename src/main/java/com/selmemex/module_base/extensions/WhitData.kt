/*
 * Carries the block's result when yes or no ran it.
 */
package com.selmemex.module_base.extensions

class WhitData<T>(val data: T) : BooleanExt<T>()
