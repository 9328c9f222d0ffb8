/*
 * Builds the "mine" tab, which shows a logged-out panel with register and login entries or, once
 * logged in, a three-column grid of menu entries under a profile header. Login state comes from
 * UserLoginBiz at view creation, on resume, from EventBus events and from the activity's shared
 * MainViewModel. On login, initLoginStatus must run before initUserLayout: the first sets up the
 * adapter, the header view and the menu list, and the second fills them for the current role id
 * and asks MineViewModel for that role's user data. The LiveData observers registered in initData
 * write that data into the header and into the counts of fixed menu positions.
 */
package com.cyrirex.bjf.module.mine

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.GridLayoutManager

import com.selmemex.module_base.base.BaseFragment
import com.selmemex.module_base.dialog.CommonDialog
import com.selmemex.module_base.extensions.clickWithTrigger
import com.selmemex.module_base.extensions.setVisible
import com.selmemex.module_base.util.ToastUtil
import com.cyrirex.bjf.R
import com.cyrirex.bjf.bean.AgentRefreshEvent
import com.selmemex.module_base.config.ExitEvent
import com.cyrirex.bjf.bean.LoginEvent
import com.cyrirex.bjf.bean.SupplementEvent
import com.cyrirex.bjf.config.UserLoginBiz
import com.cyrirex.bjf.module.agent.AgentRegisterActivity
import com.cyrirex.bjf.module.agent.AgentSearchActivity
import com.cyrirex.bjf.module.agent.AgentStoreActivity
import com.cyrirex.bjf.module.agent.bean.ChannelAgentUser
import com.cyrirex.bjf.module.agent.bean.StoreAgentUser
import com.cyrirex.bjf.module.assistant.AssistantSearchActivity
import com.cyrirex.bjf.module.assistant.NewReportActivity
import com.cyrirex.bjf.module.assistant.ReportListActivity
import com.cyrirex.bjf.module.business.ChooseRTActivity
import com.cyrirex.bjf.module.business.ZTReportActivity
import com.cyrirex.bjf.module.channel.ChannelAgentsActivity
import com.cyrirex.bjf.module.channel.ChannelGroupActivity
import com.cyrirex.bjf.module.channel.ChannelSearchActivity
import com.cyrirex.bjf.module.channel.ChannelStoreListActivity
import com.cyrirex.bjf.module.channel.OrderDynamicActivity
import com.cyrirex.bjf.module.channel.ReportDynamicActivity
import com.cyrirex.bjf.module.channel.bean.ChannelUser
import com.cyrirex.bjf.module.common.CommissionActivity
import com.cyrirex.bjf.module.common.OrderListActivity
import com.cyrirex.bjf.module.consultant.ConReportListActivity
import com.cyrirex.bjf.module.consultant.ConsultantSearchActivity
import com.cyrirex.bjf.module.consultant.PerfectReportActivity
import com.cyrirex.bjf.module.login.MemberLoginActivity
import com.cyrirex.bjf.module.main.MainViewModel
import com.cyrirex.bjf.module.manager.ManagerReportsActivity
import com.cyrirex.bjf.module.manager.ManagerSearchActivity
import com.cyrirex.bjf.module.manager.ManagersActivity
import com.cyrirex.bjf.module.manager.bean.ManagerUser
import com.cyrirex.bjf.module.mine.bean.ConsultantUser
import com.cyrirex.bjf.module.mine.bean.InviteResponse
import com.cyrirex.bjf.module.setting.FeedbackActivity
import com.cyrirex.bjf.module.setting.MessageActivity
import com.cyrirex.bjf.module.store.StoreAgentListActivity
import com.cyrirex.bjf.module.store.StoreRegisterActivity
import com.cyrirex.bjf.module.store.StoreReportListActivity
import com.cyrirex.bjf.module.store.StoreSearchActivity
import com.cyrirex.bjf.module.store.bean.StoreUser
import com.cyrirex.bjf.module.wallet.EstimatedActivity
import com.cyrirex.bjf.module.wallet.WalletActivity
import com.cyrirex.bjf.wxconfig.ShareDialog

import kotlinx.android.synthetic.main.fragment_mine.*

import org.greenrobot.eventbus.Subscribe

class MineFragment : BaseFragment<MineViewModel>() {
    /**
     * Created once and then reused; its two callbacks ask the view model for agent or store invite
     * info.
     */
    private var shareDialog: ShareDialog? = null
    /**
     * Cached after the first logout request, so later logout clicks show the same dialog instance.
     */
    private var exitDialog: CommonDialog? = null
    /**
     * Replaced on every share, because the dialog text holds the invite url from that response.
     */
    private var commonDialog: CommonDialog? = null
    /**
     * Both hold only the most recent copy made from the share dialog; each copy overwrites them.
     */
    private var myClipboard: ClipboardManager? = null
    private var myClip: ClipData? = null
    /**
     * Not set until initLoginStatus runs for the first time, so anything that uses it or
     * headerView before a login path has run will throw.
     */
    lateinit var mineAdapter: MineAdapter
    /**
     * A single list that the adapter shows. initUserLayout refills it for each role, and the
     * observers in initData change the counts of entries at fixed indexes inside it.
     */
    lateinit var menuEntities: ArrayList<MenuEntity>
    lateinit var headerView: ViewGroup
    private var hasInitHeader = false
    /**
     * The menu items that share this lambda only open the share chooser. The request goes out once
     * the user picks agent or store inside ShareDialog.
     */
    var inviteAgent = {
        initShareDialog()
    }
    /**
     * Kept as properties so each role's MenuEntity list and the header click handlers can reuse
     * the same actions.
     */
    var wallet = { WalletActivity.start(this.activity!!) }
    var estimated = { EstimatedActivity.start(this.activity!!) }
    var myStore = { AgentStoreActivity.start(this.activity!!) }
    var feedbback = { FeedbackActivity.start(this.activity!!) }
    var exitLogin = {
        showExitDoalog()
    }

    /**
     * When the user confirms, a loading indicator is shown and the logout request starts. The
     * exitResponse observer in initData hides the indicator again.
     */
    private fun showExitDoalog() {
        if (exitDialog == null) {
            exitDialog =
                CommonDialog.getInstance("确认", "确认退出?", null, 0, "确定", -1, null, {
                    showLoading()
                    viewModel.exitLogin()
                }, false, false)

        }
        exitDialog?.show(this.activity!!.supportFragmentManager, "exit")
    }

    /**
     * Shows the invite url and, on confirm, copies it to the clipboard as plain text labelled
     * "text" and shows a short "copied" toast. It is reached from both the invite-info and the
     * store-transfer responses.
     */
    private fun showShareDoalog(inviteInfo: InviteResponse) {
            commonDialog =
                CommonDialog.getInstance("分享内容", "好友邀请链接：${inviteInfo?.url}", null, 0, "去粘贴", R.color.bg_oragne, null, {
                    myClip = ClipData.newPlainText("text", inviteInfo?.url);
                    myClipboard = requireContext().getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                    myClipboard!!.setPrimaryClip(myClip!!);
                    Toast.makeText(context, " 已复制", Toast.LENGTH_SHORT).show();
                }, false, false)
        commonDialog?.show(this.activity!!.supportFragmentManager, "exit")
    }

    /**
     * ShareDialog's callbacks call the private inviteAgent/inviteStore functions. In Kotlin a
     * member function is chosen over invoking a property of the same name, so inviteAgent() here
     * means getShareInfo(false) and does not reopen this dialog.
     */
    private fun initShareDialog() {
        if (shareDialog == null) {
            shareDialog = ShareDialog()
            shareDialog?.inviteAgent = { inviteAgent() }
            shareDialog?.inviteStore = { inviteStore() }
        }
        shareDialog?.show(this.activity!!.supportFragmentManager, "share")
    }

    /**
     * The flag tells getShareInfo which invite to fetch: false for an agent and true for a store.
     * The result comes back through inviteInfoResponse.
     */
    private fun inviteAgent() {
        viewModel.getShareInfo(false)
    }

    private fun inviteStore() {
        viewModel.getShareInfo(true)
    }

    override fun getLayoutRes(): Int {
        return R.layout.fragment_mine
    }

    /**
     * The register and login entries belong to the logged-out panel. The two panels are shown in
     * turn, so exactly one of them is visible according to the login status at the time the view
     * is created.
     */
    override fun initView() {
        super.initView()
        ll_store_register.clickWithTrigger { StoreRegisterActivity.start(this.activity!!) }
        ll_agent_register.clickWithTrigger { AgentRegisterActivity.start(this.activity!!) }
        ll_member_login.clickWithTrigger { MemberLoginActivity.start(this.activity!!) }
        val loginStatus = UserLoginBiz.getInstance().detectUserLoginStatus()
        ll_empty_mine.setVisible(!loginStatus)
        cy_mine_content.setVisible(loginStatus)
    }

    /**
     * Sets up the view only once. A later login, for example after a logout followed by a new
     * login, just binds the header clicks again so they use the current role id, and keeps the
     * adapter and header it already has.
     */
    private fun initLoginStatus() {
        if (hasInitHeader) {
            initHeaderClick()
            return
        }
        // Three columns, so nine menu entries fill three rows.
        cy_mine_content.layoutManager = GridLayoutManager(this.activity!!, 3)
        mineAdapter = MineAdapter(null)
        cy_mine_content.adapter = mineAdapter
        // Inflated with the RecyclerView as parent so it gets that parent's layout params, but
        // with attachToRoot false because the adapter places it as a header.
        headerView = LayoutInflater.from(this.activity).inflate(
            R.layout.layout_mine_header,
            cy_mine_content,
            false
        ) as ViewGroup
        mineAdapter.addHeaderView(headerView)
        headerView.findViewById<ImageView>(R.id.iv_message).clickWithTrigger {
            MessageActivity.start(this.activity!!)
        }
        initHeaderClick()
        // Created only after initHeaderClick, yet initUserLayout, which always runs after this,
        // needs it to exist.
        menuEntities = ArrayList()
        hasInitHeader = true
    }

    /**
     * roleId is read once at bind time and captured by the lambdas. For role "2" the balance and
     * commission taps do nothing, and for every other role they open the wallet or the estimate
     * screen. After a role change this must be called again, which initLoginStatus does.
     */
    private fun initHeaderClick() {
        val roleId = UserLoginBiz.getInstance().roleId
        headerView.findViewById<TextView>(R.id.tv_balance_title).clickWithTrigger {
            if (roleId != "2") {
                wallet()
            }
        }
        headerView.findViewById<TextView>(R.id.tv_balance).clickWithTrigger {
            if (roleId != "2") {
                wallet()
            }
        }
        headerView.findViewById<TextView>(R.id.tv_commission_title).clickWithTrigger {
            if (roleId != "2") {
                estimated()
            }
        }
        headerView.findViewById<TextView>(R.id.tv_commission).clickWithTrigger {
            if (roleId != "2") {
                estimated()
            }
        }
    }

    /**
     * Sets up the header text, the search target and the menu list for the current role, and
     * starts that role's user request. Its results arrive asynchronously through the observers in
     * initData, which index into the list built here. For example, the assistant observer writes
     * to indexes 0, 1, 2 and 4, so that branch must keep 待处理, 已确认 and 已退回 first and 请佣列表 fifth.
     */
    fun initUserLayout() {
        val roleId = UserLoginBiz.getInstance().roleId
        when (roleId) {
            "1" -> {
                //店长
                headerView.findViewById<TextView>(R.id.tv_role).setVisible(false)
                headerView.findViewById<TextView>(R.id.tv_store_name).setVisible(false)
                headerView.findViewById<TextView>(R.id.tv_balance_title).text = "账户余额(元)"
                headerView.findViewById<TextView>(R.id.tv_commission_title).text = "预估佣金(元)"
                headerView.findViewById<TextView>(R.id.tv_search_hint).text = "点击搜索报备单"
                headerView.findViewById<ConstraintLayout>(R.id.cl_search).clickWithTrigger {
                    StoreSearchActivity.start(this.activity!!)
                }
                // The store user result goes to StoreUserObserver, which is registered in
                // initData.
                viewModel.storeGetUser()
                menuEntities.clear()
                menuEntities.add(
                    MenuEntity(R.mipmap.brokerport, "填写报备") {
                        ZTReportActivity.start(this.activity!!, "填写报备")
                    }
                )
                menuEntities.add(
                    MenuEntity(R.mipmap.broker, "邀请经纪人", inviteAgent)
                )
                menuEntities.add(
                    MenuEntity(R.mipmap.reportlist, "报备列表") {
                        StoreReportListActivity.start(this.activity!!)
                    }
                )
                menuEntities.add(
                    MenuEntity(R.mipmap.brokerlist, "经纪人列表") {
                        StoreAgentListActivity.start(this.activity!!)
                    }
                )
                menuEntities.add(
                    MenuEntity(R.mipmap.commission, "请佣列表") {
                        CommissionActivity.start(this.activity!!)
                    }
                )
                menuEntities.add(
                    MenuEntity(R.mipmap.money, "我的钱包", wallet)
                )
                // The storeTransfer result is also handled in initData and opens the share dialog
                // with its url.
                menuEntities.add(
                    MenuEntity(R.mipmap.changemanager, "更换店长") {
                        viewModel.storeTransfer()
                    }
                )
                menuEntities.add(
                    MenuEntity(R.mipmap.feedback, "意见反馈", feedbback)
                )
                menuEntities.add(
                    MenuEntity(R.mipmap.logout, "退出", exitLogin)
                )
            }
            "2" -> {
                //经纪人
                headerView.findViewById<TextView>(R.id.tv_role).setVisible(false)
                // This branch does not clear or refill menuEntities, so the adapter gets whatever
                // the list already holds. The agent data arrives through the observers that
                // observeAgent registers.
                viewModel.agentGetUser()
                headerView.findViewById<TextView>(R.id.tv_search_hint).text = "点击搜索报备单"
                headerView.findViewById<ConstraintLayout>(R.id.cl_search).clickWithTrigger {
                    AgentSearchActivity.start(this.activity!!)
                }

            }
            "3" -> {
                //助理
                headerView.findViewById<TextView>(R.id.tv_role).setVisible(true)
                headerView.findViewById<TextView>(R.id.tv_store_name).setVisible(false)
                headerView.findViewById<TextView>(R.id.tv_balance_title).text = "账户余额(元)"
                headerView.findViewById<TextView>(R.id.tv_commission_title).text = "预估提成(元)"
                headerView.findViewById<TextView>(R.id.tv_search_hint).text = "点击搜索报备单或订单"
                headerView.findViewById<ConstraintLayout>(R.id.cl_search).clickWithTrigger {
                    AssistantSearchActivity.start(this.activity!!)
                }
                // The header image click handler is chosen by role. Roles "1" and "2" don't set
                // one here.
                headerView.findViewById<ImageView>(R.id.iv_header).setOnClickListener(AssistantHeaderClick)
                viewModel.assistantGetUser()
                // Order matters for the assistant observer: it writes its counts to indexes 0
                // (待处理), 1 (已确认), 2 (已退回) and 4 (请佣列表). Index 3 (填写报备) gets no count.
                menuEntities.clear()
                menuEntities.add(
                    MenuEntity(R.mipmap.newrt, "待处理") {
                        NewReportActivity.start(this.activity!!)
                    }
                )
                menuEntities.add(
                    MenuEntity(R.mipmap.new_report, "已确认") {
                        ReportListActivity.start(this.activity!!, ReportListActivity.CONFIRM_LIST)
                    }
                )
                menuEntities.add(
                    MenuEntity(R.mipmap.send_report, "已退回") {
                        ReportListActivity.start(this.activity!!, ReportListActivity.REJECT_LIST)
                    }
                )
                menuEntities.add(
                    MenuEntity(R.mipmap.brokerport, "填写报备") {
                        ChooseRTActivity.start(this.activity!!)
                    }
                )
                menuEntities.add(
                    MenuEntity(R.mipmap.commission, "请佣列表") {
                        CommissionActivity.start(this.activity!!)
                    }
                )
                menuEntities.add(
                    MenuEntity(R.mipmap.money, "我的钱包", wallet)
                )
                menuEntities.add(
                    MenuEntity(R.mipmap.order, "订单") {
                        OrderListActivity.start(this.activity!!)
                    }
                )
                menuEntities.add(
                    MenuEntity(R.mipmap.broker, "邀请经纪人", inviteAgent)
                )
                menuEntities.add(
                    MenuEntity(R.mipmap.feedback, "意见反馈", feedbback)
                )
                menuEntities.add(
                    MenuEntity(R.mipmap.logout, "退出", exitLogin)
                )
            }
            "6" -> {
                //置业顾问
                viewModel.consultantGetUser()
                headerView.findViewById<TextView>(R.id.tv_role).setVisible(true)
                headerView.findViewById<TextView>(R.id.tv_store_name).setVisible(false)
                headerView.findViewById<TextView>(R.id.tv_balance_title).text = "账户余额(元)"
                headerView.findViewById<TextView>(R.id.tv_commission_title).text = "预估提成(元)"
                headerView.findViewById<TextView>(R.id.tv_search_hint).text = "点击搜索报备单"
                headerView.findViewById<ConstraintLayout>(R.id.cl_search).clickWithTrigger {
                    ConsultantSearchActivity.start(this.activity!!)
                }
                headerView.findViewById<ImageView>(R.id.iv_header).setOnClickListener(ConsultantHeaderClick)
                // The consultant observer fills indexes 0 to 2 from allreportnums, exitreportnums
                // and sussreportnums, which match 我的报备, 退回报备 and 报备完善 in that order.
                menuEntities.clear()
                menuEntities.add(
                    MenuEntity(R.mipmap.myreport, "我的报备") {
                        ConReportListActivity.start(this.activity!!, ConReportListActivity.REPORT_ALL)
                    }
                )
                menuEntities.add(
                    MenuEntity(R.mipmap.send_report, "退回报备") {
                        ConReportListActivity.start(this.activity!!, ConReportListActivity.REPORT_REJTECT)
                    }
                )
                menuEntities.add(
                    MenuEntity(R.mipmap.perfect, "报备完善") {
                        PerfectReportActivity.start(this.activity!!)
                    }
                )
                menuEntities.add(
                    MenuEntity(R.mipmap.brokerport, "填写报备") {
                        ChooseRTActivity.start(this.activity!!)
                    }
                )
                menuEntities.add(
                    MenuEntity(R.mipmap.money, "我的钱包", wallet)
                )
                menuEntities.add(
                    MenuEntity(R.mipmap.broker, "邀请经纪人", inviteAgent)
                )
                menuEntities.add(
                    MenuEntity(R.mipmap.feedback, "意见反馈", feedbback)
                )
                menuEntities.add(
                    MenuEntity(R.mipmap.logout, "退出", exitLogin)
                )
            }
            "7" -> {
                //渠道人员
                viewModel.channelGetUser()
                headerView.findViewById<TextView>(R.id.tv_role).setVisible(true)
                headerView.findViewById<TextView>(R.id.tv_store_name).setVisible(false)
                headerView.findViewById<TextView>(R.id.tv_balance_title).text = "账户余额(元)"
                headerView.findViewById<TextView>(R.id.tv_commission_title).text = "预估提成(元)"
                headerView.findViewById<TextView>(R.id.tv_search_hint).text = "点击搜索门店"
                headerView.findViewById<ConstraintLayout>(R.id.cl_search).clickWithTrigger {
                    ChannelSearchActivity.start(this.activity!!)
                }
                headerView.findViewById<ImageView>(R.id.iv_header).setOnClickListener(ChannelHeaderClick)
                // The channel observer sets counts only on index 0 (我的门店, from allstorenums) and
                // index 1 (经纪人, from agentnums).
                menuEntities.clear()
                menuEntities.add(
                    MenuEntity(R.mipmap.store, "我的门店") {
                        ChannelStoreListActivity.start(this.activity!!)
                    }
                )
                menuEntities.add(
                    MenuEntity(R.mipmap.broker, "经纪人") {
                        ChannelAgentsActivity.start(this.activity!!)
                    }
                )
                menuEntities.add(
                    MenuEntity(R.mipmap.money, "我的钱包", wallet)
                )
                menuEntities.add(
                    MenuEntity(R.mipmap.order1, "订单动态") {
                        OrderDynamicActivity.start(this.activity!!)
                    }
                )
                menuEntities.add(
                    MenuEntity(R.mipmap.dynamic, "报备动态") {
                        ReportDynamicActivity.start(this.activity!!)
                    }
                )
                menuEntities.add(
                    MenuEntity(R.mipmap.invite, "邀请用户", inviteAgent)
                )
                menuEntities.add(
                    MenuEntity(R.mipmap.brokerlist, "小组成员") {
                        ChannelGroupActivity.start(this.activity!!)
                    }
                )
                menuEntities.add(
                    MenuEntity(R.mipmap.feedback, "意见反馈", feedbback)
                )
                menuEntities.add(
                    MenuEntity(R.mipmap.logout, "退出", exitLogin)
                )
            }
            "8" -> {
                //案场人员
                viewModel.managerGetUser()
                headerView.findViewById<TextView>(R.id.tv_role).setVisible(true)
                headerView.findViewById<TextView>(R.id.tv_store_name).setVisible(false)
                headerView.findViewById<TextView>(R.id.tv_balance_title).text = "账户余额(元)"
                headerView.findViewById<TextView>(R.id.tv_commission_title).text = "预估提成(元)"
                headerView.findViewById<TextView>(R.id.tv_search_hint).text = "点击搜索报备单或订单"
                headerView.findViewById<ConstraintLayout>(R.id.cl_search).clickWithTrigger {
                    ManagerSearchActivity.start(this.activity!!)
                }
                headerView.findViewById<ImageView>(R.id.iv_header).setOnClickListener(ManagerHeaderClick)
                // The manager observer sets a count only on index 0, 我的订单, from ordernuns.
                menuEntities.clear()
                menuEntities.add(
                    MenuEntity(R.mipmap.indent, "我的订单") {
                        OrderListActivity.start(this.activity!!)
                    }
                )
                menuEntities.add(
                    MenuEntity(R.mipmap.new_report, "报备列表") {
                        ManagerReportsActivity.start(this.activity!!)
                    }
                )
                menuEntities.add(
                    MenuEntity(R.mipmap.broker, "案场人员") {
                        ManagersActivity.start(this.activity!!)
                    }
                )
                menuEntities.add(
                    MenuEntity(R.mipmap.brokerport, "填写报备") {
                        ZTReportActivity.start(this.activity!!, "填写报备")
                    }
                )
                menuEntities.add(
                    MenuEntity(R.mipmap.money, "我的钱包", wallet)
                )
                menuEntities.add(
                    MenuEntity(R.mipmap.invite, "邀请经纪人", inviteAgent)
                )
                menuEntities.add(
                    MenuEntity(R.mipmap.feedback, "意见反馈", feedbback)
                )
                menuEntities.add(
                    MenuEntity(R.mipmap.logout, "退出", exitLogin)
                )
            }
            else -> {
            }
        }
        // Passes the shared list itself, so the later in-place count changes followed by
        // notifyDataSetChanged show up in the grid.
        mineAdapter.setNewData(menuEntities)
    }

    @Subscribe
    fun loginSuccess(loginEvent: LoginEvent) {
        ll_empty_mine.setVisible(false)
        cy_mine_content.setVisible(true)
        initLoginStatus()
        initUserLayout()
    }

    /**
     * Only ever switches to the logged-in panel. Switching back is left to exitSuccess, so a lost
     * session is not shown here.
     */
    override fun onResume() {
        super.onResume()
        val loginStatus = UserLoginBiz.getInstance().detectUserLoginStatus()
        if (loginStatus) {
            ll_empty_mine.setVisible(false)
            cy_mine_content.setVisible(true)
        }
    }

    @Subscribe
    fun exitSuccess(exitEvent: ExitEvent) {
        UserLoginBiz.getInstance().logout()
        ll_empty_mine.setVisible(true)
        cy_mine_content.setVisible(false)
    }

    @Subscribe
    fun agentChangeStore(event: AgentRefreshEvent) {
        viewModel.agentGetUser()
    }

    @Subscribe
    fun onSupplementEvent(event: SupplementEvent) {
        val roleId = UserLoginBiz.getInstance().roleId
        when (roleId) {
            "1" -> {
                viewModel.storeUser.value?.iswanshan = 1
            }
            "2" -> {
                viewModel.storeAgentUser.value?.iswanshan = 1
                viewModel.channelAgentlUser.value?.iswanshan = 1
            }
        }
    }

    override fun isRegistEvent(): Boolean {
        return true
    }

    /**
     * All observers are bound to the fragment's lifecycle. The role observers below use headerView
     * and menuEntities, so they depend on initLoginStatus and initUserLayout having run before the
     * matching user request finishes, which holds because only initUserLayout starts those
     * requests.
     */
    override fun initData() {
        super.initData()
        viewModel.assistantUser.observe(this,
            Observer<AssistantUser> {
                if (it != null) {
                    headerView.findViewById<TextView>(R.id.tv_role).text = it.position
                    headerView.findViewById<TextView>(R.id.tv_name).text = it.name
                    headerView.findViewById<TextView>(R.id.tv_phone).text = it.mobile
                    headerView.findViewById<TextView>(R.id.tv_balance).text = it.balance
                    headerView.findViewById<TextView>(R.id.tv_commission).text = it.totalcommission
                    // The report counts are converted with toInt before they are written into the
                    // menu entries at this role's fixed indexes.
                    menuEntities[0].count = it.newreportnums.toInt()
                    menuEntities[1].count = it.oldreportnums.toInt()
                    menuEntities[2].count = it.exitreportnums.toInt()
                    menuEntities[4].count = it.commnums.toInt()
                    mineAdapter.notifyDataSetChanged()
                }
            })
        viewModel.consultantUser.observe(this,
            Observer<ConsultantUser> {
                if (it != null) {
                    headerView.findViewById<TextView>(R.id.tv_role).text = it.position
                    headerView.findViewById<TextView>(R.id.tv_name).text = it.name
                    headerView.findViewById<TextView>(R.id.tv_phone).text = it.mobile
                    headerView.findViewById<TextView>(R.id.tv_balance).text = it.balance
                    headerView.findViewById<TextView>(R.id.tv_commission).text = it.totalcommission
                    menuEntities[0].count = it.allreportnums.toInt()
                    menuEntities[1].count = it.exitreportnums.toInt()
                    menuEntities[2].count = it.sussreportnums.toInt()
                    mineAdapter.notifyDataSetChanged()
                }
            })
        viewModel.channelUser.observe(this,
            Observer<ChannelUser> {
                if (it != null) {
                    headerView.findViewById<TextView>(R.id.tv_role).text = it.position
                    headerView.findViewById<TextView>(R.id.tv_name).text = it.name
                    headerView.findViewById<TextView>(R.id.tv_phone).text = it.mobile
                    headerView.findViewById<TextView>(R.id.tv_balance).text = it.balance
                    headerView.findViewById<TextView>(R.id.tv_commission).text = it.totalcommission
                    menuEntities[0].count = it.allstorenums.toInt()
                    menuEntities[1].count = it.agentnums.toInt()
                    mineAdapter.notifyDataSetChanged()
                }
            })
        viewModel.managerUser.observe(this,
            Observer<ManagerUser> {
                if (it != null) {
                    headerView.findViewById<TextView>(R.id.tv_role).text = it.position
                    headerView.findViewById<TextView>(R.id.tv_name).text = it.name
                    headerView.findViewById<TextView>(R.id.tv_phone).text = it.mobile
                    headerView.findViewById<TextView>(R.id.tv_balance).text = it.balance
                    headerView.findViewById<TextView>(R.id.tv_commission).text = it.totalcommission
                    menuEntities[0].count = it.ordernuns.toInt()
                    mineAdapter.notifyDataSetChanged()
                }
            })
        observeAgent()
        viewModel.storeUser.observe(this, StoreUserObserver(this))
        // Both invite info and store transfer return an InviteResponse, and both open the same
        // copy-link dialog. A null value is ignored.
        viewModel.inviteInfoResponse.observe(this,
            Observer<InviteResponse> {
                if (it != null) {
                    startShare(it)
                }
            })
        viewModel.storeTransfer.observe(this,
            Observer<InviteResponse> {
                if (it != null) {
                    startShare(it)
                }
            })
        // Loading is hidden for any result, including false or null, and the success toast appears
        // only when the value is true. The switch to the logged-out panel happens in exitSuccess.
        viewModel.exitResponse.observe(this, Observer<Boolean> {
            dismissLoading()
            if (it == true) {
                ToastUtil.showSuccessToast("退出成功")
            }
        })

        // Scoped to the activity, so this fragment sees the same MainViewModel instance as the
        // activity. A true unionIdResponse while logged in triggers the same setup as a
        // LoginEvent.
        val mainViewModel = ViewModelProviders.of(this.activity!!).get(MainViewModel::class.java)
        mainViewModel.unionIdResponse.observe(this, Observer {
            val status = UserLoginBiz.getInstance().detectUserLoginStatus()
            if (it == true && status) {
                initLoginStatus()
                initUserLayout()
            }
        })
    }

    private fun startShare(inviteInfo: InviteResponse) {
        showShareDoalog(inviteInfo)
    }

    /**
     * Three observers cover the agent's role type and its two possible user shapes, store agent
     * and channel agent. Each one is passed this fragment so it can update the view.
     */
    private fun observeAgent() {
        viewModel.agentRole.observe(this, MineAgentTypeObserver(this))
        viewModel.storeAgentUser.observe(this, StoreAgentObserver(this))
        viewModel.channelAgentlUser.observe(this, ChannelAgentObserver(this))
    }
}
