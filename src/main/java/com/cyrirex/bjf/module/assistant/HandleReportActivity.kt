/*
 * Shows one report, fetched by its id, and lets an assistant confirm or reject it. initData
 * registers the observers and then requests the detail. fillDetail fills the views and branches on
 * the report status: status "1" is editable, with a time picker, a consultant fetch and editable
 * photo grids; "2" is read-only with an order button; "3" shows the rejection reason. Submit and
 * reject both show a loading state, which the matching view-model response dismisses; on success a
 * ReportRefreshEvent is posted. Photos are picked with PictureSelector, whose request codes route
 * the results back into the right grid in onActivityResult.
 */
package com.cyrirex.bjf.module.assistant

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View

import androidx.lifecycle.Observer
import androidx.recyclerview.widget.GridLayoutManager

import com.selmemex.module_base.base.BaseViewModelActiivty
import com.selmemex.module_base.dialog.CommonDialog
import com.selmemex.module_base.extensions.clickWithTrigger
import com.selmemex.module_base.extensions.content
import com.selmemex.module_base.extensions.extraDelegate
import com.selmemex.module_base.util.ToastUtil
import com.selmemex.module_base.util.UiUtils
import com.cyrirex.bjf.R
import com.cyrirex.bjf.bean.ClosePageEvent
import com.cyrirex.bjf.bean.ReportDetail
import com.cyrirex.bjf.bean.ReportRefreshEvent
import com.cyrirex.bjf.config.ImageUrlConfig
import com.cyrirex.bjf.module.assistant.adapter.ChooseImageAdapter
import com.cyrirex.bjf.module.assistant.bean.Consultant
import com.cyrirex.bjf.module.assistant.bean.PickImage
import com.cyrirex.bjf.module.assistant.dialog.RejectReportDialog
import com.cyrirex.bjf.module.assistant.viewmodel.HandleReportVM
import com.cyrirex.bjf.module.order.OrderDetailActivity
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

import kotlinx.android.synthetic.main.activity_handle_report.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

/**
 * 助理：处理报备单页面
 */
class HandleReportActivity : BaseViewModelActiivty<HandleReportVM>() {
    /**
     * Read from the intent extra under the same "report_id" key that start() writes.
     */
    private var reportId by extraDelegate("report_id", "")
    /**
     * Both adapters are created only in initAdapters, which fillDetail calls for status "1" and
     * "2".
     */
    private lateinit var paperAdapter: ChooseImageAdapter
    private lateinit var groupAdapter: ChooseImageAdapter
    /**
     * Set to the first consultant when the list arrives and replaced by picker choices;
     * checkAndSubmit refuses to submit while it is null.
     */
    private var selectConsultant: Consultant? = null
    /**
     * Built only after a non-empty consultant list arrives.
     */
    private lateinit var optionConsultant: OptionHelper

    override fun getLayoutId(): Int {
        return R.layout.activity_handle_report
    }

    /**
     * The reject dialog is created on the first tap and reused afterwards; its callback passes the
     * typed reason to reject().
     */
    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        tv_submit.clickWithTrigger {
            checkAndSubmit()
        }
        tv_reject.clickWithTrigger {
            if (!::rejectDialog.isInitialized) {
                rejectDialog = RejectReportDialog.getInstance { reason ->
                    reject(reason)
                }
            }
            rejectDialog.show(supportFragmentManager, "reject_dialog")
        }
    }

    /**
     * Checks the time first and then the consultant, toasting and returning on the first failure;
     * the loading shown on success is dismissed by the sureReportResponse observer.
     */
    private fun checkAndSubmit() {
        if (actualtime == null) {
            ToastUtil.showErrorToast("请选择实际看房时间")
            return
        }
        if (selectConsultant == null) {
            ToastUtil.showErrorToast("获取接待顾问失败，请刷新页面重试")
            return
        }
        showLoading()
        // The time is sent in seconds: 1,700,000,000,000 ms divided by 1000 gives 1,700,000,000.
        viewModel.assistantSureReport(
            reportId,
            actualtime!!.time / 1000,
            et_wish_type.content(),
            paperAdapter.getImages(),
            groupAdapter.getImages(),
            selectConsultant!!.consultantid,
            selectConsultant!!.consultantname
        )
    }

    private lateinit var timeHelper: TimeHelper
    /**
     * Starts as the moment of construction; initTimePicker overwrites it from the detail, and each
     * picker selection replaces it again.
     */
    private var actualtime: Date? = Date()

    /**
     * If the detail has no actual time, the label shows the current date string and actualtime
     * becomes the current date; otherwise the server string is shown as-is and parsed into
     * actualtime.
     */
    private fun initTimePicker(detailData: ReportDetail) {
        timeHelper = TimeHelper()
        timeHelper.setSelectListener {
            tv_actual_time.text = DateUtil.toDateString(it, DateUtil.YMDHM_FORMAT)
            actualtime = it
        }
        val (currentDate, currentStr) = DateUtil.getCurrentDate()
        val actualStr = detailData.actualtime
        if (actualStr.isNullOrEmpty()) {
            tv_actual_time.text = currentStr
            actualtime = currentDate
        } else {
            actualtime = DateUtil.parseDate(actualStr)
            tv_actual_time.text = actualStr
        }
        // The picker always opens on the current date, even when actualtime came from the server.
        val calendar = Calendar.getInstance(Locale.CHINA)
        calendar.time = currentDate
        timeHelper.initPicker(this, calendar)
    }

    /**
     * Request codes for the gallery; pickImage also uses them to choose which grid's image count
     * limits the selection.
     */
    companion object {
        val PICK_PAPER_REPORT = 0
        var PICK_GROUP_PHOTO = 1
            private set

        fun start(context: Context, reportId: String) {
            context.startActivity(Intent(context, HandleReportActivity::class.java).apply {
                putExtra("report_id", reportId)
            })
        }
    }

    /**
     * Observers are registered before the fetch, so the detail response is handled when it
     * arrives.
     */
    override fun initData() {
        super.initData()
        observeData()
        viewModel.getReportDetail(reportId)
    }

    private fun observeData() {
        viewModel.reportDetailResponse.observe(this, Observer {
            if (it != null) {
                fillDetail(it)
            }
        })
        // A null or empty list leaves selectConsultant null, so submit shows the error toast and
        // tapping the consultant label does nothing.
        viewModel.consultantResponse.observe(this, Observer {
            if (!it.isNullOrEmpty()) {
                tv_counselor.text = it[0].consultantname
                selectConsultant = it[0]
                initConsultPicker(it)
            }
        })
        // Loading is dismissed whatever the result; only true posts the refresh event and closes
        // the page.
        viewModel.rejectReportResponse.observe(this, Observer {
            dismissLoading()
            if (it == true) {
                ToastUtil.showSuccessToast("退回成功")
                EventBus.getDefault().post(ReportRefreshEvent())
                finish()
            }
        })
        // After a successful submit, the dialog's left button just closes the page; the right
        // button opens AddOrderActivity for the same report and then closes.
        viewModel.sureReportResponse.observe(this, Observer {
            dismissLoading()
            if (it == true) {
                ToastUtil.showSuccessToast("提交成功")
                EventBus.getDefault().post(ReportRefreshEvent())
                CommonDialog.getInstance("提交成功", "是否添加订单",
                    leftClick = { finish() },
                    rightClick = { AddOrderActivity.start(this@HandleReportActivity, reportId);finish() }
                ).show(supportFragmentManager, "add_order")
            }
        })
    }

    /**
     * The picker shows the names in list order, so a selected position indexes the view model's
     * current list directly; position 2 picks the third consultant.
     */
    private fun initConsultPicker(selectData: List<Consultant>) {
        optionConsultant = OptionHelper()
        optionConsultant.setSelectListener { position ->
            selectConsultant = viewModel.consultantResponse.value!![position]
            tv_counselor.text = selectConsultant?.consultantname
        }
        optionConsultant.initPicker(this, selectData.map { it.consultantname }.toMutableList())
    }

    /**
     * Source code "0" hides the agent, phone and store rows. "1" reuses the agent row under the
     * title 自拓人 to show extensionpeople. "2" fills all three rows without changing their
     * visibility, so the layout's own visibility applies. Any other code changes nothing.
     */
    private fun fillDetail(detailData: ReportDetail) {
        tv_elec_number.text = detailData.electronics_id
        tv_report_time.text = detailData.report_time
        tv_customer_source.text = detailData.customer_source
        when (detailData.customer_sourcecode) {
            "0" -> {
                gr_agent_name.visibility = View.GONE
                gr_agent_phone.visibility = View.GONE
                gr_store_name.visibility = View.GONE
            }
            "1" -> {
                gr_agent_name.visibility = View.VISIBLE
                tv_agent_name_title.text = "自拓人"
                tv_agent_name.text = detailData.extensionpeople
                gr_agent_phone.visibility = View.GONE
                gr_store_name.visibility = View.GONE
            }
            "2" -> {
                tv_agent_name.text = detailData.agentname
                tv_agent_phone.text = detailData.agentmobile
                tv_store_name.text = detailData.storename
            }
        }
        tv_house_name.text = detailData.housename
        tv_customer_name.text = detailData.customer_name
        tv_customer_sex.text = detailData.customer_sex
        tv_customer_phone.text = detailData.customer_mobile
        tv_reser_time.text = detailData.resertime
        tv_look_number.text = detailData.looknumber
        tv_walk_type.text = detailData.walktype
        // A null or empty plate shows 无.
        tv_number_plate.text = if (detailData.numberplate.isNullOrEmpty()) "无" else detailData.numberplate
        // Statuses other than "1", "2" and "3" leave the layout as it is.
        when (detailData.status) {
            "1" -> {
                // timeHelper is lateinit, so initTimePicker must run before the click handler can
                // call show().
                initTimePicker(detailData)
                tv_actual_time.clickWithTrigger {
                    timeHelper.show()
                }
                tv_counselor.clickWithTrigger {
                    // The picker exists once a non-empty consultant list has come.
                    if (::optionConsultant.isInitialized) optionConsultant.show()
                }
                // The result arrives through consultantResponse, which fills the label and builds
                // the picker.
                viewModel.assistantGetConsultant()
                initAdapters(detailData, true)
            }
            "2" -> {
                // Handled report: submit and reject are hidden, the intention field is locked, and
                // the button adds an order when orderid is null or empty and otherwise opens the
                // existing order.
                tv_counselor.setText(detailData.consultantname)
                initAdapters(detailData, false)
                tv_submit.visibility = View.GONE
                tv_reject.visibility = View.GONE
                btn_add_look_order.visibility = View.VISIBLE
                tv_actual_time_title.text = "实际看房时间"
                tv_actual_time.text = detailData.actualtime
                et_wish_type.isFocusable = false
                et_wish_type.isFocusableInTouchMode = false
                et_wish_type.setText(detailData.intention)
                tv_counselor_title.text = "接待顾问"
                tv_paper_report.text = "报备单照片"
                tv_group_photo.text = "客户合影"
                gr_manager.visibility = View.VISIBLE
                tv_assistant_name.text = detailData.assistantname
                tv_manager_name.text = detailData.managername
                if (detailData.orderid.isNullOrEmpty()) {
                    btn_add_look_order.text = "添加订单"
                    btn_add_look_order.clickWithTrigger {
                        AddOrderActivity.start(this, reportId)
                    }
                } else {
                    btn_add_look_order.text = "查看订单"
                    btn_add_look_order.clickWithTrigger {
                        OrderDetailActivity.start(this, detailData.orderid)
                    }
                }
            }
            "3" -> {
                // Rejected report: the whole handling section is hidden and no adapters are
                // created.
                gr_reject_reason.visibility = View.VISIBLE
                tv_reject_reason.text = detailData.season
                cl_handle.visibility = View.GONE
                et_wish_type.isFocusable = false
                et_wish_type.isFocusableInTouchMode = false
            }
        }
    }

    /**
     * Both grids use 4 columns with 16dp spacing, and supportEdit goes to both adapters. Server
     * photos, with empty entries filtered out, keep the raw value as upload path and a fixImageUrl
     * result as show path; photos picked later get only a show path.
     */
    private fun initAdapters(detailData: ReportDetail, supportEdit: Boolean) {
        paperAdapter = ChooseImageAdapter(this)
        paperAdapter.setAddListener { pickImage(PICK_PAPER_REPORT) }
        paperAdapter.setImageListener { preImage(Pair(it, paperAdapter.getImages())) }
        paperAdapter.setSupportEdit(supportEdit)
        groupAdapter = ChooseImageAdapter(this)
        groupAdapter.setAddListener { pickImage(PICK_GROUP_PHOTO) }
        groupAdapter.setImageListener { preImage(Pair(it, groupAdapter.getImages())) }
        groupAdapter.setSupportEdit(supportEdit)
        cy_paper_report.isNestedScrollingEnabled = false
        cy_paper_report.addItemDecoration(SpaceItemDecoration(UiUtils.dp2px(16f)))
        cy_paper_report.layoutManager = GridLayoutManager(this, 4)
        cy_paper_report.adapter = paperAdapter
        cy_group_photo.isNestedScrollingEnabled = false
        cy_group_photo.addItemDecoration(SpaceItemDecoration(UiUtils.dp2px(16f)))
        cy_group_photo.layoutManager = GridLayoutManager(this, 4)
        cy_group_photo.adapter = groupAdapter
        paperAdapter.addData(detailData.reportedphoto.filter { it.isNotEmpty() }.map {
            PickImage().also { img ->
                img.setUploadPath(it)
                img.setShowPath(ImageUrlConfig.fixImageUrl(it))
            }
        })
        groupAdapter.addData(detailData.groupphoto.filter { it.isNotEmpty() }.map {
            PickImage().also { img ->
                img.setUploadPath(it)
                img.setShowPath(ImageUrlConfig.fixImageUrl(it))
            }
        })
    }

    /**
     * Maps each image's showPath into a LocalMedia and opens the external preview at the tapped
     * index.
     */
    private fun preImage(images: Pair<Int, ArrayList<PickImage>>) {
        // 外部预览
        val medias = images.second.map {
            LocalMedia().apply {
                path = it.showPath
            }
        }
        PictureSelector.create(this)
            .themeStyle(R.style.picture_default_style)
            .loadImageEngine(GlideEngine.createGlideEngine())
            .openExternalPreview(images.first, medias)
    }

    /**
     * Each grid allows 9 images in total, so 3 existing paper photos leave up to 6 more; the pick
     * type doubles as the request code that onActivityResult checks.
     */
    private fun pickImage(pickImageType: Int) {
        var count = 9
        if (pickImageType == PICK_PAPER_REPORT) count -= paperAdapter.getImages().size
        else if (pickImageType == PICK_GROUP_PHOTO) count -= groupAdapter.getImages().size
        PictureSelector.create(this)
            .openGallery(PictureMimeType.ofImage())
            .selectionMode(PictureConfig.MULTIPLE)
            .isCamera(true)
            .compress(true)
            .loadImageEngine(GlideEngine.createGlideEngine())
            .isGif(false)
            .maxSelectNum(count)
            .forResult(pickImageType)
    }

    /**
     * Only RESULT_OK is handled. Because picking enables compress(true), the compressed path is
     * used as the show path, and the images are appended to the grid that matches the request
     * code.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == PICK_PAPER_REPORT) {
                val result = PictureSelector.obtainMultipleResult(data)
                paperAdapter.addData(result.map {
                    PickImage().also { img ->
                        img.setShowPath(it.compressPath)
                    }
                })
            } else if (requestCode == PICK_GROUP_PHOTO) {
                val result = PictureSelector.obtainMultipleResult(data)
                groupAdapter.addData(result.map {
                    PickImage().also { img ->
                        img.setShowPath(it.compressPath)
                    }
                })
            }
        }
    }

    /**
     * Created on the first tap of the reject button.
     */
    lateinit var rejectDialog: RejectReportDialog
    /**
     * The loading shown here is dismissed by the rejectReportResponse observer.
     */
    private fun reject(reason: String) {
        showLoading()
        viewModel.assistantReject(reportId, reason)
    }

    override fun isRegistEvent(): Boolean {
        return true
    }

    /**
     * A ClosePageEvent posted on the default EventBus closes this page while it is registered.
     */
    @Subscribe
    fun onClosePage(closeEvent: ClosePageEvent) {
        finish()
    }
}
