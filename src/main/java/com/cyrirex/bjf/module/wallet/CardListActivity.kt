/*
 * Shows the user's bank cards and, when opened in choose mode, hands a tapped card back to the
 * caller instead of opening UnbinndCardActivity for it. initView builds the adapter and click
 * handling, and initData observes CardListVM.cardListResponse before calling getBankList. Each
 * CardRefreshEvent repeats that request, so the list reloads after cards change elsewhere.
 */
package com.cyrirex.bjf.module.wallet

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle

import androidx.recyclerview.widget.LinearLayoutManager

import com.selmemex.module_base.base.BaseViewModelActiivty
import com.selmemex.module_base.extensions.clickWithTrigger
import com.selmemex.module_base.extensions.extraDelegate
import com.cyrirex.bjf.R
import com.cyrirex.bjf.bean.CardRefreshEvent
import com.cyrirex.bjf.module.wallet.adapter.CardAdapter
import com.cyrirex.bjf.module.wallet.viewmodel.CardListVM

import kotlinx.android.synthetic.main.activity_card_list.*

import org.greenrobot.eventbus.Subscribe

/**
 * 银行卡列表页面
 */
class CardListActivity : BaseViewModelActiivty<CardListVM>() {

    companion object {
        fun start(context: Context, chooseMode: Boolean = false) {
            var intent = Intent(context, CardListActivity::class.java)
            context.startActivity(intent)
        }

        /**
         * Only this entry point sets "choose_mode" to true, so only callers using it get a card
         * back through onActivityResult with the given requestCode.
         */
        fun startForResult(activity: Activity, requestCode: Int) {
            var intent = Intent(activity, CardListActivity::class.java)
            intent.putExtra("choose_mode", true)
            activity.startActivityForResult(intent, requestCode)
        }
    }

    /**
     * 卡列表适配器
     */
    private lateinit var cardAdapter: CardAdapter

    /**
     * 选取模式 [true]时表示选取卡，否则为查看卡
     */
    private val chooseMode: Boolean by extraDelegate("choose_mode", false)

    override fun getLayoutId(): Int = R.layout.activity_card_list

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        iv_add_card.clickWithTrigger {
            BindCardActivity.start(this, "添加银行卡")
        }

        cardAdapter = CardAdapter(null)
        cy_bank_card.layoutManager = LinearLayoutManager(this)
        cy_bank_card.adapter = cardAdapter
        cardAdapter.setOnItemClickListener { _, _, position ->
            var card = cardAdapter.data[position]
            // In choose mode the tapped card goes back under the "bank_card" extra with RESULT_OK
            // and the page closes.
            if (chooseMode) {
                var intent = Intent()
                intent.putExtra("bank_card", card)
                setResult(Activity.RESULT_OK, intent)
                finish()
            } else {
                UnbinndCardActivity.start(this, card)
            }
        }
    }

    override fun initData() {
        super.initData()
        showLoading()
        viewModel.cardListResponse.observe(this, {
            // Loading is dismissed for every response, but the list is only replaced on success,
            // so a failed reload leaves the previous cards on screen.
            dismissLoading()
            if (it.isSuccess) {
                cardAdapter.setNewData(it.data)
            }
        })
        viewModel.getBankList()
    }

    override fun isRegistEvent(): Boolean = true

    /**
     * Refreshes reuse the observer set in initData, so no new loading indicator is shown, although
     * dismissLoading still runs when the response arrives.
     */
    @Subscribe
    fun onCardRefresh(event: CardRefreshEvent) {
        viewModel.getBankList()
    }
}
