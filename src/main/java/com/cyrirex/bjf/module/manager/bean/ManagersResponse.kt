package com.cyrirex.bjf.module.manager.bean

import com.cyrirex.bjf.network.BaseResult

import java.util.ArrayList

/**
 * 经理
 */
data class ManagersResponse(
    var data1: List<Manager> = ArrayList(),
    var data2: List<Manager> = ArrayList()
):BaseResult()
