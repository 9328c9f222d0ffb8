/*
 * Keeps the login session (unique id, role id, agent type and a login flag) in key-value storage
 * through SpUtil, behind one lazily created instance. loginSuccess writes the id, role and flag,
 * and logout clears storage and then writes the flag as false.
 */
package com.cyrirex.bjf.config

import com.cyrirex.bjf.util.SpUtil

/**
 * 处理用户登录成功后的一些操作
 * 例如保存用户信息，强制登出
 */
class UserLoginBiz private constructor() {

    /**
     * The flag is written last, so it turns true only after the id and role have been saved.
     */
    fun loginSuccess(uniqid: String, roleId:String) {
        saveUserInfo(uniqid)
        saveRoleId(roleId)
        saveLoginStatus(true)
    }

    fun loginFailed(error: String) {

    }

    /**
     * 保存用户信息
     * @param info
     */
    fun saveUserInfo(info: String) {
        SpUtil.getInstance().commit(UNIQID, info)
    }

    /**
     * 保存用户角色
     * @param roleId
     */
    fun saveRoleId(roleId: String) {
        SpUtil.getInstance().commit(ROLE_ID, roleId)
    }

    /**
     * 保存经纪人类型
     * @param type
     */
    fun saveAgentType(type: String) {
        SpUtil.getInstance().commit(AGENT_TYPE, type)
    }

    val agentType: String
        get() = SpUtil.getInstance().readString(AGENT_TYPE)

    /**
     * 获取用户登录状态
     */
    fun detectUserLoginStatus(): Boolean {
        // Returns false when the flag was never written.
        return SpUtil.getInstance().readBoolean(LOGIN_STATUS, false)
    }

    fun saveLoginStatus(isLogin:Boolean){
        SpUtil.getInstance().commit(LOGIN_STATUS, isLogin)
    }

    fun getUniqid(): String? {
        return SpUtil.getInstance().readString(UNIQID)
    }

    val roleId: String
        get() = SpUtil.getInstance().readString(ROLE_ID)

    fun logout() {
        // Clearing comes first, so the false flag written next is not erased by clearAll.
        clearUserInfo()
        saveLoginStatus(false)
    }

    /**
     * 清除用户信息
     */
    private fun clearUserInfo() {
        SpUtil.getInstance().clearAll()
    }

    companion object {
        const val LOGIN_STATUS = "FZTX_STATUS"
        const val UNIQID = "uniqid"
        const val ROLE_ID = "role_id"
        const val AGENT_TYPE = "agent_type"

        val instance: UserLoginBiz by lazy { UserLoginBiz() }

        /**
         * JvmName avoids a JVM signature clash with the getInstance getter generated for the
         * instance property.
         */
        @JvmName("instanceOf")
        fun getInstance(): UserLoginBiz = instance
    }
}
