/*
 * Shows the details of one apartment. The apartment id and office number come from intent extras
 * that `start` writes. `initData` asks the view model for the detail. When the observed response
 * succeeds, `fillDetail` fills the image, the text fields, a horizontal list of other apartments
 * and the house fields of the bottom bar. Tapping the header area opens `ApartmentListActivity`
 * for the detail's house. Tapping another apartment opens a new instance of this screen with the
 * same office number.
 */
package com.cyrirex.bjf.module.house

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import com.bumptech.glide.Glide
import com.selmemex.module_base.base.BaseViewModelActiivty
import com.selmemex.module_base.extensions.clickWithTrigger
import com.selmemex.module_base.extensions.extraDelegate
import com.selmemex.module_base.util.UiUtils
import com.cyrirex.bjf.R
import com.cyrirex.bjf.config.CharacterConfig
import com.cyrirex.bjf.config.ImageUrlConfig
import com.cyrirex.bjf.module.house.adapter.OtherApartmentAdapter
import com.cyrirex.bjf.module.house.viewmodel.ApartmentViewModel
import com.cyrirex.bjf.module.main.MainActivity
import com.cyrirex.bjf.util.GlideEngine
import com.cyrirex.bjf.widget.DetailBottomView
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.entity.LocalMedia
import kotlinx.android.synthetic.main.activity_apartment_detail.*

class ApartmentDetailActivity : BaseViewModelActiivty<ApartmentViewModel>() {
    private lateinit var otherApartmentAdapter: OtherApartmentAdapter
    // Both extras fall back to an empty string when they are absent; their keys must match the
    // ones `start` writes.
    private val apartmentId: String by extraDelegate("apartment_id", "")

    private val officeNumber: String by extraDelegate("office_number", "")

    override fun getLayoutId(): Int {
        return R.layout.activity_apartment_detail
    }

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        // Only the phone number is known this early; `fillDetail` sets the bottom bar's house id
        // and name once the detail arrives.
        findViewById<DetailBottomView>(R.id.bottom_view).setMobile(officeNumber)
        iv_to_home.clickWithTrigger {
            MainActivity.start(this)
        }
        cl_apartment.clickWithTrigger {
            // This reads the view model's current value, so a tap before the response arrives, or
            // after a failed one, does nothing.
            viewModel.apartmentDetailResponse.value?.let { res ->
                if (res.isSuccess) {
                    res.data?.let {
                        ApartmentListActivity.start(this, it.houseid, it.housename, it.office_mobile)
                    }
                }
            }
        }
    }

    override fun initData() {
        super.initData()
        // The loading indicator is dismissed on every response, but `fillDetail` runs only when
        // the response succeeds and carries non-null data.
        viewModel.apartmentDetailResponse.observe(this, Observer {
            dismissLoading()
            if (it.isSuccess) {
                it.data?.let { detail -> fillDetail(detail) }
            }
        })
        showLoading()
        viewModel.getApartmentDetail(apartmentId)
    }

    private fun fillDetail(detail: ApartmentDetail) {
        Glide.with(this)
            .load(ImageUrlConfig.fixImageUrl(detail.img))
            .centerCrop()
            .dontAnimate()
            .into(iv_apartment_detail)

        // The image preview is a one-item list opened at index 0, using the same fixed URL that
        // Glide loaded above.
        iv_apartment_detail.clickWithTrigger {
            val localMedia = LocalMedia()
            localMedia.path = ImageUrlConfig.fixImageUrl(detail.img)
            val infoList = arrayListOf(localMedia)
            PictureSelector.create(this)
                .themeStyle(R.style.picture_default_style)// xml设置主题
                .loadImageEngine(GlideEngine.createGlideEngine())
                .openExternalPreview(0, infoList)

        }

        tv_apartment_name.text = detail.apartmentlayout
        tv_apartment_status.text = detail.status
        tv_approximately.text = "约"
        tv_price.text = "${detail.totalprice}万"
        // `CharacterConfig.createSpan` builds the styled text from the `hoursecharacter` field.
        tv_character.text = CharacterConfig.createSpan(detail.hoursecharacter)
        tv_orientation.text = "朝向：${detail.orientation}"
        tv_constructionarea.text = "面积：${detail.constructionarea}㎡"
        tv_housename.text = createNameSpan(detail.housename)
        // A new adapter is built from `othertype` each time `fillDetail` runs, and the list
        // scrolls horizontally.
        otherApartmentAdapter = OtherApartmentAdapter(detail.othertype)
        cy_other_apartment.layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        cy_other_apartment.adapter = otherApartmentAdapter
        otherApartmentAdapter.setOnItemClickListener { adapter, _, position ->
            val apartment = adapter.data[position] as Apartment
            // This opens a further detail screen on top of the current one. It passes this
            // screen's office number, not a value taken from the tapped item.
            start(this, apartment.id, officeNumber)

        }
        findViewById<DetailBottomView>(R.id.bottom_view).setHouseId(detail.houseid)
        findViewById<DetailBottomView>(R.id.bottom_view).setHouseName(detail.housename)
    }

    // The span covers only the appended name. For example, the six-character prefix plus the name
    // "AB" gives a length of 8, so `text_red` colours positions 6 to 8.
    private fun createNameSpan(name: String): CharSequence {
        val spannedString = SpannableStringBuilder("所属楼盘： ")
        spannedString.append(name)
        spannedString.setSpan(
            ForegroundColorSpan(UiUtils.getColor(R.color.text_red)),
            spannedString.length - name.length,
            spannedString.length,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        return spannedString
    }

    companion object {
        /**
         * The extra keys here must match the ones the `extraDelegate` properties read.
         */
        fun start(context: Context, apartmentId: String, officeNumber: String) {
            val intent = Intent(context, ApartmentDetailActivity::class.java)
            intent.putExtra("apartment_id", apartmentId)
            intent.putExtra("office_number", officeNumber)
            context.startActivity(intent)
        }
    }


}
