package com.selmemex.module_base.extensions

/**
 * Runs block with both values only when neither is null; returns its result, or null.
 */
inline fun <A : Any, B : Any, R> ifNotNull(a: A?, b: B?, block: (A, B) -> R): R? =
    if (a != null && b != null) block(a, b) else null
