package com.cyrirex.bjf.bean

/**
 * @Description: 电子钱包更新
 */
class WalletRefreshEvent()
