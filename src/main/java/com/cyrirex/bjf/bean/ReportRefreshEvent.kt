package com.cyrirex.bjf.bean

/**
 * @Description: 提交报备更新
 */
class ReportRefreshEvent()
