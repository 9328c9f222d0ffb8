/*
 * Lists managers under two tabs, one for assistants and one for consultants, both filled by
 * ManagersVM. The view model returns each list as its own LiveData. The activity registers
 * observers on both, then calls getManagers. When either tab is selected or the consultants list
 * arrives, changeDataSource reads the stored value for the current tab. It then either feeds that
 * list to a single shared adapter or shows the empty layout.
 */
package com.cyrirex.bjf.module.manager

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.selmemex.module_base.base.BaseViewModelActiivty
import com.selmemex.module_base.util.UiUtils
import com.selmemex.module_base.widget.DividerDecoration
import com.selmemex.module_base.widget.tablayout.CommonTabLayout
import com.selmemex.module_base.widget.tablayout.listener.CustomTabEntity
import com.selmemex.module_base.widget.tablayout.listener.OnTabSelectListener
import com.cyrirex.bjf.R
import com.cyrirex.bjf.config.TabEntity
import com.cyrirex.bjf.module.manager.adapter.ManagersAdapter
import com.cyrirex.bjf.module.manager.viewmodel.ManagersVM

/**经纪人列表  */
class ManagersActivity : BaseViewModelActiivty<ManagersVM>() {


    override fun getLayoutId(): Int = R.layout.activity_managers
    /**
     * One adapter serves both tabs. It starts with no data and is given a new list on each tab
     * switch.
     */
    private var managersAdapter = ManagersAdapter(null)
    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        findViewById<RecyclerView>(R.id.cy_managers).apply {
            layoutManager = LinearLayoutManager(this@ManagersActivity)
            val divider = DividerDecoration(ContextCompat.getColor(this@ManagersActivity, R.color.line), UiUtils.dp2px(2f))
            divider.setDrawLastItem(false)
            addItemDecoration(divider)
            adapter = managersAdapter
        }
        // The order of the tab entries sets the index mapping. Index 0 is assistants, and
        // changeDataSource treats every other index as consultants.
        findViewById<CommonTabLayout>(R.id.tab_layout).setTabData(
            arrayListOf<CustomTabEntity>(
                TabEntity("案场助理"),
                TabEntity("置业顾问")
            )
        )
        findViewById<CommonTabLayout>(R.id.tab_layout).setOnTabSelectListener(object : OnTabSelectListener {
            override fun onTabSelect(position: Int) {
                changeDataSource(position)
            }

            // Selecting the tab that is already shown does not reload or redraw the list.
            override fun onTabReselect(position: Int) {
            }

        })
    }

    /**
     * Reads the value the LiveData already holds and does not request anything. A tab selected
     * before the response arrives gets null and shows the empty layout until the consultants
     * observer fires.
     */
    private fun changeDataSource(position: Int) {
         val data = if (position == 0) {
            viewModel.assistantResponse.value
        } else {
            viewModel.consultantResponse.value
        }
        // Null and an empty list are handled the same way: the list is hidden instead of being
        // given empty data.
        if (data == null || data.isEmpty()) {
            findViewById<View>(R.id.empty_layout).visibility = View.VISIBLE
            findViewById<RecyclerView>(R.id.cy_managers).visibility = View.GONE
        } else {
            findViewById<View>(R.id.empty_layout).visibility = View.GONE
            findViewById<RecyclerView>(R.id.cy_managers).visibility = View.VISIBLE
            managersAdapter.setNewData(data)
        }

    }

    override fun initData() {
        super.initData()
        // The assistants observer does not toggle the empty layout; the consultants one, which
        // comes last from the same response, shows the current tab.
        viewModel.assistantResponse.observe(this, Observer {
            managersAdapter.setNewData(it)
        })
        // Set after the assistants: the tab shown by then gets its list and empty layout.
        viewModel.consultantResponse.observe(this, Observer {
            changeDataSource(findViewById<CommonTabLayout>(R.id.tab_layout).currentTab)
        })
        // Called only after both observers exist, so the response cannot arrive before anything is
        // listening.
        viewModel.getManagers()
    }

    companion object {
        fun start(context: Context) {
            val intent  = Intent(context, ManagersActivity::class.java)
            context.startActivity(intent)
        }
    }
}
