/*
 * Drives the store owner's wallet screens end to end against the test server: binding a card from
 * the withdraw button, the bank field with the server stopped, unbinding a card, and withdrawing
 * to a chosen card. Each test starts from wallet(), which logs in, binds any given cards straight
 * through the API and hands back the wallet only once it reports whether a card exists. Screens
 * opened by a tap are picked up with nextActivity(). Later checks on the wallet rely on it
 * refreshing on its own after the other screens finish, since it is never reopened.
 */
package com.cyrirex.bjf.mine

import android.app.Activity
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.cyrirex.bjf.R
import com.cyrirex.bjf.TestServer
import com.cyrirex.bjf.Users
import com.cyrirex.bjf.clickText
import com.cyrirex.bjf.config.MemoryStorage
import com.cyrirex.bjf.dialog
import com.cyrirex.bjf.findText
import com.cyrirex.bjf.lastToast
import com.cyrirex.bjf.launch
import com.cyrirex.bjf.module.wallet.BindCardActivity
import com.cyrirex.bjf.module.wallet.WalletActivity
import com.cyrirex.bjf.network.HouseApiLoader
import com.cyrirex.bjf.nextActivity
import com.cyrirex.bjf.pick
import com.cyrirex.bjf.waitFor
import com.cyrirex.bjf.text
import com.cyrirex.bjf.await
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w400dp-h1200dp")
class WalletJobsTest {

    /** The store owner's wallet (balance 500.00), with these cards bound first (bank id to number). */
    private fun wallet(vararg cards: Pair<String, String>): WalletActivity {
        // Every call logs in again through mineTab, so each test starts from the seeded balance of
        // 500.00.
        val main = mineTab(Users.STORE_OWNER)
        // Cards go in through the API before the wallet opens, and each await() returns before the
        // next card is added, so the wallet's first load already sees them. BANKS[bank]!! throws
        // for any bank id that is not a key of BANKS.
        cards.forEach { (bank, card) ->
            HouseApiLoader.addBankCard(MemoryStorage.INSTANCE.uniqid, "王店长", bank, BANKS[bank]!!, "", "天河支行", card).await()
        }
        main.menu("我的钱包")
        // isbankcard is compared with 0 for no cards and 1 for any, so no test reads the balance
        // or taps anything before the first load is in.
        return (nextActivity() as WalletActivity).also { w ->
            waitFor { w.viewModel.walletResponse.value?.isbankcard == if (cards.isEmpty()) 0 else 1 }
        }
    }


    @Test
    fun withdrawWithoutACardLeadsToBindingOneWhichIsThenListed() {
        val wallet = wallet()
        assertEquals("500.00", wallet.text(R.id.tv_balance))
        // With no card bound, withdrawing shows a toast and opens BindCardActivity instead of the
        // withdraw form.
        wallet.findViewById<View>(R.id.ll_withdraw).performClick()
        assertEquals("请先绑定银行卡", lastToast())
        val bind = nextActivity() as BindCardActivity
        assertEquals("绑定银行卡", bind.text(R.id.title_center))
        // The bank field is filled from the server's bank list, so the test waits for the default
        // entry before typing.
        waitFor { bind.text(R.id.tv_bank_name) == "中国工商银行" }
        bind.findViewById<EditText>(R.id.et_user_name).setText("王店长")
        bind.findViewById<EditText>(R.id.et_branch_name).setText("天河支行")
        // Name and branch alone keep submit disabled; the card number is what enables it.
        assertFalse(bind.findViewById<View>(R.id.btn_submit).isEnabled)
        bind.findViewById<EditText>(R.id.et_card).setText("6217000011112222")
        // Row 3 of the server's list replaces the default bank, and the card is later listed under
        // that bank's name.
        bind.findViewById<View>(R.id.tv_bank_name).performClick()
        pick(3)
        assertEquals("中国建设银行", bind.text(R.id.tv_bank_name))
        bind.findViewById<View>(R.id.btn_submit).performClick()
        waitFor { bind.isFinishing }
        assertEquals("绑定成功", lastToast())

        // The wallet was never reopened, so this wait shows that it reloads its card flag after a
        // bind.
        waitFor { wallet.viewModel.walletResponse.value?.isbankcard == 1 }
        wallet.findViewById<View>(R.id.ll_card).performClick()
        val cards = nextActivity().findViewById<RecyclerView>(R.id.cy_bank_card)
        waitFor { cards.findText("6217000011112222") != null }
        assertTrue(cards.findText("中国建设银行") != null)
    }

    @Test
    fun bankFieldOpensNothingWithoutABankList() {
        val wallet = wallet()
        // With the server stopped, the bank list never loads, and the check below is that tapping
        // the bank field leaves it empty.
        TestServer.server.stop() // the bank list cannot come
        wallet.findViewById<View>(R.id.ll_withdraw).performClick()
        val bind = nextActivity() as BindCardActivity
        bind.findViewById<View>(R.id.tv_bank_name).performClick()
        assertEquals("", bind.text(R.id.tv_bank_name))
    }

    @Test
    fun cardIsUnboundAfterConfirming() {
        val wallet = wallet("5" to "6225880011113333")
        wallet.findViewById<View>(R.id.ll_card).performClick()
        val list = nextActivity()
        val cards = list.findViewById<RecyclerView>(R.id.cy_bank_card)
        waitFor { cards.findText("6225880011113333") != null }
        // Rows are found by bank name; for bank id 5 this is the name BANKS gives it.
        cards.clickText("招商银行")
        val unbind = nextActivity() as androidx.appcompat.app.AppCompatActivity
        assertEquals("6225880011113333", unbind.text(R.id.tv_card_number))
        unbind.findViewById<View>(R.id.tv_unbind).performClick()
        unbind.dialog("confirm").clickText("确定")
        waitFor { unbind.isFinishing }
        assertEquals("解除成功", lastToast())
        // The card list and the wallet are both still open from before, so each must refresh on
        // its own after the unbind.
        waitFor { cards.childCount == 0 }
        waitFor { wallet.viewModel.walletResponse.value?.isbankcard == 0 }
    }

    @Test
    fun withdrawalToAChosenCardKeepsBetween100AndTheBalanceAndLowersIt() {
        val wallet = wallet("1" to "6222020011111111", "5" to "6225880011113333")
        wallet.findViewById<View>(R.id.ll_withdraw).performClick()
        val withdraw = nextActivity()
        // The whole balance is offered, and of the two cards the one bound second is preselected.
        waitFor { withdraw.text(R.id.tv_withdraw_total) == "500.00元" && withdraw.text(R.id.tv_card_number) == "尾号3333储蓄卡" }

        withdraw.findViewById<View>(R.id.iv_right_arrow).performClick()
        // The arrow starts the card list for a result, which Robolectric only records, so the test
        // launches that intent itself.
        val pick = shadowOf(withdraw).nextStartedActivityForResult
        val list = launch(Class.forName(pick.intent.component!!.className) as Class<Activity>, pick.intent)
        val cards = list.findViewById<RecyclerView>(R.id.cy_bank_card)
        waitFor { cards.findText("6222020011111111") != null }
        cards.clickText("6222020011111111")
        assertTrue(list.isFinishing)
        // The list's result is handed back to the withdraw screen by hand, and the screen then
        // shows the chosen card.
        shadowOf(withdraw).receiveResult(pick.intent, shadowOf(list).resultCode, shadowOf(list).resultIntent)
        assertEquals("尾号1111储蓄卡", withdraw.text(R.id.tv_card_number))

        val amount = withdraw.findViewById<EditText>(R.id.et_withdraw_amount)
        val button = withdraw.findViewById<View>(R.id.btn_withdraw)
        // 99 is below the 100 minimum and 600 is above the 500.00 balance, so both leave the
        // button disabled, and 600 also shows the too-much warning.
        amount.setText("99")
        assertFalse(button.isEnabled)
        amount.setText("600")
        assertFalse(button.isEnabled)
        assertTrue(withdraw.findViewById<View>(R.id.tv_input_to_much).isShown)
        amount.setText("")
        // Withdraw-all fills in the whole balance, 500.00, which lies in range and enables the
        // button.
        withdraw.findViewById<View>(R.id.tv_withdraw_all).performClick()
        assertEquals("500.00", amount.text.toString())
        assertTrue(button.isEnabled)
        amount.setText("200")
        button.performClick()
        waitFor { withdraw.isFinishing }
        assertEquals("提现成功", lastToast())

        // 500.00 minus the 200 withdrawn gives the 300.00 that the wallet must show once it
        // reloads.
        waitFor { wallet.text(R.id.tv_balance) == "300.00" }
        wallet.findViewById<View>(R.id.tv_transaction_list).performClick()
        val moves = nextActivity().findViewById<RecyclerView>(R.id.rv_transcation)
        waitFor { moves.findText("提现") != null }
        // The transaction row carries both the signed amount and the balance before the
        // withdrawal.
        assertTrue(moves.findText("-200.00") != null && moves.findText("原余额:500.00") != null)
    }

    companion object {
        /**
         * These are the bank ids wallet() may bind, with the names it sends alongside. A test's
         * cards must use one of these keys.
         */
        val BANKS = mapOf("1" to "中国工商银行", "5" to "招商银行")
    }
}
