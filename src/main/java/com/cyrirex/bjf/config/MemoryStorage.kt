/*
 * One lazily created, thread-safe instance holds uniqid in memory; all three companion accessors
 * reach that same object.
 */
package com.cyrirex.bjf.config

/**
 * @Description: app内临时存储
 */
class MemoryStorage private constructor() {
    /**
     * 随机码
     */
    var uniqid: String = ""


    companion object {
        val INSTANCE: MemoryStorage by lazy(mode = LazyThreadSafetyMode.SYNCHRONIZED) { MemoryStorage() }
        val instance: MemoryStorage get() = INSTANCE
        val uniqid: String get() = INSTANCE.uniqid
    }
}
