/*
 * String keys and fixed values shared across screens, so that the side that stores a value and the
 * side that reads it use the same name. Some keys share a string, so they address the same slot.
 */
package com.cyrirex.bjf.config

/**
 * 用途：存储key
 */
object ConstConfig {
    const val LOGIN_PASS = "10080"
    const val TYPE_TODAY = 0  // 报备列表 todayType 今天
    const val TYPE_ALL = 1 // 报备列表  todayType 全部
    const val REPORT_LIST_TYPE = "list_type"
    const val CON_REPORT_TYPE = "report_type"
    /**
     * Same string as CON_REPORT_TYPE, so a value stored under either key is read back by the
     * other.
     */
    const val ASSISTANT_REPORT_TYPE = "report_type"
    const val HOUSE_ID = "house_id"
    const val AGENT_ID = "agent_Id"
    const val AGENT_REPORT_TYPE = "agent_report_type"
    const val ORDER_IDS = "order_ids"
    const val ORDER_ID = "order_id"
    const val ORDER_TYPE = "order_type"
    const val HOUSE_ADMINID = "1613"
    const val REPORT_ID = "report_id"
    const val COMMISSION_STATUS = "commission_status"
    const val COMMISSION_ID = "commission_id"
    const val APARTMENT_ID = "apartment_id"
    const val MESSAGE_ID = "message_id"
    const val TITLE = "title"
    const val CHOOSE_MODE = "choose_mode"
    const val HOUSE_NAME = "house_name"
    const val OFFICE_NUMBER = "office_number"
    const val BANK_CARD = "bank_card"
    const val IS_PERFECT = "perfect_status"
    /**
     * Same string as IS_PERFECT; both names reach one entry.
     */
    const val PERFECT_STATUS = "perfect_status"
    const val ORDER_STATUS = "order_status"
    const val CHANNEL_STORE_STATUS = "channel_store_detail"
    const val CHANNEL_STORE_ID = "channel_store_id"
    const val STORE_ID = "store_id"
}
