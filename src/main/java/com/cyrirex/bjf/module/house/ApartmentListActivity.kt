/*
 * Lists the apartments of one house. The house id, house name and office number come from intent
 * extras written by `start`. `initView` sets up the recycler and the bottom bar, and `initData`
 * observes the view model's list response before requesting the list. The adapter starts with no
 * data and is filled through `setNewData` on success. Tapping a row opens
 * `ApartmentDetailActivity` with that row's id and this screen's office number.
 */
package com.cyrirex.bjf.module.house

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import com.selmemex.module_base.base.BaseViewModelActiivty
import com.selmemex.module_base.extensions.clickWithTrigger
import com.selmemex.module_base.extensions.extraDelegate
import com.selmemex.module_base.util.UiUtils
import com.selmemex.module_base.widget.DividerDecoration
import com.cyrirex.bjf.R
import com.cyrirex.bjf.module.house.adapter.ApartmentAdapter
import com.cyrirex.bjf.module.house.viewmodel.ApartmentListVM
import com.cyrirex.bjf.module.main.MainActivity
import com.cyrirex.bjf.widget.DetailBottomView
import kotlinx.android.synthetic.main.activity_apartment_list.*

class ApartmentListActivity : BaseViewModelActiivty<ApartmentListVM>() {
    private lateinit var apartmentAdapter: ApartmentAdapter
    private val houseId: String by extraDelegate("house_id", "")
    private val officeNumber: String by extraDelegate("office_number", "")
    private val houseName: String by extraDelegate("house_name", "")

    override fun getLayoutId(): Int {
        return R.layout.activity_apartment_list
    }

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        initRecy()
        // All three bottom-bar values come from extras, so they are set here before any data
        // loads.
        findViewById<DetailBottomView>(R.id.bottom_view).setMobile(officeNumber)
        findViewById<DetailBottomView>(R.id.bottom_view).setHouseId(houseId)
        findViewById<DetailBottomView>(R.id.bottom_view).setHouseName(houseName)
        iv_to_home.clickWithTrigger {
            MainActivity.start(this)
        }
    }

    private fun initRecy() {
        // The lateinit adapter is assigned here, and the observer in `initData` calls `setNewData`
        // on it, so this must run first.
        apartmentAdapter = ApartmentAdapter(null)
        apartmentAdapter.setOnItemClickListener { adapter, _, position ->
            val apartment = adapter.data[position] as Apartment
            ApartmentDetailActivity.start(this, apartment.id, officeNumber)
        }
        cy_apartment.layoutManager = LinearLayoutManager(this)
        // The divider is one dp thick in the `line` colour and is not drawn under the last row.
        // `mContext!!` throws if the context is null.
        cy_apartment.addItemDecoration(
            DividerDecoration(
                ContextCompat.getColor(mContext!!, R.color.line),
                UiUtils.dp2px(1f)
            ).also { it.setDrawLastItem(false) })
        cy_apartment.adapter = apartmentAdapter
    }

    override fun initData() {
        super.initData()
        // The loading indicator is dismissed on any response; a failed response leaves the list as
        // it was.
        showLoading()
        viewModel.apartmentListResponse.observe(this, Observer {
            dismissLoading()
            if (it.isSuccess) {
                apartmentAdapter.setNewData(it.data)
            }
        })
        viewModel.getApartmentList(houseId)
    }

    companion object {
        /**
         * The extra keys here must match the `extraDelegate` properties above; any missing value
         * reads as an empty string.
         */
        fun start(context: Context, houseId: String, houseName: String, officeNumber: String) {
            val intent = Intent(context, ApartmentListActivity::class.java)
            intent.putExtra("house_id", houseId)
            intent.putExtra("house_name", houseName)
            intent.putExtra("office_number", officeNumber)
            context.startActivity(intent)
        }
    }
}
