/*
 * Binds each House to a recommended-house row: loads its picture through Glide, fills in name,
 * average price, address and area, and turns the comma-separated tags into colored spans with
 * createSpan. A tap on the row opens the house detail screen with the house id and name. The
 * binder is a lambda returned from onBindHelper, which the base adapter runs for each row.
 */
package com.cyrirex.bjf.module.home

import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.SpannedString
import android.text.style.BackgroundColorSpan
import android.text.style.ForegroundColorSpan
import com.bumptech.glide.Glide
import com.selmemex.module_base.extensions.clickWithTrigger
import com.cyrirex.bjf.R
import com.cyrirex.bjf.config.CharacterConfig
import com.cyrirex.bjf.config.ImageUrlConfig
import com.cyrirex.bjf.module.house.HouseDetailActivity
import com.sysavik.mudule_base.adapter.BaseQuickAdapterKt
import com.sysavik.mudule_base.adapter.BaseViewHolderKt
import android.widget.ImageView
import android.widget.TextView

class HomeAdapter(data: List<House>?) : BaseQuickAdapterKt<House>(R.layout.item_reco_house, data) {
    override fun onBindHelper(): (BaseViewHolderKt, House) -> Unit {
        return { helper, item ->
            mContext.let {
                Glide.with(it)
                        .load(ImageUrlConfig.fixImageUrl(item.housepicture))
                        .centerCrop()
                        .into(helper.containerView.findViewById<ImageView>(R.id.iv_house))
            }
            helper.containerView.findViewById<TextView>(R.id.tv_house_name).text = item.housename
            // The price is shown as given, followed by a yuan-per-square-meter unit; no number
            // formatting is applied.
            helper.containerView.findViewById<TextView>(R.id.tv_average).text = "${item.averageprice}元/m²"
            helper.containerView.findViewById<TextView>(R.id.tv_house_address).text = item.houseaddress
            // The separator is part of this text, so an empty area still shows " | m²".
            helper.containerView.findViewById<TextView>(R.id.tv_house_area).text = " | ${item.area}m²"


            helper.containerView.findViewById<TextView>(R.id.tv_house_character).text = createSpan(item.hoursecharacter)
            helper.itemView.clickWithTrigger {
                HouseDetailActivity.start(mContext, item.id, item.housename)
            }
        }
    }

    /** Builds the tag text: each comma-separated tag gets a rotating foreground/background color pair. */
    fun createSpan(hoursecharacter: String): Spanned{
        // An empty string splits into one empty tag, which gives a zero-length span pair and just
        // two trailing spaces.
        val characterList = hoursecharacter.split(",")
        val spannedString = SpannableStringBuilder()
        characterList.forEachIndexed { i,str ->
            spannedString.append(str)
            // The span start is computed after the append, so the spans cover only the tag just
            // added. For "a,bc" they are [0,1) and [3,5), and the two-space gaps stay uncolored.
            spannedString.setSpan(ForegroundColorSpan(CharacterConfig.colors[i % CharacterConfig.colors.size].first.toInt()) , spannedString.length - str.length, spannedString.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            spannedString.setSpan(BackgroundColorSpan(CharacterConfig.colors[i % CharacterConfig.colors.size].second.toInt()) , spannedString.length - str.length, spannedString.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            spannedString.append("  ")
        }
        return SpannedString.valueOf(spannedString)
    }
}
