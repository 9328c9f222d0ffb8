package com.cyrirex.bjf.module.mine

/**
 * click has no default and must always be passed. A count of zero or less hides the badge.
 */
class MenuEntity(var menuRes:Int = 0, var menuContent:String = "", var click:() -> Unit, var count:Int = 0) {
    /** The same entry with click last, for a trailing lambda. */
    constructor(menuRes: Int, menuContent: String, count: Int = 0, click: () -> Unit) : this(menuRes, menuContent, click, count)
}
