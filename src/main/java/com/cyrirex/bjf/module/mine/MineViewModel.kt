/*
 * Loads the signed-in user's profile and invite data from HouseApiLoader, always keyed by
 * MemoryStorage.INSTANCE.uniqid, and publishes each result into its own LiveData for the screen to
 * observe. Every request subscribes through compositeDisposable from BaseViewModel. agentGetUser
 * is a two-step chain: it first fetches the agent type, then calls one of the two private detail
 * loaders. getShareInfo chooses an invite endpoint by role and flag. exitLogin reports success or
 * failure as a Boolean and broadcasts an ExitEvent on success.
 */
package com.cyrirex.bjf.module.mine

import androidx.lifecycle.MutableLiveData

import com.selmemex.module_base.base.BaseViewModel
import com.selmemex.module_base.network.BaseSubscriber
import com.selmemex.module_base.util.ToastUtil
import com.selmemex.module_base.config.ExitEvent
import com.cyrirex.bjf.config.MemoryStorage
import com.cyrirex.bjf.config.UserLoginBiz
import com.cyrirex.bjf.module.agent.AgentTypeResponse
import com.cyrirex.bjf.module.agent.bean.ChannelAgentUser
import com.cyrirex.bjf.module.agent.bean.StoreAgentUser
import com.cyrirex.bjf.module.channel.bean.ChannelUser
import com.cyrirex.bjf.module.manager.bean.ManagerUser
import com.cyrirex.bjf.module.mine.bean.ConsultantUser
import com.cyrirex.bjf.module.mine.bean.InviteResponse
import com.cyrirex.bjf.module.store.bean.StoreUser
import com.cyrirex.bjf.network.AnyTypeSubscriber
import com.cyrirex.bjf.network.HouseApiLoader
import com.cyrirex.bjf.network.HouseErrorHandler

import org.greenrobot.eventbus.EventBus

class MineViewModel : BaseViewModel(){
    /**
     * Each LiveData is created on first access and then reused, so observers and the callbacks
     * below share one instance per property.
     */
    val assistantUser: MutableLiveData<AssistantUser> by lazy { MutableLiveData<AssistantUser>() }
    val consultantUser: MutableLiveData<ConsultantUser> by lazy { MutableLiveData<ConsultantUser>() }
    val channelUser: MutableLiveData<ChannelUser> by lazy { MutableLiveData<ChannelUser>() }
    val managerUser: MutableLiveData<ManagerUser> by lazy { MutableLiveData<ManagerUser>() }
    val agentRole: MutableLiveData<String> by lazy { MutableLiveData<String>() }
    val storeAgentUser: MutableLiveData<StoreAgentUser> by lazy { MutableLiveData<StoreAgentUser>() }
    val channelAgentlUser: MutableLiveData<ChannelAgentUser> by lazy { MutableLiveData<ChannelAgentUser>() }
    val storeUser: MutableLiveData<StoreUser> by lazy { MutableLiveData<StoreUser>() }
    val storeTransfer: MutableLiveData<InviteResponse> by lazy { MutableLiveData<InviteResponse>() }
    val inviteInfoResponse: MutableLiveData<InviteResponse> by lazy { MutableLiveData<InviteResponse>() }
    val exitResponse: MutableLiveData<Boolean> by lazy { MutableLiveData<Boolean>() }

    /**
     * 获取助理详情
     */
    fun assistantGetUser() {

        // Only a success callback is passed, so assistantUser changes only when the request
        // succeeds; failures go to BaseSubscriber's own handling.
        HouseApiLoader.assistantGetUser(MemoryStorage.INSTANCE.uniqid)
                .subscribe(BaseSubscriber(compositeDisposable, {//success
                    // This uses setValue rather than postValue, so the callback has to run on the
                    // main thread.
                    assistantUser.value = it
                }))
    }

    /**
     * 获取置业顾问详情
     */
    fun consultantGetUser() {
        HouseApiLoader.consultantGetUser(MemoryStorage.INSTANCE.uniqid)
                .subscribe(BaseSubscriber(compositeDisposable, {//success
                    consultantUser.value = it
                }))

    }

    /**
     * 获取渠道经理详情
     */
    fun channelGetUser() {
        HouseApiLoader.channelGetUser(MemoryStorage.INSTANCE.uniqid)
                .subscribe(BaseSubscriber(compositeDisposable, {//success
                    channelUser.value = it
                }))
    }

    /**
     * 获取渠道专员详情
     */
    fun managerGetUser() {
        HouseApiLoader.managerGetUser(MemoryStorage.INSTANCE.uniqid)
                .subscribe(BaseSubscriber(compositeDisposable, {//success
                    managerUser.value = it
                }))
    }

    /**
     * 是驻点跑盘判断
     */
    fun agentGetUser() {
        HouseApiLoader.agentIsStoreChannel(MemoryStorage.INSTANCE.uniqid)
                .subscribe(AnyTypeSubscriber(compositeDisposable, {//success
                    // The raw type string is published before branching, so observers see the role
                    // even when it matches neither case below.
                    agentRole.value = it?.data
                    // "0" fills channelAgentlUser and "1" fills storeAgentUser. Any other value,
                    // including null, starts no second request.
                    when (it?.data) {
                        "0" -> channelAgentUser()
                        "1" -> storeAgentUser()
                    }
                    // The agent type is saved only when a response object arrived. A null response
                    // still leaves null in agentRole.
                    if (it != null) {
                        UserLoginBiz.instance.saveAgentType(it.data)
                    }
                }, HouseErrorHandler {//error
                }))
    }

    /**
     * 驻点跑盘经纪人详情
     */
    private fun storeAgentUser() {
        // This is private and reached only through agentGetUser when the type is "1".
        HouseApiLoader.storeAgentUser(MemoryStorage.INSTANCE.uniqid)
                .subscribe(BaseSubscriber(compositeDisposable, {//success
                    storeAgentUser.value = it
                }))
    }

    /**
     * 渠道经纪人详情
     */
    private fun channelAgentUser() {
        HouseApiLoader.channelAgentUser(MemoryStorage.INSTANCE.uniqid)
                .subscribe(BaseSubscriber(compositeDisposable, {//success
                    channelAgentlUser.value = it
                }))
    }

    /**
     * 获取门店用户详情
     */
    fun storeGetUser() {
        HouseApiLoader.storeGetUser(MemoryStorage.INSTANCE.uniqid)
                .subscribe(BaseSubscriber(compositeDisposable, {//success
                    storeUser.value = it
                }))
    }

    /**
     * 获取转店链接
     */
    fun storeTransfer() {
        // This has the same success-only pattern as the profile loaders, but uses
        // AnyTypeSubscriber and the InviteResponse type shared with getShareInfo.
        HouseApiLoader.storeTransfer(MemoryStorage.INSTANCE.uniqid)
                .subscribe(AnyTypeSubscriber(compositeDisposable, {//success
                    storeTransfer.value = it
                }))
    }

    //获取邀请url
    fun getShareInfo(inviteStore: Boolean = false) {
        // The when is an expression, and each branch yields the request from its loader call. The
        // single subscribe below applies to whichever request was chosen. Role "7" with
        // inviteStore true uses channelInviteStore. Every other combination uses otherInviteAgent.
        when (UserLoginBiz.instance.roleId) {
            //角色"7"可邀请店长或经纪人，其他角色只邀请经纪人
            "7" -> {
                //邀请店长
                if (inviteStore) {
                    // run takes HouseApiLoader as its receiver and returns the request built
                    // inside it.
                    HouseApiLoader.run {
                        channelInviteStore(MemoryStorage.INSTANCE.uniqid)
                    }
                } else {
                    //邀请经纪人
                    HouseApiLoader.run {
                        otherInviteAgent(MemoryStorage.INSTANCE.uniqid)
                    }
                }
            }
            else -> {
                HouseApiLoader.run {
                    otherInviteAgent(MemoryStorage.INSTANCE.uniqid)
                }
            }
        }.subscribe(AnyTypeSubscriber(compositeDisposable, {//success
            // The returned link gets a fixed query parameter appended. For example, "…?code=9"
            // becomes "…?code=9&adminid=1613".
            it?.url = "${it?.url}&adminid=1613"
            inviteInfoResponse.value = it
        }))
    }

    //退出登录
    fun exitLogin() {
        // On success, ExitEvent is posted before exitResponse becomes true. On failure, the error
        // message is toasted and exitResponse becomes false.
        HouseApiLoader.exitLogin(MemoryStorage.INSTANCE.uniqid)
                .subscribe(BaseSubscriber(compositeDisposable, {//success
                    EventBus.getDefault().post(ExitEvent())
                    exitResponse.value = true
                }, HouseErrorHandler { error ->
                    ToastUtil.showErrorToast(error.errorMessage)
                    exitResponse.value = false
                }))
    }

}
