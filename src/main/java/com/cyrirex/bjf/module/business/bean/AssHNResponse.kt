/*
 * Extends BaseResult with a housename list of House entries, empty by default.
 */
package com.cyrirex.bjf.module.business.bean

import com.cyrirex.bjf.network.BaseResult

class AssHNResponse : BaseResult() {
    var housename: List<House> = ArrayList()
}
