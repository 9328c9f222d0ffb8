/*
 * Binds each Apartment to an item_apartment row: the lambda returned by onBindHelper loads the
 * apartment image with Glide and fills three text views from the item's fields.
 */
package com.cyrirex.bjf.module.house.adapter

import com.bumptech.glide.Glide
import com.cyrirex.bjf.R
import com.cyrirex.bjf.module.house.Apartment
import com.sysavik.mudule_base.adapter.BaseQuickAdapterKt
import com.sysavik.mudule_base.adapter.BaseViewHolderKt
import kotlin.Unit
import kotlinx.android.synthetic.main.item_apartment.*

class ApartmentAdapter(data: List<Apartment>?) :
    BaseQuickAdapterKt<Apartment>(R.layout.item_apartment, data) {

    override fun onBindHelper(): ((holder: BaseViewHolderKt, item: Apartment) -> Unit)? {
        // Loads item.img as given, with no ImageUrlConfig.fixImageUrl step and no crop option.
        return { holder, item ->
            Glide
                .with(mContext)
                .load(item.img)
                .into(holder.iv_apartment)

            holder.tv_apartmentlayout.text = item.apartmentlayout
            // Joins area and orientation with a space, e.g. 89 and 南 give "89m² 南".
            holder.tv_constructionarea_orientation.text = "${item.constructionarea}m² ${item.orientation}"
            holder.tv_totalprice.text = "参考价：${item.totalprice}万元"
        }
    }
}
