/*
 * Searches channel stores by keyword, with paged pull-to-refresh loading. The base refresh
 * activity gets its list, refresh layout, empty view and adapter from the init and create
 * overrides. The keyboard search action saves the typed text in keyword and calls startRefresh.
 * requestData hands every load to doSearch, which asks the view model for the current page. Paging
 * ends when the view model's isNext is 0, an error shows the empty view, and tapping a row opens
 * that store's detail screen.
 */
package com.cyrirex.bjf.module.channel

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.inputmethod.EditorInfo
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.selmemex.module_base.base.BaseRefreshActivity
import com.selmemex.module_base.extensions.clickWithTrigger
import com.selmemex.module_base.extensions.content
import com.selmemex.module_base.util.ToastUtil
import com.selmemex.module_base.util.UiUtils
import com.selmemex.module_base.widget.DividerDecoration
import com.cyrirex.bjf.R
import com.cyrirex.bjf.module.channel.adapter.ChannelStoreAdapter
import com.cyrirex.bjf.module.channel.bean.ChannelStore
import com.cyrirex.bjf.module.channel.viewmodel.ChannelSearchVM
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.sysavik.mudule_base.adapter.BaseViewHolderKt
import kotlinx.android.synthetic.main.activity_channel_search.*

class ChannelSearchActivity : BaseRefreshActivity<ChannelSearchVM, ChannelStore>() {

    companion object {
        fun start(context: Context) {
            val intent = Intent(context, ChannelSearchActivity::class.java)
            context.startActivity(intent)
        }
    }

    // Stays empty until the first search action, and doSearch refuses to query while it is empty.
    private var keyword: String = ""

    override fun getLayoutId(): Int {
        return R.layout.activity_channel_search
    }

    override fun initEmptyView(): View {
        return empty_layout
    }

    override fun initRefreshView(): RecyclerView {
        rv_store_list.layoutManager = LinearLayoutManager(this)
        val decor = DividerDecoration(
            ContextCompat.getColor(this, R.color.line),
            UiUtils.dp2px(2f)
        )
        decor.setDrawLastItem(false)
        rv_store_list.addItemDecoration(decor)
        return rv_store_list
    }

    override fun initRefreshLayout(): SmartRefreshLayout {
        return refresh_store_list
    }

    override fun createAdapter(): BaseQuickAdapter<ChannelStore, BaseViewHolderKt> {
        return ChannelStoreAdapter(null).apply {
            // Reads the tapped store from mAdapter's data by position and passes its id and status
            // to the detail screen.
            setOnItemClickListener { _, _, position ->
                val store = mAdapter.data[position]
                ChannelStoreDetailActivity.start(this@ChannelSearchActivity, store.id, store.status)
            }
        }
    }

    // An error shows the same empty layout as a search with no results.
    override fun showError() {
        showEmpty()
    }

    // Ignores the loaded items and relies only on the view model's isNext flag. For example,
    // isNext == 0 returns true, so no further page is requested.
    override fun noMore(items: MutableList<ChannelStore>): Boolean {
        return viewModel.isNext == 0
    }

    override fun requestData() {
        doSearch()
    }

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        // Returning true consumes the search action; any other IME action returns false and keeps
        // its default handling.
        ed_search.setOnEditorActionListener { _, actionId, _ ->
            when (actionId) {
                EditorInfo.IME_ACTION_SEARCH -> {
                    hideSoftKeyBoard()
                    // The text is captured only here, so later page loads reuse the last submitted
                    // keyword even if the field is edited afterwards.
                    keyword = ed_search.content()
                    startRefresh()
                    true
                }
                else -> false
            }
        }
        tv_cancel.clickWithTrigger {
            finish()
        }
    }

    private fun doSearch() {
        // With an empty keyword, no request is made and a toast asks the user to enter a search
        // keyword.
        if (keyword.isNotEmpty()) {
            viewModel.getStores(keyword, page)
        } else {
            ToastUtil.showErrorToast("请输入搜索关键字")
        }
    }
}
