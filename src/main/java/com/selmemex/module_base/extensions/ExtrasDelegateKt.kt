package com.selmemex.module_base.extensions

/**
 * T may be nullable, so the default can be null.
 */
fun <T : Any?> extraDelegate(extraName: String, defaultValue: T) = ExtrasDelegate<T>(extraName, defaultValue)

/**
 * With no default given, the property reads null when the extra is absent.
 */
fun extraDelegate(extraName: String) = extraDelegate(extraName, null)
