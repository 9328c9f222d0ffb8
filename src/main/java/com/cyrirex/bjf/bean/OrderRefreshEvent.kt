package com.cyrirex.bjf.bean

/**
 * @Description: 佣金订单列表页面更新
 */
class OrderRefreshEvent()
