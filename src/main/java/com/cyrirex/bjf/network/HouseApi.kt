/*
 * Declares the Retrofit service for the app's backend, covering house listings, login and codes,
 * wallet and bank cards, messages, and the report, order and commission flows for each user role.
 * Each method maps to one relative POST path, and Retrofit encodes the named parameters as form
 * fields. Every method except getUniqid sends a uniqid field first, so getUniqid is the one call
 * that needs no uniqid value beforehand. Results arrive as RxJava Observables, either wrapped in
 * BaseResponse or as role-specific response types, and paged lists take an Int page field.
 */
package com.cyrirex.bjf.network

import com.selmemex.module_base.network.BaseResponse
import com.cyrirex.bjf.bean.ReportDetail
import com.cyrirex.bjf.config.ConstConfig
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
import com.cyrirex.bjf.module.business.bean.House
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

import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

/**
 * Retrofit builds a proxy from these annotations, and each returned Observable issues its request
 * only when subscribed. Int and Long arguments such as page, customerSex or reportTime go out as
 * their decimal text, and the non-null String types keep null out of any field. The defaults,
 * adminid set to ConstConfig.HOUSE_ADMINID in getHouseMation and sendCode and customer_source set
 * to "1" in assistantReportZiTuo, are filled in by Kotlin callers and sent like any other field.
 * Detail endpoints such as getHouseDetail and orderDetail still declare a List payload, so callers
 * must read an element out of the list.
 */
interface HouseApi {


    /**
     * 获取token
     */
    @POST("Appindex/Getuniqid")
    fun getUniqid(): Observable<UniqidResponse>

    /**
     * 首页轮播列表
     */
    @FormUrlEncoded
    @POST("Applisting/Bannerlist")
    fun getBannerList(@Field("uniqid") uniqid: String
                      , @Field("adminid") adminid: String): Observable<BaseResponse<List<BannerBean>>>

    /**
     * 获取房源信息
     */
    @FormUrlEncoded
    @POST("Appindex/Gethousemation")
    fun getHouseMation(@Field("uniqid") uniqid: String
                       , @Field("adminid") adminid: String = ConstConfig.HOUSE_ADMINID): Observable<BaseResponse<List<House>>>

    /**
     * 搜索房源
     */
    @FormUrlEncoded
    @POST("Applisting/Searchlist")
    fun searchHouseList(@Field("uniqid") uniqid: String
                        , @Field("adminid") adminid: String
                        , @Field("keyword") keyword: String
    ): Observable<BaseResponse<List<com.cyrirex.bjf.module.home.House>>>

    /**
     * 首页房源列表
     */
    @FormUrlEncoded
    @POST("Applisting/Listinglist")
    fun getRecoHouseList(@Field("uniqid") uniqid: String
                         , @Field("adminid") adminid: String
    ): Observable<BaseResponse<List<com.cyrirex.bjf.module.home.House>>>

    /**
     * 房源详情
     */
    @FormUrlEncoded
    @POST("Applisting/Listingdetail")
    fun getHouseDetail(@Field("uniqid") uniqid: String
                       , @Field("id") houseId: String
    ): Observable<BaseResponse<List<HouseDetail>>>

    /**
     * 房源户型列表
     */
    @FormUrlEncoded
    @POST("Applisting/Housetypelist")
    fun getApartmentList(@Field("uniqid") uniqid: String
                         , @Field("houseid") houseId: String
    ): Observable<BaseResponse<List<Apartment>>>

    /**
     * 户型详情
     */
    @FormUrlEncoded
    @POST("Applisting/Housetypedetail")
    fun getApartmentDetail(@Field("uniqid") uniqid: String
                           , @Field("id") apartmentId: String
    ): Observable<BaseResponse<List<ApartmentDetail>>>

    /**
     * 注册登录
     */
    @FormUrlEncoded
    @POST("Appindex/Login")
    fun login(@Field("uniqid") uniqid: String
              , @Field("mobile") mobile: String
              , @Field("code") code: String): Observable<LoginResponse>

    /**
     * 发送验证码
     */
    @FormUrlEncoded
    @POST("Appindex/Sendcode")
    fun sendCode(@Field("uniqid") uniqid: String
                 , @Field("mobile") mobile: String
                 , @Field("adminid") adminid: String = ConstConfig.HOUSE_ADMINID): Observable<BaseResponse<String>>

    //获取成员资料
    @FormUrlEncoded
    @POST("Appindex/Getuser")
    fun getUser(@Field("uniqid") uniqid: String): Observable<BaseResponse<Any>>

    //获取钱包
    @FormUrlEncoded
    @POST("Appindex/Mywallet")
    fun getWallet(@Field("uniqid") uniqid: String): Observable<WalletDetail>

    //意见反馈
    @FormUrlEncoded
    @POST("Appindex/Submitopinion")
    fun feedback(@Field("uniqid") uniqid: String
                 , @Field("content") content: String): Observable<BaseResponse<Any>>

    //交易记录列表
    @FormUrlEncoded
    @POST("Appindex/Transactionlist")
    fun getTransactionList(@Field("uniqid") uniqid: String
                           , @Field("page") page: Int): Observable<TranscationListResponse>

    //银行列表
    @FormUrlEncoded
    @POST("Appindex/Getbank")
    fun getBanks(@Field("uniqid") uniqid: String): Observable<BaseResponse<List<Bank>>>

    //公司列表
    @FormUrlEncoded
    @POST("Appindex/Getcompany")
    fun getCompany(@Field("uniqid") uniqid: String): Observable<BaseResponse<List<Company>>>

    //银行卡列表
    @FormUrlEncoded
    @POST("Appindex/Bankcardlist")
    fun getBankList(@Field("uniqid") uniqid: String): Observable<BaseResponse<List<BankCard>>>

    //默认银行卡
    @FormUrlEncoded
    @POST("Appindex/Getbankcardmation")
    fun getDefaultCard(@Field("uniqid") uniqid: String): Observable<BaseResponse<List<BankCard>>>

    //绑定（设置/修改）银行卡
    @FormUrlEncoded
    @POST("Appindex/Addbankcard")
    fun addBankCard(@Field("uniqid") uniqid: String
                    , @Field("name") name: String
                    , @Field("bankid") bankid: String
                    , @Field("bankname") bankname: String
                    , @Field("address") address: String
                    , @Field("branch_name") branch_name: String
                    , @Field("card") card: String): Observable<BaseResponse<String>>

    //提现
    @FormUrlEncoded
    @POST("Appindex/Addwithdraw")
    fun withdraw(@Field("uniqid") uniqid: String
                 , @Field("bankid") bankid: String
                 , @Field("bankname") bankname: String
                 , @Field("branch_name") branch_name: String
                 , @Field("card") card: String
                 , @Field("money") money: String
                 , @Field("companyid") companyid: String
                 , @Field("companyname") companyname: String): Observable<BaseResponse<String>>

    //佣金方案
    @FormUrlEncoded
    @POST("Appindex/Programlist")
    fun commissionPlan(@Field("uniqid") uniqid: String): Observable<BaseResponse<List<CommissionPlan>>>

    //解绑银行卡
    @FormUrlEncoded
    @POST("Appindex/Unbindcard")
    fun unbindCard(@Field("uniqid") uniqid: String
                   , @Field("id") cardId: String): Observable<BaseResponse<String>>

    //报备详情
    @FormUrlEncoded
    @POST("Appindex/Reportdetail")
    fun reportDetail(@Field("uniqid") uniqid: String
                     , @Field("reportid") reportId: String
    ): Observable<BaseResponse<List<ReportDetail>>>

    //绑定手机号
    @FormUrlEncoded
    @POST("Appindex/Bindphone")
    fun bindPhone(@Field("uniqid") uniqid: String
                  , @Field("mobile") mobile: String
                  , @Field("code") code: String
    ): Observable<BaseResponse<String>>

    //订单详情
    @FormUrlEncoded
    @POST("Appindex/Orderdetail")
    fun orderDetail(@Field("uniqid") uniqid: String
                    , @Field("orderid") orderId: String
    ): Observable<BaseResponse<List<OrderDetail>>>

    //退出登录
    @FormUrlEncoded
    @POST("Appindex/Exitlogin")
    fun exitLogin(@Field("uniqid") uniqid: String): Observable<BaseResponse<Any>>

    //邀请代理
    @FormUrlEncoded
    @POST("Appinvite/Storeinviteagent")
    fun storeInviteAgent(@Field("uniqid") uniqid: String): Observable<InviteResponse>

    //他渠道邀请代理
    @FormUrlEncoded
    @POST("Appinvite/Inviteagent")
    fun otherInviteAgent(@Field("uniqid") uniqid: String): Observable<InviteResponse>

    //转让门店
    @FormUrlEncoded
    @POST("Appstore/Storetransfer")
    fun storeTransfer(@Field("uniqid") uniqid: String): Observable<InviteResponse>

    //渠道商个人信息
    @FormUrlEncoded
    @POST("Appchannel/Channelgetuser")
    fun channelGetUser(@Field("uniqid") uniqid: String): Observable<BaseResponse<ChannelUser>>

    //渠道邀请门店列表
    @FormUrlEncoded
    @POST("Appchannel/Channelstorealllist")
    fun channelAllStore(@Field("uniqid") uniqid: String
                        , @Field("page") page: Int
    ): Observable<AllStoreResponse>

    //渠道商邀请门店
    @FormUrlEncoded
    @POST("Appinvite/Channelinvitestore")
    fun channelInviteStore(@Field("uniqid") uniqid: String): Observable<InviteResponse>

    //渠道查看单条门店
    @FormUrlEncoded
    @POST("Appchannel/Allstoredetail")
    fun channelStoreDetail(@Field("uniqid") uniqid: String
                           , @Field("id") id: String
    ): Observable<BaseResponse<List<ChannelStoreDetail>>>

    //渠道搜索门店列表
    @FormUrlEncoded
    @POST("Appchannel/Searchstore")
    fun channelSearchStore(@Field("uniqid") uniqid: String
                           , @Field("keyword") keyword: String
                           , @Field("page") page: Int
    ): Observable<AllStoreResponse>

    //渠道报备动态
    @FormUrlEncoded
    @POST("Appchannel/Reportlist")
    fun channelReportList(@Field("uniqid") uniqid: String
                          , @Field("type") type: Int
                          , @Field("page") page: Int
    ): Observable<DynamicReportResponse>

    //渠道佣金动态
    @FormUrlEncoded
    @POST("Appchannel/Orderlist")
    fun channelOrderList(@Field("uniqid") uniqid: String
                         , @Field("type") type: Int
                         , @Field("page") page: Int
    ): Observable<DynamicOrderResponse>

    //渠道门店下代理
    @FormUrlEncoded
    @POST("Appchannel/Storeagentlist")
    fun channelStoreAgents(@Field("uniqid") uniqid: String
                           , @Field("storeid") storeId: String
                           , @Field("page") page: Int): Observable<StoreAgentsResponse>

    //渠道门店下报备
    @FormUrlEncoded
    @POST("Appchannel/Storereportlist")
    fun channelStoreReports(@Field("uniqid") uniqid: String
                            , @Field("storeid") storeId: String
                            , @Field("page") page: Int): Observable<ReportsResponse>

    //渠道代理下报备
    @FormUrlEncoded
    @POST("Appchannel/Agentreportlist")
    fun channelAgentReports(@Field("uniqid") uniqid: String
                            , @Field("agentid") agentId: String
                            , @Field("page") page: Int): Observable<ReportsResponse>

    //渠道预计收益
    @FormUrlEncoded
    @POST("Appchannel/Estimatedlist")
    fun channelEstimatedList(@Field("uniqid") uniqid: String
                             , @Field("page") page: Int
    ): Observable<EstimatedListResponse>

    //渠道团队分组
    @FormUrlEncoded
    @POST("Appchannel/Channelgroup")
    fun channelGroup(@Field("uniqid") uniqid: String): Observable<BaseResponse<List<ChannelGroup>>>

    //渠道所有代理列表
    @FormUrlEncoded
    @POST("Appchannel/Channelagentlist")
    fun channelAllAgents(@Field("uniqid") uniqid: String
                         , @Field("page") page: Int): Observable<AllAgentResponse>

    //代理商自主报备-商务进入
    @FormUrlEncoded
    @POST("Appassistant/Assisaddreportzhi")
    fun assistantReportZizhi(@Field("uniqid") uniqid: String
                             , @Field("houseid") houseId: String
                             , @Field("housename") houseName: String
                             , @Field("customer_name") customerName: String
                             , @Field("customer_sex") customerSex: Int
                             , @Field("customer_mobile") customerMobile: String
                             , @Field("looknumber") lookNumber: String
                             , @Field("walktype") walkType: Int
                             , @Field("numberplate") numbreplate: String
                             , @Field("actualtime") actualTime: Long
                             , @Field("intention") intention: String
                             , @Field("consultantid") consultantId: String
                             , @Field("consultantname") consultantName: String
                             , @Field("reportedphoto") reportedPhoto: String
                             , @Field("groupphoto") groupPhoto: String
    ): Observable<SubmitReportResponse>

    //代理商自主报备-自己跟进
    @FormUrlEncoded
    @POST("Appassistant/Assisaddreporttuo")
    fun assistantReportZiTuo(@Field("uniqid") uniqid: String
                             , @Field("houseid") houseId: String
                             , @Field("housename") houseName: String
                             , @Field("customer_name") customerName: String
                             , @Field("customer_sex") customerSex: Int
                             , @Field("customer_mobile") customerMobile: String
                             , @Field("resertime") reportTime: Long
                             , @Field("looknumber") lookNumber: String
                             , @Field("walktype") walkType: Int
                             , @Field("numberplate") numbreplate: String
                             , @Field("customer_source") customerSource: String = "1"
    ): Observable<SubmitReportResponse>

    //代理商确认报备
    @FormUrlEncoded
    @POST("Appassistant/Assistantsurereport")
    fun assistantSureReport(@Field("uniqid") uniqid: String
                            , @Field("reportid") reportId: String
                            , @Field("actualtime") actualTime: Long
                            , @Field("intention") intention: String
                            , @Field("reportedphoto") reportedPhoto: String
                            , @Field("groupphoto") groupPhoto: String
                            , @Field("consultantid") consultantId: String
                            , @Field("consultantname") consultantName: String
    ): Observable<BaseResponse<Any>>

    //代理商拒绝报备
    @FormUrlEncoded
    @POST("Appassistant/Downreport")
    fun assistantRejectReport(@Field("uniqid") uniqid: String
                              , @Field("reportid") reportId: String
                              , @Field("season") season: String
    ): Observable<BaseResponse<Any>>

    //代理商添加成交订单
    @FormUrlEncoded
    @POST("Appassistant/Downorder")
    fun assistantSubmitOrder(@Field("uniqid") uniqid: String
                             , @Field("reportid") reportId: String
                             , @Field("customer_mobile") customerMobile: String
                             , @Field("housetypeid") houseTypeId: String
                             , @Field("housetypename") houseTypeName: String
                             , @Field("area") area: String
                             , @Field("dong") dong: String
                             , @Field("danyuan") danYuan: String
                             , @Field("shi") shi: String
                             , @Field("totalprice") totalPrice: Int
                             , @Field("status") status: String           // 是否签约
                             , @Field("earnest_money") earnestMoney: Int
                             , @Field("down_payment") downPayment: Int
                             , @Field("full_payment") fullPayment: Int
                             , @Field("commission") commission: Int
                             , @Field("bonus") bonus: Int
                             , @Field("annesphoto") annesphoto: String   //签约成功的合同照片
    ): Observable<BaseResponse<Any>>

    //代理商校验订单信息
    @FormUrlEncoded
    @POST("Appassistant/Assistantgetmation")
    fun assistantOrderMation(@Field("uniqid") uniqid: String
                             , @Field("reportid") reportId: String
    ): Observable<BaseResponse<List<OrderMation>>>

    //代理商获取报备列表
    @FormUrlEncoded
    @POST("Appassistant/Assistantnewreportlist")
    fun assistantNewReport(@Field("uniqid") uniqid: String
                           , @Field("page") page: Int
                           , @Field("type") type: Int
    ): Observable<NewReportResponse>

    //代理商报备确认列表
    @FormUrlEncoded
    @POST("Appassistant/Assistantoldreportlist")
    fun confirmReportList(@Field("uniqid") uniqid: String
                          , @Field("page") page: Int
    ): Observable<ReportListResponse>

    //代理商拒绝列表
    @FormUrlEncoded
    @POST("Appassistant/Assistantexitreportlist")
    fun rejectReportList(@Field("uniqid") uniqid: String
                         , @Field("page") page: Int
    ): Observable<ReportListResponse>

    //代理商获取佣金列表
    @FormUrlEncoded
    @POST("Appassistant/Commlist")
    fun assistantCommList(@Field("uniqid") uniqid: String
                          , @Field("type") type: Int
                          , @Field("page") page: Int
    ): Observable<CommissionListResponse>

    //代理商获取预计收益列表
    @FormUrlEncoded
    @POST("Appassistant/Estimatedlist")
    fun assistantEstimatedList(@Field("uniqid") uniqid: String
                               , @Field("page") page: Int
    ): Observable<EstimatedListResponse>

    //代理商佣金详情
    @FormUrlEncoded
    @POST("Appassistant/Commdetail")
    fun assistantCommDetail(@Field("uniqid") uniqid: String, @Field("commid") commId: String): Observable<CommDetail>

    //代理商确认佣金
    @FormUrlEncoded
    @POST("Appassistant/Surecomm")
    fun assistantPassComm(@Field("uniqid") uniqid: String, @Field("commid") commId: String): Observable<BaseResponse<Any>>

    //代理商驳回佣金
    @FormUrlEncoded
    @POST("Appassistant/Downcomm")
    fun assistantRejectComm(@Field("uniqid") uniqid: String
                            , @Field("commid") commId: String
                            , @Field("remark") remark: String
    ): Observable<BaseResponse<Any>>

    //代理商查看订单列表
    @FormUrlEncoded
    @POST("Appassistant/Orderlist")
    fun assistantOrderList(@Field("uniqid") uniqid: String
                           , @Field("page") page: Int
                           , @Field("status") status: Int
    ): Observable<OrderListResponse>

    //代理商删除订单
    @FormUrlEncoded
    @POST("Appassistant/Delorder")
    fun assistantDelOrder(@Field("uniqid") uniqid: String, @Field("id") orderId: String): Observable<BaseResponse<Any>>

    //签约成功后信息的修改
    @FormUrlEncoded
    @POST("Appassistant/Editorder")
    fun assistantEditOrder(@Field("uniqid") uniqid: String
                           , @Field("id") orderId: String
                           , @Field("customer_mobile") customerMobile: String
                           , @Field("housetypeid") houseTypeId: String
                           , @Field("housetypename") houseTypeName: String
                           , @Field("area") area: String
                           , @Field("dong") dong: String
                           , @Field("danyuan") danYuan: String
                           , @Field("shi") shi: String
                           , @Field("totalprice") totalPrice: Int
                           , @Field("status") status: String// 是否签约
                           , @Field("earnest_money") earnestMoney: Int
                           , @Field("down_payment") downPayment: Int
                           , @Field("full_payment") fullPayment: Int
                           , @Field("commission") commission: Int
                           , @Field("bonus") bonus: Int
                           , @Field("annesphoto") annesphoto: String   //签约成功的合同照片
    ): Observable<BaseResponse<Any>>

    //商务代理搜索已报备的客户
    @FormUrlEncoded
    @POST("Appassistant/Searchreport")
    fun assistantSearchReport(@Field("uniqid") uniqid: String
                              , @Field("keyword") keyword: String
                              , @Field("page") page: Int
    ): Observable<ReportListResponse>

    //商务代理搜索成交客户
    @FormUrlEncoded
    @POST("Appassistant/Searchorder")
    fun assistantSearchOrder(@Field("uniqid") uniqid: String
                             , @Field("keyword") keyword: String
                             , @Field("page") page: Int
    ): Observable<OrderListResponse>

    //商务代理绑定顾问
    @FormUrlEncoded
    @POST("Appassistant/Assistantgetconsultant")
    fun assistantGetConsultant(@Field("uniqid") uniqid: String): Observable<BaseResponse<List<Consultant>>>

    //商务代理个人信息
    @FormUrlEncoded
    @POST("Appassistant/Assistantgetuser")
    fun assistantGetUser(@Field("uniqid") uniqid: String): Observable<BaseResponse<AssistantUser>>

    //商务代理绑户型
    @FormUrlEncoded
    @POST("Appassistant/Assistantgetapartment")
    fun assistantGetApartment(@Field("uniqid") uniqid: String, @Field("houseid") houseId: String): Observable<BaseResponse<List<HouseType>>>

    //商务代理绑房源
    @FormUrlEncoded
    @POST("Appassistant/Assistantgethousename")
    fun assistantGetHouseName(@Field("uniqid") uniqid: String): Observable<AssHNResponse>

    //代理商报备房源
    @FormUrlEncoded
    @POST("Appagent/Addreport")
    fun agentAddReport(@Field("uniqid") uniqid: String
                       , @Field("houseid") houseId: String
                       , @Field("housename") houseName: String
                       , @Field("customer_name") customerName: String
                       , @Field("customer_sex") customerSex: Int
                       , @Field("customer_mobile") customerMobile: String
                       , @Field("resertime") reportTime: Long
                       , @Field("looknumber") lookNumber: String
                       , @Field("walktype") walkType: Int
                       , @Field("numberplate") numbreplate: String
                       , @Field("storename") storeName: String
    ): Observable<SubmitReportResponse>

    //顾问主页跟踪客户列表
    @FormUrlEncoded
    @POST("Appconsultant/Perfectreportlist")
    fun consultantPerfectList(@Field("uniqid") uniqid: String
                              , @Field("page") page: Int
                              , @Field("type") type: Int
    ): Observable<PerfectListResponse>

    //顾问主页完善客户信息
    @FormUrlEncoded
    @POST("Appconsultant/Perfect")
    fun consultantPerfectReport(@Field("uniqid") uniqid: String
                                , @Field("reportid") reportId: String
                                , @Field("intention") intention: String
                                , @Field("customer_sort") customerSort: String): Observable<BaseResponse<Any>>

    //顾问所有报备客户列表
    @FormUrlEncoded
    @POST("Appconsultant/Consultantallreportlist")
    fun consultantAllReportList(@Field("uniqid") uniqid: String
                                , @Field("page") page: Int): Observable<ConReportListResponse>

    //顾问拒绝报备客户列表
    @FormUrlEncoded
    @POST("Appconsultant/Consultantexitreportlist")
    fun consultantRejectReportList(@Field("uniqid") uniqid: String
                                   , @Field("page") page: Int): Observable<ConReportListResponse>

    //顾问搜索报备
    @FormUrlEncoded
    @POST("Appconsultant/Searchreport")
    fun consultantSearchReport(@Field("uniqid") uniqid: String
                               , @Field("keyword") keyword: String
                               , @Field("page") page: Int): Observable<ConReportListResponse>

    //顾问自主报备-自己跟进
    @FormUrlEncoded
    @POST("Appconsultant/Consultantaddreport")
    fun consultantReportZiTuo(@Field("uniqid") uniqid: String
                              , @Field("customer_name") customerName: String
                              , @Field("customer_sex") customerSex: Int
                              , @Field("customer_mobile") customerMobile: String
                              , @Field("resertime") reportTime: Long
                              , @Field("looknumber") lookNumber: String
                              , @Field("walktype") walkType: Int
                              , @Field("numberplate") numbreplate: String): Observable<SubmitReportResponse>

    //顾问主页预计收益接口
    @FormUrlEncoded
    @POST("Appconsultant/Estimatedlist")
    fun consultantEstimatedList(@Field("uniqid") uniqid: String
                                , @Field("page") page: Int): Observable<EstimatedListResponse>

    //顾问绑定房源
    @FormUrlEncoded
    @POST("Appconsultant/Consultantgethousename")
    fun consultantGetHouseName(@Field("uniqid") uniqid: String): Observable<ConHNResponse>

    //顾问家主页信息
    @FormUrlEncoded
    @POST("Appconsultant/Consultantgetuser")
    fun consultantGetUser(@Field("uniqid") uniqid: String): Observable<BaseResponse<ConsultantUser>>

    //顾问自主报备-商务进入
    @FormUrlEncoded
    @POST("Appconsultant/Consultantaddreportzhi")
    fun consultantReportZizhi(@Field("uniqid") uniqid: String
                              , @Field("customer_name") customerName: String
                              , @Field("customer_sex") customerSex: Int
                              , @Field("customer_mobile") customerMobile: String
                              , @Field("customer_sort") customerSort: String
                              , @Field("looknumber") lookNumber: String
                              , @Field("walktype") walkType: Int
                              , @Field("numberplate") numbreplate: String
                              , @Field("intention") intention: String
                              , @Field("reportedphoto") reportedPhoto: String
                              , @Field("groupphoto") groupPhoto: String
    ): Observable<SubmitReportResponse>

    //店长自主报备
    @FormUrlEncoded
    @POST("Appmanager/Manageraddreport")
    fun managerAddReport(@Field("uniqid") uniqid: String
                         , @Field("customer_name") customerName: String
                         , @Field("customer_sex") customerSex: Int
                         , @Field("customer_mobile") customerMobile: String
                         , @Field("resertime") reportTime: Long
                         , @Field("looknumber") lookNumber: String
                         , @Field("walktype") walkType: Int
                         , @Field("numberplate") numbreplate: String): Observable<SubmitReportResponse>

    //店长预计收益接口
    @FormUrlEncoded
    @POST("Appmanager/Estimatedlist")
    fun managerEstimatedList(@Field("uniqid") uniqid: String
                             , @Field("page") page: Int): Observable<EstimatedListResponse>

    //店长绑定房源
    @FormUrlEncoded
    @POST("Appmanager/Managergethousename")
    fun managerGetHouseName(@Field("uniqid") uniqid: String): Observable<ConHNResponse>

    //店长搜索报备
    @FormUrlEncoded
    @POST("Appmanager/Searchreport")
    fun managerSearchReport(@Field("uniqid") uniqid: String
                            , @Field("keyword") keyword: String
                            , @Field("page") page: Int): Observable<ManagerReportsResponse>

    //店长搜索订单
    @FormUrlEncoded
    @POST("Appmanager/Searchorder")
    fun managerSearchOrder(@Field("uniqid") uniqid: String
                           , @Field("keyword") keyword: String
                           , @Field("page") page: Int): Observable<OrderListResponse>

    //店长所有报备客户列表
    @FormUrlEncoded
    @POST("Appmanager/Managerreportlist")
    fun managerReportList(@Field("uniqid") uniqid: String
                          , @Field("page") page: Int): Observable<ManagerReportsResponse>

    //店长获取成交客户列表
    @FormUrlEncoded
    @POST("Appmanager/Orderlist")
    fun managerOrderList(@Field("uniqid") uniqid: String
                         , @Field("page") page: Int
                         , @Field("status") status: Int): Observable<OrderListResponse>

    //店长主页信息
    @FormUrlEncoded
    @POST("Appmanager/Managergetuser")
    fun managerGetUser(@Field("uniqid") uniqid: String): Observable<BaseResponse<ManagerUser>>
    //顾问列表
    @FormUrlEncoded
    @POST("Appmanager/Managerlist")
    fun managerGetManagers(@Field("uniqid") uniqid: String): Observable<ManagersResponse>

    /**
     * 消息列表
     */
    @FormUrlEncoded
    @POST("Appindex/Messagelist")
    fun messageList(@Field("uniqid") uniqid: String
                    , @Field("page") page: Int): Observable<ListResponse<Message>>

    /**
     * 消息详情
     */
    @FormUrlEncoded
    @POST("Appindex/Messagedetail")
    fun messageDetail(@Field("uniqid") uniqid: String
                      , @Field("id") messageId: String): Observable<BaseResponse<List<MessageDetail>>>

    /**
     * 删除消息
     */
    @FormUrlEncoded
    @POST("Appindex/Messagedelete")
    fun messageDelete(@Field("uniqid") uniqid: String
                      , @Field("id") messageId: String): Observable<BaseResponse<Any>>

    /**
     * 店员认证
     * */
    @FormUrlEncoded
    @POST("Appagent/Agentregister")
    fun agentRegister(@Field("uniqid") uniqid: String
                      , @Field("storename") storeName: String
                      , @Field("agentname") agentName: String
                      , @Field("mobile") mobile: String
                      , @Field("code") code: String
                      , @Field("storeimg") storeImg: String): Observable<AgentRegisterResponse>

    /**
     * 店长认证
     * */
    @FormUrlEncoded
    @POST("Appstore/Channeladdstore")
    fun storeRegister(@Field("uniqid") uniqid: String
                      , @Field("storename") storeName: String
                      , @Field("province") province: String
                      , @Field("city") city: String
                      , @Field("district") district: String
                      , @Field("storeaddress") storeAddress: String
                      , @Field("name") name: String
                      , @Field("mobile") mobile: String
                      , @Field("code") code: String): Observable<AgentRegisterResponse>

    /**
     * 门店完善信息
     * */
    @FormUrlEncoded
    @POST("Appstore/Perfectmation")
    fun storePerfect(@Field("uniqid") uniqid: String
                     , @Field("id") id: String
                     , @Field("licenseimg") licenseImg: String
                     , @Field("cardimg") cardImg: String): Observable<BaseResponse<Any>>

    /**
     * 代理商完善信息
     * */
    @FormUrlEncoded
    @POST("Appagent/Perfectmation")
    fun agentPerfect(@Field("uniqid") uniqid: String
                     , @Field("cardimgpos") cardImgPos: String
    ): Observable<BaseResponse<Any>>

    /**
     * 获取商务代理列表
     * */
    @FormUrlEncoded
    @POST("Appstore/Agentlist")
    fun storeAgentList(@Field("uniqid") uniqid: String
                       , @Field("page") page: Int): Observable<StoreAgentListResponse>

    /**
     * 获取所有报备
     * */
    @FormUrlEncoded
    @POST("Appstore/Reportlist")
    fun storeReportList(@Field("uniqid") uniqid: String
                        , @Field("type") type: Int
                        , @Field("page") page: Int): Observable<StoreReportListResponse>

    /**
     * 门店报备统计申请提成
     * */
    @FormUrlEncoded
    @POST("Appstore/Pleasecommission")
    fun storePleaseCommission(@Field("uniqid") uniqid: String
                              , @Field("orderid") orderId: String
                              , @Field("commphoto") commPhoto: String): Observable<BaseResponse<Any>>

    /**
     * 门店获取预计收益
     * */
    @FormUrlEncoded
    @POST("Appstore/Estimatedlist")
    fun storeEstimatedList(@Field("uniqid") uniqid: String
                           , @Field("page") page: Int): Observable<EstimatedListResponse>

    /**
     * 门店获取报备统计信息
     * */
    @FormUrlEncoded
    @POST("Appstore/Getcommlist")
    fun storeGetCommList(@Field("uniqid") uniqid: String
                         , @Field("orderid") orderid: String): Observable<CommOrderResponse>

    /**
     * 门店获取佣金列表
     * */
    @FormUrlEncoded
    @POST("Appstore/Commlist")
    fun storeCommList(@Field("uniqid") uniqid: String
                      , @Field("type") type: Int
                      , @Field("page") page: Int): Observable<CommissionListResponse>

    /**
     * 门店搜索报备
     * */
    @FormUrlEncoded
    @POST("Appstore/Searchreport")
    fun storeSearchReport(@Field("uniqid") uniqid: String
                          , @Field("keyword") keyword: String
                          , @Field("page") page: Int): Observable<StoreReportListResponse>

    /**
     * 门店本部报备
     * */
    @FormUrlEncoded
    @POST("Appstore/Storeaddreport")
    fun storeAddReport(@Field("uniqid") uniqid: String
                       , @Field("houseid") houseid: String
                       , @Field("housename") housename: String
                       , @Field("customer_name") customer_name: String
                       , @Field("customer_sex") customer_sex: Int
                       , @Field("customer_mobile") customer_mobile: String
                       , @Field("resertime") resertime: Long   //报备时间
                       , @Field("looknumber") looknumber: String  //到访人数
                       , @Field("walktype") walktype: Int      //到访的方式
                       , @Field("numberplate") numberplate: String//报备备注
    ): Observable<SubmitReportResponse>

    //门店商务代理个人信息
    @FormUrlEncoded
    @POST("Appstore/Storegetuser")
    fun storeGetUser(@Field("uniqid") uniqid: String): Observable<BaseResponse<StoreUser>>

    //店员主页信息
    @FormUrlEncoded
    @POST("Appagent/Storeagentgetuser")
    fun storeAgentUser(@Field("uniqid") uniqid: String): Observable<BaseResponse<StoreAgentUser>>

    //渠道代理主页信息
    @FormUrlEncoded
    @POST("Appagent/Channelagentgetuser")
    fun channelAgentUser(@Field("uniqid") uniqid: String): Observable<BaseResponse<ChannelAgentUser>>

    /**
     * 渠道商/店员/店长认证信息
     * */
    @FormUrlEncoded
    @POST("Appagent/Isstoreorchannel")
    fun agentIsStoreChannel(@Field("uniqid") uniqid: String): Observable<AgentTypeResponse>

    //商务代理所加入门店
    @FormUrlEncoded
    @POST("Appagent/Getmystore")
    fun agentMyStore(@Field("uniqid") uniqid: String): Observable<BaseResponse<List<AgentStore>>>

    //店员获取所有门店
    @FormUrlEncoded
    @POST("Appagent/Getallstore")
    fun agentAllStore(@Field("uniqid") uniqid: String): Observable<BaseResponse<List<AgentStore>>>

    //商务代理加入门店
    @FormUrlEncoded
    @POST("Appagent/Agentjoinstore")
    fun agentJoinStore(@Field("uniqid") uniqid: String
                       , @Field("storeid") storeId: String
    ): Observable<BaseResponse<Any>>

    //店员单次报备
    @FormUrlEncoded
    @POST("Appagent/Addreportone")
    fun agentAddReportOne(@Field("uniqid") uniqid: String
                          , @Field("houseid") houseId: String
                          , @Field("housename") houseName: String
                          , @Field("customer_name") customerName: String
                          , @Field("customer_sex") customerSex: Int
                          , @Field("customer_mobile") customerMobile: String
                          , @Field("resertime") reportTime: Long
                          , @Field("looknumber") lookNumber: String
                          , @Field("walktype") walkType: Int
                          , @Field("numberplate") numbreplate: String
                          , @Field("storename") storeName: String
                          , @Field("agentname") agentName: String
                          , @Field("agentmobile") agentMobile: String
                          , @Field("code") code: String
    ): Observable<SubmitReportResponse>

    //代理获取佣金列表
    @FormUrlEncoded
    @POST("Appagent/Commlist")
    fun agentCommList(@Field("uniqid") uniqid: String
                      , @Field("type") type: Int
                      , @Field("page") page: Int): Observable<CommissionListResponse>

    //代理获取预计收益
    @FormUrlEncoded
    @POST("Appagent/Estimatedlist")
    fun agentEstimatedList(@Field("uniqid") uniqid: String
                           , @Field("page") page: Int): Observable<EstimatedListResponse>

    //代理获取报备统计信息
    @FormUrlEncoded
    @POST("Appagent/Getcommlist")
    fun agentGetCommList(@Field("uniqid") uniqid: String
                         , @Field("orderid") orderid: String): Observable<CommOrderResponse>

    //代理订单列表
    @FormUrlEncoded
    @POST("Appagent/Orderlist")
    fun agentOrderList(@Field("uniqid") uniqid: String
                       , @Field("type") type: Int
                       , @Field("page") page: Int): Observable<AgentOrderResponse>

    //代理申请提成
    @FormUrlEncoded
    @POST("Appagent/Pleasecommission")
    fun agentPleaseCommission(@Field("uniqid") uniqid: String
                              , @Field("orderid") orderId: String
                              , @Field("commphoto") commPhoto: String): Observable<BaseResponse<Any>>

    //代理报备列表
    @FormUrlEncoded
    @POST("Appagent/Reportlist")
    fun agentReportList(@Field("uniqid") uniqid: String
                        , @Field("type") type: Int
                        , @Field("page") page: Int): Observable<AgentReportsResponse>

    //代理搜索报备
    @FormUrlEncoded
    @POST("Appagent/Searchreport")
    fun agentSearchReport(@Field("uniqid") uniqid: String
                          , @Field("keyword") keyword: String
                          , @Field("page") page: Int): Observable<AgentReportsResponse>


}
