package com.cyrirex.bjf.bean

/**
 * @Description: 补充/编辑报备页面 选择完成标志
 */
class SupplementEvent()
