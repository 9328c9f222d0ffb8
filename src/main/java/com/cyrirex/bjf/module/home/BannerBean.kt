/*
 * Plain holder for one banner entry: house name, picture path and id.
 */
package com.cyrirex.bjf.module.home

data class BannerBean(
        var housename: String = "",
        var housepicture: String = "",
        var id: String = ""
)
