package com.cyrirex.bjf.bean

/**
 * @Description: 银行卡管理页面更新
 */
class CardRefreshEvent()
