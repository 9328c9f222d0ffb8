/*
 * Gives each bank card its look: provideRes maps a bank id string to a background drawable and a
 * logo mipmap id, building the background through getDrawable.
 */
package com.cyrirex.bjf.config

import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable

import com.selmemex.module_base.util.UiUtils
import com.cyrirex.bjf.R

/**
 * 功能描述：银行卡背景图片配置
 */
object CardBgConfig {
    /**
     * 获取银行卡背景和图标
     */
    fun provideRes(bankId:String):Pair<Drawable,Int> = when(bankId) {
        "1" -> getDrawable(R.color.card_bg_red) to R.mipmap.icbc
        "2" -> getDrawable(R.color.card_bg_red) to R.mipmap.cardlogo
        "3" -> getDrawable(R.color.card_bg_green) to R.mipmap.abc
        "4" -> getDrawable(R.color.card_bg_blue) to R.mipmap.ccb
        "5" -> getDrawable(R.color.card_bg_red) to R.mipmap.cmb
        else -> getDrawable(R.color.card_bg_red) to R.mipmap.cardlogo
    }


    /**
     * Each call builds a new drawable, so cards never share one mutable background.
     */
    fun getDrawable(colorId:Int):GradientDrawable = GradientDrawable().apply {
        shape = GradientDrawable.RECTANGLE
        setColor(UiUtils.getColor(colorId))
        cornerRadius = UiUtils.dp2px(5f).toFloat()
    }
}
