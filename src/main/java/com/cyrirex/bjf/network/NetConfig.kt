/*
 * Holds the app's API addresses as one base URL plus relative endpoint paths, grouped by role
 * between BOF and EOF marker comments. Each path is a controller/action pair with no leading
 * slash. Standard URL resolution therefore appends it after the last slash of BASE_URL, and the
 * fallback base URL ends in a slash. PRIVACY_URL is the only entry here that is a full address
 * rather than a path. The paths are const vals, which the compiler inlines into callers, so
 * changing one means rebuilding the code that uses it. BASE_URL is a getter instead, so it is
 * recomputed on every read.
 */
package com.cyrirex.bjf.network

/**
 * BASE_URL reads the bjf.base_url system property on each access and uses the fallback only when
 * that property is null. The property must therefore be set before HouseServerConfig.getBaseUrl is
 * called. The same action name appears under several controllers, for example Orderlist under
 * Appagent, Appassistant, Appchannel and Appmanager. These are distinct endpoints, so pick the
 * constant whose prefix matches the caller's role. The Appinvite paths sit in the agent and
 * channel blocks. A new endpoint should go in its role's block as a const val string literal.
 */
object NetConfig {
    /********* BOF 基础 ***********/
    //环境
    val BASE_URL get() = System.getProperty("bjf.base_url") ?: "http://api.estate.example/api/index.php/App/"
    //个人协议
    const val PRIVACY_URL = "http://web.estate.example/apph5/appagreement.html"//隐私协议的网址
    //轮播图
    const val BANNER_URL = "Applisting/Bannerlist"
    //退出登录
    const val EXIT_LOGIN = "Appindex/Exitlogin"
    /********* EOF 基础 ***********/
    /********* BOF Mine **********/
    //我的钱包
    const val MY_WALLET = "Appindex/Mywallet"
    //提现页面获取费用
    const val WITHDRAW_INFO = "Appindex/Getcompany"
    //提现
    const val WITHDRAW = "Appindex/Addwithdraw"
    //提现成功添加银行卡
    const val ADD_BANK = "Appindex/Addbankcard"
    //银行卡列表
    const val MY_BANK_CARD = "Appindex/Bankcardlist"
    //银行卡列表
    const val BANK_LIST = "Appindex/Getbank"
    //删除解绑银行卡
    const val UNBIND_CARD = "Appindex/Unbindcard"
    //变成默认银行卡
    const val DEFAULT_CARD = "Appindex/Getbankcardmation"
    //交易记录
    const val TRANSACTION_LIST = "Appindex/Transactionlist"
    //交易记录详情
    const val TRANSACTION_DETAIL = "Appindex/Transactiondetail"
    //优惠方案列表
    const val COMMISSION_PLAN = "Appindex/Programlist"
    //反馈
    const val FEEDBACK_URL = "Appindex/Submitopinion"
    //订单详情
    const val ORDER_DETAIL = "Appindex/Orderdetail"
    /********* EOF Mine **********/
    /********* BOF Msg ***********/
    //所有消息
    const val MESSAGE_LIST = "Appindex/Messagelist"
    //消息详情
    const val MESSAGE_DETAIl = "Appindex/Messagedetail"
    //删除消息
    const val MESSAGE_DELETE = "Appindex/Messagedelete"
    //绑定手机接口名称
    const val BIND_PHONE = "Appindex/Bindphone"
    //获取验证码
    const val SEND_CODE = "Appindex/Sendcode"
    //获取用户信息
    const val GET_USER = "Appindex/Getuser"
    /********* EOF Msg ***********/
    /********* BOF Report ***********/
    //获取uniqid
    const val UNIQID = "Appindex/Getuniqid"
    //经纪人提交报备
    const val AGENT_ADD_REPORT = "Appagent/Addreport"
    //经纪人报备详情
    const val REPORT_DETAIL = "Appindex/Reportdetail"
    //经纪人提交报备
    const val AGENT_ADD_REPORT_ONE = "Appagent/Addreportone"
    /********* EOF Report **********/
    /********* BOF House ***********/
    //获取楼盘列表
    const val GET_HOUSE_MATION = "Appindex/Gethousemation"
    //搜索楼盘
    const val SEARCH_HOUSE = "Applisting/Searchlist"
    //楼盘详情
    const val HOUSE_DETAIL = "Applisting/Listingdetail"
    //户型列表
    const val HOUSE_TYPE_LIST = "Applisting/Housetypelist"
    //户型详情
    const val HOUSE_TYPE_DETAIL = "Applisting/Housetypedetail"
    //推荐楼盘
    const val RECOMMEND_HOUSE = "Applisting/Listinglist"
    /********* EOF House **********/
    /********* BOF Login ***********/
    //登录
    const val LOGIN = "Appindex/Login"
    /********* EOF Login **********/
    /********* BOF Agent ***********/
    //经纪人加入门店
    const val AGENT_JOIN_STORE = "Appagent/Agentjoinstore"
    //代理我的门店
    const val AGENT_MY_STORE = "Appagent/Getmystore"
    //获取所有门店
    const val AGENT_ALL_STORE = "Appagent/Getallstore"
    //门店邀请经纪人
    const val STORE_INVITE_AGENT = "Appinvite/Storeinviteagent"
    //邀请经纪人
    const val OTHER_INVITE_AGENT = "Appinvite/Inviteagent"
    //经纪人注册
    const val AGENT_REGISTER = "Appagent/Agentregister"
    //经纪人报备列表
    const val AGENT_REPORT_LIST = "Appagent/Reportlist"
    //经纪人预估列表
    const val AGENT_ESTIMATED_LIST = "Appagent/Estimatedlist"
    //经纪人佣金列表
    const val AGENT_GET_COMM_LIST = "Appagent/Getcommlist"
    //经纪人搜索
    const val AGENT_SEARCH_REPORT = "Appagent/Searchreport"
    //经纪人预约佣金
    const val AGENT_PLEASE_COMMISSION = "Appagent/Pleasecommission"
    //预约佣金之前的报备
    const val AGENT_COMM_LIST = "Appagent/Commlist"
    //渠道代理报备列表
    const val AGENT_CHANNEL_AGENT_USERL = "Appagent/Channelagentgetuser"
    //门店代理报备列表
    const val AGENT_STORE_AGENT_USERL = "Appagent/Storeagentgetuser"
    //判断是门店或者渠道
    const val AGENT_IS_STORE_CHANNEL = "Appagent/Isstoreorchannel"
    //经纪人订单列表
    const val AGENT_ORDER_LIST = "Appagent/Orderlist"
    //经纪人完善信息
    const val AGENT_PERFECT = "Appagent/Perfectmation"
    /********* EOF Agent **********/
    /********* BOF STORE ***********/
    //门店预约佣金
    const val STORE_PLEASE_COMMISSION = "Appstore/Pleasecommission"
    //门店获取佣金列表
    const val STORE_GET_COMM_LIST = "Appstore/Getcommlist"
    //门店预约佣金之前的报备
    const val STORE_COMM_LIST = "Appstore/Commlist"
    //门店个人信息
    const val STORE_GET_USER = "Appstore/Storegetuser"
    //门店的经纪人列表
    const val STORE_AGENT_LIST = "Appstore/Agentlist"
    //门店注册
    const val STORE_REGISTER = "Appstore/Channeladdstore"
    //门店转渠道注册
    const val STORE_TRANSFER = "Appstore/Storetransfer"
    //门店报备列表
    const val STORE_REPORT_LIST = "Appstore/Reportlist"
    //门店预估列表
    const val STORE_ESTIMATED_LIST = "Appstore/Estimatedlist"
    //门店搜索
    const val STORE_SEARCH_REPORT = "Appstore/Searchreport"
    //门店代客户报备
    const val STORE_ADD_REPORT = "Appstore/Storeaddreport"
    //门店完善信息
    const val STORE_PERfFECT = "Appstore/Perfectmation"
    /********* EOF STORE **********/
    /********* BOF ASSISTANT ***********/
    //助理获取代理
    const val ASSISANT_GET_USER = "Appassistant/Assistantgetuser"
    //助理获取客户
    const val ASSISTANT_GET_CONSULTANT = "Appassistant/Assistantgetconsultant"
    //助理获取楼盘名称
    const val ASSISTANT_GET_HOUSE_NAME = "Appassistant/Assistantgethousename"
    //助理获取户型
    const val ASSISTANT_GET_APARTMENT = "Appassistant/Assistantgetapartment"
    //助理提交报备
    const val ASSISTANT_REPORT_ZITUO = "Appassistant/Assisaddreporttuo"
    //助理提交自直报备
    const val ASSISTANT_REPORT_ZIZHI = "Appassistant/Assisaddreportzhi"
    //助理订单列表
    const val ASSISTANT_ORDER_LIST = "Appassistant/Orderlist"
    //助理订单搜索
    const val ASSISTANT_SEARCH_ORDER = "Appassistant/Searchorder"
    //助理订单提交
    const val ASSISTANT_SUBMIT_ORDER = "Appassistant/Downorder"
    //助理驳回佣金
    const val ASSISTANT_REJECT_COMM = "Appassistant/Downcomm"
    //助理预估表
    const val ASSISANT_ESTIMATED_LIST = "Appassistant/Estimatedlist"
    //助理佣金
    const val ASSISTANT_COMM_LIST = "Appassistant/Commlist"
    //助理佣金详情
    const val ASSISTANT_COMM_DETAIL = "Appassistant/Commdetail"
    //助理同意佣金
    const val ASSISTANT_PASS_COMM = "Appassistant/Surecomm"
    //助理信息修改
    const val ASSISTANT_ORDER_MATION = "Appassistant/Assistantgetmation"
    //助理编辑信息
    const val ASSISTANT_EDIT_ORDER = "Appassistant/Editorder"
    //助理删除信息
    const val ASSISTANT_DEL_ORDER = "Appassistant/Delorder"
    //助理新报备列表
    const val ASSISTANT_NEW_REPORT = "Appassistant/Assistantnewreportlist"
    //助理确认中列表
    const val ASSISTANT_CONFIRM_REPORT_LIST = "Appassistant/Assistantoldreportlist"
    //助理撤回报备列表
    const val ASSISTANT_REJECT_REPORT_LIST = "Appassistant/Assistantexitreportlist"
    //助理撤回报备
    const val ASSISTANT_REJECT_REPORT = "Appassistant/Downreport"
    //助理确定撤回报备
    const val ASSISTANT_SURE_REPORT = "Appassistant/Assistantsurereport"
    //助理搜索报备
    const val ASSISTANT_SEARCH_REPORT = "Appassistant/Searchreport"
    /********* EOF ASSISTANT **********/
    /********* BOF CHANNEL ***********/
    //渠道代理长报备列表
    const val CHANNEL_AGENT_REPORTS = "Appchannel/Agentreportlist"
    //渠道注册时查找所有门店名称
    const val CHANNEL_ALL_STORE = "Appchannel/Channelstorealllist"
    //渠道查找所有代理
    const val CHANNEL_ALL_AGENTS = "Appchannel/Channelagentlist"
    //渠道订单列表
    const val CHANNEL_ORDER_LIST = "Appchannel/Orderlist"
    //渠道报备列表
    const val CHANNEL_REPORT_LIST = "Appchannel/Reportlist"
    //渠道预估表
    const val CHANNEL_ESTIMATED_LIST = "Appchannel/Estimatedlist"
    //渠道搜索门店名称
    const val CHANNEL_SEARCH_STORE = "Appchannel/Searchstore"
    //渠道门店报备列表
    const val CHANNEL_STORE_REPORTS = "Appchannel/Storereportlist"
    //渠道门店代理报备列表
    const val CHANNEL_STORE_AGENTS = "Appchannel/Storeagentlist"
    //渠道门店详情
    const val CHANNEL_STORE_DETAIL = "Appchannel/Allstoredetail"
    //渠道获取门店和经纪人人数
    const val CHANNEL_GROUP = "Appchannel/Channelgroup"
    //渠道获取用户
    const val CHANNEL_GET_USER = "Appchannel/Channelgetuser"
    //渠道邀请门店
    const val CHANNEL_INVITE_STORE = "Appinvite/Channelinvitestore"
    /********* EOF CHANNEL **********/
    /********* BOF CONSULTANT ***********/
    //客户报备
    const val CONSULTANT_REPORT_ZITUO = "Appconsultant/Consultantaddreport"
    //客户自直客
    const val CONSULTANT_REPORT_ZIZHI = "Appconsultant/Consultantaddreportzhi"
    //客户新报备列表
    const val CONSULTANT_ESTIMATED_LIST = "Appconsultant/Estimatedlist"
    //客户确认中报备列表
    const val CONSULTANT_PERFECT_LIST = "Appconsultant/Perfectreportlist"
    //客户撤回报备列表
    const val CONSULTANT_REJTCT_REPORT = "Appconsultant/Consultantexitreportlist"
    //客户完善报备
    const val CONSULTANT_PERFECT_REPORT = "Appconsultant/Perfect"
    //客户获取楼盘名称
    const val CONSULTANT_GET_HOUSE_NAME = "Appconsultant/Consultantgethousename"
    //客户所有报备
    const val CONSULTANT_ALL_REPORT = "Appconsultant/Consultantallreportlist"
    //客户确定搜索
    const val CONSULTANT_SEARCH_REPORT = "Appconsultant/Searchreport"
    //客户获取用户信息
    const val CONSULTANT_GET_USER = "Appconsultant/Consultantgetuser"
    /********* EOF CONSULTANT ***********/
    /********* BOF MANAGER ***********/
    //经理提交报备
    const val MANAGER_ADD_REPORT = "Appmanager/Manageraddreport"
    //经理预估表
    const val MANAGER_ESTIMATED_LIST = "Appmanager/Estimatedlist"
    //经理获取楼盘名称
    const val MANAGER_GET_HOUSE_NAME = "Appmanager/Managergethousename"
    //经理获取用户信息
    const val MANAGER_GET_USER = "Appmanager/Managergetuser"
    //经理列表
    const val MANAGER_MANAGER_LIST = "Appmanager/Managerlist"
    //经理订单列表
    const val MANAGER_ORDER_LIST = "Appmanager/Orderlist"
    //经理报备列表
    const val MANAGER_REPORT_LIST = "Appmanager/Managerreportlist"
    //经理订单搜索
    const val MANAGER_SEARCH_ORDER = "Appmanager/Searchorder"
    //经理报备搜索
    const val MANAGER_SEARCH_REPORT = "Appmanager/Searchreport"
    /********* EOF MANAGER ***********/
}
