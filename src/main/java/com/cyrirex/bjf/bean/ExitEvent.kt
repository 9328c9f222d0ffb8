package com.cyrirex.bjf.bean

/**
 * @Description: 退出
 */
class ExitEvent()
