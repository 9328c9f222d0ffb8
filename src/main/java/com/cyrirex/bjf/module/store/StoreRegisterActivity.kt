/*
 * Registers a store by collecting its name, a province/city/district choice, a street address, the
 * manager's name and phone, and an SMS code, then passing them to StoreRegisterVM. The region
 * picker is built off the main thread from ProvinceConfig lists, and picking a region stores its
 * codes in province, city and district while tv_store_provice shows the matching names. A true
 * sendCodeResponse sets sendSuccess and starts a countdown that relabels the send button.
 * checkAndSubmit validates the fields in a fixed order, and a true registerResponse closes the
 * screen. Countdown subscriptions are held in disposable and released in onDestroy.
 */
package com.cyrirex.bjf.module.store

import android.content.Context
import android.content.Intent
import android.os.Bundle

import androidx.lifecycle.Observer

import com.selmemex.module_base.base.BaseViewModelActiivty
import com.selmemex.module_base.extensions.afterTextChanged
import com.selmemex.module_base.extensions.clickWithTrigger
import com.selmemex.module_base.extensions.content
import com.selmemex.module_base.util.RegexUtils
import com.selmemex.module_base.util.RxCountDown
import com.selmemex.module_base.util.ToastUtil
import com.selmemex.module_base.util.UiUtils
import com.cyrirex.bjf.R
import com.cyrirex.bjf.config.ProvinceConfig
import com.cyrirex.bjf.module.store.viewmodel.StoreRegisterVM
import com.cyrirex.bjf.util.OptionHelper

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.schedulers.Schedulers
import kotlinx.android.synthetic.main.activity_store_register.*

/**
 * desc :门店注册
 */

class StoreRegisterActivity : BaseViewModelActiivty<StoreRegisterVM>() {
    override fun getLayoutId(): Int = R.layout.activity_store_register
    // Null until the background load finishes, so tapping the location field before then does
    // nothing because show is reached through a safe call.
    private var provincePicker: OptionHelper? = null
    // Holds a region code rather than a display name, as do city and district; all three stay null
    // until the picker has loaded.
    private var province: String? = null
    private var city: String? = null
    private var district: String? = null
    // Set only by a true sendCodeResponse and never cleared, so once set it stays true for the
    // life of the screen.
    var sendSuccess = false
    // Created lazily, so onDestroy creates an empty one if no countdown was ever started.
    private val disposable: CompositeDisposable by lazy {
        CompositeDisposable()
    }
    // Indices into ProvinceConfig lists for the default choice; TL_INDEX indexes the district list
    // of the first city of that province.
    val ZJ_INDEX = 10
    val TL_INDEX = 9

    companion object {
        fun start(context: Context) {
            var intent = Intent(context, StoreRegisterActivity::class.java)
            context.startActivity(intent)
        }
    }

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        // Guards against building a second picker when initView runs on an instance that already
        // has one.
        if (provincePicker == null)
            initPicker()
        tv_store_provice.clickWithTrigger {
            provincePicker?.show()
        }

        btn_send_code.clickWithTrigger {
            // Disabled at once so repeated taps cannot fire a second request; the sendCodeResponse
            // observer re-enables it whatever the result.
            btn_send_code.isEnabled=false
            viewModel.sendCode(et_manager_phone.content())
        }
        et_manager_phone.afterTextChanged {
            // Not while the countdown runs.
            btn_send_code.isEnabled = RegexUtils.isPhoneRight(et_manager_phone.content()) && !btn_send_code.text.endsWith("秒后重新获取")
        }
        //提交注册
        btn_submit.clickWithTrigger {
            checkAndSubmit()
        }
    }

    private fun initPicker() {
        // The map runs ProvinceConfig.initJsonData on the io scheduler, and the lists it fills are
        // read only in subscribe on the main thread.
        Observable.just(true).map {
            ProvinceConfig.initJsonData(applicationContext)
        }
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    provincePicker = OptionHelper()
                    // Maps picker positions to codes, for example positions (2,1,0) give
                    // mListProvinceCode[2], mListCityCode[2][1] and mListDistrictCode[2][1][0].
                    provincePicker!!.threeSelctListener = { options1, option2, options3 ->
                        province = ProvinceConfig.mListProvinceCode[options1]!!
                        city = ProvinceConfig.mListCityCode[options1]!![option2]
                        district = ProvinceConfig.mListDistrictCode[options1]!![option2][options3]

                        tv_store_provice.text = "${ProvinceConfig.mListProvince[options1]},${ProvinceConfig.mListCity[options1]!![option2]},${ProvinceConfig.mListDistrict[options1]!![option2][options3]}"
                    }
                    provincePicker!!.initPicker(this, ProvinceConfig.mListProvince, ProvinceConfig.mListCity, ProvinceConfig.mListDistrict)
                    // Preselects province ZJ_INDEX, its first city and district TL_INDEX, and the
                    // next lines fill the codes and names to match, as the listener does, so
                    // submitting works without opening the picker.
                    provincePicker!!.pvCustomOptions.setSelectOptions(ZJ_INDEX,0,TL_INDEX)//默认显示省市
                    province = ProvinceConfig.mListProvinceCode[ZJ_INDEX]!!
                    city = ProvinceConfig.mListCityCode[ZJ_INDEX]!![0]
                    district = ProvinceConfig.mListDistrictCode[ZJ_INDEX]!![0][TL_INDEX]
                    tv_store_provice.text = "${ProvinceConfig.mListProvince[ZJ_INDEX]},${ProvinceConfig.mListCity[ZJ_INDEX]!![0]},${ProvinceConfig.mListDistrict[ZJ_INDEX]!![0][TL_INDEX]}"
                }
    }

    // Checks run in order and the first failure shows a toast and returns; the phone is only
    // tested for emptiness here, since its format only controls the send button.
    private fun checkAndSubmit() {
        if (et_store_name.content().isNullOrEmpty()) {
            ToastUtil.showErrorToast("请输入门店全称")
            return
        }
        if (tv_store_provice.content().isNullOrEmpty()) {
            ToastUtil.showErrorToast("请选择门店位置")
            return
        }

        if (et_store_address.content().isNullOrEmpty()) {
            ToastUtil.showErrorToast("请输入门店具体位置")
            return
        }
        if (et_manager_name.content().isNullOrEmpty()) {
            ToastUtil.showErrorToast("请输入店长姓名")
            return
        }

        if (et_manager_phone.content().isNullOrEmpty()) {
            ToastUtil.showErrorToast("请输入手机号")
            return
        }

        // Submission requires a successful send before the code field is even checked.
        if (!sendSuccess){
            ToastUtil.showErrorToast("请先发送验证码")
            return
        }
        if (et_sms_code.content().isNullOrEmpty()){
            ToastUtil.showErrorToast("请输入验证码")
            return
        }
        if (province==null||city==null||district==null){
            ToastUtil.showErrorToast("请选择门店位置")
            return
        }

        // The loading indicator is dismissed by the registerResponse observer.
        showLoading()
        viewModel.storeRegister(et_store_name.content(), province!!, city!!, district!!, et_store_address.content(), et_manager_name.content(), et_manager_phone.content(),
                et_sms_code.content())
    }

    override fun initData() {
        super.initData()
        // Comparing with true also treats a null value as failure.
        viewModel.sendCodeResponse.observe(this, Observer {
            btn_send_code.isEnabled=true
            if (it==true){
                sendSuccess=true
                startCountDown()
            }
        })
        // Loading is dismissed for every response, but only true shows success and finishes.
        viewModel.registerResponse.observe(this, Observer {
            dismissLoading()
            if (it==true){
                ToastUtil.showSuccessToast("注册成功")
                finish()
            }
        })
    }

    // The button stays disabled and gray while the countdown runs; each emitted value becomes the
    // label, and on completion the original label, state and color are restored.
    private fun startCountDown() {
        btn_send_code.isEnabled = false
        btn_send_code.setTextColor(UiUtils.getColor(R.color.text_gray))
        RxCountDown.countDown(60)
                .doOnSubscribe {
                    // Stored so onDestroy can stop the countdown before it updates views of a
                    // destroyed activity.
                    disposable.add(it)
                }
                .subscribeBy(
                        onComplete = {
                            btn_send_code.text = "获取验证码"
                            btn_send_code.isEnabled = true
                            btn_send_code.setTextColor(UiUtils.getColor(R.color.text_black))
                        }, onNext = {
                    btn_send_code.text = "${it}秒后重新获取"
                }
                )

    }


    // Disposing before super stops any running countdown callbacks.
    override fun onDestroy() {
        if (!disposable.isDisposed) {
            disposable.dispose()
        }
        super.onDestroy()
    }
}
