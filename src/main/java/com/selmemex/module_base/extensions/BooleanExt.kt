package com.selmemex.module_base.extensions

/**
 * yes / no 的结果：[WhitData] 保存 block 的返回值，[OtherWise] 表示未执行
 */
sealed class BooleanExt<out T>
