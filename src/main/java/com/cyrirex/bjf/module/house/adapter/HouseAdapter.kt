/*
 * Fills item_reco_house rows with House data. The bind lambda passes the picture URL through
 * ImageUrlConfig.fixImageUrl and loads it centre-cropped into iv_house. It then sets the name,
 * average price, address, area and a feature line.
 */
package com.cyrirex.bjf.module.house.adapter

import com.bumptech.glide.Glide
import com.cyrirex.bjf.R
import com.cyrirex.bjf.config.CharacterConfig
import com.cyrirex.bjf.config.ImageUrlConfig
import com.cyrirex.bjf.module.home.House
import com.sysavik.mudule_base.adapter.BaseQuickAdapterKt
import com.sysavik.mudule_base.adapter.BaseViewHolderKt
import kotlin.Unit
import kotlinx.android.synthetic.main.item_reco_house.*

class HouseAdapter(data: List<House>?) :
    BaseQuickAdapterKt<House>(R.layout.item_reco_house, data) {

    override fun onBindHelper(): ((holder: BaseViewHolderKt, item: House) -> Unit)? {
        return { holder, item ->
            Glide.with(mContext)
                .load(ImageUrlConfig.fixImageUrl(item.housepicture))
                .centerCrop()
                .into(holder.iv_house)

            holder.tv_house_name.text = item.housename
            holder.tv_average.text = "${item.averageprice}元/m²"
            holder.tv_house_address.text = item.houseaddress
            // The leading " | " is part of the text, so area 120 shows " | 120m²".
            holder.tv_house_area.text = " | ${item.area}m²"
            // Sets the CharSequence returned by CharacterConfig.createSpan as the text, not a
            // plain string built here.
            holder.tv_house_character.text = CharacterConfig.createSpan(item.hoursecharacter)
        }
    }
}
