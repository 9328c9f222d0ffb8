package com.cyrirex.bjf.staff

import com.cyrirex.bjf.Users
import com.cyrirex.bjf.network.HouseApiLoader
import com.cyrirex.bjf.roles.actAs
import com.cyrirex.bjf.await

/** The assistant makes an order of 三室两厅 3栋1单元1201室, 276万, in this status, from this confirmed report. */
fun order(report: String, status: String = "0") = HouseApiLoader.assistantSubmitOrder(actAs(Users.ASSISTANT), report, "13900000001", "A1",
    "三室两厅", "89", "3", "1", "1201", 2760000, status, 50000, 0, 0, 5000, 1000, "").await()
