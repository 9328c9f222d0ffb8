/*
 * Shows one commission's detail and lets the user approve or reject it. The id from the launch
 * intent drives a detail request in initData, after observers are attached. When the detail
 * arrives, the screen sets the status-dependent views, the photo grid, the order list and the
 * total. Pass and reject show a loading indicator and call the view model. Their observers dismiss
 * it and, on success, post a CommRefreshEvent and close the screen.
 */
package com.cyrirex.bjf.module.common

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.selmemex.module_base.base.BaseViewModelActiivty
import com.selmemex.module_base.extensions.clickWithTrigger
import com.selmemex.module_base.extensions.extraDelegate
import com.selmemex.module_base.util.ToastUtil
import com.selmemex.module_base.util.UiUtils
import com.selmemex.module_base.widget.DividerDecoration
import com.cyrirex.bjf.R
import com.cyrirex.bjf.bean.CommRefreshEvent
import com.cyrirex.bjf.config.ImageUrlConfig
import com.cyrirex.bjf.config.UserLoginBiz
import com.cyrirex.bjf.module.assistant.adapter.ChooseImageAdapter
import com.cyrirex.bjf.module.assistant.bean.PickImage
import com.cyrirex.bjf.module.assistant.dialog.RejectCommDialog
import com.cyrirex.bjf.module.common.adapter.CommOrderListAdapter
import com.cyrirex.bjf.module.common.bean.CommDetail
import com.cyrirex.bjf.module.common.viewmodel.CommissionDetailVM
import com.cyrirex.bjf.util.GlideEngine
import com.cyrirex.bjf.widget.SpaceItemDecoration
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.entity.LocalMedia

import org.greenrobot.eventbus.EventBus

class CommissionDetailActivity : BaseViewModelActiivty<CommissionDetailVM>() {

    /**
     * Read from the "commission_id" extra, the same key start() writes; falls back to an empty
     * string when that extra is absent.
     */
    private val commId by extraDelegate("commission_id", "")
    private lateinit var photoAdapter: ChooseImageAdapter
    private lateinit var orderAdapter: CommOrderListAdapter
    /**
     * Resolved once, on first use in showDetail, and not re-read while this screen stays open.
     */
    private val roleId by lazy { UserLoginBiz.getInstance().roleId }

    override fun getLayoutId() = R.layout.activity_commission_detail

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        findViewById<TextView>(R.id.tv_pass).clickWithTrigger {
            passComm()
        }
        findViewById<TextView>(R.id.tv_reject).clickWithTrigger {
            // The dialog is created on the first tap only; later taps reuse it, and its callback
            // forwards the entered reason to reject().
            if (!::rejectDialog.isInitialized) {
                rejectDialog = RejectCommDialog.getInstance { reason ->
                    reject(reason)
                }
            }
            rejectDialog.show(supportFragmentManager, "reject_dialog")
        }
    }

    private fun passComm() {
        showLoading()
        viewModel.passComm(commId)
    }

    private fun reject(reason: String) {
        showLoading()
        viewModel.rejectComm(commId, reason)
    }

    override fun initData() {
        super.initData()
        observerData()

        viewModel.getCommDetail(commId)
    }

    private fun observerData() {
        // A null detail is ignored, leaving the screen as laid out.
        viewModel.detailResponse.observe(this, Observer {
            it?.let {
                showDetail(it)
            }
        })
        // Loading is dismissed on every emission, but only true shows the toast, broadcasts the
        // refresh event and calls finish(). False or null keeps the screen open.
        viewModel.passResponse.observe(this, Observer {
            dismissLoading()
            if (it == true) {
                ToastUtil.showSuccessToast("通过成功")
                EventBus.getDefault().post(CommRefreshEvent())
                finish()
            }
        })
        viewModel.rejectResponse.observe(this, Observer {
            dismissLoading()
            if (it == true) {
                ToastUtil.showSuccessToast("驳回成功")
                EventBus.getDefault().post(CommRefreshEvent())
                finish()
            }
        })
    }

    private fun showDetail(detail: CommDetail) {
        // Only statuses "0" and "2" change visibility; any other status keeps the layout's
        // defaults. For "0", roleId "1" or "2" hides both action buttons, and any other role shows
        // them.
        when (detail.commstatus) {
            "0" -> {//待审批
                if (roleId == "1" || roleId == "2") {
                    findViewById<TextView>(R.id.tv_pass).visibility = View.GONE
                    findViewById<TextView>(R.id.tv_reject).visibility = View.GONE
                } else {
                    findViewById<TextView>(R.id.tv_pass).visibility = View.VISIBLE
                    findViewById<TextView>(R.id.tv_reject).visibility = View.VISIBLE
                }
            }
            "2" -> {//已否决
                findViewById<TextView>(R.id.tv_reject_reason).visibility = View.VISIBLE
                findViewById<TextView>(R.id.tv_reject_reason).text = "驳回原因：  " + detail.data.remark
            }
        }

        initPhoto(detail)
        initOrder(detail)
        // The amount is followed by the currency unit, so a totalcomm of 1200 displays as "1200元".
        findViewById<TextView>(R.id.tv_total).text = "${detail.totalcomm}元"
    }

    private fun initOrder(detail: CommDetail) {
        // Each call builds a fresh adapter from the detail's order list. Nested scrolling is off,
        // and the divider is not drawn after the last row.
        orderAdapter = CommOrderListAdapter(detail.data.orderlist)
        findViewById<RecyclerView>(R.id.cy_order_list).isNestedScrollingEnabled = false
        val divier = DividerDecoration(ContextCompat.getColor(this, R.color.line), UiUtils.dp2px(1f))
        divier.setDrawLastItem(false)
        findViewById<RecyclerView>(R.id.cy_order_list).addItemDecoration(divier)
        findViewById<RecyclerView>(R.id.cy_order_list).layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.cy_order_list).adapter = orderAdapter
    }

    private fun initPhoto(detail: CommDetail) {
        // The photo grid is read-only because editing is disabled; tapping an image opens a
        // preview.
        photoAdapter = ChooseImageAdapter(this)
        photoAdapter.setImageListener {
            preImage(it to photoAdapter.getImages())
        }
        photoAdapter.setSupportEdit(false)
        findViewById<RecyclerView>(R.id.cy_comm_photo).isNestedScrollingEnabled = false
        findViewById<RecyclerView>(R.id.cy_comm_photo).addItemDecoration(SpaceItemDecoration(UiUtils.dp2px(16f)))
        findViewById<RecyclerView>(R.id.cy_comm_photo).layoutManager = GridLayoutManager(this, 4)
        findViewById<RecyclerView>(R.id.cy_comm_photo).adapter = photoAdapter
        // Blank URLs are dropped, and each remaining one is normalised by
        // ImageUrlConfig.fixImageUrl into a PickImage's showPath.
        photoAdapter.addData(detail.data.commphoto.filter { it.isNotEmpty() }.map { PickImage().apply { showPath = ImageUrlConfig.fixImageUrl(it) } })
    }

    /**
     * paths.first is the tapped position and paths.second is the adapter's full list. With three
     * photos and a tap on the second, the preview opens at index 1 of three.
     */
    private fun preImage(paths: Pair<Int, ArrayList<PickImage>>) {
        val mediaList = paths.second.map { LocalMedia().apply { path = it.showPath } }
        PictureSelector.create(this)
                .themeStyle(R.style.picture_default_style)
                .loadImageEngine(GlideEngine.createGlideEngine())
                .openExternalPreview(paths.first, mediaList)
    }

    /**
     * Assigned by the reject click handler, which checks isInitialized before building it.
     */
    internal lateinit var rejectDialog: RejectCommDialog

    companion object {
        /**
         * The id goes under the key that commId's extraDelegate reads; any other key would leave
         * commId empty.
         */
        fun start(context: Context, commId: String) {
            val intent = Intent(context, CommissionDetailActivity::class.java)
            intent.putExtra("commission_id", commId)
            context.startActivity(intent)
        }
    }
}
