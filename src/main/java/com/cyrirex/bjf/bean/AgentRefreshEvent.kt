package com.cyrirex.bjf.bean

/**
 * 功能描述：直接房源管理 更新房源列表数据 event
 */
class AgentRefreshEvent()
