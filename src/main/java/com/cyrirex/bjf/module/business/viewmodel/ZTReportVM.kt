/*
 * Drives customer-report forms for several roles. It fetches a project or house name for the
 * current user, sends a report to the server, and publishes the outcome through LiveData that the
 * screen observes. Each method reads the user's uniqid from MemoryStorage, makes one
 * HouseApiLoader request, and subscribes with a subscriber given compositeDisposable from
 * BaseViewModel. Five report methods share submitReportResponse. The one-to-one agent report and
 * the code send each have their own flag.
 */
package com.cyrirex.bjf.module.business.viewmodel

import androidx.lifecycle.MutableLiveData
import com.selmemex.module_base.base.BaseViewModel
import com.selmemex.module_base.network.BaseSubscriber
import com.selmemex.module_base.util.ToastUtil
import com.cyrirex.bjf.config.MemoryStorage
import com.cyrirex.bjf.module.business.bean.House
import com.cyrirex.bjf.network.AnyTypeSubscriber
import com.cyrirex.bjf.network.HouseApiLoader
import com.cyrirex.bjf.network.HouseErrorHandler

/**
 *@Description 自拓报备
 */
class ZTReportVM : BaseViewModel() {
    /**
     * Holds what getAssHouseName receives as housename. It is created lazily on first access, so
     * observing it before any request simply yields no value.
     */
    val assHouseName: MutableLiveData<List<House>> by lazy {
        MutableLiveData<List<House>>()
    }

    /**
     * Set only by getHouseMation, and only when that request succeeds.
     */
    val houseMation: MutableLiveData<List<House>> by lazy {
        MutableLiveData<List<House>>()
    }

    /**
     * Shared result flag for assistantReportZiTuo, consultantReportZiTuo, managerAddReport,
     * agentAddReport and storeAddReport. True means success and false means a handled error. An
     * observer cannot tell which of the five calls produced a value.
     */
    val submitReportResponse: MutableLiveData<Boolean> by lazy {
        MutableLiveData<Boolean>()
    }

    /**
     * Name returned for the consultant role by consultantHouseName. It may be set to null when the
     * response or its housename is null.
     */
    val conHouseName: MutableLiveData<String> by lazy {
        MutableLiveData<String>()
    }

    /**
     * Name returned for the manager role by managerHouseName. It shares the null behaviour of
     * conHouseName.
     */
    val managerHouseName: MutableLiveData<String> by lazy {
        MutableLiveData<String>()
    }

    /**
     * Result of sendCode. False is posted without any toast, so the screen must show its own
     * message on failure.
     */
    val sendCodeResponse: MutableLiveData<Boolean> by lazy {
        MutableLiveData<Boolean>()
    }

    /**
     * Kept apart from submitReportResponse so the one-to-one agent report can be handled
     * differently from the other reports.
     */
    val agentReportOneResponse: MutableLiveData<Boolean> by lazy {
        MutableLiveData<Boolean>()
    }

    /**
     * 获取项目楼盘名称
     */
    fun getAssHouseName() {
        // On failure the error is shown and assHouseName keeps its previous value, so observers
        // receive nothing.
        HouseApiLoader.assistantGetHouseName(MemoryStorage.INSTANCE.uniqid)
                .subscribe(
                        AnyTypeSubscriber(
                                compositeDisposable,
                                onSuccess = {
                                    assHouseName.value = it?.housename
                                },
                                onHandleError = HouseErrorHandler({ ToastUtil.showErrorToast(it.errorMessage) })
                        )
                )
    }

    /**
     * 助理自拓报备
     */
    fun assistantReportZiTuo(houseid: String, housename: String, customer_name: String, customer_sex: Int,
                             customer_mobile: String, resertime: Long, looknumber: String, walktype: Int, numberplate: String) {
        // Sends the assistant's chosen houseid and housename along with the customer fields.
        // Setting value on MutableLiveData requires the main thread, so this request must deliver
        // its result there.
        HouseApiLoader.assistantReportZiTuo(MemoryStorage.INSTANCE.uniqid, houseid, housename, customer_name, customer_sex,
                customer_mobile, resertime, looknumber, walktype, numberplate)
                .subscribe(
                        AnyTypeSubscriber(
                                compositeDisposable,
                                onSuccess = {
                                    submitReportResponse.value = true
                                },
                                onHandleError = HouseErrorHandler({
                                    // The toast comes first, then false is posted, so the user
                                    // sees the server message even if the observer only resets the
                                    // form.
                                    ToastUtil.showErrorToast(it.errorMessage)
                                    submitReportResponse.value = false
                                })
                        )
                )
    }

    /**
     * 获取项目楼盘名称
     */
    fun consultantHouseName() {
        // Unlike the assistant lookup, the value here is a String. Only success updates
        // conHouseName; a failure just shows the toast.
        HouseApiLoader.consultantGetHouseName(MemoryStorage.INSTANCE.uniqid)
                .subscribe(
                        AnyTypeSubscriber(
                                compositeDisposable,
                                onSuccess = {
                                    conHouseName.value = it?.housename
                                },
                                onHandleError = HouseErrorHandler({
                                    ToastUtil.showErrorToast(it.errorMessage)
                                })
                        )
                )
    }

    /**
     * 置业顾问自拓报备
     */
    fun consultantReportZiTuo(customer_name: String, customer_sex: Int,
                              customer_mobile: String, resertime: Long, looknumber: String, walktype: Int, numberplate: String) {
        // No house id or name is passed for consultants. The request carries only uniqid and the
        // customer fields.
        HouseApiLoader.consultantReportZiTuo(MemoryStorage.INSTANCE.uniqid, customer_name, customer_sex,
                customer_mobile, resertime, looknumber, walktype, numberplate)
                .subscribe(
                        AnyTypeSubscriber(
                                compositeDisposable,
                                onSuccess = {
                                    submitReportResponse.value = true
                                },
                                onHandleError = HouseErrorHandler({
                                    ToastUtil.showErrorToast(it.errorMessage)
                                    submitReportResponse.value = false
                                })
                        )
                )
    }

    /**
     * 获取项目楼盘名称
     */
    fun managerHouseName() {
        // Mirrors consultantHouseName but writes to managerHouseName. Only success updates the
        // value.
        HouseApiLoader.managerGetHouseName(MemoryStorage.INSTANCE.uniqid)
                .subscribe(
                        AnyTypeSubscriber(
                                compositeDisposable,
                                onSuccess = {
                                    managerHouseName.value = it?.housename
                                },
                                onHandleError = HouseErrorHandler({
                                    ToastUtil.showErrorToast(it.errorMessage)
                                })
                        )
                )
    }

    /**
     * 代报备
     */
    fun managerAddReport(customer_name: String, customer_sex: Int, customer_mobile: String,
                         resertime: Long, looknumber: String, walktype: Int, numberplate: String) {
        // Takes the same customer fields as consultantReportZiTuo and reports through the same
        // submitReportResponse flag.
        HouseApiLoader.managerAddReport(MemoryStorage.INSTANCE.uniqid, customer_name, customer_sex,
                customer_mobile, resertime, looknumber, walktype, numberplate)
                .subscribe(
                        AnyTypeSubscriber(
                                compositeDisposable,
                                onSuccess = {
                                    submitReportResponse.value = true
                                },
                                onHandleError = HouseErrorHandler({
                                    ToastUtil.showErrorToast(it.errorMessage)
                                    submitReportResponse.value = false
                                })
                        )
                )
    }

    /**
     * 获取楼盘信息
     */
    fun getHouseMation() {
        // BaseSubscriber is given no error handler here, so a failed request leaves houseMation
        // unchanged. The whole response list is stored as-is.
        HouseApiLoader.getHouseMation(MemoryStorage.INSTANCE.uniqid)
                .subscribe(
                        BaseSubscriber(
                                compositeDisposable,
                                onSuccess = {
                                    houseMation.value = it
                                }
                        )
                )
    }

    /**
     * 中介报备
     */
    fun agentAddReport(houseid: String, housename: String, customer_name: String, customer_sex: Int,
                       customer_mobile: String, resertime: Long, looknumber: String, walktype: Int,
                       numberplate: String, storename: String = "") {
        // When storename is omitted, an empty string is forwarded, so the request always carries a
        // storename argument.
        HouseApiLoader.agentAddReport(MemoryStorage.INSTANCE.uniqid, houseid, housename, customer_name,
                customer_sex, customer_mobile, resertime, looknumber, walktype, numberplate, storename)
                .subscribe(
                        AnyTypeSubscriber(
                                compositeDisposable,
                                onSuccess = {
                                    submitReportResponse.value = true
                                },
                                onHandleError = HouseErrorHandler({
                                    ToastUtil.showErrorToast(it.errorMessage)
                                    submitReportResponse.value = false
                                })
                        )
                )
    }

    /**
     * 中介报备一代一
     */
    fun agentAddReportOne(houseid: String, housename: String, customer_name: String, customer_sex: Int,
                          customer_mobile: String, resertime: Long, looknumber: String, walktype: Int,
                          numberplate: String, storename: String = "", agentname: String,
                          agentmobile: String, code: String) {
        // Adds agentname, agentmobile and a code to the agent report. The code is presumably the
        // one requested earlier through sendCode for the same mobile. The result goes to
        // agentReportOneResponse, not submitReportResponse.
        HouseApiLoader.agentAddReportOne(MemoryStorage.INSTANCE.uniqid, houseid, housename, customer_name,
                customer_sex, customer_mobile, resertime, looknumber, walktype, numberplate, storename, agentname, agentmobile, code)
                .subscribe(
                        AnyTypeSubscriber(
                                compositeDisposable,
                                onSuccess = {
                                    agentReportOneResponse.value = true
                                },
                                onHandleError = HouseErrorHandler({
                                    ToastUtil.showErrorToast(it.errorMessage)
                                    agentReportOneResponse.value = false
                                })
                        )
                )
    }

    /**
     * 发送验证码
     */
    fun sendCode(mobile: String) {
        // Uses BaseSubscriber, unlike the report calls that use AnyTypeSubscriber. Success is
        // signalled by posting true.
        HouseApiLoader.sendCode(MemoryStorage.INSTANCE.uniqid, mobile)
                .subscribe(
                        BaseSubscriber(
                                compositeDisposable,
                                onSuccess = {
                                    sendCodeResponse.value = true
                                },
                                onHandleError = HouseErrorHandler({
                                    // Only false is posted here. The errorMessage is not shown to
                                    // the user.
                                    sendCodeResponse.value = false
                                })
                        )
                )
    }

    /**
     * 门店经理自拓报备
     */
    fun storeAddReport(houseid: String, housename: String, customer_name: String, customer_sex: Int,
                       customer_mobile: String, resertime: Long, looknumber: String, walktype: Int,
                       numberplate: String) {
        // The store-manager report carries the same fields as assistantReportZiTuo, including
        // houseid and housename. It reports through submitReportResponse.
        HouseApiLoader.storeAddReport(MemoryStorage.INSTANCE.uniqid, houseid, housename, customer_name, customer_sex,
                customer_mobile, resertime, looknumber, walktype, numberplate)
                .subscribe(
                        AnyTypeSubscriber(
                                compositeDisposable,
                                onSuccess = {
                                    submitReportResponse.value = true
                                },
                                onHandleError = HouseErrorHandler({
                                    ToastUtil.showErrorToast(it.errorMessage)
                                    submitReportResponse.value = false
                                })
                        )
                )
    }
}
