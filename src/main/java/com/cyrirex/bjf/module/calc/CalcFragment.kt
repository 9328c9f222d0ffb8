/*
 * Builds a mortgage calculator screen with three tabs (business loan, housing fund loan, and a mix
 * of both) and passes the chosen figures to CalcDetailActivity. initView builds each tab's option
 * and input rows once, and chooseIndex then swaps which list fills ll_calc_content as the tab
 * changes. Each option row's select listener writes its picked position into an index field, and
 * startCalc later uses those indexes to read the parallel value lists. Rows on different tabs
 * write the same rate and term index fields, so a rate or term picked on one tab carries over to
 * the others.
 */
package com.cyrirex.bjf.module.calc

import android.content.Context
import android.view.View

import com.selmemex.module_base.base.BaseFragment
import com.selmemex.module_base.extensions.clickWithTrigger
import com.selmemex.module_base.widget.tablayout.listener.OnTabSelectListener
import com.cyrirex.bjf.R
import com.cyrirex.bjf.config.TabEntity

import kotlinx.android.synthetic.main.fragment_calc.*

class CalcFragment : BaseFragment<CalcViewModel>() {

    // Rows for each tab, filled once by the init*Items methods and re-added by chooseIndex. The
    // same View objects are reused, so typed inputs and picks are kept across tab switches.
    private val businessItems = arrayListOf<View>()
    private val officeItems = arrayListOf<View>()
    private val mixItems = arrayListOf<View>()
    // The tab currently shown: 0 is business, 1 is fund, 2 is mix. startCalc branches on it.
    private var activeIndex = 0

    // These are set only in the init*Items methods. startCalc dereferences them with !!, so it
    // depends on initView having run first.
    private var businessInputItem: InputItem? = null
    private var officeInputItem: InputItem? = null
    private var mixBusInputItem: InputItem? = null
    private var mixOffInputItem: InputItem? = null

    private var yearIndex = 0
    // yearTitles and yearValues are parallel lists chosen by yearIndex. For example, index 2 is 20
    // years, which startCalc turns into 240 months.
    private val yearTitles = mutableListOf("30年", "25年", "20年", "15年", "10年")
    private val yearValues = mutableListOf<Double>(30.0, 25.0, 20.0, 15.0, 10.0)

    private var bussniessIndex = 0
    private val busniessTitles =
        mutableListOf(
            "基准利率（4.9%）",
            "基准利率7折（3.43%）",
            "基准利率75折（3.68%）",
            "基准利率8折（3.92%）",
            "基准利率85折（4.17%）",
            "基准利率9折（4.41%）",
            "基准利率95折（4.66%）",
            "基准利率1.05倍（5.15%）",
            "基准利率1.1倍（5.39%）",
            "基准利率1.2倍（5.88%）",
            "基准利率1.3倍（6.37%）"
        )
    // Annual rates as fractions, matched by position to busniessTitles. bussniessIndex 0 gives
    // 0.049.
    private val businessValues =
        mutableListOf(
            0.049,
            0.0343,
            0.0368,
            0.0392,
            0.0417,
            0.0441,
            0.0466,
            0.0515,
            0.0539,
            0.0588,
            0.0637
        )

    private var officeIndex = 0
    private val officeTitles =
        mutableListOf(
            "基准利率（3.25%）",
            "基准利率7折（2.27%）",
            "基准利率75折（2.44%）",
            "基准利率8折（2.60%）",
            "基准利率85折（2.76%）",
            "基准利率9折（2.93%）",
            "基准利率95折（3.09%）",
            "基准利率1.05倍（3.41%）",
            "基准利率1.1倍（3.58%）",
            "基准利率1.2倍（3.90%）",
            "基准利率1.3倍（4.23%）"
        )
    // Fund rates as fractions, matched by position to officeTitles and read through officeIndex.
    private val officeValues =
        mutableListOf(
            0.0325,
            0.0227,
            0.0244,
            0.026,
            0.0276,
            0.0293,
            0.0309,
            0.0341,
            0.0358,
            0.039,
            0.0423
        )

    // The business tab's choice: 0 computes the loan from the house price, other values take the
    // input as the loan itself. The fund tab keeps its own in officeLoanIndex.
    private var loanIndex = 0
    private var officeLoanIndex = 0
    private val loanTypeTitles = mutableListOf("按房价总额", "按贷款总额")
    // Holds only zeros. startCalc branches on the selected index, not on these values.
    private val loanTypeValues = mutableListOf(0.0, 0.0)


    private val percentTitles =
        mutableListOf(
            "7成",
            "6成",
            "5成",
            "4成",
            "3成",
            "2成"
        )
    // Starts at 4 ("3成", 0.3), and this index is also passed to initOptions as the initial
    // selection. The fund tab keeps its own in officePercentIndex.
    private var percentIndex = 4
    private var officePercentIndex = 4
    // Down-payment share, matched by position to percentTitles. When the input is the house price,
    // startCalc lends the rest, that is, 1 minus this fraction.
    private val percentValues = mutableListOf(0.7, 0.6, 0.5, 0.4, 0.3, 0.2)

    override fun getLayoutRes(): Int {
        return R.layout.fragment_calc
    }

    override fun initView() {
        super.initView()
        // The tab order must match the meanings of activeIndex that startCalc and chooseIndex rely
        // on.
        tab_calc.setTabData(arrayListOf(TabEntity("商业贷款"), TabEntity("公积金贷款"), TabEntity("组合贷款")))
        tab_calc.setOnTabSelectListener(object : OnTabSelectListener {
            override fun onTabSelect(position: Int) {
                chooseIndex(position)
            }

            override fun onTabReselect(position: Int) {}
        })

        initBusinessItems()
        initOfficeItems()
        initMixItems()
        // Runs after all three row lists are filled, so the business rows appear on first display.
        chooseIndex(0)
        btn_calc.clickWithTrigger {
            startCalc()
        }
    }

    private fun startCalc() {
        val amount: Double
        val amountFund: Double

        when (activeIndex) {
            0 -> {
                val inputTotal = businessInputItem!!.inputValue.toDouble()
                amount = when (loanIndex) {
                    0 -> {
                        // Worked example for a loan computed from the price: an input of 100 with
                        // percentIndex 4 (0.3) gives 100 × 0.7 = 70, which becomes 700000 after
                        // the × 10000 scaling.
                        inputTotal * (1 - percentValues[percentIndex])
                    }
                    else -> {
                        inputTotal
                    }
                }
                amountFund = 0.0
            }
            1 -> {
                val inputTotal = officeInputItem!!.inputValue.toDouble()
                amountFund = when (officeLoanIndex) {
                    0 -> {
                        inputTotal * (1 - percentValues[officePercentIndex])
                    }
                    else -> {
                        inputTotal
                    }
                }
                amount = 0.0
            }
            2 -> {
                // The mix tab takes both inputs directly as loan amounts. It has no loan-type or
                // down-payment rows.
                amount = mixBusInputItem!!.inputValue.toDouble()
                amountFund = mixOffInputItem!!.inputValue.toDouble()
            }
            else -> {
                amount = 0.0
                amountFund = 0.0
            }
        }

        // Both rates are read and passed on every tab, alongside activeIndex, even when one of the
        // amounts is zero.
        val rate = businessValues[bussniessIndex]
        val rateFound = officeValues[officeIndex]
        // Term in months: yearIndex 0 gives 30 × 12 = 360.
        val month = yearValues[yearIndex] * 12

        // inputs are in units of ten thousand yuan
        CalcDetailActivity.start(
            activity as Context,
            activeIndex,
            amount * 10000,
            amountFund * 10000,
            rate,
            rateFound,
            month
        )
    }

    private fun chooseIndex(index: Int) {
        activeIndex = index
        val items = when (index) {
            0 -> {
                businessItems
            }
            1 -> {
                officeItems
            }
            2 -> {
                mixItems
            }
            else -> {
                businessItems
            }
        }
        // Clearing the container before re-adding rows keeps one tab's rows from stacking on top
        // of another's.
        ll_calc_content.removeAllViews()
        items.forEach {
            ll_calc_content.addView(it)
        }
    }

    fun createBusinessOption(): OptionItem {
        // context!! requires the fragment to be attached. Here the create* methods are reached
        // only through initView.
        return OptionItem(context!!).apply {

            initOptions("商业贷款利率：", busniessTitles, businessValues)
            setSelectListener {
                bussniessIndex = it
            }
        }
    }

    fun createYearOption(): OptionItem {
        return OptionItem(context!!).apply {
            initOptions("贷款年限：", yearTitles, yearValues)
            setSelectListener {
                yearIndex = it
            }
        }
    }

    // Installs no listener of its own. Each tab attaches one that stores the pick in loanIndex or
    // officeLoanIndex and shows the down-payment row only for index 0.
    fun createLoanTypeOption(): OptionItem {
        return OptionItem(context!!).apply {
            initOptions("计算方式：", loanTypeTitles, loanTypeValues)
        }
    }

    fun createPercetOption(): OptionItem {
        return OptionItem(context!!).apply {
            // Passes percentIndex as the initial selection, so the down-payment rows on both tabs
            // open on 3成.
            initOptions("首付比例：", percentTitles, percentValues, percentIndex)
            setSelectListener {
                percentIndex = it
            }
        }
    }

    fun createInputOption(
        title: String,
        initValue: String,
        unit: String
    ): InputItem {
        return InputItem(context!!).apply {
            init(title, initValue, unit)
        }

    }

    fun createOfficeOption(): OptionItem {
        return OptionItem(context!!).apply {
            initOptions("公积金利率：", officeTitles, officeValues)
            setSelectListener {
                officeIndex = it
            }
        }
    }

    private fun initBusinessItems() {
        val businessOptionItem = createBusinessOption()
        val yearOptionItem = createYearOption()
        val loanTypeOptionItem = createLoanTypeOption()
        val percentOptionItem = createPercetOption()
        loanTypeOptionItem.setSelectListener {
            loanIndex = it
            // Hides the down-payment row when the input is the loan total, since startCalc does
            // not read the down-payment share in that case.
            percentOptionItem.setVisibility(if (it == 0) View.VISIBLE else View.GONE)
        }
        // Default values are in units of ten thousand yuan, matching the × 10000 scaling in
        // startCalc.
        businessInputItem = createInputOption("商业总价：", "100", "万元")
        businessItems.add(businessOptionItem)
        businessItems.add(yearOptionItem)
        businessItems.add(loanTypeOptionItem)
        businessItems.add(percentOptionItem)
        businessItems.add(businessInputItem!!)
    }

    private fun initOfficeItems() {
        val officeOptionItem = createOfficeOption()
        val yearOptionItem = createYearOption()
        val loanTypeOptionItem = createLoanTypeOption()
        val percentOptionItem = createPercetOption()
        // The fund tab's down-payment choice is stored in officePercentIndex, which the fund
        // branch of startCalc reads.
        percentOptionItem.setSelectListener {
            officePercentIndex = it
        }
        loanTypeOptionItem.setSelectListener {
            officeLoanIndex = it
            percentOptionItem.setVisibility(if (it == 0) View.VISIBLE else View.GONE)
        }
        // The fund tab's input feeds amountFund, while amount stays 0.0 for this tab.
        officeInputItem = createInputOption("公积金总额：", "50", "万元")
        officeItems.add(officeOptionItem)
        officeItems.add(yearOptionItem)
        officeItems.add(loanTypeOptionItem)
        officeItems.add(percentOptionItem)
        officeItems.add(officeInputItem!!)
    }

    private fun initMixItems() {
        val businessOptionItem = createBusinessOption()
        val officeOptionItem = createOfficeOption()
        val yearOptionItem = createYearOption()
        // The two mix inputs are read separately into amount and amountFund, and each is scaled by
        // 10000.
        mixBusInputItem = createInputOption("商业总价：", "100", "万元")
        mixOffInputItem = createInputOption("公积金总额：", "50", "万元")
        mixItems.add(businessOptionItem)
        mixItems.add(officeOptionItem)
        mixItems.add(yearOptionItem)
        mixItems.add(mixBusInputItem!!)
        mixItems.add(mixOffInputItem!!)
    }
}
