/*
 * Shows the details of one order. The order id is read from the launching intent under the key
 * "order_id", which is the key start writes. initData observes the view model's response and then
 * asks it to load that order. fillDetail copies the fields into the views, picks the payment label
 * by status and shows the attached photos in a grid. Tapping a photo opens a full-screen preview
 * of every photo, starting at the tapped one.
 */
package com.cyrirex.bjf.module.order

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.GridLayoutManager
import com.selmemex.module_base.base.BaseViewModelActiivty
import com.selmemex.module_base.extensions.ExtrasDelegate
import com.selmemex.module_base.util.UiUtils
import com.cyrirex.bjf.R
import com.cyrirex.bjf.config.ImageUrlConfig
import com.cyrirex.bjf.module.assistant.adapter.ChooseImageAdapter
import com.cyrirex.bjf.module.assistant.bean.OrderDetail
import com.cyrirex.bjf.module.assistant.bean.PickImage
import com.cyrirex.bjf.module.order.viewmodel.OrderDetailVM
import com.cyrirex.bjf.util.GlideEngine
import com.cyrirex.bjf.widget.SpaceItemDecoration
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.entity.LocalMedia
import kotlinx.android.synthetic.main.activity_order_detail.*

class OrderDetailActivity : BaseViewModelActiivty<OrderDetailVM>() {

    // The key "order_id" must match the key that start writes.
    private var orderId: String by ExtrasDelegate("order_id", "")

    override fun getLayoutId(): Int {
        return R.layout.activity_order_detail
    }


    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        tv_order_id.text = "电子编号:  "+ orderId
    }

    override fun initData() {
        super.initData()
        // Null responses are ignored, so the views keep their current content.
        viewModel.orderDetailResponse.observe(this, Observer {
            it?.run { fillDetail(it) }
        })
        viewModel.getOrderDetail(orderId)
    }

    private fun fillDetail(detail: OrderDetail) {
        tv_house_name.text = detail.housename
        tv_house_type.text = detail.housetypename
        tv_house_area.text = "${detail.area}m²"
        // For example, dong "3", danyuan "2" and shi "101" give "3栋2单元101室". An empty danyuan
        // gives "3栋101室".
        tv_house_address.text = buildString {
            append(detail.dong)
            append('栋')
            if (detail.danyuan.isNotEmpty()) {
                append(detail.danyuan)
                append("单元")
            }
            append(detail.shi)
            append('室')
        }
        tv_order_price.text = "${detail.totalprice}元"
        tv_customer_name.text = detail.customer_name
        tv_customer_mobile.text = detail.customer_mobile
        tv_customer_source.text = detail.customer_source
        // The agent rows are shown only for source code "2". Nothing here hides them again, so
        // otherwise they keep the visibility set by the layout.
        if (detail.customer_source_code == "2") {
            rl_agent_name.visibility = View.VISIBLE
            rl_agent_mobile.visibility = View.VISIBLE
            tv_aggent_name.text = detail.agentname
            tv_aggent_mobile.text = detail.agentmobile
        }
        tv_consultant_name.text = detail.consoultantname
        tv_order_status.text = detail.statusname
        // Status "0" shows the deposit, "1" or "2" shows the down payment and "3" shows the full
        // payment. Any other status leaves the payment title and amount unchanged.
        when (detail.status) {
            "0" -> {
                tv_payment_title.text = "定金"
                tv_payment.text = detail.earnest_money
            }
            "1", "2" -> {
                tv_payment_title.text = "首付"
                tv_payment.text = detail.down_payment
            }
            "3" -> {
                tv_payment_title.text = "全款"
                tv_payment.text = detail.full_payment
            }
        }
        tv_commission.text = detail.commission
        tv_bouns.text = detail.bonus
        if (detail.annesphoto.isNotEmpty()) {
            tv_about_doc.visibility = View.VISIBLE
            cy_doc.visibility = View.VISIBLE
            docAdapter = ChooseImageAdapter(this)
            // The listener receives the tapped index, which is paired with the adapter's whole
            // image list for the preview.
            docAdapter.setImageListener {
                preImage(it to docAdapter.images)
            }
            docAdapter.setSupportEdit(false)
            cy_doc.isNestedScrollingEnabled = false
            // A repeated detail keeps the one spacing.
            if (cy_doc.itemDecorationCount == 0) cy_doc.addItemDecoration(SpaceItemDecoration(UiUtils.dp2px(16f)))
            cy_doc.layoutManager = GridLayoutManager(this, 4)
            cy_doc.adapter = docAdapter
            // Blank paths are dropped. Each kept path is stored raw as the upload path and passed
            // through fixImageUrl for display, so ["a.jpg", ""] yields one image.
            val images = detail.annesphoto.filter { it.isNotEmpty() }.map { path ->
                PickImage().apply {
                    uploadPath = path
                    showPath = ImageUrlConfig.fixImageUrl(path)
                }
            }
            docAdapter.addData(images)
        }
    }

    // This is assigned only when the detail has photos.
    private lateinit var docAdapter: ChooseImageAdapter

    // The first value of the pair is the start position and the second is the images. Each image
    // becomes a LocalMedia that uses its display path.
    private fun preImage(paths: Pair<Int, ArrayList<PickImage>>) {
        val mediaList = paths.second.map { LocalMedia().apply { path = it.showPath } }
        PictureSelector.create(this)
            .themeStyle(R.style.picture_default_style)
            .loadImageEngine(GlideEngine.createGlideEngine())
            .openExternalPreview(paths.first, mediaList)


    }

    companion object {
        /**
         * The extra written here is read back by the orderId delegate.
         */
        fun start(context: Context, orderId: String) {
            val intent = Intent(context, OrderDetailActivity::class.java)
            intent.putExtra("order_id", orderId)
            context.startActivity(intent)
        }
    }
}
