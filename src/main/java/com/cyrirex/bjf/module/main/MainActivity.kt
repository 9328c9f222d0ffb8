package com.cyrirex.bjf.module.main

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.Fragment
import com.selmemex.module_base.base.BaseViewModelActiivty
import com.selmemex.module_base.widget.tablayout.listener.OnTabSelectListener
import com.cyrirex.bjf.R
import com.cyrirex.bjf.config.TabEntity
import com.cyrirex.bjf.module.calc.CalcFragment
import com.cyrirex.bjf.module.home.HomeFragment
import com.cyrirex.bjf.module.mine.MineFragment
import kotlinx.android.synthetic.main.activity_main.*

/**
 * The home screen: the Home, Calculator and Mine tabs under a bottom tab bar. Each fragment is
 * created once and shown or hidden; MainViewModel is shared with them and asks for the session id
 * (uniqid) on start, which the tabs wait for before they load.
 */
class MainActivity : BaseViewModelActiivty<MainViewModel>() {

    companion object {
        /**
         * Brings the running MainActivity back to the front, closing the screens above it.
         */
        fun start(context: Context) {
            context.startActivity(Intent(context, MainActivity::class.java)
                    .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP))
        }
    }

    private val tabs = listOf("home" to "首页", "calc" to "计算器", "mine" to "我的")

    override fun getLayoutId() = R.layout.activity_main

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        if (supportFragmentManager.findFragmentByTag(tabs[0].first) == null) {
            val transaction = supportFragmentManager.beginTransaction()
            listOf(HomeFragment(), CalcFragment(), MineFragment()).forEachIndexed { i, fragment ->
                transaction.add(R.id.fl_main, fragment, tabs[i].first)
                if (i > 0) transaction.hide(fragment)
            }
            transaction.commitNow()
        }
        tab_main.setTabData(ArrayList(tabs.map { TabEntity(it.second) }))
        tab_main.setOnTabSelectListener(object : OnTabSelectListener {
            override fun onTabSelect(position: Int) = showTab(position)

            override fun onTabReselect(position: Int) {}
        })
    }

    private fun showTab(position: Int) {
        val transaction = supportFragmentManager.beginTransaction()
        tabs.forEachIndexed { i, tab ->
            val fragment: Fragment = supportFragmentManager.findFragmentByTag(tab.first) ?: return@forEachIndexed
            if (i == position) transaction.show(fragment) else transaction.hide(fragment)
        }
        transaction.commit()
    }

    override fun initData() {
        super.initData()
        viewModel.getUniqid()
    }
}
