package com.cyrirex.bjf.bean

/**
 * @Description: 基本信息完善 关闭活动
 */
class ClosePageEvent()
