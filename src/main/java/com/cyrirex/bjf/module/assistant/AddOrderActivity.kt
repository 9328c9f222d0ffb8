/*
 * Records a deal for the report whose id arrives in the launching intent. It loads order details
 * and house types through AddOrderVM, then collects the customer's phone, the unit, the house
 * type, the amounts for the chosen order status and up to nine document images. After local checks
 * it submits everything in one view-model call. selectHouseType, orderStatusIndex and
 * docAdapter.images are filled by pickers, observers and gallery results, and checkAndSubmit reads
 * all three; a true submit result closes the screen and opens the order list.
 */
package com.cyrirex.bjf.module.assistant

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
import com.selmemex.module_base.extensions.ExtrasDelegate
import com.selmemex.module_base.extensions.clickWithTrigger
import com.selmemex.module_base.extensions.content
import com.selmemex.module_base.extensions.isNullOrEmpty
import com.selmemex.module_base.util.ToastUtil
import com.selmemex.module_base.util.UiUtils
import com.cyrirex.bjf.R
import com.cyrirex.bjf.bean.ClosePageEvent
import com.cyrirex.bjf.module.assistant.adapter.ChooseImageAdapter
import com.cyrirex.bjf.module.assistant.bean.HouseType
import com.cyrirex.bjf.module.assistant.bean.OrderMation
import com.cyrirex.bjf.module.assistant.bean.PickImage
import com.cyrirex.bjf.module.assistant.viewmodel.AddOrderVM
import com.cyrirex.bjf.module.common.OrderListActivity
import com.cyrirex.bjf.util.GlideEngine
import com.cyrirex.bjf.util.OptionHelper
import com.cyrirex.bjf.widget.SpaceItemDecoration
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureConfig
import com.luck.picture.lib.config.PictureMimeType
import com.luck.picture.lib.entity.LocalMedia
import org.greenrobot.eventbus.EventBus

class AddOrderActivity : BaseViewModelActiivty<AddOrderVM>() {
    override fun getLayoutId(): Int = R.layout.activity_add_order
    /**
     * Read from the "report_id" extra that start() writes, defaulting to an empty string when the
     * extra is absent.
     */
    private var reportId: String by ExtrasDelegate("report_id", "")
    /**
     * Each pair holds the status code sent on submit and its label. Picker positions 0, 1 and 2
     * map to codes "0", "1" and "3", so position 2 submits "3".
     */
    private val statusData =
        arrayListOf("0" to "已交金", "1" to "已首付", "3" to "已全款")
    /**
     * Picker position into statusData. It starts at 0 to match the label set in
     * initOrderStatusPicker.
     */
    private var orderStatusIndex: Int = 0
    private lateinit var houseTypePicker: OptionHelper
    private lateinit var orderStatusPicker: OptionHelper
    private lateinit var docAdapter: ChooseImageAdapter
    /**
     * Stays null until house types arrive, and checkAndSubmit refuses to submit while it is null.
     */
    private var selectHouseType: HouseType? = null

    companion object {
        fun start(context: Context, reportId: String) {
            val intent = Intent(context, AddOrderActivity::class.java)
            intent.putExtra("report_id", reportId)
            context.startActivity(intent)
        }
    }

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        findViewById<TextView>(R.id.tv_house_type).clickWithTrigger {
            // the house type picker only exists once the house types have been loaded
            if (::houseTypePicker.isInitialized) {
                houseTypePicker.show()
            }
        }
        initOrderStatusPicker()
        findViewById<TextView>(R.id.tv_order_status).clickWithTrigger {
            orderStatusPicker.show()
        }
        // The adapter must exist before submitting, because checkAndSubmit reads
        // docAdapter.images.
        initDoc()
        findViewById<Button>(R.id.btn_submit).clickWithTrigger {
            checkAndSubmit()
        }

    }

    /**
     * Checks fields top to bottom, stops at the first missing one and shows a toast for only that
     * one. If every check passes, it converts the amounts and starts the submit.
     */
    private fun checkAndSubmit() {
        val cPhone = findViewById<EditText>(R.id.et_customer_phone).content()
        if (cPhone.isNullOrEmpty()) {
            ToastUtil.showErrorToast("请输入客户电话")
            return
        }
        val floor = findViewById<EditText>(R.id.et_floor).content()
        if (floor.isNullOrEmpty()) {
            ToastUtil.showErrorToast("请输入楼层")
            return
        }
        val unit = findViewById<EditText>(R.id.et_unit).content()
        if (unit.isNullOrEmpty()) {
            ToastUtil.showErrorToast("请输入单元名")
            return
        }
        val room = findViewById<EditText>(R.id.et_room).content()
        if (room.isNullOrEmpty()) {
            ToastUtil.showErrorToast("请输入室名")
            return
        }
        if (selectHouseType == null) {
            ToastUtil.showErrorToast("请选择户型")
            return
        }
        val area = findViewById<EditText>(R.id.et_house_area).content()
        if (area.isNullOrEmpty()) {
            ToastUtil.showErrorToast("请输入面积")
            return
        }
        val price = findViewById<EditText>(R.id.et_house_price).content()
        if (price.isNullOrEmpty()) {
            ToastUtil.showErrorToast("请输入成交总价")
            return
        }
        // For status positions 1 and 2, both the deposit and the extra amount are required, but
        // the toast names only the extra amount.
        if (orderStatusIndex != 0) {
            val deposit = findViewById<EditText>(R.id.et_deposit).content()
            val money = findViewById<EditText>(R.id.et_other_money).content()
            if (deposit.isNullOrEmpty() || money.isNullOrEmpty()) {
                ToastUtil.showErrorToast(if (orderStatusIndex == 1) "请输入首付金额" else "请输入全款金额")
                return
            }
        } else {
            val deposit = findViewById<EditText>(R.id.et_deposit).content()
            if (deposit.isNullOrEmpty()) {
                ToastUtil.showErrorToast("请输入订金金额")
                return
            }
        }
        if (docAdapter.images.isEmpty()) {
            ToastUtil.showErrorToast("请上传相关资料")
            return
        }
        // The extra amount is sent as the first payment only at position 1 and as the full payment
        // only at position 2; the other field is sent as 0.
        val fstMoney =
            if (orderStatusIndex == 1) getEditValue(findViewById<EditText>(R.id.et_other_money).content()) else 0
        val fullMoney =
            if (orderStatusIndex == 2) getEditValue(findViewById<EditText>(R.id.et_other_money).content()) else 0
        // The loading indicator is dismissed by the submitResponse observer.
        showLoading()
        // Total price, first payment and full payment are multiplied by 10000 (price "120" becomes
        // 1200000), while deposit, commission and bonus are sent as typed.
        viewModel.assistantSubmitOrder(
            reportId, cPhone, selectHouseType!!.housetypeid, selectHouseType!!.housetypename,
            area, floor, unit, room, getEditValue(findViewById<EditText>(R.id.et_house_price).content()) * 10000,
            statusData[orderStatusIndex].first,
            getEditValue(findViewById<EditText>(R.id.et_deposit).content()), fstMoney * 10000, fullMoney * 10000,
            getEditValue(findViewById<EditText>(R.id.et_commission).content()),
            getEditValue(findViewById<EditText>(R.id.et_bonus).content()), docAdapter.images
        )
    }

    /**
     * Empty or non-integer text becomes 0, for example "12.5" gives 0. Optional fields like
     * commission and bonus can therefore be left blank.
     */
    private fun getEditValue(content: String): Int {
        return if (content.isEmpty()) {
            0
        } else {
            try {
                content.toIntOrNull() ?: 0
            } catch (e: Exception) {
                0
            }
        }
    }

    /**
     * The add tile opens the gallery and tapping an image previews the whole list from that image.
     * Images show in a four-column grid with 16dp spacing, and nested scrolling is off so the grid
     * scrolls with the outer page.
     */
    private fun initDoc() {
        docAdapter = ChooseImageAdapter(this)
        docAdapter.setAddListener {
            pickImage()
        }
        docAdapter.setImageListener {
            preImage(it to docAdapter.images)
        }
        docAdapter.setSupportEdit(true)
        findViewById<RecyclerView>(R.id.cy_doc).isNestedScrollingEnabled = false
        findViewById<RecyclerView>(R.id.cy_doc).addItemDecoration(SpaceItemDecoration(UiUtils.dp2px(16f)))
        findViewById<RecyclerView>(R.id.cy_doc).layoutManager = GridLayoutManager(this, 4)
        findViewById<RecyclerView>(R.id.cy_doc).adapter = docAdapter
    }

    /**
     * paths holds the tapped index and the image list. Each showPath becomes a LocalMedia path so
     * the preview opens at that index.
     */
    private fun preImage(paths: Pair<Int, ArrayList<PickImage>>) {
        val list = paths.second.map {
            val localMedia = LocalMedia()
            localMedia.path = it.showPath
            localMedia
        }
        PictureSelector.create(this)
            .themeStyle(R.style.picture_default_style) // xml设置主题
            .loadImageEngine(GlideEngine.createGlideEngine())
            .openExternalPreview(paths.first, list)
    }

    private fun pickImage() {
        // Caps the total at nine images: with six already chosen, at most three more can be
        // picked. The result returns to onActivityResult under CHOOSE_REQUEST.
        var allowCount = 9 - docAdapter.images.size
        PictureSelector.create(this)
            .openGallery(PictureMimeType.ofImage())
            .selectionMode(PictureConfig.MULTIPLE)
            .isCamera(true)
            .compress(true)
            .loadImageEngine(GlideEngine.createGlideEngine())
            .isGif(false)
            .maxSelectNum(allowCount)
            .forResult(PictureConfig.CHOOSE_REQUEST)
    }

    /**
     * Only successful gallery results are handled, and the new images are appended after the
     * existing ones.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK) {
            when (requestCode) {
                PictureConfig.CHOOSE_REQUEST -> {
                    val selectList = PictureSelector.obtainMultipleResult(data)
                    docAdapter.addData(selectList.map {
                        PickImage().apply {
                            // compressPath is used because pickImage asks the picker to compress.
                            showPath = it.compressPath
                        }
                    })
                }
            }
        }
    }

    /**
     * Picking a status stores its position, shows its label and toggles the extra-amount group.
     * Position 0 hides the group; positions 1 and 2 show it with a matching title and hint.
     */
    private fun initOrderStatusPicker() {
        orderStatusPicker = OptionHelper()
        orderStatusPicker.setSelectListener {
            orderStatusIndex = it
            findViewById<TextView>(R.id.tv_order_status).text = statusData[orderStatusIndex].second
            when (orderStatusIndex) {
                0 -> findViewById<Group>(R.id.gr_other_money).visibility = View.GONE
                1 -> {
                    findViewById<Group>(R.id.gr_other_money).visibility = View.VISIBLE
                    findViewById<TextView>(R.id.tv_other_money_title).text = "首付金额*"
                    findViewById<EditText>(R.id.et_other_money).hint = "请输入首付金额"
                }
                2 -> {
                    findViewById<Group>(R.id.gr_other_money).visibility = View.VISIBLE
                    findViewById<TextView>(R.id.tv_other_money_title).text = "全款金额*"
                    findViewById<EditText>(R.id.et_other_money).hint = "请输入全款金额"
                }
            }
        }
        orderStatusPicker.initPicker(this, statusData.map { it.second }.toMutableList())
        findViewById<TextView>(R.id.tv_order_status).text = statusData[0].second
    }

    /**
     * Observers are registered before the request, so the response is not missed. The loading
     * indicator is dismissed by the order-details observer.
     */
    override fun initData() {
        super.initData()
        observerData()
        showLoading()
        viewModel.assistantOrderMation(reportId)
    }

    private fun observerData() {
        // Loading is dismissed even when the value is null; only a non-null value fills the header
        // fields.
        viewModel.orderMationResponse.observe(this, Observer {
            dismissLoading()
            it?.run {
                showMation(this)
            }
        })
        // An empty or null list leaves the house type picker uninitialised, so tapping the house
        // type does nothing and submit stays blocked.
        viewModel.houseTypeResponse.observe(this, Observer {
            if (!it.isNullOrEmpty()) {
                initHouseType(it)
            }
        })
        // Any value dismisses loading. Only true posts ClosePageEvent, opens the order list and
        // finishes; otherwise the form stays filled for another try.
        viewModel.submitResponse.observe(this, Observer {
            dismissLoading()
            if (it == true) {
                ToastUtil.showSuccessToast("订单提交成功")
                EventBus.getDefault().post(ClosePageEvent())
                OrderListActivity.start(this)
                finish()
            }
        })
    }

    /**
     * Preselects the first house type so a value exists before the user opens the picker. A new
     * picker is built each time the list emits.
     */
    private fun initHouseType(houseTypes: List<HouseType>) {
        selectHouseType = houseTypes[0]
        findViewById<TextView>(R.id.tv_house_type).text = selectHouseType?.housetypename
        houseTypePicker = OptionHelper()
        houseTypePicker.setSelectListener {
            // The selection is looked up by index in the view model's current list, not the
            // houseTypes parameter. This matches only while that LiveData still holds the list the
            // picker was built from.
            selectHouseType = viewModel.houseTypeResponse.value?.get(it)
            findViewById<TextView>(R.id.tv_house_type).text = selectHouseType?.housetypename
        }
        houseTypePicker.initPicker(this, houseTypes.map { it.housetypename }.toMutableList())
    }

    private fun showMation(mation: OrderMation) {
        findViewById<TextView>(R.id.tv_customer_name).text = mation.customer_name
        // Unknown source codes fall back to the same label as code "0".
        findViewById<TextView>(R.id.tv_customer_source).text =
            when (mation.customer_source) {
                "0" -> "自置"
                "1" -> "自拓"
                "2" -> "经纪人"
                else -> "自置"
            }
        findViewById<TextView>(R.id.tv_consultant_name).text = mation.consultantname
        findViewById<TextView>(R.id.tv_manager_name).text = mation.managername
        findViewById<TextView>(R.id.tv_assistant_name).text = mation.assistantname
        // The stored mobile number is only a hint, so checkAndSubmit still requires the phone to
        // be typed.
        findViewById<EditText>(R.id.et_customer_phone).hint = mation.customer_mobile
        findViewById<TextView>(R.id.tv_house_name).text = mation.housename
    }
}
