/*
 * Login response that adds the role id returned with a successful login.
 */
package com.cyrirex.bjf.module.login

import com.selmemex.module_base.network.BaseResponse

class LoginResponse : BaseResponse<String>() {
    var roleid: String = ""
}
