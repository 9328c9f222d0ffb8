/*
 * Registers an agent from a form with name, phone, SMS code, store and up to nine photos. Sending
 * a code disables the button and calls the view model. sendCodeResponse then re-enables it, and on
 * success sets sendSuccess and starts a 60-second countdown. Submitting validates the fields,
 * shows loading and calls agentRegister; registerResponse hides the loading and closes the screen
 * on success. Photos come back through onActivityResult and are previewed with PictureSelector.
 */
package com.cyrirex.bjf.module.agent

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.recyclerview.widget.GridLayoutManager
import com.selmemex.module_base.base.BaseViewModelActiivty
import com.selmemex.module_base.extensions.afterTextChanged
import com.selmemex.module_base.extensions.clickWithTrigger
import com.selmemex.module_base.extensions.content
import com.selmemex.module_base.util.RegexUtils
import com.selmemex.module_base.util.RxCountDown
import com.selmemex.module_base.util.ToastUtil
import com.selmemex.module_base.util.UiUtils
import com.cyrirex.bjf.R
import com.cyrirex.bjf.module.agent.viewmodel.AgentRegisterVM
import com.cyrirex.bjf.module.assistant.adapter.ChooseImageAdapter
import com.cyrirex.bjf.module.assistant.bean.PickImage
import com.cyrirex.bjf.util.GlideEngine
import com.cyrirex.bjf.widget.SpaceItemDecoration
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureConfig
import com.luck.picture.lib.config.PictureMimeType
import com.luck.picture.lib.entity.LocalMedia
import io.reactivex.disposables.Disposable
import io.reactivex.rxkotlin.subscribeBy
import kotlinx.android.synthetic.main.activity_agent_register.*

class AgentRegisterActivity : BaseViewModelActiivty<AgentRegisterVM>() {

    companion object {
        fun start(context: Context) {
            context.startActivity(Intent(context,AgentRegisterActivity::class.java))
        }
    }

    private var disposable: Disposable? = null
    // Set to true only by a successful sendCodeResponse and never reset here. Once a code is sent,
    // a later change to the phone number does not require another send before submitting.
    var sendSuccess = false
    private lateinit var photoAdapter: ChooseImageAdapter

    override fun getLayoutId() = R.layout.activity_agent_register

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)

        btn_send_code.clickWithTrigger {
            // The button stays disabled until sendCodeResponse emits, so a second tap cannot fire
            // another request in the meantime.
            btn_send_code.isEnabled = false

            getViewModel().sendCode(et_phone.content())
        }

        // The suffix check relies on the exact text format written by startCountDown. If that
        // format changes, typing could re-enable the button mid-countdown.
        et_phone.afterTextChanged {
            // Not while the countdown runs.
            btn_send_code.isEnabled = RegexUtils.isPhoneRight(et_phone.content()) && !btn_send_code.text.endsWith("秒后重新获取")
        }

        btn_submit.clickWithTrigger {
            checkAndSubmit()
        }

        photoAdapter = ChooseImageAdapter(this).also {
            // Tapping a thumbnail opens a preview at that index over the whole current image list.
            it.setImageListener {inx->
                preImage(inx to photoAdapter.getImages())
            }

            it.setAddListener {
                pickImage()
            }
            it.setSupportEdit(true)
        }

        cy_photos.run {
            isNestedScrollingEnabled = false
            addItemDecoration(SpaceItemDecoration(UiUtils.dp2px(16F)))
            layoutManager = GridLayoutManager(this@AgentRegisterActivity, 4)
            adapter = photoAdapter
        }
    }

    // The checks run in order: name, phone, code sent, then code. The first failure shows a toast
    // and stops. The store and photos are passed on without any check here.
    private fun checkAndSubmit() {
        val name = et_name.content()
        if(name.isNullOrEmpty()) {
            ToastUtil.showErrorToast("请输入经纪人姓名")
            return
        }

        val phone = et_phone.content()
        if(phone.isNullOrEmpty()) {
            ToastUtil.showErrorToast("请输入经纪人电话")
            return
        }

        if(!sendSuccess) {
            ToastUtil.showErrorToast("请先发送验证码")
            return
        }

        val code = et_sms_code.content()
        if(code.isNullOrEmpty()) {
            ToastUtil.showErrorToast("请输入验证码")
            return
        }

        // Loading is dismissed only in the registerResponse observer, whatever the result.
        showLoading()
        getViewModel().agentRegister(et_store.content(),name,phone,code,photoAdapter.getImages())
    }

    private fun preImage(paths: Pair<Int, java.util.ArrayList<PickImage>>) {
        PictureSelector.create(this)
                .themeStyle(R.style.picture_default_style)
                .loadImageEngine(GlideEngine.createGlideEngine())
                .openExternalPreview(paths.first,paths.second.map {image->
                    LocalMedia().also{
                        it.path = image.getShowPath()
                    }
                })
    }

    // The selection limit is what remains of nine. For example, with 3 photos already added, at
    // most 6 more can be picked.
    private fun pickImage() {
        PictureSelector.create(this)
                .openGallery(PictureMimeType.ofImage())
                .selectionMode(PictureConfig.MULTIPLE)
                .isCamera(true)
                .compress(true)
                .loadImageEngine(GlideEngine.createGlideEngine())
                .isGif(false)
                .maxSelectNum(9 - photoAdapter.getImages().size)
                .forResult(PictureConfig.CHOOSE_REQUEST)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Only successful results for CHOOSE_REQUEST are used. Cancelled or other requests are
        // ignored.
        if(resultCode == Activity.RESULT_OK) {
            if (requestCode == PictureConfig.CHOOSE_REQUEST) {
                // 图片选择结果回调
                val selectList = PictureSelector.obtainMultipleResult(data)

                photoAdapter.addData(selectList.map {media->
                    PickImage().also {
                        // The compressed path is stored because the picker was opened with
                        // compress(true).
                        it.setShowPath(media.getCompressPath())
                    }
                })
            }
        }
    }

    override fun initData() {
        super.initData()

        // The button is re-enabled on any response so that the user can retry. Only a true value
        // marks the code as sent and starts the countdown.
        getViewModel().sendCodeResponse.observe(this) {
            btn_send_code.isEnabled = true
            if(it == true) {
                sendSuccess = true
                startCountDown()
            }
        }

        // On a false or null response the form stays open with no success toast.
        getViewModel().registerResponse.observe(this) {
            dismissLoading()
            if(it == true) {
                ToastUtil.showSuccessToast("注册成功")
                finish()
            }
        }
    }

    // The button is disabled and greyed while the countdown runs.
    private fun startCountDown() {
        btn_send_code.isEnabled = false
        btn_send_code.setTextColor(UiUtils.getColor(R.color.text_gray))
        // Each tick shows the remaining seconds; on completion the button gets its original text,
        // colour and enabled state back. A countdown still running is stopped first.
        disposable?.dispose()
        disposable = RxCountDown.countDown(60)
                .subscribeBy(onComplete = {
                    btn_send_code.text = "获取验证码"
                    btn_send_code.isEnabled = true
                    btn_send_code.setTextColor(UiUtils.getColor(R.color.text_black))
                }, onNext = {
                    btn_send_code.text = "${it}秒后重新获取"
                })
    }

    // Disposing stops countdown ticks from updating the button after the activity is destroyed.
    override fun onDestroy() {
        disposable?.run {
            if(!isDisposed) {
                dispose()
            }
        }
        super.onDestroy()
    }
}
