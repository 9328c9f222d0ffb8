/*
 * Lets a Boolean pick between two lambdas: yes or no runs its block only on the matching value,
 * and otherWise then returns that result or runs its own fallback.
 */
package com.selmemex.module_base.extensions

/**
 * yes / no 的结果：[WhitData] 保存 block 的返回值，[OtherWise] 表示未执行
 */
sealed class BooleanExt<out T>

inline infix fun <T : Any> Boolean.yes(block: () -> T): BooleanExt<T> {
    return when (this) {
        true -> WhitData(block())
        false -> OtherWise
    }
}

inline infix fun <T : Any> Boolean.no(block: () -> T): BooleanExt<T> = if (this) OtherWise else WhitData(block())

inline infix fun <T : Any> BooleanExt<T>.otherWise(block: () -> T): T {
    return when (this) {
        is WhitData -> this.data
        is OtherWise -> block()
    }
}
