/*
 * Collects one customer visit report (name, phones, sex, visitor count, travel mode, plate, visit
 * time, two image sets) and submits it through ZZReportVM, with the form and the request shaped by
 * the user's roleId, "3" or "6". initView wires clicks and the local option pickers, and initData
 * registers the LiveData observers before asking the view model for house and consultant data.
 * Picker listeners write the selected indices and selectHouse or selectConsultant into activity
 * fields, which checkAndSubmit later reads. Once checkAndSubmit has validated the form, it sends a
 * role-specific request, and the submitReportResponse observer closes the screen or offers a
 * follow-up order.
 */
package com.cyrirex.bjf.module.business

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import androidx.constraintlayout.widget.Group
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.selmemex.module_base.base.BaseViewModelActiivty
import com.selmemex.module_base.dialog.CommonDialog
import com.selmemex.module_base.extensions.clickWithTrigger
import com.selmemex.module_base.extensions.content
import com.selmemex.module_base.extensions.extraDelegate
import com.selmemex.module_base.util.ToastUtil
import com.selmemex.module_base.util.UiUtils
import com.cyrirex.bjf.R
import com.cyrirex.bjf.config.UserLoginBiz
import com.cyrirex.bjf.module.assistant.AddOrderActivity
import com.cyrirex.bjf.module.assistant.HandleReportActivity
import com.cyrirex.bjf.module.assistant.adapter.ChooseImageAdapter
import com.cyrirex.bjf.module.assistant.bean.Consultant
import com.cyrirex.bjf.module.assistant.bean.PickImage
import com.cyrirex.bjf.module.business.bean.House
import com.cyrirex.bjf.module.business.viewmodel.ZZReportVM
import com.cyrirex.bjf.util.DateUtil
import com.cyrirex.bjf.util.GlideEngine
import com.cyrirex.bjf.util.OptionHelper
import com.cyrirex.bjf.util.TimeHelper
import com.cyrirex.bjf.widget.SpaceItemDecoration
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureConfig
import com.luck.picture.lib.config.PictureMimeType
import com.luck.picture.lib.entity.LocalMedia
import java.util.Calendar
import java.util.Date
import java.util.Locale

/**
 * 资质报备
 */
class ZZReportActivity : BaseViewModelActiivty<ZZReportVM>() {

    companion object {
        /**
         * Both extras default to an empty string, and the role "3" house observer uses the preset
         * house only when both values are non-empty.
         */
        fun start(context: Context, houseId: String = "", houseName: String = "") {
            context.startActivity(Intent(context, ZZReportActivity::class.java).apply {
                putExtra("house_id", houseId)
                putExtra("house_name", houseName)
            })
        }
    }

    private val houseId: String by extraDelegate("house_id", "")
    private val houseName: String by extraDelegate("house_name", "")

    /**
     * These role "3" pickers are created only after the consultant or house list arrives, which is
     * why their click handlers check isInitialized first.
     */
    lateinit var optionConsultant: OptionHelper
    lateinit var housenNamePicker: OptionHelper
    lateinit var customerSortPicker: OptionHelper
    /**
     * Index into customerSex, sent to the view model as the raw int, so 0 is the first entry.
     */
    var sexIndex = 0
    private lateinit var sexPicker: OptionHelper
    val customerSex = arrayListOf("女", "男")
    private lateinit var timeHelper: TimeHelper
    private lateinit var lookNumberPicker: OptionHelper
    /**
     * The chosen string itself is submitted, not its index, so the last entry sends a text label
     * rather than a number.
     */
    val lookNumbers = arrayListOf("0", "1", "2", "3", "4", "5", "6", "7",
        "8", "9", "10", "10人以上")
    /**
     * Starts at index 1, so the form initially shows and submits "1".
     */
    var lookNumberIndex = 1
    private lateinit var walkTypePicker: OptionHelper
    val walkTypes = arrayListOf("班车", "自驾")
    /**
     * Index 1 (the second travel mode) makes the number plate required in checkAndSubmit.
     */
    var walkTypeIndex = 0
    private lateinit var paperAdapter: ChooseImageAdapter
    private lateinit var groupAdapter: ChooseImageAdapter

    /**
     * Entry 0 is a placeholder, and role "6" submissions are rejected while customerSortIndex is
     * still 0.
     */
    val customerSorts = arrayListOf("请选择", "A", "B", "C", "D")
    /**
     * Read once on first use, and every when(roleId) in this class branches on this cached value.
     */
    val roleId by lazy {
        UserLoginBiz.getInstance().roleId
    }

    private var selectHouse: House? = null
    private var selectConsultant: Consultant? = null
    /**
     * Starts as now, is overwritten by initTimePicker, and is sent to the server as whole seconds.
     */
    private var actualtime:Date? = Date()
    private var customerSortIndex = 0

    override fun getLayoutId(): Int {
        return R.layout.activity_zizhi_activity
    }

    /**
     * initRoleView runs first, so role "6" already has its customer-label picker before the shared
     * pickers are built.
     */
    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        initRoleView()
        initClicks()
        initTimePicker()
        initSexPicker()
        initLookNumberPicker()
        initWalkTypePicker()
        initAdapters()
    }

    private fun initRoleView() {
        // Any roleId other than "3" or "6" gets no extra wiring here.
        when(roleId) {
            "3" -> {
                findViewById<TextView>(R.id.tv_house_name).clickWithTrigger {
                    if (::housenNamePicker.isInitialized) {
                        housenNamePicker.show()
                    }
                }
                findViewById<TextView>(R.id.tv_counselor).clickWithTrigger {
                    if (::optionConsultant.isInitialized) {
                        optionConsultant.show()
                    }
                }
            }
            "6" -> {
                // Role "6" reuses the counselor row as the customer-label selector and hides the
                // visit-time group, because its request sends neither a consultant nor a time.
                findViewById<TextView>(R.id.tv_counselor_title).text = "客户标签*"
                findViewById<Group>(R.id.gr_actual_time).visibility = View.GONE
                initCustomerSortPicker()
                findViewById<TextView>(R.id.tv_counselor).clickWithTrigger {
                    if (::customerSortPicker.isInitialized) {
                        customerSortPicker.show()
                    }
                }
            }
        }
    }

    private fun initCustomerSortPicker() {
        customerSortPicker = OptionHelper()
        customerSortPicker.setSelectListener {
            customerSortIndex = it
            findViewById<TextView>(R.id.tv_counselor).text = customerSorts[it]
        }
        customerSortPicker.initPicker(this, customerSorts)
        // Shows the placeholder at index 0 until the user picks a label.
        findViewById<TextView>(R.id.tv_counselor).text = customerSorts[customerSortIndex]
    }

    private fun initClicks() {
        findViewById<Button>(R.id.btn_submit).clickWithTrigger {
            checkAndSubmit()
        }
        findViewById<TextView>(R.id.tv_customer_sex).clickWithTrigger {
            // These lambdas run only on a tap, by which point initView has assigned the lateinit
            // pickers they use.
            sexPicker.show()
        }
        findViewById<TextView>(R.id.tv_look_number).clickWithTrigger {
            lookNumberPicker.show()
        }
        findViewById<TextView>(R.id.tv_walk_type).clickWithTrigger {
            walkTypePicker.show()
        }
        findViewById<TextView>(R.id.tv_actual_time).clickWithTrigger {
            timeHelper.show()
        }
    }

    private fun initAdapters() {
        // Both adapters are set up the same way, and the request code passed to pickImage decides
        // which adapter receives the results in onActivityResult.
        paperAdapter = ChooseImageAdapter(this).apply {
            setAddListener {
                pickImage(HandleReportActivity.PICK_PAPER_REPORT)
            }
            setImageListener {
                // Pairs the tapped position with the adapter's current list, which preImage turns
                // into a preview starting at that position.
                preImage(it to images)
            }
            setSupportEdit(true)
        }
        groupAdapter = ChooseImageAdapter(this).apply {
            setAddListener {
                pickImage(HandleReportActivity.PICK_GROUP_PHOTO)
            }
            setImageListener {
                preImage(it to images)
            }
            setSupportEdit(true)
        }
        findViewById<RecyclerView>(R.id.cy_paper_report).apply {
            isNestedScrollingEnabled = false
            addItemDecoration(
                SpaceItemDecoration(
                    UiUtils.dp2px(
                        16f
                    )
                )
            )
            layoutManager = GridLayoutManager(this@ZZReportActivity, 4)
            adapter = paperAdapter
        }

        findViewById<RecyclerView>(R.id.cy_group_photo).apply {
            isNestedScrollingEnabled = false
            addItemDecoration(
                SpaceItemDecoration(
                    UiUtils.dp2px(
                        16f
                    )
                )
            )
            layoutManager = GridLayoutManager(this@ZZReportActivity, 4)
            adapter = groupAdapter
        }
    }

    /**
     * Builds LocalMedia entries from each image's showPath and opens the external preview at index
     * paths.first.
     */
    private fun preImage(paths: Pair<Int, ArrayList<PickImage>>) {
        val mediaList = paths.second.map {
            LocalMedia().apply { path = it.showPath }
        }
        PictureSelector.create(this@ZZReportActivity)
            .themeStyle(R.style.picture_default_style)
            .loadImageEngine(GlideEngine.createGlideEngine())
            .openExternalPreview(paths.first, mediaList)
    }


    private fun pickImage(requestCode: Int) {
        // Caps each gallery session so one list stays within nine images, e.g. with 3 paper images
        // already added, at most 6 more can be chosen.
        var maxSelect = 9
        when (requestCode) {
            HandleReportActivity.PICK_PAPER_REPORT -> maxSelect = 9 - paperAdapter.images.size
            HandleReportActivity.PICK_GROUP_PHOTO -> maxSelect = 9 - groupAdapter.images.size
        }
        PictureSelector.create(this@ZZReportActivity)
            .openGallery(PictureMimeType.ofImage())
            .selectionMode(PictureConfig.MULTIPLE)
            .isCamera(true)
            .compress(true)
            .loadImageEngine(GlideEngine.createGlideEngine())
            .isGif(false)
            .maxSelectNum(maxSelect)
            .forResult(requestCode)
    }

    /**
     * Non-OK results, such as a cancelled gallery, are ignored, so the lists keep their current
     * contents.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK) {
            when (requestCode) {
                HandleReportActivity.PICK_PAPER_REPORT -> {
                    val selectList = PictureSelector.obtainMultipleResult(data)
                    val destination = selectList.map {
                        // compressPath is used because pickImage enables compression.
                        PickImage().apply { showPath = it.compressPath }
                    }
                    paperAdapter.addData(destination)
                }
                HandleReportActivity.PICK_GROUP_PHOTO -> {
                    val selectList = PictureSelector.obtainMultipleResult(data)
                    val destination = selectList.map {
                        PickImage().apply { showPath = it.compressPath }
                    }
                    groupAdapter.addData(destination)
                }
            }
        }
    }

    private fun initWalkTypePicker() {
        walkTypePicker = OptionHelper()
        walkTypePicker.setSelectListener {
            walkTypeIndex = it
            findViewById<TextView>(R.id.tv_walk_type).text = walkTypes[it]
        }
        walkTypePicker.initPicker(this, walkTypes)
        // Preselects the current index so the wheel opens on the value already shown in the text
        // view.
        walkTypePicker.pvCustomOptions.setSelectOptions(walkTypeIndex)
        findViewById<TextView>(R.id.tv_walk_type).text = walkTypes[walkTypeIndex]
    }

    private fun initLookNumberPicker() {
        lookNumberPicker = OptionHelper()
        lookNumberPicker.setSelectListener {
            lookNumberIndex = it
            findViewById<TextView>(R.id.tv_look_number).text = lookNumbers[it]
        }
        lookNumberPicker.initPicker(this, lookNumbers)
        // Opens the wheel on index 1 to match the default shown below.
        lookNumberPicker.pvCustomOptions.setSelectOptions(lookNumberIndex)
        findViewById<TextView>(R.id.tv_look_number).text = lookNumbers[lookNumberIndex]
    }

    private fun initSexPicker() {
        sexPicker = OptionHelper()
        sexPicker.setSelectListener {
            sexIndex = it
            findViewById<TextView>(R.id.tv_customer_sex).text = customerSex[it]
        }
        sexPicker.initPicker(this, customerSex)
        findViewById<TextView>(R.id.tv_customer_sex).text = customerSex[sexIndex]
    }

    /**
     * The listener keeps actualtime and the displayed text in step with each chosen date.
     */
    private fun initTimePicker() {
        timeHelper = TimeHelper()
        timeHelper.setSelectListener {
            val dateStr = DateUtil.toDateString(it, DateUtil.YMDHM_FORMAT)
            actualtime = it
            findViewById<TextView>(R.id.tv_actual_time).text = dateStr
        }
        // getCurrentDate supplies a Date together with its display string, and both seed the field
        // and the picker's starting calendar.
        val currentDate = DateUtil.getCurrentDate()
        findViewById<TextView>(R.id.tv_actual_time).text = currentDate.second
        actualtime = currentDate.first
        val calendar = Calendar.getInstance(Locale.CHINA)
        calendar.time = currentDate.first
        timeHelper.initPicker(this, calendar)

    }

    /**
     * Checks run in order and stop at the first failure with an error toast, so only one problem
     * is reported per tap.
     */
    private fun checkAndSubmit() {
        if (findViewById<EditText>(R.id.et_customer_name).content().isNullOrEmpty()) {
            ToastUtil.showErrorToast("请输入客户姓名")
            return
        }
        if (findViewById<EditText>(R.id.et_customer_phone).content().isNullOrEmpty()) {
            ToastUtil.showErrorToast("请输入客户电话")
            return
        }
        // The plate is required only for the second travel mode, while for the first the possibly
        // empty plate text is still sent.
        if (walkTypeIndex == 1) {
            if (findViewById<EditText>(R.id.et_number_plate).content().isNullOrEmpty()) {
                ToastUtil.showErrorToast("请输入客户车牌号")
                return
            }
        }
        if (paperAdapter.images.isEmpty()) {
            ToastUtil.showErrorToast("请上传纸质报备单")
            return
        }
        // only the assistant role picks a project; the consultant role never sets selectHouse
        if (roleId == "3" && selectHouse == null) {
            ToastUtil.showErrorToast("请选择项目")
            return
        }
        // A non-empty second phone is appended after a comma, e.g. "A" and "B" become "A,B", while
        // a blank second field leaves just "A".
        var phone = findViewById<EditText>(R.id.et_customer_phone).content()
        if (findViewById<EditText>(R.id.et_customer_phone_other).content().isNotEmpty()) {
            phone = "${phone},${findViewById<EditText>(R.id.et_customer_phone_other).content()}"
        }
        when(roleId) {
            "3" -> {
                // actualtime is seeded in initTimePicker and only reassigned from the picker's
                // Date, so this guards the !! used below.
                if (actualtime == null) {
                    ToastUtil.showErrorToast("请选择实际看房时间")
                    return
                }
                if (selectConsultant == null) {
                    // This message asks the user to refresh because selectConsultant is set only
                    // when the consultant list loads with at least one entry.
                    ToastUtil.showErrorToast("获取接待顾问失败，请刷新页面重试")
                    return
                }
                showLoading()
                // The !! calls on selectHouse and selectConsultant rest on the null checks above,
                // and the time is sent as seconds, e.g. 1700000000123 ms becomes 1700000000.
                viewModel.assistantReportZizhi(
                    selectHouse!!.houseid,
                    selectHouse!!.housename,
                    findViewById<EditText>(R.id.et_customer_name).content(),
                    sexIndex,
                    phone,
                    lookNumbers[lookNumberIndex],
                    walkTypeIndex,
                    findViewById<EditText>(R.id.et_number_plate).content(),
                    actualtime!!.time / 1000,
                    findViewById<EditText>(R.id.et_wish_type).content(),
                    selectConsultant!!.consultantid,
                    selectConsultant!!.consultantname,
                    paperAdapter.images,
                    groupAdapter.images
                )
            }
            "6" -> {
                // This check is specific to role "6", and it comes after the shared checks.
                if (customerSortIndex == 0) {
                    ToastUtil.showErrorToast("请选择客户标签")
                    return
                }
                // showLoading is paired with dismissLoading in the submitReportResponse observer.
                showLoading()
                viewModel.consultantReportZizhi(
                    findViewById<EditText>(R.id.et_customer_name).content(),
                    sexIndex,
                    phone,
                    customerSorts[customerSortIndex],
                    lookNumbers[lookNumberIndex],
                    walkTypeIndex,
                    findViewById<EditText>(R.id.et_number_plate).content(),
                    findViewById<EditText>(R.id.et_wish_type).content(),
                    paperAdapter.images,
                    groupAdapter.images
                )
            }
        }
    }

    override fun initData() {
        super.initData()
        // Observers are registered before the role-specific load calls that fill them.
        observeData()
        when(roleId) {
            "3" -> {
                viewModel.assistantHouseName()
                viewModel.assistantGetConsultant()
            }
            "6" -> {
                viewModel.consultantHouseName()
            }
        }
    }

    private fun observeData() {
        when(roleId) {
            "3" -> {
                // The first consultant is preselected so a role "3" user can submit without
                // opening the picker.
                viewModel.consultantResponse.observe(this, Observer {
                    if (!it.isNullOrEmpty()) {
                        findViewById<TextView>(R.id.tv_counselor).text = it[0].consultantname
                        selectConsultant = it[0]
                        initConsultPicker(it)
                    }
                })
                viewModel.assHouseName.observe(this, Observer {
                    if (!it.isNullOrEmpty()) {
                        // A house passed in through start takes priority over the first list
                        // entry, but the picker is still built from the loaded list.
                        if (houseId.isNotEmpty() && houseName.isNotEmpty()) {
                            selectHouse =
                                House(houseId,houseName)
                            findViewById<TextView>(R.id.tv_house_name).text = houseName
                        } else {
                            findViewById<TextView>(R.id.tv_house_name).text = it[0].housename
                            selectHouse = it[0]
                        }
                        initHouseNamePicker(it)
                    }
                })
            }
            "6" -> {
                // Role "6" only displays a house name here and never builds a house picker.
                viewModel.conHouseName.observe(this, Observer {
                    if (it != null) {
                        findViewById<TextView>(R.id.tv_house_name).text = it
                    }
                })
            }
        }
        viewModel.submitReportResponse.observe(this, Observer {
            // Loading is dismissed for any response, but a null or empty value leaves the screen
            // open without a message.
            dismissLoading()
            if (!it.isNullOrEmpty()) {
                when(roleId) {
                    "3" -> {
                        // For role "3" a successful submit asks whether to add an order, and the
                        // response string is passed to AddOrderActivity.
                        val dialog = CommonDialog.getInstance(
                            title = "添加成功",
                            content = "是否添加订单?",
                            rightClick = {
                                AddOrderActivity.start(this@ZZReportActivity, it)
                                finish()
                            },
                            leftClick = {
                                finish()
                            }
                        )
                        dialog.show(supportFragmentManager, "add_order")
                    }
                    "6" -> {
                        ToastUtil.showSuccessToast("提交成功")
                        finish()
                    }
                }
            }
        })
    }

    private fun initHouseNamePicker(houseNames: List<House>) {
        housenNamePicker = OptionHelper()
        housenNamePicker.setSelectListener {
            // The index is read from the LiveData's current value, so it relies on that value
            // still matching the list this picker was built from.
            selectHouse = viewModel.assHouseName.value!![it]
            findViewById<TextView>(R.id.tv_house_name).text = selectHouse?.housename
        }
        housenNamePicker.initPicker(this, houseNames.map { it.housename }.toMutableList())
    }

    private fun initConsultPicker(consultants: List<Consultant>) {
        optionConsultant = OptionHelper()
        optionConsultant.setSelectListener {
            // As with the house picker, the index is looked up in the current consultantResponse
            // value, not in the consultants parameter.
            selectConsultant = viewModel.consultantResponse.value!![it]
            findViewById<TextView>(R.id.tv_counselor).text = selectConsultant?.consultantname
        }
        optionConsultant.initPicker(
            this,
            consultants.map { it.consultantname }.toMutableList()
        )
    }
}
