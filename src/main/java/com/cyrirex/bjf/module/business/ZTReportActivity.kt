/*
 * Collects a customer visit report, validates it, and sends it through ZTReportVM to a different
 * view-model call depending on login state and roleId. initView sets up the page, and initData
 * registers the LiveData observers before it asks for the house list. The house list creates the
 * project picker, and that picker sets selectHouse, which most submit paths require. When not
 * logged in, the agent must first get an SMS code, which sets sendSuccess and starts a countdown
 * on the send button, and a successful submit also logs the user in. Loading shown on submit is
 * dismissed by the two submit-response observers.
 */
package com.cyrirex.bjf.module.business

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import androidx.constraintlayout.widget.Group
import com.selmemex.module_base.base.BaseViewModelActiivty
import com.selmemex.module_base.extensions.afterTextChanged
import com.selmemex.module_base.extensions.clickWithTrigger
import com.selmemex.module_base.extensions.content
import com.selmemex.module_base.extensions.extraDelegate
import com.selmemex.module_base.util.RegexUtils
import com.selmemex.module_base.util.RxCountDown
import com.selmemex.module_base.util.ToastUtil
import com.selmemex.module_base.util.UiUtils
import com.selmemex.module_base.widget.TitleView
import com.cyrirex.bjf.R
import com.cyrirex.bjf.bean.LoginEvent
import com.cyrirex.bjf.config.MemoryStorage
import com.cyrirex.bjf.config.UserLoginBiz
import com.cyrirex.bjf.module.business.bean.House
import com.cyrirex.bjf.module.business.viewmodel.ZTReportVM
import com.cyrirex.bjf.util.DateUtil
import com.cyrirex.bjf.util.OptionHelper
import com.cyrirex.bjf.util.TimeHelper
import io.reactivex.disposables.Disposable
import io.reactivex.rxkotlin.subscribeBy
import java.util.Calendar
import java.util.Date
import java.util.Locale
import kotlinx.android.synthetic.main.layout_write_report.*
import org.greenrobot.eventbus.EventBus

class ZTReportActivity : BaseViewModelActiivty<ZTReportVM>() {

    companion object {

        /**
         * Opens this screen with its title and an optional preset house. The extra keys must match
         * the ones read by extraDelegate below; if either houseId or houseName is empty, the
         * preset is ignored and the user picks from the list.
         */
        fun start(
            context: Context,
            title: String = "自拓报备",
            houseId: String = "",
            houseName: String = ""
        ) {
            val intent = Intent(context, ZTReportActivity::class.java)
            intent.putExtra("title", title)
            intent.putExtra("house_id", houseId)
            intent.putExtra("house_name", houseName)
            context.startActivity(intent)
        }
    }

    /**
     * The list position is what gets submitted as the sex value, so reordering the entries changes
     * the data sent.
     */
    val customerSex = arrayListOf<String>("女", "男")
    var sexIndex = 0
    /**
     * Submitted as the entry's text, not its index: index 11 sends the last, non-numeric entry as
     * is.
     */
    val lookNumbers =
        arrayListOf<String>("0", "1", "2", "3", "4", "5", "6", "7", "8", "9", "10", "10人以上")
    /**
     * Starts at index 1, so the field shows and sends "1" until the user picks another value.
     */
    var lookNumberIndex = 1
    /**
     * walkTypeIndex is sent as the travel type, and index 1 makes the number plate a required
     * field in checkAndSubmit.
     */
    val walkTypes = arrayListOf<String>("班车", "自驾")
    var walkTypeIndex = 0

    private lateinit var sexPicker: OptionHelper
    private lateinit var lookNumberPicker: OptionHelper
    private lateinit var walkTypePicker: OptionHelper


    /**
     * Created only when a house list arrives (initHouseNamePicker), so every show() call checks
     * isInitialized first.
     */
    private lateinit var housenNamePicker: OptionHelper

    private lateinit var timeHelper: TimeHelper
    /**
     * Replaced by the picker's current date in initTimePicker and by every later selection; sent
     * as epoch seconds on submit.
     */
    private var resertime: Date? = Date()

    private var disposable: Disposable? = null

    private val houseId: String by extraDelegate("house_id", "")
    private val houseName: String by extraDelegate("house_name", "")
    /**
     * Null until a list arrives with a preset house, role "3" picks its default, or the user
     * chooses from the picker; roles "1", "2", "3" and logged-out users cannot submit while it is
     * null.
     */
    private var selectHouse: House? = null
    private val pageTitle: String by extraDelegate("title", "")

    /**
     * Set by sendCodeResponse and never reset, so one successful send allows any later submit
     * attempt.
     */
    var sendSuccess = false

    override fun getLayoutId(): Int {
        return R.layout.layout_write_report
    }

    /**
     * Lazy, so each login value is read once and then kept for the life of this activity.
     */
    private val roleId by lazy { UserLoginBiz.getInstance().roleId }
    private val agentType by lazy { UserLoginBiz.getInstance().agentType }
    private val loginStatus by lazy { UserLoginBiz.getInstance().detectUserLoginStatus() }

    /**
     * Store-name fields show for logged-in users with roleId "2" and agentType "0", and for all
     * logged-out users; agent fields show only when logged out.
     */
    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        findViewById<TitleView>(R.id.title_view).setTitleContent(pageTitle)
        /*经纪人*/
        if (loginStatus) {
            if (roleId == "2" && agentType == "0") {
                findViewById<Group>(R.id.gr_store_name).visibility = View.VISIBLE
            }
        } else {
            findViewById<Group>(R.id.gr_store_name).visibility = View.VISIBLE
            findViewById<Group>(R.id.gr_agent).visibility = View.VISIBLE
        }

        Log.e("tag", "$houseId $houseName")
        //角色显示
        initRoleViews()

        // Click handlers refer to pickers created by the init calls below; this is safe only
        // because no click can arrive before initView returns.
        initClicks()

        //时间选择控件
        initTimePicker()

        //客户性别
        initSexPicker()

        //到访人数
        initLookNumberPicker()

        //出行方式
        initWalkTypePicker()
    }

    private fun content(view: TextView): String = view.content()

    /**
     * Roles "1", "2", "3" and logged-out users get a tappable project field. Other roles get no
     * handler here, and their project name is only displayed from managerHouseName or
     * conHouseName.
     */
    private fun initRoleViews() {
        if (loginStatus) {
            when (roleId) {
                "1", "2" -> {
                    //设置可选择项目
                    tv_house_name_title.text = "项目名称*"
                    findViewById<TextView>(R.id.tv_house_name).clickWithTrigger {
                        if (::housenNamePicker.isInitialized) {
                            housenNamePicker.show()
                        }
                    }
                }
                "3" -> {
                    tv_house_name_title.text = "项目名称*"
                    findViewById<TextView>(R.id.tv_house_name).clickWithTrigger {
                        //项目选择
                        if (::housenNamePicker.isInitialized) {
                            housenNamePicker.show()
                        }
                    }
                }
            }
        } else {
            tv_house_name_title.text = "项目名称*"
            findViewById<TextView>(R.id.tv_house_name).clickWithTrigger {
                if (::housenNamePicker.isInitialized) {
                    housenNamePicker.show()
                }
            }
        }
    }

    /**
     * Every handler goes through clickWithTrigger rather than a plain click listener.
     */
    private fun initClicks() {

        findViewById<Button>(R.id.btn_submit).clickWithTrigger {
            //提交报备
            checkAndSubmit()
        }


        //性别
        findViewById<TextView>(R.id.tv_customer_sex).clickWithTrigger {
            sexPicker.show()
        }
        //看房人数
        findViewById<TextView>(R.id.tv_look_number).clickWithTrigger {
            lookNumberPicker.show()
        }

        findViewById<TextView>(R.id.tv_walk_type).clickWithTrigger {
            walkTypePicker.show()
        }

        findViewById<TextView>(R.id.tv_reser_time).clickWithTrigger {
            timeHelper.show()
        }

        findViewById<TextView>(R.id.tv_send_code).clickWithTrigger {
            // Disabled at once so the same number cannot be sent twice while the request runs; the
            // sendCodeResponse observer enables it again.
            tv_send_code.isEnabled = false
            getViewModel().sendCode(content(et_agent_mobile))
        }

        findViewById<EditText>(R.id.et_agent_mobile).afterTextChanged {
            // Not while the countdown runs.
            tv_send_code.isEnabled = RegexUtils.isPhoneRight(content(et_agent_mobile)) && !tv_send_code.text.endsWith("秒后重新获取")
        }
    }

    /**
     * Each option picker follows the same steps: a listener saves the index and label, initPicker
     * loads the entries, and the field shows the default entry.
     */
    private fun initWalkTypePicker() {
        walkTypePicker = OptionHelper()
        walkTypePicker.setSelectListener { position ->
            walkTypeIndex = position
            tv_walk_type.text = walkTypes[position]
        }

        walkTypePicker.initPicker(this, walkTypes)
        // Moves the wheel to the default index so it matches the text set below.
        walkTypePicker.pvCustomOptions.setSelectOptions(walkTypeIndex)
        tv_walk_type.text = walkTypes[walkTypeIndex]
    }

    private fun initLookNumberPicker() {
        lookNumberPicker = OptionHelper()
        lookNumberPicker.setSelectListener { position ->
            lookNumberIndex = position
            tv_look_number.text = lookNumbers[position]
        }

        lookNumberPicker.initPicker(this, lookNumbers)
        lookNumberPicker.pvCustomOptions.setSelectOptions(lookNumberIndex)
        tv_look_number.text = lookNumbers[lookNumberIndex]
    }

    private fun initSexPicker() {
        sexPicker = OptionHelper()
        sexPicker.setSelectListener { position ->
            sexIndex = position
            tv_customer_sex.text = customerSex[position]
        }

        sexPicker.initPicker(this, customerSex)
        tv_customer_sex.text = customerSex[sexIndex]
    }

    /**
     * DateUtil.getCurrentDate returns a pair: first is the Date stored in resertime, second is the
     * text shown in the field. The picker's calendar starts at that same instant.
     */
    private fun initTimePicker() {

        timeHelper = TimeHelper()
        timeHelper.setSelectListener { date ->

            val dateStr = DateUtil.toDateString(date, DateUtil.YMDHM_FORMAT)
            resertime = date
            tv_reser_time.text = dateStr
        }
        val currentDate = DateUtil.getCurrentDate()
        tv_reser_time.text = currentDate.second
        resertime = currentDate.first


        val calendar = Calendar.getInstance(Locale.CHINA)
        calendar.time = currentDate.first

        timeHelper.initPicker(this, calendar)
    }

    /**
     * Checks run in order and the first failure shows a toast and stops. The shared checks come
     * first, then the role-specific ones, so one tap reports a single error.
     */
    private fun checkAndSubmit() {
        if (content(et_customer_name).isNullOrEmpty()) {
            ToastUtil.showErrorToast("请输入客户姓名")
            return
        }
        if (content(et_customer_phone).isNullOrEmpty()) {
            ToastUtil.showErrorToast("请输入客户电话")
            return
        }

        // Index 1 is the second walkTypes entry; only then is the plate required, though the plate
        // text is sent by every path.
        if (walkTypeIndex == 1) {
            if (content(et_number_plate).isNullOrEmpty()) {
                ToastUtil.showErrorToast("请输入客户车牌号")
                return
            }
        }

        if (resertime == null) {
            ToastUtil.showErrorToast("请选择预约看房时间")
            return
        }

        var customerPhone = content(et_customer_phone)
        // A second number is joined with a comma: "138..." and "139..." become "138...,139...".
        if (content(et_customer_phone_other).isNotEmpty()) {
            customerPhone = customerPhone + "," + content(et_customer_phone_other)
        }


        if (loginStatus) {
            when (roleId) {
                "1" -> {

                    if (selectHouse == null) {
                        ToastUtil.showErrorToast("请选择项目")
                        return
                    }
                    // Time is converted from milliseconds to seconds by integer division, e.g.
                    // 1700000000123 ms becomes 1700000000.
                    getViewModel().storeAddReport(
                        selectHouse!!.houseid,
                        selectHouse!!.housename,
                        content(et_customer_name),
                        sexIndex,
                        customerPhone,
                        resertime!!.time / 1000,
                        lookNumbers[lookNumberIndex],
                        walkTypeIndex,
                        content(et_number_plate)
                    )
                }
                "2" -> {

                    if (selectHouse == null) {
                        ToastUtil.showErrorToast("请选择项目")
                        return
                    }
                    // Same data as role "1", plus the store name typed in the store-name field.
                    getViewModel().agentAddReport(
                        selectHouse!!.houseid,
                        selectHouse!!.housename,
                        content(et_customer_name),
                        sexIndex,
                        customerPhone,
                        resertime!!.time / 1000,
                        lookNumbers[lookNumberIndex],
                        walkTypeIndex,
                        content(et_number_plate),
                        content(et_store_name)
                    )
                }
                "3" -> {
                    if (selectHouse == null) {
                        ToastUtil.showErrorToast("请选择项目")
                        return
                    }
                    getViewModel().assistantReportZiTuo(
                        selectHouse!!.houseid,
                        selectHouse!!.housename,
                        content(et_customer_name),
                        sexIndex,
                        customerPhone,
                        resertime!!.time / 1000,
                        lookNumbers[lookNumberIndex],
                        walkTypeIndex,
                        content(et_number_plate)
                    )
                }
                "8" -> {
                    // Roles "8" and "6" do not check selectHouse and send no house id or name.
                    getViewModel().managerAddReport(
                        content(et_customer_name),
                        sexIndex,
                        customerPhone,
                        resertime!!.time / 1000,
                        lookNumbers[lookNumberIndex],
                        walkTypeIndex,
                        content(et_number_plate)
                    )
                }
                "6" -> {
                    getViewModel().consultantReportZiTuo(
                        content(et_customer_name),
                        sexIndex,
                        customerPhone,
                        resertime!!.time / 1000,
                        lookNumbers[lookNumberIndex],
                        walkTypeIndex,
                        content(et_number_plate)
                    )
                }
            }
        } else {
            //经纪人登录报备
            if (content(et_agent_name).isNullOrEmpty()) {
                ToastUtil.showErrorToast("请输入经纪人姓名")
                return
            }

            if (content(et_agent_mobile).isNullOrEmpty()) {
                ToastUtil.showErrorToast("请输入经纪人电话")
                return
            }

            if (!sendSuccess) {
                ToastUtil.showErrorToast("请先发送验证码")
                return
            }
            if (content(et_agent_sms_code).isNullOrEmpty()) {
                ToastUtil.showErrorToast("请输入验证码")
                return
            }
            if (selectHouse == null) {
                ToastUtil.showErrorToast("请选择项目")
                return
            }
            getViewModel().agentAddReportOne(
                selectHouse!!.houseid,
                selectHouse!!.housename,
                content(et_customer_name),
                sexIndex,
                customerPhone,
                resertime!!.time / 1000,
                lookNumbers[lookNumberIndex],
                walkTypeIndex,
                content(et_number_plate),
                content(et_store_name),
                content(et_agent_name),
                content(et_agent_mobile),
                content(et_agent_sms_code)
            )
        }
        // Runs after any branch that did not return early; the submit observers dismiss it when a
        // result arrives.
        showLoading()
    }

    /**
     * Observers are attached first, then the house source for the current role is requested; roles
     * "1" and "2" and logged-out users share getHouseMation.
     */
    override fun initData() {
        super.initData()

        observeData()

        if (loginStatus) {
            when (roleId) {
                "1" -> getViewModel().getHouseMation()
                "2" -> getViewModel().getHouseMation()
                "3" -> getViewModel().getAssHouseName()
                "8" -> getViewModel().managerHouseName()
                "6" -> getViewModel().consultantHouseName()
            }
        } else {
            //经纪人
            getViewModel().getHouseMation()
        }

    }

    private fun observeData() {
        // Chooses observers by roleId alone, whatever the login state, while houseMation below is
        // observed for every role.
        when (roleId) {
            "8" -> {
                getViewModel().managerHouseName.observe(this@ZTReportActivity, {
                    if (it != null) {
                        findViewById<TextView>(R.id.tv_house_name).text = it
                    }
                })
            }
            "3" -> {
                getViewModel().assHouseName.observe(this@ZTReportActivity, {
                    // Role "3" gets a house list. The house passed in through the extras, else
                    // the list's first entry, becomes the default selection.
                    if (!it.isNullOrEmpty()) {
                        // Unlike houseMation, this always picks a house, so role "3" can submit
                        // without opening the picker.
                        selectHouse = if (houseId.isNotEmpty() && houseName.isNotEmpty()) House(houseId, houseName) else it[0]
                        findViewById<TextView>(R.id.tv_house_name).text = selectHouse!!.housename
                        initHouseNamePicker(it)
                    }
                })
            }
            "6" -> {
                getViewModel().conHouseName.observe(this@ZTReportActivity, {
                    if (it != null) {
                        findViewById<TextView>(R.id.tv_house_name).text = it
                    }
                })
            }
        }
        getViewModel().houseMation.observe(this@ZTReportActivity, {
            // An empty or null list leaves the picker uncreated, so tapping the project field does
            // nothing.
            if (!it.isNullOrEmpty()) {
                if (houseId.isNotEmpty() && houseName.isNotEmpty()) {
                    selectHouse = House(houseId, houseName)
                    tv_house_name.text = houseName
                } else {
                    // Without a preset house, selectHouse stays null and the field shows a prompt
                    // until a pick is made.
                    tv_house_name.text = "请选择项目"
                }

                initHouseNamePicker(it)

            }
        })

        getViewModel().sendCodeResponse.observe(this@ZTReportActivity, {
            // Enabled on any reply, success or not; on success startCountDown disables it again
            // right away.
            tv_send_code.isEnabled = true
            if (it == true) {
                sendSuccess = true
                //开始倒计时
                startCountDown()
            }
        })

        // Any reply dismisses loading; only true closes the screen, so on failure the form stays
        // filled for a retry.
        getViewModel().submitReportResponse.observe(this@ZTReportActivity, {
            dismissLoading()
            if (it == true) {
                ToastUtil.showSuccessToast("提交成功")
                this@ZTReportActivity.finish()
            }
        })

        getViewModel().agentReportOneResponse.observe(this@ZTReportActivity, {
            dismissLoading()
            if (it == true) {
                ToastUtil.showSuccessToast("提交成功")
                // A successful logged-out report also logs the user in with the stored uniqid and
                // "2", and the posted LoginEvent tells other screens about it.
                UserLoginBiz.getInstance()
                    .loginSuccess(MemoryStorage.INSTANCE.uniqid, "2")
                EventBus.getDefault().post(LoginEvent("2"))
                this@ZTReportActivity.finish()
            }
        })
    }

    private fun startCountDown() {
        tv_send_code.isEnabled = false
        tv_send_code.setTextColor(UiUtils.getColor(R.color.text_gray))
        // Counts down 60 seconds before another code can be requested. onComplete restores the
        // label, enabled state and colour. A countdown still running is stopped first.
        disposable?.dispose()
        // The onNext text must keep the suffix that the et_agent_mobile watcher checks.
        disposable = RxCountDown.countDown(60)
            .subscribeBy(
                onNext = {
                    tv_send_code.text = "${it}秒后重新获取"
                },
                onComplete = {
                    tv_send_code.text = "获取验证码"
                    tv_send_code.isEnabled = true
                    tv_send_code.setTextColor(UiUtils.getColor(R.color.text_black))
                }
            )
    }

    /**
     * Built again each time a list arrives. The listener looks up the chosen position in the
     * view-model list for the current role, not in houseNames, so the two must hold the same order
     * for the index to pick the right House.
     */
    private fun initHouseNamePicker(houseNames: List<House>) {
        housenNamePicker = OptionHelper()
        housenNamePicker.setSelectListener { position ->


            val datas = when (loginStatus) {
                true -> when (roleId) {
                    "1", "2" -> getViewModel().houseMation.value
                    "3" -> {
                        getViewModel().assHouseName.value
                    }
                    else -> getViewModel().houseMation.value
                }
                false -> getViewModel().houseMation.value
            }
            // If the list LiveData has no value, the pick is ignored and selectHouse stays as it
            // was.
            datas?.let {
                selectHouse = it[position]
                tv_house_name.text = selectHouse?.housename
            }

        }
        // The wheel shows only the house names; positions match the House list order.
        housenNamePicker.initPicker(this, houseNames.map { it.housename })
    }

    /**
     * Stops a running countdown so its callbacks do not touch views after the activity is gone.
     */
    override fun onDestroy() {
        disposable?.let {
            if (!it.isDisposed) {
                it.dispose()
            }
        }
        super.onDestroy()
    }
}
