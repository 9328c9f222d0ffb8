/*
 * Wraps the app's remote calls as RxJava Observables for the UI layer, one method per service
 * call, all on a single Kotlin object. Each method forwards its arguments, unchanged and in the
 * same order, to the same-named method on a service instance from getApiServiceProxy(). The one
 * exception is assistantGetUser, which uses getApiService(); both getters are inherited from
 * HouseServerConfig. Each method returns the resulting Observable with threading already set:
 * subscription and disposal on the io scheduler, emissions on the Android main thread.
 * storePerfect is the only method that returns the bare Observable. The object holds no fields of
 * its own, and the scheduler settings only take effect once a caller subscribes.
 */
package com.cyrirex.bjf.network

import com.selmemex.module_base.network.BaseResponse
import com.cyrirex.bjf.bean.ReportDetail
import com.cyrirex.bjf.module.agent.AgentTypeResponse
import com.cyrirex.bjf.module.agent.bean.AgentOrderResponse
import com.cyrirex.bjf.module.agent.bean.AgentRegisterResponse
import com.cyrirex.bjf.module.agent.bean.AgentReportsResponse
import com.cyrirex.bjf.module.agent.bean.AgentStore
import com.cyrirex.bjf.module.agent.bean.ChannelAgentUser
import com.cyrirex.bjf.module.agent.bean.StoreAgentUser
import com.cyrirex.bjf.module.assistant.NewReportResponse
import com.cyrirex.bjf.module.assistant.bean.Consultant
import com.cyrirex.bjf.module.assistant.bean.HouseType
import com.cyrirex.bjf.module.assistant.bean.OrderDetail
import com.cyrirex.bjf.module.assistant.bean.OrderMation
import com.cyrirex.bjf.module.assistant.viewmodel.ReportListResponse
import com.cyrirex.bjf.module.business.bean.AssHNResponse
import com.cyrirex.bjf.module.business.bean.ConHNResponse
import com.cyrirex.bjf.module.business.bean.SubmitReportResponse
import com.cyrirex.bjf.module.channel.bean.AllAgentResponse
import com.cyrirex.bjf.module.channel.bean.AllStoreResponse
import com.cyrirex.bjf.module.channel.bean.ChannelGroup
import com.cyrirex.bjf.module.channel.bean.ChannelStoreDetail
import com.cyrirex.bjf.module.channel.bean.ChannelUser
import com.cyrirex.bjf.module.channel.bean.DynamicOrderResponse
import com.cyrirex.bjf.module.channel.bean.DynamicReportResponse
import com.cyrirex.bjf.module.channel.bean.ReportsResponse
import com.cyrirex.bjf.module.channel.bean.StoreAgentsResponse
import com.cyrirex.bjf.module.common.bean.CommDetail
import com.cyrirex.bjf.module.common.bean.CommOrderResponse
import com.cyrirex.bjf.module.common.bean.CommissionListResponse
import com.cyrirex.bjf.module.common.bean.OrderListResponse
import com.cyrirex.bjf.module.consultant.bean.ConReportListResponse
import com.cyrirex.bjf.module.consultant.bean.PerfectListResponse
import com.cyrirex.bjf.module.home.BannerBean
import com.cyrirex.bjf.module.home.House
import com.cyrirex.bjf.module.house.Apartment
import com.cyrirex.bjf.module.house.ApartmentDetail
import com.cyrirex.bjf.module.house.HouseDetail
import com.cyrirex.bjf.module.login.LoginResponse
import com.cyrirex.bjf.module.main.UniqidResponse
import com.cyrirex.bjf.module.manager.bean.ManagerReportsResponse
import com.cyrirex.bjf.module.manager.bean.ManagerUser
import com.cyrirex.bjf.module.manager.bean.ManagersResponse
import com.cyrirex.bjf.module.mine.AssistantUser
import com.cyrirex.bjf.module.mine.bean.ConsultantUser
import com.cyrirex.bjf.module.mine.bean.InviteResponse
import com.cyrirex.bjf.module.setting.ListResponse
import com.cyrirex.bjf.module.setting.Message
import com.cyrirex.bjf.module.setting.bean.MessageDetail
import com.cyrirex.bjf.module.store.bean.StoreAgentListResponse
import com.cyrirex.bjf.module.store.bean.StoreReportListResponse
import com.cyrirex.bjf.module.store.bean.StoreUser
import com.cyrirex.bjf.module.wallet.bean.Bank
import com.cyrirex.bjf.module.wallet.bean.BankCard
import com.cyrirex.bjf.module.wallet.bean.CommissionPlan
import com.cyrirex.bjf.module.wallet.bean.Company
import com.cyrirex.bjf.module.wallet.bean.EstimatedListResponse
import com.cyrirex.bjf.module.wallet.bean.TranscationListResponse
import com.cyrirex.bjf.module.wallet.bean.WalletDetail

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import retrofit2.http.FormUrlEncoded

/**
 * A Kotlin object, so there is exactly one shared instance and callers use HouseApiLoader.method()
 * without constructing anything. Extending HouseServerConfig is what makes getApiServiceProxy()
 * and getApiService() available, and every method below depends on one of them.
 */
object HouseApiLoader: HouseServerConfig() {

    /**
     * The only call here that takes no arguments; every other method passes a uniqid String as its
     * first argument.
     */
    fun getUniqid(): Observable<UniqidResponse> {
        // subscribeOn(io) moves the subscription, and with it the upstream service work, off the
        // main thread. unsubscribeOn(io) runs disposal there too, so disposing from UI code does
        // not do that work on the main thread. observeOn(mainThread) lets subscribers update views
        // directly; without it results would land on an io thread, where Android forbids touching
        // views. Operators a caller chains after this also run on the main thread, so heavy
        // mapping needs its own observeOn.
        return getApiServiceProxy().getUniqid().subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
    }

    //    首页banner
    fun getBannerList(uniqid: String, adminid: String): Observable<BaseResponse<List<BannerBean>>> {
        // Takes adminid after uniqid; getRecoHouseList and searchHouseList take the same two
        // Strings first, in the same order.
        return getApiServiceProxy().getBannerList(uniqid,adminid).subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
    }

    //    推荐楼盘
    fun getRecoHouseList(uniqid: String,adminid: String): Observable<BaseResponse<List<House>>> {
        // Both parameters are String, so a swapped uniqid and adminid still compiles; the order
        // must match getBannerList's.
        return getApiServiceProxy().getRecoHouseList(uniqid, adminid).subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
    }

    //    搜索楼盘
    fun searchHouseList(uniqid: String, adminid: String, keyword: String): Observable<BaseResponse<List<House>>> {
        // keyword is forwarded untouched, so any trimming or blank check belongs in the caller.
        // Unlike the other searches here, this one has no page argument.
        return getApiServiceProxy().searchHouseList(uniqid,adminid,keyword).subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
    }

    //    楼盘详情
    fun getHouseDetail(uniqid: String,houseId: String): Observable<BaseResponse<List<HouseDetail>>>{
        // A detail for one houseId still arrives as a List inside BaseResponse, so callers pick an
        // element out and must handle an empty list. The chain is split over two lines but applies
        // the same three scheduler calls as the rest.
        return getApiServiceProxy().getHouseDetail(uniqid, houseId).subscribeOn(Schedulers.io())
            .unsubscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
    }

    //    楼盘- 户型列表
    fun getApartmentList(uniqid: String,houseId: String): Observable<BaseResponse<List<Apartment>>>{
        // Returns the apartments for one houseId in a single BaseResponse, with no page argument,
        // unlike the paged lists further down.
        return getApiServiceProxy().getApartmentList(uniqid, houseId).subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
    }

    //    户型详情
    fun getApartmentDetail(uniqid: String,apartmentId: String): Observable<BaseResponse<List<ApartmentDetail>>>{
        // As with getHouseDetail, a single apartmentId yields a List, so the detail is read from
        // an element of it.
        return getApiServiceProxy().getApartmentDetail(uniqid,apartmentId).subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
    }

    //    交易保障
    fun getTransactionList(uniqid: String,page: Int): Observable<TranscationListResponse>{
        // Paged by an Int page. The return type is TranscationListResponse itself rather than a
        // BaseResponse<...> wrapper, so callers read results through that type's own fields.
        return getApiServiceProxy().getTransactionList(uniqid, page).subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
    }

    // 发送验证码
    @FormUrlEncoded
    fun sendCode(uniqid: String,mobile: String): Observable<BaseResponse<String>>{
        // Returns BaseResponse<String>. bindPhone and login below both take a mobile together with
        // a code String.
        return getApiServiceProxy().sendCode(uniqid, mobile).subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * Same three String arguments, in the same order, as login; the only difference at this layer
     * is the return type.
     */
    fun bindPhone(uniqid: String,mobile: String,code: String): Observable<BaseResponse<String>>{
        return getApiServiceProxy().bindPhone(uniqid,mobile,code).subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
    }

    // 登录
    fun login(uniqid: String,mobile: String,code: String): Observable<LoginResponse>{
        // Returns LoginResponse directly instead of BaseResponse<...>, so anything the caller
        // keeps after sign-in comes from that type.
        return getApiServiceProxy().login(uniqid, mobile, code).subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * No page argument, so the whole CommissionPlan list comes back in one BaseResponse.
     */
    fun commissionPlan(uniqid: String): Observable<BaseResponse<List<CommissionPlan>>>{
        return getApiServiceProxy().commissionPlan(uniqid).subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * Typed as BaseResponse<Any>, so the body carries no typed payload; reading anything beyond
     * the wrapper needs a cast.
     */
    fun exitLogin(uniqid: String): Observable<BaseResponse<Any>>{
        return getApiServiceProxy().exitLogin(uniqid).subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * content goes out as one String with no length or blank check at this layer.
     */
    fun feedback(uniqid: String,content: String): Observable<BaseResponse<Any>>{
        return getApiServiceProxy().feedback(uniqid,content).subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * Untyped counterpart of the role-specific getters further down (assistantGetUser,
     * consultantGetUser, channelGetUser, managerGetUser, storeGetUser), which each return a
     * concrete user type inside BaseResponse; here the caller must cast or reparse Any.
     */
    fun getUser(uniqid: String): Observable<BaseResponse<Any>>{
        return getApiServiceProxy().getUser(uniqid).subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * Returns WalletDetail directly, with no BaseResponse wrapper around it.
     */
    fun getWallet(uniqid: String): Observable<WalletDetail>{
        return getApiServiceProxy().getWallet(uniqid).subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
    }

    // 获取银行列表
    fun getBanks(uniqid: String): Observable<BaseResponse<List<Bank>>>{
        // addBankCard and withdraw both take a bankid together with a bankname, so those two
        // values travel as a pair.
        return getApiServiceProxy().getBanks(uniqid).subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
    }

    // 获取银行卡列表
    fun getBankList(uniqid: String): Observable<BaseResponse<List<BankCard>>>{
        // Returns the BankCard list; getDefaultCard uses the same element type, also wrapped in a
        // List.
        return getApiServiceProxy().getBankList(uniqid).subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
    }

    // 绑定新银行卡
    fun addBankCard(uniqid: String, name: String, bankid: String, bankname: String, address: String, branch_name: String, card: String): Observable<BaseResponse<String>>{
        // Seven positional Strings; since name, bankid, bankname, address, branch_name and card
        // are all String, a reordering at the call site still compiles.
        return getApiServiceProxy().addBankCard(uniqid, name, bankid, bankname, address, branch_name, card).subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
    }

    // 解绑银行卡
    fun unbindCard(uniqid: String,cardId: String): Observable<BaseResponse<String>>{
        // Only cardId identifies the card besides uniqid; the body comes back as a String, as with
        // addBankCard.
        return getApiServiceProxy().unbindCard(uniqid, cardId).subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
    }

    // 获取默认银行卡
    fun getDefaultCard(uniqid: String): Observable<BaseResponse<List<BankCard>>>{
        // A single default still comes back as List<BankCard>, so callers read an element and must
        // handle an empty list.
        return getApiServiceProxy().getDefaultCard(uniqid).subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
    }

    // 获取提现所属公司
    fun getCompany(uniqid: String): Observable<BaseResponse<List<Company>>>{
        // withdraw takes a companyid with a companyname, the same kind of id-plus-name pairing it
        // uses for bankid and bankname.
        return getApiServiceProxy().getCompany(uniqid).subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
    }

    // 提现
    fun withdraw(uniqid: String, bankid: String, bankname: String, branch_name: String, card: String, money: String, companyid: String, companyname: String): Observable<BaseResponse<String>>{
        // money is a String, not a number, so its formatting, such as decimal places, is whatever
        // the caller builds; nothing here parses or checks it. All eight arguments are Strings, so
        // positions must match the service signature exactly.
        return getApiServiceProxy().withdraw(uniqid, bankid, bankname, branch_name, card, money, companyid, companyname).subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
    }

    // 报备楼盘主列表
    fun getHouseMation(uniqid: String): Observable<BaseResponse<List<com.cyrirex.bjf.module.business.bean.House>>>{
        // The element type is written in full because the imported name House already refers to
        // com.cyrirex.bjf.module.home.House; this call returns the business-module House instead,
        // and the two types are not interchangeable.
        return getApiServiceProxy().getHouseMation(uniqid).subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
    }

    // 待确认报备列表
    fun assistantNewReport(uniqid: String, page: Int, type: Int): Observable<NewReportResponse>{
        // Takes page before type, while assistantCommList and channelOrderList put type first;
        // both are Int, so a swap compiles silently and sends the wrong values.
        return getApiServiceProxy().assistantNewReport(uniqid, page, type).subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
    }

    // 驳回报备列表
    fun rejectReportList(uniqid: String, page: Int): Observable<ReportListResponse>{
        // Returns ReportListResponse, the same type as confirmReportList and
        // assistantSearchReport, so code that reads one can read the others.
        return getApiServiceProxy().rejectReportList(uniqid, page).subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
    }

    // 确认报备列表
    fun confirmReportList(uniqid: String, page: Int): Observable<ReportListResponse>{
        // Same shape and paging as rejectReportList; only the service method differs.
        return getApiServiceProxy().confirmReportList(uniqid, page).subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
    }

    // 助理搜索报备
    fun assistantSearchReport(uniqid: String, keyword: String, page: Int): Observable<ReportListResponse>{
        // keyword comes before page, the order used by every paged search call in this object.
        return getApiServiceProxy().assistantSearchReport(uniqid, keyword, page).subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
    }

    // 驳回
    fun assistantRejectReport(uniqid: String, reportid: String, season: String): Observable<BaseResponse<Any>>{
        // The second and third Strings are reportid, then season; both are String, so swapping
        // them compiles.
        return getApiServiceProxy().assistantRejectReport(uniqid, reportid, season).subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
    }

    // 报备列表点确认、触发该接口获取置业顾问
    fun assistantGetConsultant(uniqid: String): Observable<BaseResponse<List<Consultant>>>{
        // No arguments beyond uniqid. assistantSureReport and assistantReportZizhi each take a
        // consultantid with a consultantname as a pair.
        return getApiServiceProxy().assistantGetConsultant(uniqid).subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
    }

    // 确认报备
    fun assistantSureReport(uniqid: String,reportid: String,actualtime: Long,intention: String,reportedphoto: String, groupphoto: String,consultantid: String, consultantname: String): Observable<BaseResponse<Any>>{
        // actualtime is a Long passed through unchanged. reportedphoto and groupphoto are Strings,
        // not files, so this call itself sends no file data.
        return getApiServiceProxy().assistantSureReport(uniqid, reportid,actualtime,intention,reportedphoto,groupphoto,consultantid,consultantname).subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
    }

    // 订单主(报备)列表
    fun assistantOrderMation(uniqid: String, reportid: String): Observable<BaseResponse<List<OrderMation>>>{
        // Keyed by reportid rather than by an order id.
        return getApiServiceProxy().assistantOrderMation(uniqid, reportid).subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
    }

    // 获取户型名称
    fun assistantGetApartment(uniqid: String, houseid: String): Observable<BaseResponse<List<HouseType>>>{
        // houseid selects the house. assistantSubmitOrder and assistantEditOrder both take a
        // housetypeid with a housetypename.
        return getApiServiceProxy().assistantGetApartment(uniqid, houseid).subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
    }

    // 添加订单
    fun assistantSubmitOrder(uniqid: String, reportid: String, customer_mobile: String, housetypeid: String,housetypename: String,area: String,dong: String,danyuan: String,shi: String,totalprice: Int, status: String,earnest_money: Int,down_payment: Int,full_payment: Int,commission: Int,bonus: Int,annesphoto: String): Observable<BaseResponse<Any>>{
        // Seventeen positional arguments mixing String and Int. totalprice, earnest_money,
        // down_payment, full_payment, commission and bonus are Int, so they cannot carry fractions
        // and top out at 2147483647; any conversion from text input happens before this call.
        // status is a String here, although the order-list filters take status as an Int.
        return getApiServiceProxy().assistantSubmitOrder(uniqid, reportid, customer_mobile, housetypeid, housetypename, area, dong, danyuan, shi, totalprice, status, earnest_money, down_payment, full_payment, commission, bonus, annesphoto).subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
    }

    // 编辑订单
    fun assistantEditOrder(uniqid: String, orderId: String, customer_mobile: String, housetypeid: String,housetypename: String,area: String,dong: String,danyuan: String,shi: String,totalprice: Int, status: String,earnest_money: Int,down_payment: Int,full_payment: Int,commission: Int,bonus: Int,annesphoto: String): Observable<BaseResponse<Any>>{
        // Same parameter list as assistantSubmitOrder except the second argument is orderId
        // instead of reportid; passing a report id here still type-checks because both are String.
        return getApiServiceProxy().assistantEditOrder(uniqid, orderId, customer_mobile, housetypeid, housetypename, area, dong, danyuan, shi, totalprice, status, earnest_money, down_payment, full_payment, commission, bonus, annesphoto).subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
    }

    // 删除订单
    fun assistantDelOrder(uniqid: String,orderId: String): Observable<BaseResponse<Any>>{
        // Only orderId is sent besides uniqid; the body is typed Any.
        return getApiServiceProxy().assistantDelOrder(uniqid, orderId).subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
    }

    // 获取默认楼盘名称
    fun assistantGetHouseName(uniqid: String): Observable<AssHNResponse>{
        // Returns AssHNResponse, while consultantGetHouseName and managerGetHouseName both return
        // ConHNResponse, so their result handling cannot be shared with this call.
        return getApiServiceProxy().assistantGetHouseName(uniqid).subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
    }

    // 自主报备
    fun assistantReportZizhi(uniqid: String,houseid: String,housename: String,customer_name: String,customer_sex:Int,customer_mobile: String,looknumber: String, walktype: Int, numberplate: String, actualtime: Long, intention: String, consultantid: String, consultantname: String, reportedphoto: String, groupphoto: String): Observable<SubmitReportResponse>{
        // Fifteen positional arguments. customer_sex and walktype are Int, actualtime is a Long,
        // and looknumber and numberplate are Strings. Compared with assistantReportZiTuo, it
        // carries actualtime, intention, consultant and photo fields, and no resertime.
        return getApiServiceProxy().assistantReportZizhi(uniqid, houseid, housename, customer_name, customer_sex, customer_mobile, looknumber, walktype,numberplate, actualtime, intention, consultantid, consultantname, reportedphoto, groupphoto).subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
    }

    // 资讯预约报备
    fun assistantReportZiTuo(uniqid: String,houseid: String,housename: String,customer_name: String,customer_sex:Int,customer_mobile: String,resertime: Long,looknumber: String, walktype: Int, numberplate: String): Observable<SubmitReportResponse>{
        // Argument order differs from the Zizhi variant: resertime sits between customer_mobile
        // and looknumber here, whereas actualtime comes after numberplate there.
        return getApiServiceProxy().assistantReportZiTuo(uniqid, houseid, housename, customer_name, customer_sex, customer_mobile, resertime, looknumber, walktype, numberplate).subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
    }

    // 获取佣金助理列表
    fun assistantCommList(uniqid: String, type: Int, page: Int): Observable<CommissionListResponse>{
        // type comes before page here, whereas assistantOrderList below takes page before its
        // status filter.
        return getApiServiceProxy().assistantCommList(uniqid, type, page).subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
    }

    // 获取佣金详情
    fun assistantCommDetail(uniqid: String,commid: String): Observable<CommDetail>{
        // Returns CommDetail directly, with no BaseResponse or List around it, unlike the other
        // detail calls here, which wrap a List.
        return getApiServiceProxy().assistantCommDetail(uniqid, commid).subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
    }

    // 助理同意佣金申请
    fun assistantPassComm(uniqid: String,commid: String): Observable<BaseResponse<Any>>{
        // Approval sends only commid; no remark goes with it.
        return getApiServiceProxy().assistantPassComm(uniqid, commid).subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
    }

    // 助理驳回佣金申请
    fun assistantRejectComm(uniqid: String,type: String,remark: String): Observable<BaseResponse<Any>>{
        // Sends a free-text remark after the String passed as type; both are forwarded in that
        // order.
        return getApiServiceProxy().assistantRejectComm(uniqid, type, remark).subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
    }

    // 订单列表
    fun assistantOrderList(uniqid: String,page: Int,status: Int): Observable<OrderListResponse>{
        // status is an Int filter here. OrderListResponse is shared with assistantSearchOrder and
        // the two manager order calls.
        return getApiServiceProxy().assistantOrderList(uniqid, page, status).subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
    }

    // 搜索订单
    fun assistantSearchOrder(uniqid: String,keyword: String,page: Int): Observable<OrderListResponse>{
        // Same result type as assistantOrderList, with keyword taking the place of the status
        // filter.
        return getApiServiceProxy().assistantSearchOrder(uniqid, keyword, page).subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
    }

    // 获取用户信息
    fun assistantGetUser(uniqid: String): Observable<BaseResponse<AssistantUser>>{
        // The only call that goes through getApiService() instead of getApiServiceProxy(), so
        // whatever distinguishes the two in HouseServerConfig applies to this request alone.
        // Switching it changes which service instance answers.
        return getApiService().assistantGetUser(uniqid).subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
    }

    // 获取预估佣金列表
    fun assistantEstimatedList(uniqid: String,page: Int): Observable<EstimatedListResponse>{
        // EstimatedListResponse is also returned by the consultant, channel, manager, agent and
        // store estimated lists, and all of them take uniqid then page.
        return getApiServiceProxy().assistantEstimatedList(uniqid, page).subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
    }

    // 获取消息列表
    fun messageList(uniqid: String,page: Int): Observable<ListResponse<Message>>{
        // Uses the generic ListResponse<Message> rather than a dedicated response type, paged by
        // page.
        return getApiServiceProxy().messageList(uniqid, page).subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
    }

    // 获取消息详情
    fun messageDetail(uniqid: String,messageId: String): Observable<BaseResponse<List<MessageDetail>>>{
        // One messageId yields a List<MessageDetail>, so callers read an element and must handle
        // an empty list.
        return getApiServiceProxy().messageDetail(uniqid, messageId).subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
    }

    // 删除消息
    fun messageDelete(uniqid: String,messageId: String): Observable<BaseResponse<Any>>{
        // The body is typed Any, so nothing typed comes back beyond the wrapper.
        return getApiServiceProxy().messageDelete(uniqid, messageId).subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
    }

    // 获取报备详情
    fun reportDetail(uniqid: String,reportid: String): Observable<BaseResponse<List<ReportDetail>>>{
        // ReportDetail comes from com.cyrirex.bjf.bean rather than a role module. The detail for
        // one reportid again arrives as a List.
        return getApiServiceProxy().reportDetail(uniqid, reportid).subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
    }

    // 获取订单详情
    fun orderDetail(uniqid: String,orderid: String): Observable<BaseResponse<List<OrderDetail>>>{
        // OrderDetail is the assistant-module type, and one orderid still yields a List.
        return getApiServiceProxy().orderDetail(uniqid, orderid).subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
    }

    // 获取用户信息
    fun consultantGetUser(uniqid: String): Observable<BaseResponse<ConsultantUser>>{
        // Typed BaseResponse<ConsultantUser>, one of the role-specific versions of getUser.
        return getApiServiceProxy().consultantGetUser(uniqid).subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
    }

    // 获取楼盘名称列表
    fun consultantGetHouseName(uniqid: String): Observable<ConHNResponse>{
        // ConHNResponse is the same type managerGetHouseName returns.
        return getApiServiceProxy().consultantGetHouseName(uniqid).subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
    }

    // 接待报备
    fun consultantReportZizhi(uniqid: String,customer_name: String,customer_sex:Int,customer_mobile: String,customer_sort: String,looknumber: String,walktype: Int,numberplate: String,intention: String,reportedphoto: String,groupphoto: String): Observable<SubmitReportResponse>{
        // Eleven arguments with no houseid, housename or actualtime, unlike the assistant Zizhi
        // call. customer_sort and intention are Strings sent as given.
        return getApiServiceProxy().consultantReportZizhi(uniqid, customer_name, customer_sex, customer_mobile, customer_sort, looknumber, walktype, numberplate, intention, reportedphoto, groupphoto).subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
    }

    // 自拓报备
    fun consultantReportZiTuo(uniqid: String,customer_name: String,customer_sex:Int,customer_mobile: String,resertime: Long,looknumber: String,walktype: Int,numberplate: String): Observable<SubmitReportResponse>{
        // Same eight arguments, in the same order, as managerAddReport.
        return getApiServiceProxy().consultantReportZiTuo(uniqid, customer_name, customer_sex, customer_mobile, resertime, looknumber, walktype, numberplate).subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
    }

    // 获取预估佣金列表
    fun consultantEstimatedList(uniqid: String,page: Int): Observable<EstimatedListResponse>{
        // Paged by page alone, with the shared EstimatedListResponse type.
        return getApiServiceProxy().consultantEstimatedList(uniqid, page).subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
    }

    // 获取所有报备
    fun consultantAllReportList(uniqid: String,page: Int): Observable<ConReportListResponse>{
        // ConReportListResponse also backs consultantSearchReport and consultantRejectReportList.
        return getApiServiceProxy().consultantAllReportList(uniqid, page).subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
    }

    // 搜索报备
    fun consultantSearchReport(uniqid: String,keyword: String,page: Int): Observable<ConReportListResponse>{
        // keyword before page, with the same ConReportListResponse result.
        return getApiServiceProxy().consultantSearchReport(uniqid, keyword, page).subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
    }

    // 获取驳回报备
    fun consultantRejectReportList(uniqid: String,page: Int): Observable<ConReportListResponse>{
        // Paged by page alone, with the same result type as the other consultant report lists.
        return getApiServiceProxy().consultantRejectReportList(uniqid, page).subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
    }

    // 完善报备（获取完善报备列表）
    fun consultantPerfectList(uniqid: String,page: Int,type: Int): Observable<PerfectListResponse>{
        // Takes page then type, the reverse of the type-then-page order used by the channel, agent
        // and store lists; both are Int, so a swap compiles.
        return getApiServiceProxy().consultantPerfectList(uniqid, page, type).subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
    }

    // 提交完善报备
    fun consultantPerfectReport(uniqid: String,reportid: String,intention: String,customer_sort: String): Observable<BaseResponse<Any>>{
        // Sends intention and customer_sort, the same two String fields consultantReportZizhi
        // takes, keyed by reportid.
        return getApiServiceProxy().consultantPerfectReport(uniqid, reportid, intention, customer_sort).subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
    }

    // 获取渠道信息
    fun channelGetUser(uniqid: String): Observable<BaseResponse<ChannelUser>>{
        // Typed BaseResponse<ChannelUser>.
        return getApiServiceProxy().channelGetUser(uniqid).subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
    }

    // 获取所有门店
    fun channelAllStore(uniqid: String,page: Int): Observable<AllStoreResponse>{
        // AllStoreResponse is shared with channelSearchStore.
        return getApiServiceProxy().channelAllStore(uniqid, page).subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
    }

    // 渠道搜索门店
    fun channelSearchStore(uniqid: String,keyword: String,page: Int): Observable<AllStoreResponse>{
        // keyword before page, with the same result type as channelAllStore.
        return getApiServiceProxy().channelSearchStore(uniqid, keyword, page).subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
    }

    // 门店详情
    fun channelStoreDetail(uniqid: String,id: String): Observable<BaseResponse<List<ChannelStoreDetail>>>{
        // The store detail again comes back as a List for a single id.
        return getApiServiceProxy().channelStoreDetail(uniqid, id).subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
    }

    // 获取门店旗下经纪人
    fun channelStoreAgents(uniqid: String,storeid: String,page: Int): Observable<StoreAgentsResponse>{
        // storeid comes before page; both are forwarded unchanged.
        return getApiServiceProxy().channelStoreAgents(uniqid, storeid, page).subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
    }

    // 门店下面报备
    fun channelStoreReports(uniqid: String,storeid: String,page: Int): Observable<ReportsResponse>{
        // ReportsResponse is shared with channelAgentReports; the only difference in call shape is
        // storeid versus agentid.
        return getApiServiceProxy().channelStoreReports(uniqid, storeid, page).subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
    }

    // 获取所有经纪人
    fun channelAllAgents(uniqid: String,page: Int): Observable<AllAgentResponse>{
        // Paged by page alone; returns AllAgentResponse directly.
        return getApiServiceProxy().channelAllAgents(uniqid, page).subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
    }

    // 经纪人下面报备
    fun channelAgentReports(uniqid: String,agentid: String,page: Int): Observable<ReportsResponse>{
        // agentid comes before page, mirroring channelStoreReports.
        return getApiServiceProxy().channelAgentReports(uniqid, agentid, page).subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
    }

    // 获取订单列表
    fun channelOrderList(uniqid: String,type: Int,page: Int): Observable<DynamicOrderResponse>{
        // type precedes page. DynamicOrderResponse is returned only by this call.
        return getApiServiceProxy().channelOrderList(uniqid, type ,page).subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
    }

    // 获取报备列表
    fun channelReportList(uniqid: String,type: Int,page: Int): Observable<DynamicReportResponse>{
        // type precedes page. DynamicReportResponse is returned only by this call.
        return getApiServiceProxy().channelReportList(uniqid, type ,page).subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
    }

    // 获取预估佣金列表
    fun channelEstimatedList(uniqid: String,page: Int): Observable<EstimatedListResponse>{
        // Paged by page alone, with the shared EstimatedListResponse type.
        return getApiServiceProxy().channelEstimatedList(uniqid, page).subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
    }

    // 分组
    fun channelGroup(uniqid: String): Observable<BaseResponse<List<ChannelGroup>>>{
        // No paging; the full ChannelGroup list comes in one BaseResponse.
        return getApiServiceProxy().channelGroup(uniqid).subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
    }

    // 获取经理信息
    fun managerGetUser(uniqid: String): Observable<BaseResponse<ManagerUser>>{
        // Typed BaseResponse<ManagerUser>.
        return getApiServiceProxy().managerGetUser(uniqid).subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
    }

    // 获取经理旗下订单
    fun managerOrderList(uniqid: String,page: Int,status: Int): Observable<OrderListResponse>{
        // page then status, the same order and the same OrderListResponse type as
        // assistantOrderList.
        return getApiServiceProxy().managerOrderList(uniqid, page, status).subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
    }

    // 经理搜索订单
    fun managerSearchOrder(uniqid: String,keyword: String,page: Int): Observable<OrderListResponse>{
        // keyword before page, with the same OrderListResponse type.
        return getApiServiceProxy().managerSearchOrder(uniqid, keyword, page).subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
    }

    // 经理下面的报备
    fun managerReportList(uniqid: String,page: Int): Observable<ManagerReportsResponse>{
        // ManagerReportsResponse is shared with managerSearchReport.
        return getApiServiceProxy().managerReportList(uniqid, page).subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
    }

    // 经理搜索报备
    fun managerSearchReport(uniqid: String,keyword: String,page: Int): Observable<ManagerReportsResponse>{
        // keyword before page, with the same ManagerReportsResponse type.
        return getApiServiceProxy().managerSearchReport(uniqid, keyword, page).subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
    }

    // 获取当前公司下经理列表
    fun managerGetManagers(uniqid: String): Observable<ManagersResponse>{
        // No page argument; returns ManagersResponse directly.
        return getApiServiceProxy().managerGetManagers(uniqid).subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
    }

    // 获取预估佣金列表
    fun managerEstimatedList(uniqid: String,page: Int): Observable<EstimatedListResponse>{
        // Paged by page alone, with the shared EstimatedListResponse type.
        return getApiServiceProxy().managerEstimatedList(uniqid, page).subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
    }

    // 获取默认楼盘名称
    fun managerGetHouseName(uniqid: String): Observable<ConHNResponse>{
        // Returns ConHNResponse, the same type as consultantGetHouseName.
        return getApiServiceProxy().managerGetHouseName(uniqid).subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
    }

    // 经理报备
    fun managerAddReport(uniqid: String,customer_name: String,customer_sex:Int,customer_mobile: String,resertime: Long,looknumber: String,walktype: Int,numberplate: String): Observable<SubmitReportResponse>{
        // No houseid or housename is sent; resertime is a Long passed unchanged.
        return getApiServiceProxy().managerAddReport(uniqid, customer_name, customer_sex, customer_mobile, resertime, looknumber, walktype, numberplate).subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
    }

    // 验证是否为门店渠道
    fun agentIsStoreChannel(uniqid: String): Observable<AgentTypeResponse>{
        // Returns AgentTypeResponse directly. storeAgentUser and channelAgentUser below return
        // different user types, StoreAgentUser and ChannelAgentUser.
        return getApiServiceProxy().agentIsStoreChannel(uniqid).subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
    }

    // 获取门店渠道经纪人信息
    fun storeAgentUser(uniqid: String): Observable<BaseResponse<StoreAgentUser>>{
        // Typed BaseResponse<StoreAgentUser>.
        return getApiServiceProxy().storeAgentUser(uniqid).subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
    }

    // 获取独立渠道经纪人信息
    fun channelAgentUser(uniqid: String): Observable<BaseResponse<ChannelAgentUser>>{
        // Typed BaseResponse<ChannelAgentUser>.
        return getApiServiceProxy().channelAgentUser(uniqid).subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
    }

    // 获取经纪人我的门店
    fun agentMyStore(uniqid: String): Observable<BaseResponse<List<AgentStore>>>{
        // Same AgentStore element type as agentAllStore; both come back unpaged.
        return getApiServiceProxy().agentMyStore(uniqid).subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
    }

    // 获取全部 渠道
    fun agentAllStore(uniqid: String): Observable<BaseResponse<List<AgentStore>>>{
        // Unpaged, so the whole AgentStore list arrives in one response.
        return getApiServiceProxy().agentAllStore(uniqid).subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
    }

    // 加入渠道
    fun agentJoinStore(uniqid: String,storeid: String): Observable<BaseResponse<Any>>{
        // storeid is forwarded as given; the result body is typed Any.
        return getApiServiceProxy().agentJoinStore(uniqid, storeid).subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
    }

    // 添加批量报备
    fun agentAddReport(uniqid: String,houseid: String,housename: String,customer_name: String,customer_sex:Int,customer_mobile: String,resertime: Long,looknumber: String,walktype: Int,numberplate: String,storename: String): Observable<SubmitReportResponse>{
        // Eleven arguments; storeAddReport takes the same first ten in the same order and lacks
        // only storename.
        return getApiServiceProxy().agentAddReport(uniqid, houseid, housename, customer_name, customer_sex,customer_mobile, resertime, looknumber, walktype, numberplate, storename).subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
    }

    // 添加单个
    fun agentAddReportOne(uniqid: String,houseid: String,housename: String,customer_name: String,customer_sex:Int,customer_mobile: String,resertime: Long,looknumber: String,walktype: Int,numberplate: String,storename: String,agentname: String,agentmobile: String,code: String): Observable<SubmitReportResponse>{
        // The agentAddReport arguments with agentname, agentmobile and code appended at the end,
        // fourteen in all.
        return getApiServiceProxy().agentAddReportOne(uniqid, houseid, housename, customer_name, customer_sex,customer_mobile, resertime, looknumber, walktype, numberplate, storename, agentname, agentmobile, code).subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
    }

    // 获取经纪人报备列表
    fun agentReportList(uniqid: String,type: Int,page: Int): Observable<AgentReportsResponse>{
        // type then page; AgentReportsResponse is shared with agentSearchReport.
        return getApiServiceProxy().agentReportList(uniqid, type, page).subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
    }

    // 经纪人搜索报备
    fun agentSearchReport(uniqid: String,keyword: String,page: Int): Observable<AgentReportsResponse>{
        // keyword before page, with the same AgentReportsResponse type.
        return getApiServiceProxy().agentSearchReport(uniqid, keyword, page).subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
    }

    // 获取经纪人佣金列表
    fun agentCommList(uniqid: String,type: Int,page: Int): Observable<CommissionListResponse>{
        // CommissionListResponse is shared with assistantCommList and storeCommList, which also
        // take type then page.
        return getApiServiceProxy().agentCommList(uniqid, type, page).subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
    }

    // 获取经纪人预估佣金列表
    fun agentEstimatedList(uniqid: String,page: Int): Observable<EstimatedListResponse>{
        // Paged by page alone, with the shared EstimatedListResponse type.
        return getApiServiceProxy().agentEstimatedList(uniqid, page).subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
    }

    // 经纪人申请佣金-获取订单列表
    fun agentGetCommList(uniqid: String,orderid: String): Observable<CommOrderResponse>{
        // Sends an orderid and returns CommOrderResponse, the same type storeGetCommList returns.
        return getApiServiceProxy().agentGetCommList(uniqid,orderid).subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
    }

    // 经纪人申请佣金
    fun agentPleaseCommission(uniqid: String,orderid: String,commphoto: String): Observable<BaseResponse<Any>>{
        // commphoto is a String, so no file data passes through this call itself.
        return getApiServiceProxy().agentPleaseCommission(uniqid, orderid, commphoto).subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
    }

    // 经纪人注册
    fun agentRegister(uniqid: String,storename: String,agentname: String,mobile: String,code: String,storeimg: String): Observable<AgentRegisterResponse>{
        // Returns AgentRegisterResponse, the same type storeRegister returns; mobile and code
        // travel together here as they do in login.
        return getApiServiceProxy().agentRegister(uniqid, storename, agentname, mobile, code, storeimg).subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
    }

    // 经纪人完善信息
    fun agentPerfect(uniqid: String,cardimgpos: String): Observable<BaseResponse<Any>>{
        // Only cardimgpos is sent besides uniqid; the body is typed Any.
        return getApiServiceProxy().agentPerfect(uniqid, cardimgpos).subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
    }

    // 经纪人-订单列表
    fun agentOrderList(uniqid: String,type: Int,page: Int): Observable<AgentOrderResponse>{
        // type then page; AgentOrderResponse is returned only by this call.
        return getApiServiceProxy().agentOrderList(uniqid, type, page).subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
    }

    // 获取店长信息
    fun storeGetUser(uniqid: String): Observable<BaseResponse<StoreUser>>{
        // Typed BaseResponse<StoreUser>.
        return getApiServiceProxy().storeGetUser(uniqid).subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
    }

    // 获取店长报备
    fun storeReportList(uniqid: String,type: Int,page: Int): Observable<StoreReportListResponse>{
        // type then page; StoreReportListResponse is shared with storeSearchReport.
        return getApiServiceProxy().storeReportList(uniqid, type, page).subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
    }

    // 搜索报备
    fun storeSearchReport(uniqid: String,keyword: String,page: Int): Observable<StoreReportListResponse>{
        // keyword before page, with the same StoreReportListResponse type.
        return getApiServiceProxy().storeSearchReport(uniqid, keyword, page).subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
    }

    // 获取店长旗下经纪人
    fun storeAgentList(uniqid: String,page: Int): Observable<StoreAgentListResponse>{
        // Paged by page alone; no store id is passed.
        return getApiServiceProxy().storeAgentList(uniqid, page).subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
    }

    // 获取佣金列表
    fun storeCommList(uniqid: String,type: Int, page: Int): Observable<CommissionListResponse>{
        // type then page, matching agentCommList and assistantCommList.
        return getApiServiceProxy().storeCommList(uniqid, type, page).subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
    }

    // 获取预估佣金列表
    fun storeEstimatedList(uniqid: String,page: Int): Observable<EstimatedListResponse>{
        // Paged by page alone, with the shared EstimatedListResponse type.
        return getApiServiceProxy().storeEstimatedList(uniqid, page).subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
    }

    // 添加报备
    fun storeAddReport(uniqid: String,houseid: String,housename: String,customer_name: String,customer_sex:Int,customer_mobile: String,resertime: Long,looknumber: String,walktype: Int,numberplate: String): Observable<SubmitReportResponse>{
        // Ten arguments, identical in order to agentAddReport's first ten.
        return getApiServiceProxy().storeAddReport(uniqid, houseid, housename, customer_name, customer_sex,customer_mobile, resertime, looknumber, walktype, numberplate).subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
    }

    // 店长申请佣金-获取订单列表
    fun storeGetCommList(uniqid: String,orderid: String): Observable<CommOrderResponse>{
        // Same two-argument shape and CommOrderResponse type as agentGetCommList.
        return getApiServiceProxy().storeGetCommList(uniqid,orderid).subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
    }

    // 店长申请佣金
    fun storePleaseCommission(uniqid: String,orderid: String,commphoto: String): Observable<BaseResponse<Any>>{
        // Same three-argument shape as agentPleaseCommission; commphoto is a String.
        return getApiServiceProxy().storePleaseCommission(uniqid, orderid, commphoto).subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
    }

    // 店长注册
    fun storeRegister(uniqid: String,storename: String,province: String,city: String,district: String,storeaddress: String,name: String,mobile: String,code: String): Observable<AgentRegisterResponse>{
        // Nine positional Strings: the address is split into province, city, district and
        // storeaddress, and name, mobile and code come last.
        return getApiServiceProxy().storeRegister(uniqid, storename, province, city, district, storeaddress, name, mobile, code).subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
    }

    // 店长完善信息（不切换线程）
    fun storePerfect(uniqid: String,id: String, licenseimg: String,cardimg: String): Observable<BaseResponse<Any>>{
        // The caller picks the threads. Subscribing from the main thread without its own
        // subscribeOn runs the upstream service call there, and results arrive on whichever thread
        // emits them. This lets the Observable be chained into a larger sequence that sets
        // threading once.
        return getApiServiceProxy().storePerfect(uniqid, id, licenseimg, cardimg)
    }

    // 门店转让
    fun storeTransfer(uniqid: String):Observable<InviteResponse>{
        // InviteResponse is shared with storeInviteAgent, channelInviteStore and otherInviteAgent;
        // all four take only uniqid.
        return getApiServiceProxy().storeTransfer(uniqid).subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
    }

    // 门店邀请加盟代理
    fun storeInviteAgent(uniqid: String):Observable<InviteResponse>{
        // Same shape and InviteResponse type as storeTransfer.
        return getApiServiceProxy().storeInviteAgent(uniqid).subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
    }

    // 经纪人加盟渠道/首页邀请渠道
    fun channelInviteStore(uniqid: String):Observable<InviteResponse>{
        // Same shape and InviteResponse type as storeTransfer.
        return getApiServiceProxy().channelInviteStore(uniqid).subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
    }

    // 独立渠道 门店/经纪人 邀请
    fun otherInviteAgent(uniqid: String):Observable<InviteResponse>{
        // Same shape and InviteResponse type as storeTransfer, with the usual scheduler chain.
        return getApiServiceProxy().otherInviteAgent(uniqid).subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
    }
}
