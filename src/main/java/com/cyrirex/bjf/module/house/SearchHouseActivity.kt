/*
 * Lets the user type a keyword, run a search through SearchHouseVM with the keyboard's search key,
 * and see the matches in a list. Tapping a row opens that house's detail screen. The view model's
 * houseListResponse feeds the adapter, so the activity only starts searches and shows what comes
 * back.
 */
package com.cyrirex.bjf.module.house

import android.os.Bundle
import android.view.inputmethod.EditorInfo
import android.widget.TextView

import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.selmemex.module_base.base.BaseViewModelActiivty
import com.selmemex.module_base.extensions.clickWithTrigger
import com.selmemex.module_base.extensions.content
import com.selmemex.module_base.widget.ClearEditText
import com.cyrirex.bjf.R
import com.cyrirex.bjf.module.house.adapter.HouseAdapter
import com.cyrirex.bjf.module.house.viewmodel.SearchHouseVM

class SearchHouseActivity: BaseViewModelActiivty<SearchHouseVM>() {

    private lateinit var houseAdapter: HouseAdapter

    override fun getLayoutId(): Int {
        return R.layout.activity_search_house
    }

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        // Only IME_ACTION_SEARCH is consumed, by returning true. Other actions return false and
        // keep their default handling.
        findViewById<ClearEditText>(R.id.ed_search).setOnEditorActionListener { v, actionId, event ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                doSearch()
                return@setOnEditorActionListener true
            }
            return@setOnEditorActionListener false
        }
        findViewById<TextView>(R.id.tv_cancel).clickWithTrigger {
            finish()
        }
        initRecy()
    }

    private fun initRecy(){
        // The adapter starts with no data. Each later emission of houseListResponse replaces the
        // whole list through setNewData.
        houseAdapter = HouseAdapter(null)
        houseAdapter.setOnItemClickListener { adapter, view, position ->
            val houseBean = houseAdapter.data[position]
            HouseDetailActivity.start(this,houseBean.id,houseBean.housename)
        }
        findViewById<RecyclerView>(R.id.cy_house).apply {
            layoutManager = LinearLayoutManager(this@SearchHouseActivity)
            adapter = houseAdapter
        }
    }

    override fun initData() {
        super.initData()
        // houseAdapter is lateinit, so this observer relies on initRecy having run before any
        // result arrives.
        viewModel.houseListResponse.observe(this, Observer {
            houseAdapter.setNewData(it)
        })
    }

    private fun doSearch() {
        hideSoftKeyBoard()
        val keyword = findViewById<ClearEditText>(R.id.ed_search).content()
        viewModel.searchHouse(keyword)
    }
}
