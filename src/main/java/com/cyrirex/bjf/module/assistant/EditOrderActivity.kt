/*
 * Edits an existing order: it loads the order through EditOrderVM, fills the form, lets the user
 * change fields and document images, then checks the input and sends either an edit or a delete
 * request. initView builds the two pickers and the image grid. initData registers the LiveData
 * observers and then requests the detail. The detail and house-type responses may arrive in either
 * order, so each one calls checkInitPicker, and only the call made when both are present
 * preselects the house type. orderStatusIndex and selectHouseType hold the picker choices that
 * checkAndSubmit reads. A successful edit or delete posts OrderRefreshEvent and closes the screen.
 */
package com.cyrirex.bjf.module.assistant

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.constraintlayout.widget.Group
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.selmemex.module_base.base.BaseViewModelActiivty
import com.selmemex.module_base.dialog.CommonDialog
import com.selmemex.module_base.extensions.ExtrasDelegate
import com.selmemex.module_base.extensions.clickWithTrigger
import com.selmemex.module_base.extensions.content
import com.selmemex.module_base.extensions.isNullOrEmpty
import com.selmemex.module_base.util.ToastUtil
import com.selmemex.module_base.util.UiUtils
import com.cyrirex.bjf.R
import com.cyrirex.bjf.bean.OrderRefreshEvent
import com.cyrirex.bjf.config.ImageUrlConfig
import com.cyrirex.bjf.module.assistant.adapter.ChooseImageAdapter
import com.cyrirex.bjf.module.assistant.bean.HouseType
import com.cyrirex.bjf.module.assistant.bean.OrderDetail
import com.cyrirex.bjf.module.assistant.bean.PickImage
import com.cyrirex.bjf.module.assistant.viewmodel.EditOrderVM
import com.cyrirex.bjf.util.GlideEngine
import com.cyrirex.bjf.util.OptionHelper
import com.cyrirex.bjf.widget.SpaceItemDecoration
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureConfig
import com.luck.picture.lib.config.PictureMimeType
import com.luck.picture.lib.entity.LocalMedia
import org.greenrobot.eventbus.EventBus
import java.math.BigDecimal

class EditOrderActivity : BaseViewModelActiivty<EditOrderVM>() {

    /**
     * Read from the launching intent under "order_id", the same key start() writes; it is "" when
     * the extra is absent.
     */
    private var orderId: String by ExtrasDelegate("order_id", "")

    companion object {
        fun start(context: Context, orderId: String) {
            val intent = Intent(context, EditOrderActivity::class.java)
            intent.putExtra("order_id", orderId)
            context.startActivity(intent)
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_edit_order
    }

    /**
     * Assigned only near the end of initView, after its click listener is registered. initPicker
     * is called on it only once a non-empty house-type list arrives.
     */
    private lateinit var houseTypePicker: OptionHelper
    private lateinit var orderStatusPicker: OptionHelper
    /**
     * Position in statusData of the chosen status. It starts at 0 to match the label set by
     * initOrderStatusPicker and is replaced by the order's own status in showDetail.
     */
    private var orderStatusIndex = 0
    /**
     * Stays null until the user picks a type or checkInitPicker copies the order's type, and
     * checkAndSubmit refuses to submit while it is null.
     */
    private var selectHouseType: HouseType? = null
    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)

        findViewById<TextView>(R.id.tv_house_type).clickWithTrigger {
            // This only checks that the field has been assigned, not that the picker has been
            // given a list.
            if (::houseTypePicker.isInitialized) {
                houseTypePicker.show()
            }
        }

        // showDetail calls orderStatusPicker.pvCustomOptions, so this setup has to be done before
        // the detail response is handled.
        initOrderStatusPicker()
        findViewById<TextView>(R.id.tv_order_status).clickWithTrigger {
            orderStatusPicker.show()
        }

        // Assigns docAdapter, which showDetail, pickImage and checkAndSubmit all use.
        initDoc()
        findViewById<TextView>(R.id.tv_submit).clickWithTrigger {
            checkAndSubmit()
        }
        findViewById<TextView>(R.id.tv_delete).clickWithTrigger {
            delOrder()
        }
        houseTypePicker = OptionHelper()
        houseTypePicker.setSelectListener {
            // The index matches a position in houseTypeResponse because initHouseType builds the
            // picker labels from that same list in the same order. A null list gives a null
            // selection.
            selectHouseType = viewModel.houseTypeResponse.value?.get(it)

            findViewById<TextView>(R.id.tv_house_type).text = selectHouseType?.housetypename
        }
    }

    /*删除订单*/
    private fun delOrder() {
        // The request is sent only from the right-hand button. The loading indicator shown here is
        // dismissed by the delResponse observer.
        CommonDialog.getInstance("提示", "确定删除？", rightClick = {
            showLoading()
            viewModel.assistantDelOrder(orderId)
        }).show(supportFragmentManager, "confirm")
    }

    /**
     * Runs the checks in form order and stops at the first empty field with its own toast. A
     * request is sent only when every check passes.
     */
    private fun checkAndSubmit() {
        if (findViewById<EditText>(R.id.et_customer_phone).content().isEmpty()) {
            ToastUtil.showErrorToast("请输入客户电话")
            return
        }
        if (findViewById<EditText>(R.id.et_floor).content().isNullOrEmpty()) {
            ToastUtil.showErrorToast("请输入楼层")
            return
        }
        if (findViewById<EditText>(R.id.et_unit).content().isNullOrEmpty()) {
            ToastUtil.showErrorToast("请输入单元名")
            return
        }
        if (findViewById<EditText>(R.id.et_room).content().isNullOrEmpty()) {
            ToastUtil.showErrorToast("请输入室名")
            return
        }
        if (selectHouseType == null) {
            ToastUtil.showErrorToast("请选择户型")
            return
        }
        if (findViewById<EditText>(R.id.et_house_area).content().isNullOrEmpty()) {
            ToastUtil.showErrorToast("请输入面积")
            return
        }
        if (findViewById<EditText>(R.id.et_house_price).content().isNullOrEmpty()) {
            ToastUtil.showErrorToast("请输入成交总价")
            return
        }
        // Statuses 1 to 3 show the other-money field and need it as well as the deposit. Statuses
        // 0 and 4 hide it and need only the deposit.
        if (orderStatusIndex in 1..3) {
            if (findViewById<EditText>(R.id.et_deposit).content().isNullOrEmpty() || findViewById<EditText>(R.id.et_other_money).content().isNullOrEmpty()) {
                ToastUtil.showErrorToast(if (orderStatusIndex == 1) "请输入首付金额" else "请输入全款金额")
                return
            }
        } else {
            if (findViewById<EditText>(R.id.et_deposit).content().isNullOrEmpty()) {
                ToastUtil.showErrorToast("请输入订金金额")
                return
            }
        }
        // At least one image is needed; both images loaded with the order and newly picked ones
        // count.
        if (docAdapter.images.isEmpty()) {
            ToastUtil.showErrorToast("请上传相关资料")
            return
        }
        var down = 0
        // Statuses 1 and 2 send that field as the down payment and status 3 sends it as the full
        // payment. Every other status sends 0 for both.
        if (orderStatusIndex in 1..2) {
            down = getWanValue(findViewById<EditText>(R.id.et_other_money).content())
        }
        var full = 0
        if (orderStatusIndex == 3) {
            full = getWanValue(findViewById<EditText>(R.id.et_other_money).content())
        }
        // The editResponse observer dismisses this indicator whatever the result.
        showLoading()
        // Price and the other-money amount are typed in units of 10,000, so 150 becomes 1,500,000
        // and 123.4567 becomes 1,234,567. Deposit, commission and bonus go as typed. The Int
        // wraps for amounts above 214748.
        viewModel.assistantEditOrder(
            orderId,
            findViewById<EditText>(R.id.et_customer_phone).content(),
            selectHouseType!!.housetypeid,
            selectHouseType!!.housetypename,
            findViewById<EditText>(R.id.et_house_area).content(),
            findViewById<EditText>(R.id.et_floor).content(),
            findViewById<EditText>(R.id.et_unit).content(),
            findViewById<EditText>(R.id.et_room).content(),
            getWanValue(findViewById<EditText>(R.id.et_house_price).content()),
            statusData[orderStatusIndex].first,
            getEditValue(findViewById<EditText>(R.id.et_deposit).content()),
            down,
            full,
            getEditValue(findViewById<EditText>(R.id.et_commission).content()),
            getEditValue(findViewById<EditText>(R.id.et_bonus).content()),
            docAdapter.images,
        )
    }

    /** An amount typed in units of 10,000, in yuan; empty or other text such as "abc" gives 0. */
    private fun getWanValue(content: String): Int = ((content.toBigDecimalOrNull() ?: BigDecimal.ZERO) * BigDecimal(10000)).toInt()

    /** An amount in yuan shown in units of 10,000, with no remainder lost: 1234567 shows as 123.4567. */
    private fun toWan(value: String) = BigDecimal(value).movePointLeft(4).stripTrailingZeros().toPlainString()

    /**
     * Accepts whole numbers only. For example, "500" gives 500, but "12.5", "1,000" or a number
     * past Int range gives 0 because toIntOrNull returns null for them.
     */
    private fun getEditValue(content: String): Int {
        val num: Int
        if (content.isEmpty()) {
            num = 0
        } else {
            num = try {
                content.toIntOrNull()?:0
            } catch (e: Exception) {
                return 0
            }
        }
        return num
    }

    /**
     * A tap on the add tile opens the gallery, and a tap on an image previews the whole list
     * starting at that position. The grid has 4 columns with 16dp spacing.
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
        findViewById<RecyclerView>(R.id.cy_doc).setNestedScrollingEnabled(false)

        findViewById<RecyclerView>(R.id.cy_doc)
            .addItemDecoration(SpaceItemDecoration(UiUtils.dp2px(16f)))
        findViewById<RecyclerView>(R.id.cy_doc).layoutManager = GridLayoutManager(this, 4)
        findViewById<RecyclerView>(R.id.cy_doc).adapter = docAdapter
    }

    /**
     * first is the tapped position and second is the full list. Each preview entry uses showPath,
     * so both server URLs and local compressed files can be shown.
     */
    private fun preImage(paths: Pair<Int, ArrayList<PickImage>>) {
        val mediaList = paths.second.map {
            LocalMedia().apply {
                path = it.showPath
            }
        }
        PictureSelector.create(this)
            .themeStyle(R.style.picture_default_style)
            .loadImageEngine(GlideEngine.createGlideEngine())
            .openExternalPreview(paths.first, mediaList)
    }

    private lateinit var docAdapter: ChooseImageAdapter

    private fun pickImage() {
        // The gallery limit is what remains of nine: with 3 images already held, at most 6 more
        // can be chosen.
        val max = 9 - docAdapter.images.size
        PictureSelector.create(this)
            .openGallery(PictureMimeType.ofImage())
            .selectionMode(PictureConfig.MULTIPLE)
            .isCamera(true)
            .compress(true)
            .loadImageEngine(GlideEngine.createGlideEngine())
            .isGif(false)
            .maxSelectNum(max)
            .forResult(PictureConfig.CHOOSE_REQUEST)
    }

    /**
     * Images from the gallery are added using their compressPath, since pickImage asks for
     * compression. Unlike images loaded with the order, they get no uploadPath.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The request code must match the one passed to forResult in pickImage.
        if (resultCode == RESULT_OK && requestCode == PictureConfig.CHOOSE_REQUEST) {
            val selectList = PictureSelector.obtainMultipleResult(data)

            docAdapter.addData(selectList.map {
                PickImage().apply {
                    showPath = it.compressPath
                }
            })
        }
    }

    /**
     * first is the status code sent to the server and second is the label. Each code equals its
     * list position, which lets showDetail use the order's status directly as an index.
     */
    private val statusData: ArrayList<Pair<String, String>> =
        arrayListOf("0" to "已交金", "1" to "已首付", "2" to "按揭中", "3" to "已全款", "4" to "已关闭")

    /**
     * Picking a status updates orderStatusIndex and shows or hides the other-money field. For 0
     * and 4 the field is hidden but its text is kept; checkAndSubmit then sends 0 for both down
     * and full payment.
     */
    private fun initOrderStatusPicker() {
        orderStatusPicker = OptionHelper()
        orderStatusPicker.setSelectListener {
            orderStatusIndex = it
            findViewById<TextView>(R.id.tv_order_status).text = statusData[orderStatusIndex].second
            when (it) {
                0 -> {
                    //已交金
                    findViewById<Group>(R.id.gr_other_money).visibility = View.GONE
                }
                3 -> {
                    //已全款
                    findViewById<Group>(R.id.gr_other_money).visibility = View.VISIBLE
                    findViewById<TextView>(R.id.tv_other_money_title).text = "全款金额*"
                    findViewById<EditText>(R.id.et_other_money).hint = "请输入全款金额"
                }
                1, 2 -> {
                    //已首付、按揭中
                    findViewById<Group>(R.id.gr_other_money).visibility = View.VISIBLE
                    findViewById<TextView>(R.id.tv_other_money_title).text = "首付金额*"
                    findViewById<EditText>(R.id.et_other_money).hint = "请输入首付金额"
                }
                4 -> {
                    //已关闭
                    findViewById<Group>(R.id.gr_other_money).visibility = View.GONE
                }
            }
        }
        // The labels are in statusData order, so a picker index is also a statusData index.
        orderStatusPicker.initPicker(this, statusData.map { it.second }.toMutableList())
        findViewById<TextView>(R.id.tv_order_status).text = statusData[0].second
    }

    /**
     * The observers are registered before the detail request, so its response reaches showDetail.
     */
    override fun initData() {
        super.initData()
        observerData()

        showLoading()
        viewModel.getOrderDetail(orderId)
    }

    private fun observerData() {
        // Loading is dismissed even when the detail is null; in that case the form keeps its
        // initial state.
        viewModel.orderDetailResponse.observe(this, Observer {
            dismissLoading()
            it ?: return@Observer
            showDetail(it)
        })

        // A null or empty list leaves the picker unset. Otherwise the labels are built first and
        // the order's type is then preselected if the detail is already there.
        viewModel.houseTypeResponse.observe(this, Observer {
            if (it.isNullOrEmpty()) {
                return@Observer
            }
            initHouseType(it)
            checkInitPicker()
        })

        /*修改订单成功*/
        viewModel.editResponse.observe(this, Observer {
            dismissLoading()
            // Only true closes the screen. false or null only hides the loading indicator, so the
            // user stays on the form.
            if (it == true) {
                EventBus.getDefault().post(OrderRefreshEvent())
                ToastUtil.showSuccessToast("订单修改成功")
                finish()
            }
        })
        /*删除订单成功*/
        viewModel.delResponse.observe(this, Observer {
            dismissLoading()
            if (it == true) {
                EventBus.getDefault().post(OrderRefreshEvent())
                ToastUtil.showSuccessToast("删除成功")
                finish()
            }
        })
    }

    private fun initHouseType(data: List<HouseType>) {
        houseTypePicker.initPicker(this, data.map { it.housetypename }.toMutableList())
    }

    private fun showDetail(detail: OrderDetail) {
        findViewById<TextView>(R.id.tv_customer_name).text = detail.customer_name
        // Any code other than "1" or "2" shows the same label as "0".
        findViewById<TextView>(R.id.tv_customer_source).text = when(detail.customer_source){
            "0"->"自置"
            "1"->"自拓"
            "2"->"经纪人"
            else->"自置"
        }

        findViewById<TextView>(R.id.tv_consultant_name).text = detail.consoultantname
        findViewById<TextView>(R.id.tv_manager_name).text = detail.managername
        findViewById<TextView>(R.id.tv_assistant_name).text = detail.assistantname

        findViewById<EditText>(R.id.et_customer_phone).setText(detail.customer_mobile)
        findViewById<TextView>(R.id.tv_house_name).text = detail.housename
        findViewById<EditText>(R.id.et_floor).setText(detail.dong)
        findViewById<EditText>(R.id.et_unit).setText(detail.danyuan)
        findViewById<EditText>(R.id.et_room).setText(detail.shi)
        findViewById<TextView>(R.id.tv_house_type).text = detail.housetypename
        // Covers the case where house types arrived before the detail.
        checkInitPicker()
        findViewById<EditText>(R.id.et_house_area).setText(detail.area)
        // The stored price is shown in units of 10,000, so 1,234,567 shows as 123.4567. toWan
        // throws if the stored value is not a number.
        findViewById<EditText>(R.id.et_house_price).setText(toWan(detail.totalprice))
        findViewById<TextView>(R.id.tv_order_status).text = detail.statusname
        // The numeric status code is used both as the picker position and as orderStatusIndex. For
        // example, "3" selects statusData[3].
        orderStatusPicker.pvCustomOptions.setSelectOptions(detail.status.toInt())
        orderStatusIndex = detail.status.toInt()

        findViewById<EditText>(R.id.et_deposit).setText(detail.earnest_money)

        // For statuses without a branch here, the other-money group's visibility is left as it
        // was.
        when (detail.status) {
            "1", "2" -> {
                findViewById<Group>(R.id.gr_other_money).visibility = View.VISIBLE
                findViewById<TextView>(R.id.tv_other_money_title).text = "首付金额*"
                findViewById<EditText>(R.id.et_other_money).hint = "请输入首付金额"
                // This uses the same 10,000 unit as the submit path, so an unchanged field
                // round-trips whole.
                findViewById<EditText>(R.id.et_other_money).setText(toWan(detail.down_payment))
            }
            "3" -> {
                findViewById<Group>(R.id.gr_other_money).visibility = View.VISIBLE
                findViewById<TextView>(R.id.tv_other_money_title).text = "全款金额*"
                findViewById<EditText>(R.id.et_other_money).hint = "请输入全款金额"
                findViewById<EditText>(R.id.et_other_money).setText(toWan(detail.full_payment))
            }
        }

        findViewById<EditText>(R.id.et_commission).setText(detail.commission)
        findViewById<EditText>(R.id.et_bonus).setText(detail.bonus)

        // Blank entries are dropped. uploadPath keeps the raw server path, and showPath holds the
        // address that fixImageUrl derives from it for display.
        docAdapter.addData(detail.annesphoto.filter { it.isNotEmpty() }.map {
            PickImage().apply {
                uploadPath = it
                showPath = ImageUrlConfig.fixImageUrl(it)
            }
        })
    }


    /**
     * Does nothing until both the detail and the house-type list are present. Either observer may
     * be the one that gets here second.
     */
    private fun checkInitPicker() {
        if (viewModel.orderDetailResponse.value == null || viewModel.houseTypeResponse.value == null) {
            return
        }
        val detail = viewModel.orderDetailResponse.value!!
        val list = viewModel.houseTypeResponse.value!!

        // Built from the order itself instead of from a list entry, so the order's type is kept
        // for submit even if no entry in the list has its id.
        selectHouseType = HouseType(detail.housetypeid, detail.housetypename)
        findViewById<TextView>(R.id.tv_house_type).text = selectHouseType?.housetypename

        // Stays 0 when no id matches, so the picker opens on the first type while the label shows
        // the order's type. With duplicate ids, the last match is used.
        var index = 0
        list.forEachIndexed { ind, houseType ->
            if (houseType.housetypeid == detail.housetypeid) {
                index = ind
            }
        }
        houseTypePicker.pvCustomOptions.setSelectOptions(index)
    }


}
