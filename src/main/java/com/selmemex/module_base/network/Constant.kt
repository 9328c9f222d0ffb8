/*
 * Holds fixed names used as keys and prefixes for stored network data.
 */
package com.selmemex.module_base.network

object Constant {
    const val SP_NAME = "cyrirex"
    const val COOKIE_SP = "cyrirex_cookie"
    const val COOKIE_NAME_PREFIX = "cookie_"
}
