/*
 * Short aliases for list and lambda types; each equals its full type, so both forms interchange.
 */
package com.selmemex.module_base.extensions

typealias listBoolean = List<Boolean>
typealias listType = List<Int>
typealias listString = List<String>
typealias func=()->Unit
typealias param<T> = (T) -> Unit
typealias paramAndReturn<T, R> = (T) -> R
typealias noPamAndReturn<R> = () -> R
typealias noPamAndNoReturn = () -> Unit
