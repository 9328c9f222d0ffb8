/*
 * Shows one house: the id and name passed in the intent drive a detail request, and each response
 * from the view model's houseDetailResponse fills the banner, text fields, apartment list,
 * surrounding-area tabs and map. The apartment-list button, banner clicks and map clicks all read
 * the latest response from that LiveData instead of a stored copy, so they do nothing until a
 * successful response with data has arrived. The map view gets its create, resume, pause, save and
 * destroy calls forwarded from this activity's lifecycle.
 */
package com.cyrirex.bjf.module.house

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.ImageView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager

import com.amap.api.maps2d.AMap
import com.amap.api.maps2d.CameraUpdate
import com.amap.api.maps2d.CameraUpdateFactory
import com.amap.api.maps2d.model.BitmapDescriptorFactory
import com.amap.api.maps2d.model.CameraPosition
import com.amap.api.maps2d.model.LatLng
import com.amap.api.maps2d.model.MarkerOptions
import com.bumptech.glide.Glide
import com.selmemex.module_base.base.BaseViewModelActiivty
import com.selmemex.module_base.extensions.extraDelegate
import com.selmemex.module_base.extensions.clickWithTrigger
import com.selmemex.module_base.util.UiUtils
import com.selmemex.module_base.widget.DividerDecoration
import com.selmemex.module_base.widget.banner.BGABanner
import com.selmemex.module_base.widget.tablayout.listener.CustomTabEntity
import com.selmemex.module_base.widget.tablayout.listener.OnTabSelectListener
import com.cyrirex.bjf.R
import com.cyrirex.bjf.config.CharacterConfig
import com.cyrirex.bjf.config.ImageUrlConfig
import com.cyrirex.bjf.config.TabEntity
import com.cyrirex.bjf.module.house.adapter.ApartmentAdapter
import com.cyrirex.bjf.module.house.viewmodel.HouseDetailViewModel
import com.cyrirex.bjf.module.main.MainActivity
import com.cyrirex.bjf.util.GlideEngine
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.entity.LocalMedia
import kotlinx.android.synthetic.main.activity_house_detail.*

/**
 * 房屋详情页
 */
class HouseDetailActivity : BaseViewModelActiivty<HouseDetailViewModel>(), AMap.OnMapClickListener {
    // Read from the intent extra "house_id", the same key that start writes; houseName below pairs
    // with "house_name" the same way.
    private val houseId by extraDelegate("house_id", "")
    private val houseName by extraDelegate("house_name", "")

    private var aMap: AMap? = null
    private lateinit var apartmentAdapter: ApartmentAdapter
    // Starts false, so the first toggle click expands the hidden group and switches the arrow to
    // the "top" image.
    private var showAll = false

    override fun getLayoutId(): Int {
        return R.layout.activity_house_detail
    }

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        // The map view gets the saved state before its map is fetched and set up.
        map_view.onCreate(savedInstanceState)
        // The guard means zoom controls are turned off and the click listener is attached only
        // once.
        if (aMap == null) {
            aMap = map_view.map
            aMap?.uiSettings?.setZoomControlsEnabled(false)
            aMap?.setOnMapClickListener(this)
        }
        title_view.setTitleContent(houseName)
        iv_visiable_btn.clickWithTrigger {
            showAll = !showAll
            visiable_group.visibility = if (showAll) View.VISIBLE else View.GONE
            val imageId = if (showAll) R.mipmap.top else R.mipmap.bottom
            iv_visiable_btn.setImageResource(imageId)
        }
        // Opens the apartment list only when the latest response succeeded and holds data, and
        // passes that data's office_mobile along.
        cl_apartment.clickWithTrigger {
            val value = viewModel.houseDetailResponse.value
            if (value?.isSuccess == true) {
                value.data?.apply {
                    ApartmentListActivity.start(this@HouseDetailActivity, houseId, houseName, office_mobile)
                }
            }
        }
        // The order of these four tabs must match the when in fillDetail: 0 is traffic, 1 life, 2
        // medical treatment, 3 school.
        tab_surround.setTabData(
            arrayListOf<CustomTabEntity>(
                TabEntity("交通"),
                TabEntity("生活"),
                TabEntity("医疗"),
                TabEntity("学校")

            )
        )
        iv_to_home.clickWithTrigger {
            MainActivity.start(this)
        }
        bottom_view.setHouseId(houseId)
        bottom_view.setHouseName(houseName)

    }


    // The loading view is hidden on every response, failed ones included; a failed response leaves
    // the page unfilled.
    override fun initData() {
        super.initData()
        showLoading()
        viewModel.houseDetailResponse.observe(this) {
            dismissLoading()
            if (it.isSuccess) {
                it.data?.apply {
                    fillDetail(this)
                }
            }
        }
        // Sent after the observer is registered.
        viewModel.getHouseDetail(houseId)
    }

    private fun fillDetail(houseDetail: HouseDetail) {
        banner_detail.setAdapter(object : BGABanner.Adapter<ImageView, String> {
            override fun fillBannerItem(banner: BGABanner?, itemView: ImageView?, model: String?, position: Int) {
                Glide.with(this@HouseDetailActivity)
                    .load(ImageUrlConfig.fixImageUrl(model ?: ""))
                    .centerCrop()
                    .dontAnimate()
                    .into(itemView!!)
            }
        })

        // The banner gets the raw picture list, and fillBannerItem fixes each URL while loading
        // it.
        banner_detail.setData(houseDetail.bannerpic, null)
        banner_detail.setDelegate(object : BGABanner.Delegate<View, Any> {
            // The position indexes into the latest response's bannerpic, the same list the banner
            // was filled with.
            override fun onBannerItemClick(banner: BGABanner?, itemView: View?, model: Any?, position: Int) {
                viewModel.houseDetailResponse.value?.data?.apply {
                    preImage(position, this)
                }
            }

        })

        tv_house_name.text = houseDetail.housename
        tv_house_status.text = houseDetail.statusname
        // For example, an averageprice of "12000" shows as "均价： 12000元/m²", with only the
        // "12000元/m²" part in red.
        tv_average.text = createPericeSpan(houseDetail.averageprice)
        tv_area.text = "建面: ${houseDetail.area}m²"
        tv_character.text = CharacterConfig.createSpan(houseDetail.hoursecharacter)
        //项目资料
        tv_mainunit.text = houseDetail.mainunit
        tv_years.text = houseDetail.years
        tv_houseaddress.text = houseDetail.houseaddress
        tv_renovation.text = houseDetail.renovation
        tv_deliverytime.text = houseDetail.deliverytime
        tv_developer.text = houseDetail.developer
        tv_total.text = houseDetail.total
        tv_gethouse.text = houseDetail.gethouse
        tv_greeningrate.text = houseDetail.greeningrate
        tv_volumetric.text = houseDetail.volumetric
        tv_propertyfee.text = houseDetail.propertyfee
        tv_property.text = houseDetail.property
        tv_parklot.text = houseDetail.parklot
        //户型list
        cy_apartment.isNestedScrollingEnabled = false
        cy_apartment.layoutManager = LinearLayoutManager(this)
        // The list is filled from the apartments in this response; a clicked row is looked up by
        // position in the adapter's own data.
        apartmentAdapter = ApartmentAdapter(houseDetail.apartment)
        apartmentAdapter.setOnItemClickListener { adapter, view, position ->
            val apartment = apartmentAdapter.data[position]
            ApartmentDetailActivity.start(this, apartment.id, houseDetail.office_mobile)
        }
        cy_apartment.adapter = apartmentAdapter
        // 添加分类线
        val divider = DividerDecoration(ContextCompat.getColor(mContext!!, R.color.line), UiUtils.dp2px(1f))
        divider.setDrawLastItem(false)
        cy_apartment.addItemDecoration(divider)
        tab_surround.setOnTabSelectListener(object : OnTabSelectListener {
            override fun onTabSelect(position: Int) {
                // Any position other than the four tabs shows an empty text.
                val content = when (position) {
                    0 -> houseDetail.traffic
                    1 -> houseDetail.life
                    2 -> houseDetail.medicaltreatment
                    3 -> houseDetail.school
                    else -> ""
                }
                tv_surround_content.text = content
            }

            override fun onTabReselect(position: Int) {
            }

        })
        // Shows the traffic text until a tab is selected, matching tab 0.
        tv_surround_content.text = houseDetail.traffic
        // The bottom bar received the id and name in initView; the phone number becomes available
        // only here.
        bottom_view.setMobile(houseDetail.office_mobile)
        showHouseMap(houseDetail)
    }

    private fun preImage(position: Int, houseDetail: HouseDetail) {
        // Every banner URL is fixed and wrapped as a LocalMedia path, so the preview pages through
        // the same pictures as the banner and opens on the clicked one.
        val mediaList = houseDetail.bannerpic.map {
            LocalMedia().apply {
                path = ImageUrlConfig.fixImageUrl(it)
            }
        }
        PictureSelector.create(this)
            .themeStyle(R.style.picture_default_style)
            .loadImageEngine(GlideEngine.createGlideEngine())
            .openExternalPreview(position, mediaList)
    }

    // The red span starts at the builder's length minus the price part's length. This means
    // exactly the appended text is colored, whatever the prefix's length.
    private fun createPericeSpan(averageprice: String?): CharSequence {
        val wrapSpan = SpannableStringBuilder("均价： ")
        val priceStr = "${averageprice}元/m²"
        wrapSpan.append(priceStr)
        wrapSpan.setSpan(
            ForegroundColorSpan(UiUtils.getColor(R.color.text_red)),
            wrapSpan.length - priceStr.length,
            wrapSpan.length,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )

        return wrapSpan
    }

    override fun onResume() {
        super.onResume()
        // The map view is told about resume and pause right after the activity's own calls.
        map_view.onResume()
    }

    override fun onPause() {
        super.onPause()
        map_view.onPause()

    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        map_view.onSaveInstanceState(outState)
    }

    override fun onDestroy() {
        super.onDestroy()
        map_view.onDestroy()
    }

    private fun changeCamera(update: CameraUpdate) {
        aMap?.moveCamera(update)
    }

    private fun showHouseMap(houseDetail: HouseDetail) {
        // A house without a usable place shows no map.
        val latitude = houseDetail.latitude.toDoubleOrNull() ?: return
        val longitude = houseDetail.longitude.toDoubleOrNull() ?: return
        val center = LatLng(latitude, longitude)
        // The camera first jumps to the house at zoom 18 with a tilt of 30 and a bearing of 30.
        // The next update then zooms out to 16 and keeps that tilt and bearing.
        var update = CameraUpdateFactory.newCameraPosition(CameraPosition(center, 18f, 30f, 30f))
        changeCamera(update)
        update = CameraUpdateFactory.zoomTo(16f)
        changeCamera(update)
        // Clearing first means a second response replaces the marker instead of adding another
        // one.
        aMap?.clear()
        // The marker uses the default icon with hue 0.
        aMap?.addMarker(
            MarkerOptions()
                .position(center)
                .icon(BitmapDescriptorFactory.defaultMarker(0f))
        )
    }

    override fun onMapClick(latLng: LatLng?) {
        // The clicked point is ignored and the house coordinates are used. Nothing opens until a
        // response with data has arrived, nor for a house without a usable place.
        viewModel.houseDetailResponse.value?.data?.apply {
            // A coordinate that fails to parse makes return leave onMapClick itself, not only the
            // apply block.
            HouseAddressDetailActivity.start(
                this@HouseDetailActivity,
                latitude.toDoubleOrNull() ?: return,
                longitude.toDoubleOrNull() ?: return,
                housename
            )
        }
    }

    companion object {
        /**
         * Puts the id and name under the extra keys that houseId and houseName read.
         */
        fun start(context: Context, houseId: String, houseName: String) {
            val intent = Intent(context, HouseDetailActivity::class.java)
            intent.putExtra("house_id", houseId)
            intent.putExtra("house_name", houseName)
            context.startActivity(intent)
        }
    }
}
