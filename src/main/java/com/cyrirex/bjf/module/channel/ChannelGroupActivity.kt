/*
 * Shows the channel groups in a vertical list with dividers between rows. initView creates the
 * adapter with no data and wires it to the RecyclerView. initData then observes the view model's
 * groupData and asks it to load, and each emitted list replaces the adapter's whole contents.
 * groupAdapter is lateinit and set in initView, so initView must have run before groupData emits.
 */
package com.cyrirex.bjf.module.channel

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import com.selmemex.module_base.base.BaseViewModelActiivty
import com.selmemex.module_base.util.UiUtils
import com.selmemex.module_base.widget.DividerDecoration
import com.cyrirex.bjf.R
import com.cyrirex.bjf.module.channel.adapter.ChannelGroupAdapter
import com.cyrirex.bjf.module.channel.viewmodel.ChannelGroupVM
import kotlinx.android.synthetic.main.activity_channel_group.*

class ChannelGroupActivity : BaseViewModelActiivty<ChannelGroupVM>() {

    companion object {
        fun start(context: Context) {
            val intent = Intent(context, ChannelGroupActivity::class.java)
            context.startActivity(intent)
        }
    }

    private lateinit var groupAdapter: ChannelGroupAdapter

    override fun getLayoutId(): Int {
        return R.layout.activity_channel_group
    }

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        // Starts empty; rows arrive only through the groupData observer in initData.
        groupAdapter = ChannelGroupAdapter(null)
        cy_groups.layoutManager = LinearLayoutManager(this)
        val decor = DividerDecoration(
            ContextCompat.getColor(this, R.color.line),
            UiUtils.dp2px(2f)
        )
        decor.setDrawLastItem(false)
        cy_groups.addItemDecoration(decor)
        cy_groups.adapter = groupAdapter
    }

    override fun initData() {
        super.initData()
        // Observing with the activity as lifecycle owner limits updates to when the screen is
        // active and drops the observer when it is destroyed.
        viewModel.groupData.observe(this, Observer {
            groupAdapter.setNewData(it)
        })
        viewModel.getChannelGroup()
    }
}
