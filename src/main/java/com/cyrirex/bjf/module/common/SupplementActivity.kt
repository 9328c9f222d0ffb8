/*
 * Collects one or two groups of document photos, depending on the logged-in user's role, and
 * submits them through SupplementVM. initView always builds the first photo grid and builds the
 * second only for role "1". Each grid's add button opens the PictureSelector gallery with its own
 * request code, and onActivityResult appends the returned compressed paths to the matching
 * adapter. The submit button checks that the required groups are not empty, shows loading and
 * calls perfectInformation. initData observes perfectResponse to dismiss loading and, on success,
 * posts SupplementEvent and finishes.
 */
package com.cyrirex.bjf.module.common

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.selmemex.module_base.base.BaseViewModelActiivty
import com.selmemex.module_base.extensions.extraDelegate
import com.selmemex.module_base.extensions.clickWithTrigger
import com.selmemex.module_base.util.ToastUtil
import com.selmemex.module_base.util.UiUtils
import com.cyrirex.bjf.R
import com.cyrirex.bjf.bean.SupplementEvent
import com.cyrirex.bjf.config.UserLoginBiz
import com.cyrirex.bjf.module.assistant.adapter.ChooseImageAdapter
import com.cyrirex.bjf.module.assistant.bean.PickImage
import com.cyrirex.bjf.module.common.viewmodel.SupplementVM
import com.cyrirex.bjf.util.GlideEngine
import com.cyrirex.bjf.widget.SpaceItemDecoration
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureConfig
import com.luck.picture.lib.config.PictureMimeType
import com.luck.picture.lib.entity.LocalMedia
import org.greenrobot.eventbus.EventBus

/**
 * 完善资料
 */
class SupplementActivity : BaseViewModelActiivty<SupplementVM>() {
    companion object {
        /**
         * Puts storeId under the "store_id" extra that the storeId delegate reads back; the
         * default empty string is passed on unchanged.
         */
        fun start(context: Context, storeId: String = "") {
            context.startActivity(Intent(context, SupplementActivity::class.java).apply {
                putExtra("store_id", storeId)
            })
        }
    }

    /**
     * Read from the launching intent with "" as fallback; only the role "1" submission sends it to
     * the view model.
     */
    private val storeId by extraDelegate("store_id", "")
    /**
     * Read once, on first access, from UserLoginBiz. It picks both the grid setup and the submit
     * checks; any value other than "1" or "2" leaves the labels as laid out and makes the submit
     * tap do nothing.
     */
    private val roleId by lazy { UserLoginBiz.getInstance().roleId }

    private lateinit var photoAdapter1: ChooseImageAdapter
    private lateinit var photoAdapter2: ChooseImageAdapter

    /**
     * Caps each grid at two pictures. pickImage subtracts the current count, so a grid already
     * holding one image opens the gallery with maxSelectNum 1.
     */
    val maxImage = 2
    /**
     * Separate request codes let onActivityResult tell which grid a gallery result belongs to.
     */
    val REQUEST_CODE1 = 10000
    val REQUEST_CODE2 = 10001

    override fun getLayoutId(): Int {
        return R.layout.activity_supplement
    }

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        initCyPhoto1()
        // photoAdapter2 is assigned only in the "1" branch, so later code that touches it must be
        // reached only for that role or check isInitialized.
        when (roleId) {
            "1" -> {
                findViewById<TextView>(R.id.tv_photos1).text = "上传营业执照*"
                findViewById<TextView>(R.id.tv_photos2).text = "上传法人身份证正反面*"
                findViewById<TextView>(R.id.tv_photos2).visibility = View.VISIBLE
                findViewById<RecyclerView>(R.id.cy_photos2).visibility = View.VISIBLE
                initCyPhoto2()
            }
            "2" -> {
                findViewById<TextView>(R.id.tv_photos1).text = "上传经纪人身份证正反面*"
                findViewById<TextView>(R.id.tv_photos2).visibility = View.GONE
                findViewById<RecyclerView>(R.id.cy_photos2).visibility = View.GONE
            }
        }
        findViewById<Button>(R.id.btn_submit).clickWithTrigger {
            when (roleId) {
                "1" -> {
                    // Each check stops the click handler at the first empty group, so the view
                    // model is called only when every required group has at least one image.
                    if (photoAdapter1.images.isEmpty()) {
                        ToastUtil.showErrorToast("请上传营业执照")
                        return@clickWithTrigger
                    }
                    if (photoAdapter2.images.isEmpty()) {
                        ToastUtil.showErrorToast("请上传法人身份证正反面")
                        return@clickWithTrigger
                    }
                    showLoading()
                    viewModel.perfectInformation(photoAdapter1.images, photoAdapter2.images, storeId)
                }
                "2" -> {
                    if (photoAdapter1.images.isEmpty()) {
                        ToastUtil.showErrorToast("请上传经纪人身份证正反面")
                        return@clickWithTrigger
                    }
                    showLoading()
                    // 经纪人只有第一组图片，第二组未初始化
                    val images2 = if (::photoAdapter2.isInitialized) photoAdapter2.images else arrayListOf<PickImage>()
                    viewModel.perfectInformation(photoAdapter1.images, images2)
                }
            }

        }
    }

    override fun initData() {
        super.initData()
        // Loading is dismissed on every emission, but only a true value closes the screen; false
        // or null keeps the user here to retry.
        viewModel.perfectResponse.observe(this, Observer {
            dismissLoading()
            if (it == true) {
                ToastUtil.showSuccessToast("完善成功")
                EventBus.getDefault().post(SupplementEvent())
                finish()
            }

        })
    }

    /**
     * Runs only for role "1"; its add button asks pickImage for type 1 so results come back under
     * REQUEST_CODE2.
     */
    private fun initCyPhoto2() {
        photoAdapter2 = ChooseImageAdapter(this).apply {
            setMaxImageCount(maxImage)
            setImageListener {
                // Sends the tapped index together with this grid's current list, so the preview
                // opens at the picture that was tapped.
                this@SupplementActivity.preImage(it to photoAdapter2.images)
            }
            setAddListener {
                pickImage(1)
            }
            supportEdit = true
        }
        findViewById<RecyclerView>(R.id.cy_photos2).isNestedScrollingEnabled = false
        findViewById<RecyclerView>(R.id.cy_photos2).addItemDecoration(SpaceItemDecoration(UiUtils.dp2px(16f)))
        findViewById<RecyclerView>(R.id.cy_photos2).layoutManager = GridLayoutManager(this, 4)
        findViewById<RecyclerView>(R.id.cy_photos2).adapter = photoAdapter2
    }

    private fun initCyPhoto1() {
        photoAdapter1 = ChooseImageAdapter(this).apply {
            setMaxImageCount(maxImage)
            setImageListener {
                this@SupplementActivity.preImage(it to photoAdapter1.images)
            }
            setAddListener {
                pickImage(0)
            }
            supportEdit = true
        }
        findViewById<RecyclerView>(R.id.cy_photos1).isNestedScrollingEnabled = false

        findViewById<RecyclerView>(R.id.cy_photos1).addItemDecoration(SpaceItemDecoration(UiUtils.dp2px(16f)))
        findViewById<RecyclerView>(R.id.cy_photos1).layoutManager = GridLayoutManager(this, 4)
        findViewById<RecyclerView>(R.id.cy_photos1).adapter = photoAdapter1
    }

    /**
     * Wraps each PickImage showPath in a LocalMedia, because the external preview takes that type,
     * and starts at the index held in paths.first.
     */
    private fun preImage(paths: Pair<Int, ArrayList<PickImage>>) {
        val mediaList: ArrayList<LocalMedia> = paths.second
            .map {
                LocalMedia().apply {
                    path = it.showPath
                }
            }.toCollection(ArrayList())
        PictureSelector.create(this)
            .themeStyle(R.style.picture_default_style)
            .loadImageEngine(GlideEngine.createGlideEngine())
            .openExternalPreview(paths.first, mediaList)
    }

    private fun pickImage(type: Int) {
        // Type 0 maps to the first grid and any other value to the second, for both the adapter
        // and the request code.
        val adapter = if (type == 0) photoAdapter1 else photoAdapter2
        val code = if (type == 0) REQUEST_CODE1 else REQUEST_CODE2
        val maxSelect = maxImage - adapter.images.size
        PictureSelector.create(this)
            .openGallery(PictureMimeType.ofImage())
            .selectionMode(PictureConfig.MULTIPLE) // 多选
            .isCamera(true) // 是否显示拍照按钮  true or false
            .compress(true)// 是否压缩
            .loadImageEngine(GlideEngine.createGlideEngine()) // 外部传入图片加载引擎
            .isGif(false)// 是否显示gif资源
            .maxSelectNum(maxSelect).forResult(code)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK) {
            // Any request code other than REQUEST_CODE1 is routed to photoAdapter2.
            var adapter = if (requestCode == REQUEST_CODE1) photoAdapter1 else photoAdapter2
            val selectList = PictureSelector.obtainMultipleResult(data)
            val list = selectList.map {
                PickImage().apply {
                    // Uses compressPath because pickImage turns compression on; that path becomes
                    // showPath for preview and upload.
                    showPath = it.compressPath
                }
            }
            adapter.addData(list)
        }
    }
}
