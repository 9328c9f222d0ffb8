/*
 * Response body for the uniqid request, holding the returned id.
 */
package com.cyrirex.bjf.module.main

import com.selmemex.module_base.network.BaseResponse

class UniqidResponse : BaseResponse<String>() {
    var uniqid: String = ""
}
