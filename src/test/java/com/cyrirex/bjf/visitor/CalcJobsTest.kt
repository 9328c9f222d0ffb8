package com.cyrirex.bjf.visitor

import android.view.View
import android.widget.EditText
import com.cyrirex.bjf.R
import com.cyrirex.bjf.clickText
import com.cyrirex.bjf.module.calc.CalcDetailActivity
import com.cyrirex.bjf.nextActivity
import com.cyrirex.bjf.pick
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * The expected figures are worked out by hand from the loan P, the monthly rate r = rate / 12 and
 * n months. Equal installment: M = P·r·(1+r)^n / ((1+r)^n − 1) each month, total n·M; month 1 pays
 * interest P·r and principal M − P·r. Equal principal: P/n + P·r in month 1, then (P/n)·r less
 * each month; total interest P·r·(n+1)/2. Totals are shown in 万 (10,000 yuan).
 */
@RunWith(RobolectricTestRunner::class)
class CalcJobsTest {

    /** On the calculator tab: this loan kind, the form set as given, then 开始计算. */
    private fun calc(kind: String, fill: (View) -> Unit): View {
        val main = visitorOnMain()
        main.tab("计算器")
        main.findViewById<View>(R.id.tab_calc).clickText(kind)
        fill(main.findViewById(R.id.ll_calc_content))
        main.findViewById<View>(R.id.btn_calc).performClick()
        return (nextActivity() as CalcDetailActivity).window.decorView
    }

    @Test
    fun commercialLoanGivesBothSchedules() {
        // price 100万 less the default 3成 down: P = 700,000 at 4.66%, 20 years (n = 240)
        val detail = calc("商业贷款") { form ->
            form.clickText("基准利率（4.9%）")
            pick(6)
            form.clickText("30年")
            pick(2)
            form.findViewById<EditText>(R.id.et_input_content).setText("100")
        }
        // M = 4489.23, total 1,077,415.30, interest 377,415.30; month 1: principal 1770.90, interest 2718.33, 698,229.10 left
        detail.assertShows("¥70.00万", "107.74万", "37.74万", "4489.23")
        detail.clickText("明细")
        detail.assertShows("1770.90", "2718.33", "698229.10")
        // 2916.67 + 2718.33 = 5635.00 first, 11.33 less each month; interest 327,559.17, total 1,027,559.17
        detail.findViewById<View>(R.id.tab_calc).clickText("等额本金")
        detail.assertShows("102.76万", "32.76万", "首期还5635.00 元，之后每月递减 11.33 元")
    }

    @Test
    fun providentFundLoanUsesTheFundRate() {
        // the loan itself: P = 500,000 at the fund's 3.25%, 10 years (n = 120)
        val detail = calc("公积金贷款") { form ->
            form.clickText("按房价总额")
            pick(1)
            form.clickText("30年")
            pick(4)
            form.findViewById<EditText>(R.id.et_input_content).setText("50")
        }
        // M = 4885.95, total 586,314.17; equal principal 4166.67 + 1354.17 = 5520.83 first, 11.28 less, total 581,927.08
        detail.assertShows("¥50.00万", "58.63万", "8.63万", "4885.95")
        detail.findViewById<View>(R.id.tab_calc).clickText("等额本金")
        detail.assertShows("58.19万", "8.19万", "首期还5520.83 元，之后每月递减 11.28 元")
    }

    @Test
    fun loanTotalPickedOnTheFundTabLeavesTheBusinessTabOnThePrice() {
        // the business tab still shows 按房价总额 with 3成 down: 100万 gives a loan of 70万
        val detail = calc("公积金贷款") { form ->
            form.clickText("按房价总额")
            pick(1)
            form.rootView.findViewById<View>(R.id.tab_calc).clickText("商业贷款")
        }
        detail.assertShows("¥70.00万")
    }

    @Test
    fun mixedLoanAddsTheTwoLoans() {
        // the form's 100万 commercial at 4.9% and 50万 fund at 3.25%, 20 years (n = 240)
        val detail = calc("组合贷款") { form ->
            form.clickText("30年")
            pick(2)
        }
        // M = 6544.44 + 2835.98 = 9380.42, total 1,570,665.72 + 680,634.91 = 2,251,300.63
        detail.assertShows("¥150.00万", "225.13万", "75.13万", "9380.42")
        // (4166.67 + 4083.33) + (2083.33 + 1354.17) = 11687.50 first, 17.01 + 5.64 = 22.66 less; total 2,155,218.75
        detail.findViewById<View>(R.id.tab_calc).clickText("等额本金")
        detail.assertShows("215.52万", "65.52万", "首期还11687.50 元，之后每月递减 22.66 元")
    }
}
