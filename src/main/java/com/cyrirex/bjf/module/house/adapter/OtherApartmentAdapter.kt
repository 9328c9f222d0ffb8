/*
 * Binds Apartment items to item_other_apartment rows. The bind lambda loads the image URL after
 * ImageUrlConfig.fixImageUrl, then shows the layout, area with orientation, and reference price.
 * Unlike ApartmentAdapter, it takes a non-null data list.
 */
package com.cyrirex.bjf.module.house.adapter

import com.bumptech.glide.Glide
import com.cyrirex.bjf.R
import com.cyrirex.bjf.config.ImageUrlConfig
import com.cyrirex.bjf.module.house.Apartment
import com.sysavik.mudule_base.adapter.BaseQuickAdapterKt
import com.sysavik.mudule_base.adapter.BaseViewHolderKt
import kotlin.Unit
import kotlinx.android.synthetic.main.item_other_apartment.*

class OtherApartmentAdapter(data: List<Apartment>) :
    BaseQuickAdapterKt<Apartment>(R.layout.item_other_apartment, data) {

    override fun onBindHelper(): ((holder: BaseViewHolderKt, item: Apartment) -> Unit)? {
        return { holder, item ->
            Glide
                .with(mContext)
                .load(ImageUrlConfig.fixImageUrl(item.img))
                .into(holder.iv_apartment)

            holder.tv_apartment_name.text = item.apartmentlayout
            // Builds the same text as one template would, e.g. area 75 and 北 give "75m² 北".
            holder.tv_constructionarea_orientation.text = "${item.constructionarea}m²" + " ${item.orientation}"
            // totalprice is shown in 万元, so 300 gives "参考价：300万元".
            holder.tv_price.text = "参考价：${item.totalprice}万元"
        }
    }
}
