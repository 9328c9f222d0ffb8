package com.cyrirex.bjf.bean

/**
 * 功能描述：登录 EventBus
 */
class LoginEvent(var roleid:String)
