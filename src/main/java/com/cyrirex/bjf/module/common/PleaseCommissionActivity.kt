/*
 * Lets the user review the orders named by the "order_ids" extra and submit them together with
 * photos. initView sets up a four-column photo grid and an order list. initData registers
 * observers on two view-model streams and then requests the order list, which fills the list and
 * the total. Photos come back from the gallery picker through onActivityResult into the photo
 * adapter, and tapping one opens a full-screen preview. Submitting needs at least one photo; on
 * success the screen posts ClosePageEvent and finishes.
 */
package com.cyrirex.bjf.module.common

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import com.selmemex.module_base.base.BaseViewModelActiivty
import com.selmemex.module_base.extensions.extraDelegate
import com.selmemex.module_base.extensions.clickWithTrigger
import com.selmemex.module_base.util.ToastUtil
import com.selmemex.module_base.util.UiUtils
import com.selmemex.module_base.widget.DividerDecoration
import com.cyrirex.bjf.R
import com.cyrirex.bjf.bean.ClosePageEvent
import com.cyrirex.bjf.module.assistant.adapter.ChooseImageAdapter
import com.cyrirex.bjf.module.assistant.bean.PickImage
import com.cyrirex.bjf.module.common.adapter.CommOrderAdapter
import com.cyrirex.bjf.module.common.viewmodel.PleaseCommissionVM
import com.cyrirex.bjf.util.GlideEngine
import com.cyrirex.bjf.widget.SpaceItemDecoration
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureConfig
import com.luck.picture.lib.config.PictureMimeType
import com.luck.picture.lib.entity.LocalMedia
import kotlinx.android.synthetic.main.activity_please_commission.*
import org.greenrobot.eventbus.EventBus

class PleaseCommissionActivity : BaseViewModelActiivty<PleaseCommissionVM>() {
    companion object {
        /**
         * Puts the ids under the "order_ids" key, which the delegate on orderIds reads back, so
         * the two keys must match.
         */
        fun start(context: Context, orderIds: String) {
            val starter = Intent(context, PleaseCommissionActivity::class.java)
                .putExtra("order_ids", orderIds)
            context.startActivity(starter)
        }
    }

    /**
     * Falls back to an empty string when the extra is absent, and that value is passed unchanged
     * to both view-model calls.
     */
    private val orderIds: String by extraDelegate("order_ids", "")
    private lateinit var photoAdapter: ChooseImageAdapter
    private lateinit var commOrderAdapter: CommOrderAdapter

    override fun getLayoutId(): Int = R.layout.activity_please_commission

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        photoAdapter = ChooseImageAdapter(this)
        // The listener receives the tapped index, and it is paired with the full image list so the
        // preview opens at that position.
        photoAdapter.setImageListener {
            preImage(it to photoAdapter.getImages())
        }
        photoAdapter.setAddListener {
            pickImage()
        }
        photoAdapter.setSupportEdit(true)
        cy_comm_photo.isNestedScrollingEnabled = false
        cy_comm_photo.addItemDecoration(SpaceItemDecoration(UiUtils.dp2px(16f)))
        cy_comm_photo.layoutManager = GridLayoutManager(this, 4)
        cy_comm_photo.adapter = photoAdapter

        // Starts with no data; the list is filled later by setNewData in the orderRessponse
        // observer.
        commOrderAdapter = CommOrderAdapter(null)
        cy_order_list.isNestedScrollingEnabled = false
        val decoration = DividerDecoration(
            ContextCompat.getColor(this, R.color.line),
            UiUtils.dp2px(1f)
        )
        decoration.setDrawLastItem(false)
        cy_order_list.addItemDecoration(decoration)
        cy_order_list.layoutManager = LinearLayoutManager(this)
        cy_order_list.adapter = commOrderAdapter

        tv_submit.clickWithTrigger {
            // With no photos chosen, nothing is sent and the loading indicator is never shown.
            if (photoAdapter.getImages().isEmpty()) {
                ToastUtil.showErrorToast("\u8bf7\u4f20\u8bf7\u4f63\u5355\u7167\u7247*")
                return@clickWithTrigger
            }
            // The loading indicator is dismissed by the pleaseRessponse observer, whatever the
            // outcome.
            showLoading()
            viewModel.pleaseCommission(orderIds, photoAdapter.getImages())
        }
    }

    private fun preImage(paths: Pair<Int, ArrayList<PickImage>>) {
        // Wraps each image's showPath in a LocalMedia so the external preview can load it;
        // paths.first is the starting index.
        val remotes = paths.second.map {
            val m = LocalMedia()
            m.path = it.showPath
            m
        }
        PictureSelector.create(this)
            .themeStyle(R.style.picture_default_style)
            .loadImageEngine(GlideEngine.createGlideEngine())
            .openExternalPreview(paths.first, remotes)
    }

    private fun pickImage() {
        // Limits the picker to the remaining slots out of nine, so with 3 photos already chosen at
        // most 6 more can be picked.
        val maxSize = 9 - photoAdapter.getImages().size
        PictureSelector.create(this)
            .openGallery(PictureMimeType.ofImage()) //全部.PictureMimeType.ofAll()、图片.ofImage()、视频.ofVideo()、音频.ofAudio()
            .selectionMode(PictureConfig.MULTIPLE) //单选or多选
            .isCamera(true) //是否显示拍照按钮 true or false
            .compress(true)
            .loadImageEngine(GlideEngine.createGlideEngine())
            .isGif(false)
            .maxSelectNum(maxSize)
            .forResult(PictureConfig.CHOOSE_REQUEST)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only a RESULT_OK for CHOOSE_REQUEST is handled, so a cancelled picker leaves the photos
        // unchanged.
        when(resultCode){
            Activity.RESULT_OK ->{
                when(requestCode){
                    PictureConfig.CHOOSE_REQUEST ->{
                        val selectList =
                            PictureSelector.obtainMultipleResult(data)
                        photoAdapter.addData(selectList.map {
                            PickImage().apply {
                                // Uses compressPath because pickImage turns compression on, so it
                                // is the compressed file that is shown and submitted.
                                showPath = it.compressPath
                            }
                        })
                    }
                }
            }
        }
    }

    override fun initData() {
        super.initData()
        viewModel.orderRessponse.observe(this, Observer {
            // A null emission is ignored, which leaves the current list and total as they are.
            it ?: return@Observer
            // Shows the total followed by a fixed suffix string.
            tv_total.text = "${it.totalcomm}\u5143"
            commOrderAdapter.setNewData(it.data)
        })
        viewModel.pleaseRessponse.observe(this, Observer {
            dismissLoading()
            // Only an explicit true counts as success; false or null just clears the loading
            // indicator and keeps the screen open.
            if (it == true) {
                ToastUtil.showSuccessToast("\u63d0\u4ea4\u6210\u529f")
                // Broadcasts ClosePageEvent before finishing so any subscribed screens also
                // receive it.
                EventBus.getDefault().post(ClosePageEvent())
                finish()
            }
        })
        // Fires after both observers are registered; the result arrives through orderRessponse.
        viewModel.getCommList(orderIds)
    }
}
