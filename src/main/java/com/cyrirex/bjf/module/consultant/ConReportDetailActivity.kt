/*
 * Shows one report's detail screen, loading it through ConReportDetailVM and filling the views
 * whenever reportDetailResponse emits. When launched with the perfect flag, it also lets the user
 * edit the intention text and pick a customer tag, then submits both through the view model. A
 * true perfectResponse posts ReportRefreshEvent over EventBus and closes the screen. initData
 * registers the observers before it requests the detail, and the two read-only image grids are
 * built from the loaded detail, each thumbnail opening a full-screen preview of its own grid's
 * list.
 */
package com.cyrirex.bjf.module.consultant

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View

import androidx.lifecycle.Observer
import androidx.recyclerview.widget.GridLayoutManager

import com.selmemex.module_base.base.BaseViewModelActiivty
import com.selmemex.module_base.extensions.clickWithTrigger
import com.selmemex.module_base.extensions.content
import com.selmemex.module_base.extensions.extraDelegate
import com.selmemex.module_base.util.ToastUtil
import com.selmemex.module_base.util.UiUtils
import com.cyrirex.bjf.R
import com.cyrirex.bjf.bean.ReportDetail
import com.cyrirex.bjf.bean.ReportRefreshEvent
import com.cyrirex.bjf.config.ImageUrlConfig
import com.cyrirex.bjf.module.assistant.adapter.ChooseImageAdapter
import com.cyrirex.bjf.module.assistant.bean.PickImage
import com.cyrirex.bjf.module.consultant.viewmodel.ConReportDetailVM
import com.cyrirex.bjf.util.GlideEngine
import com.cyrirex.bjf.util.OptionHelper
import com.cyrirex.bjf.widget.SpaceItemDecoration
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.entity.LocalMedia
import kotlinx.android.synthetic.main.activity_con_report_detail.*

import org.greenrobot.eventbus.EventBus

class ConReportDetailActivity : BaseViewModelActiivty<ConReportDetailVM>() {
    companion object {
        /**
         * The extra keys written here must match the keys the delegates below read, otherwise the
         * screen falls back to an empty id and display mode.
         */
        fun start(context: Context, reportId: String, isPerfect: Boolean) {
            context.startActivity(
                Intent(context, ConReportDetailActivity::class.java).apply {
                    putExtra("report_id", reportId)
                    putExtra("perfect_status", isPerfect)
                }
            )
        }
    }

    /**
     * The empty default is passed straight to both the detail request and the submit request if
     * the extra is missing.
     */
    private val reportId: String by extraDelegate("report_id", "")
    /**
     * Switches the screen between editing mode (submit button, tag picker, editable intention) and
     * display mode.
     */
    private val isPerfect: Boolean by extraDelegate("perfect_status", false)

    private lateinit var paperAdapter: ChooseImageAdapter
    private lateinit var groupAdapter: ChooseImageAdapter
    private lateinit var customerSortPicker: OptionHelper
    /**
     * Index 0 is a prompt rather than a tag, so checkAndSubmit treats index 0 as nothing chosen;
     * the real tags sit at indexes 1 to 4.
     */
    val customerSorts = arrayListOf("请选择客户标签", "A", "B", "C", "D")

    /**
     * Kept in step with the picker by its select listener; it starts on the prompt.
     */
    private var customerSortIndex = 0

    override fun getLayoutId() = R.layout.activity_con_report_detail

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)

        if (this.isPerfect) {
            btn_submit.setVisibility(View.VISIBLE)
            initCustomerSortPicker()
            tv_customer_sort.clickWithTrigger {
                if (::customerSortPicker.isInitialized) {
                    customerSortPicker.show()
                }
            }
        }

        // The click handler is set in both modes, but the button is made visible here only in
        // editing mode.
        btn_submit.clickWithTrigger {
            checkAndSubmit()
        }
    }

    private fun initCustomerSortPicker() {
        customerSortPicker = OptionHelper().apply {
            // Stores the chosen index and mirrors its label, so picking index 2 shows "B" and
            // later submits "B".
            setSelectListener { index ->
                customerSortIndex = index
                tv_customer_sort.setText(customerSorts[index])
            }
            initPicker(this@ConReportDetailActivity, customerSorts)
        }
        // Shows the label for the current index, which is the prompt on first open.
        tv_customer_sort.setText(customerSorts[customerSortIndex])
    }

    private fun checkAndSubmit() {
        if (customerSortIndex == 0) {
            ToastUtil.showErrorToast("请选择客户标签")
            return
        }

        // The loading indicator is dismissed in the perfectResponse observer, whatever value that
        // observer receives.
        showLoading()
        getViewModel().consultantPerfectReport(
            reportId,
            et_wish_type.content(),
            customerSorts[customerSortIndex]
        )
    }

    override fun initData() {
        super.initData()

        observeData()
        getViewModel().getReportDetail(reportId)
    }

    private fun observeData() {
        // Null emissions are ignored, so the views keep what they last showed.
        getViewModel().reportDetailResponse.observe(this, Observer { detail ->
            detail?.let {
                fillDetail(detail)
            }
        })
        getViewModel().perfectResponse.observe(this, Observer {
            dismissLoading()
            // Only true counts as success. False or null just hides the loading, and the user can
            // submit again.
            if (it == true) {
                ToastUtil.showSuccessToast("提交成功")
                EventBus.getDefault().post(ReportRefreshEvent())
                finish()
            }
        })
    }

    private fun fillDetail(detail: ReportDetail) {
        // Only status "3" reveals the rejection group, whose text comes from the season field;
        // other statuses leave that group as the layout defines it.
        when (detail.status) {
            "3" -> {
                gr_reject_reason.visibility = View.VISIBLE
                tv_reject_reason.text = detail.season
            }
        }

        tv_elec_number.text = detail.electronics_id
        tv_report_time.text = detail.report_time

        //客户来源
        tv_customer_source.text = detail.customer_source
        // Code "0" hides all agent rows. Code "1" reuses the agent-name row for the self-sourcing
        // person under a new title. Code "2" fills name, phone and store without touching
        // visibility. Any other code changes nothing here.
        when (detail.customer_sourcecode) {
            "0" -> {
                gr_agent_name.visibility = View.GONE
                gr_agent_phone.visibility = View.GONE
                gr_store_name.visibility = View.GONE
            }

            "1" -> {
                //自拓
                gr_agent_name.visibility = View.VISIBLE
                tv_agent_name_title.text = "自拓人"
                tv_agent_name.text = detail.extensionpeople
                gr_agent_phone.visibility = View.GONE
                gr_store_name.visibility = View.GONE
            }

            "2" -> {
                //中介
                tv_agent_name.text = detail.agentname
                tv_agent_phone.text = detail.agentmobile
                tv_store_name.text = detail.storename
            }
        }

        tv_house_name.text = detail.housename

        //客户
        tv_customer_name.text = detail.customer_name
        tv_customer_sex.text = detail.customer_sex
        tv_customer_phone.text = detail.customer_mobile
        // Null or empty times show "无" instead of a blank cell; the plate and actual-time fields
        // below follow the same rule.
        tv_reser_time.text = if (detail.resertime.isNullOrEmpty()) {
            "无"
        } else {
            detail.resertime
        }

        tv_look_number.text = detail.looknumber
        tv_walk_type.text = detail.walktype
        tv_number_plate.text = if (detail.numberplate.isNullOrEmpty()) {
            "无"
        } else {
            detail.numberplate
        }

        tv_actual_time.text = if (detail.actualtime.isNullOrEmpty()) {
            "无"
        } else {
            detail.actualtime
        }

        et_wish_type.setText(detail.intention)
        // In display mode the intention field becomes non-focusable and loses its hint, so it
        // reads as plain text.
        if (!isPerfect) {
            et_wish_type.isFocusable = false
            et_wish_type.isFocusableInTouchMode = false
            et_wish_type.hint = ""
        }

        // In editing mode the label comes from the picker instead, so the stored tag is not shown.
        if (!isPerfect) {
            tv_customer_sort.text = detail.customer_sort
        }

        // Staff rows are revealed only for non-empty names; otherwise they stay as the layout
        // defines them.
        if(detail.consultantname.isNotEmpty()) {
            gr_counselor.visibility = View.VISIBLE
            tv_counselor.text = detail.consultantname
        }

        if(detail.assistantname.isNotEmpty()) {
            gr_assistant.visibility = View.VISIBLE
            tv_assistant_name.text = detail.assistantname
        }

        if(detail.managername.isNotEmpty()) {
            gr_manager.visibility = View.VISIBLE
            tv_manager_name.text = detail.managername
        }

        initAdapters(detail)
    }

    private fun initAdapters(detail: ReportDetail) {
        paperAdapter = ChooseImageAdapter(this)
        // Each listener previews against its own adapter's list, so the tapped position indexes
        // only that grid.
        paperAdapter.setImageListener {
            preImage(it to paperAdapter.images)
        }

        // Turns off editing on this grid, so it only displays the report's existing images.
        paperAdapter.supportEdit = false

        groupAdapter = ChooseImageAdapter(this)
        groupAdapter.setImageListener {
            preImage(it to groupAdapter.images)
        }
        groupAdapter.supportEdit = false

        cy_paper_report.isNestedScrollingEnabled = false
        cy_paper_report.addItemDecoration(SpaceItemDecoration(UiUtils.dp2px(16f)))
        // Lays out four thumbnails per row, with 16dp spacing from the item decoration.
        cy_paper_report.layoutManager = GridLayoutManager(this, 4)
        cy_paper_report.adapter = paperAdapter

        cy_group_photo.isNestedScrollingEnabled = false
        cy_group_photo.addItemDecoration(SpaceItemDecoration(UiUtils.dp2px(16f)))
        cy_group_photo.layoutManager = GridLayoutManager(this, 4)
        cy_group_photo.adapter = groupAdapter

        // Blank paths are dropped before mapping. uploadPath keeps the raw value, while showPath
        // holds the URL from fixImageUrl that the preview later loads.
        val paperData: List<PickImage> = detail.reportedphoto.filterNot {
            it.isEmpty()
        }.map {
            PickImage().apply {
                uploadPath = it
                showPath = ImageUrlConfig.fixImageUrl(it)
            }
        }
        val groupData: List<PickImage> = detail.groupphoto.filterNot {
            it.isEmpty()
        }.map {
            PickImage().apply {
                uploadPath = it
                showPath = ImageUrlConfig.fixImageUrl(it)
            }
        }

        paperAdapter.addData(paperData)
        groupAdapter.addData(groupData)
    }

    /**
     * Converts each image's showPath into a LocalMedia item, then opens PictureSelector's external
     * preview at the tapped position; tapping the third thumbnail opens the preview at index 2.
     */
    private fun preImage(paths: Pair<Int, ArrayList<PickImage>>) {
        val list = paths.second.map {
            LocalMedia().apply {
                path = it.showPath
            }
        }
        PictureSelector.create(this)
            .themeStyle(R.style.picture_default_style)
            .loadImageEngine(GlideEngine.createGlideEngine())
            .openExternalPreview(paths.first, list)
    }
}
