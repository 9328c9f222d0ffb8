/*
 * Hosts a two-tab search screen, with AssistantSearchFragment first and
 * AssistantSearchOrderFragment second, paged in vp_search. The tab layout pairs titles with
 * fragments by index, so both lists must keep the same length and order.
 */
package com.cyrirex.bjf.module.assistant

import android.content.Context
import android.content.Intent

import androidx.fragment.app.Fragment

import com.selmemex.module_base.base.BaseActivity
import com.cyrirex.bjf.R
import com.cyrirex.bjf.module.assistant.fragment.AssistantSearchFragment
import com.cyrirex.bjf.module.assistant.fragment.AssistantSearchOrderFragment

import kotlinx.android.synthetic.main.activity_assistant_search.*

import java.util.ArrayList

class AssistantSearchActivity : BaseActivity() {
    override fun getLayoutId(): Int {
        return R.layout.activity_assistant_search
    }

    override fun initData() {
        super.initData()
        val titles = arrayOf("报备", "订单")
        val fragments = ArrayList<Fragment>()
        fragments.add(AssistantSearchFragment.getInstance())
        fragments.add(AssistantSearchOrderFragment.getInstance())
        tab_layout.setViewPager(vp_search, titles, this, fragments)
        tab_layout.setCurrentTab(0)
    }

    companion object {
        /**
         * Starts the screen with a plain intent that carries no extras.
         */
        fun start(context: Context) {
            val intent = Intent(context, AssistantSearchActivity::class.java)
            context.startActivity(intent)
        }
    }
}
