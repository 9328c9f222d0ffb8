/*
 * Shows one channel store's details. The store id and status arrive as intent extras, written by
 * start and read back through extraDelegate. The view model loads the detail, and its LiveData
 * drives fillDetail. The status extra, not the loaded data, decides which view groups are visible.
 * The in-progress and failed states show the logo, license and company name. The approved state
 * shows the store id plus the agents and reports buttons. The contact button dials whatever mobile
 * number the last loaded detail holds.
 */
package com.cyrirex.bjf.module.channel

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.lifecycle.Observer
import com.bumptech.glide.Glide
import com.selmemex.module_base.base.BaseViewModelActiivty
import com.selmemex.module_base.extensions.clickWithTrigger
import com.selmemex.module_base.extensions.extraDelegate
import com.selmemex.module_base.util.PhoneUtils
import com.selmemex.module_base.util.UiUtils
import com.cyrirex.bjf.R
import com.cyrirex.bjf.config.ImageUrlConfig
import com.cyrirex.bjf.module.channel.bean.ChannelStoreDetail
import com.cyrirex.bjf.module.channel.viewmodel.CSDetailVM
import kotlinx.android.synthetic.main.activity_channel_store_detail.*

@SuppressLint("SetTextI18n")
class ChannelStoreDetailActivity : BaseViewModelActiivty<CSDetailVM>() {

    // Defaults to an empty string when the extra is absent. The same id is used for loading the
    // detail and for opening the agents and reports screens.
    private val storeId: String by extraDelegate("channel_store_id", "")
    // Defaults to AUTH_ING, so a screen opened without this extra renders the in-progress layout.
    private val status: String by extraDelegate("channel_store_detail", AUTH_ING)

    override fun getLayoutId(): Int = R.layout.activity_channel_store_detail

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        btn_contact_store.clickWithTrigger {
            // Before the detail has loaded the value is null, so a tap does nothing. An empty
            // mobile number also skips dialing.
            viewModel.storeDetailResponse.value?.let {
                if (it.mobile.isNotEmpty()) {
                    PhoneUtils.dial(it.mobile)
                }
            }

        }
        btn_agents.clickWithTrigger {
            StoreAgentsActivity.start(this, storeId)
        }
        btn_reports.clickWithTrigger {
            StoreReportsActivity.start(this, storeId)
        }
    }

    override fun initData() {
        super.initData()
        // The observer is registered before the request is made, so the first result is delivered
        // here. Null emissions are ignored.
        viewModel.storeDetailResponse.observe(this, Observer {
            it?.let { detail -> fillDetail(detail) }
        })
        viewModel.channelStoreDetail(storeId)
    }

    private fun fillDetail(detail: ChannelStoreDetail) {
        // The when has no else branch. A status other than "1", "2" or "3" changes no visibility,
        // and only the shared fields below are filled.
        when (status) {
            AUTH_ING -> {
                iv_logo.visibility = View.VISIBLE
                gr_reject_reason.visibility = View.VISIBLE
                tv_reports_reason_title.text = "正在认证中......"
                tv_reports_reason_title.setTextColor(UiUtils.getColor(R.color.text_orange))
                gr_store_id.visibility = View.GONE
                gr_company_name.visibility = View.VISIBLE
                tv_license.visibility = View.VISIBLE
                iv_license.visibility = View.VISIBLE
                showImages(detail)
            }
            AUTH_SUCCESS -> {
                btn_agents.visibility = View.VISIBLE
                btn_reports.visibility = View.VISIBLE
                gr_store_id.visibility = View.VISIBLE
                gr_company_name.visibility = View.GONE
                tv_license.visibility = View.GONE
                iv_license.visibility = View.GONE
            }
            // Only this branch writes the rejection text and shows the contact button. For a
            // status of "3", errors from the detail fill tv_reports_reason.
            AUTH_FAIL -> {
                iv_logo.visibility = View.VISIBLE
                gr_reject_reason.visibility = View.VISIBLE
                tv_reports_reason.text = "${detail.errors}"
                gr_store_id.visibility = View.GONE
                gr_company_name.visibility = View.VISIBLE
                tv_license.visibility = View.VISIBLE
                iv_license.visibility = View.VISIBLE
                btn_contact_store.visibility = View.VISIBLE
                showImages(detail)
            }
        }

        // These fields are filled for every status, even when their group is hidden. A string
        // template turns a null value into the text "null".
        tv_store_id.text = "${detail.storeid}"
        tv_create_time.text = "${detail.createtime}"
        tv_company_name.text = "${detail.companyname}"
        tv_store_name.text = "${detail.storename}"
        tv_province.text = "${detail.province}"
        tv_store_address.text = "${detail.storeaddress}"
        tv_manager_name.text = "${detail.name}"
        tv_manager_mobile.text = "${detail.mobile}"
        // An empty email hides the whole email group. Otherwise only the text is set, and
        // visibility stays as the layout defines it.
        if (detail.email.isEmpty()) {
            gr_manager_email.visibility = View.GONE
        } else {
            tv_manager_email.text = "${detail.email}"
        }

    }

    // Both loads are bound to this activity through Glide.with(this). Only the in-progress and
    // failed branches call this method.
    private fun showImages(detail: ChannelStoreDetail) {
        Glide.with(this).load(ImageUrlConfig.fixImageUrl(detail.logoimg)).into(iv_logo)
        Glide.with(this).load(ImageUrlConfig.fixImageUrl(detail.licenseimg)).into(iv_license)
    }

    // These codes are compared with the status extra in fillDetail. The list screen passes each
    // store's status through unchanged.
    companion object {
        //正在认证中
        val AUTH_ING = "1"
        //通过
        val AUTH_SUCCESS = "2"
        //未通过
        val AUTH_FAIL = "3"


//        1、待认证;
//        2、认证通过;
//        3、认证失败

        fun start(context: Context, storeId: String, storeStatus: String) {
            // The extra keys must match the ones read by the delegates above, or the screen falls
            // back to their defaults.
            val intent = Intent(context, ChannelStoreDetailActivity::class.java)
            intent.putExtra("channel_store_id", storeId)
            intent.putExtra("channel_store_detail", storeStatus)
            context.startActivity(intent)
        }
    }
}
