/*
 * Extends BaseResult with a single housename string, empty by default.
 */
package com.cyrirex.bjf.module.business.bean

import com.cyrirex.bjf.network.BaseResult

class ConHNResponse : BaseResult() {
    var housename: String = ""
}
