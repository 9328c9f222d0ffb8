/*
 * Holds two integer codes named for refresh (0) and load-more (1).
 */
package com.selmemex.module_base.config

object Constant {

    val REFRESH = 0
    var LOADMORE = 1
        private set

}
