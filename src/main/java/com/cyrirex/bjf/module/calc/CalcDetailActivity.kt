/*
 * Shows a loan calculation result across three tabs, with a shared summary header above a
 * RecyclerView of repayment rows. The caller passes the loan inputs through start() as intent
 * extras, initData() hands them to CalcViewModel.calcValue(), and the calcDetail LiveData drives
 * the rendering. showDetail(position) fills one detailHeader view and attaches it, plus freshly
 * inflated column headers and a footer, to either CalcItemAdapter or CalcCompableItemAdapter. The
 * row list stays empty until the header's toggle is tapped, which loads the rows for the current
 * tab; switching tabs or a new result collapses it again.
 */
package com.cyrirex.bjf.module.calc

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import com.selmemex.module_base.base.BaseViewModelActiivty
import com.selmemex.module_base.extensions.clickWithTrigger
import com.selmemex.module_base.extensions.extraDelegate
import com.selmemex.module_base.widget.tablayout.listener.OnTabSelectListener
import com.cyrirex.bjf.R
import com.cyrirex.bjf.config.TabEntity
import kotlinx.android.synthetic.main.activity_calc_detail.*

class CalcDetailActivity :
    BaseViewModelActiivty<CalcViewModel>() {


    // Each input is read from the launching intent under the matching companion key, falling back
    // to 0 or 0.0 when the extra is absent.
    private val activeIndex: Int by extraDelegate(ACTIVE_INDEX, 0)
    private val commercialTotal: Double by extraDelegate(COMMERCIAL_TOTAL, 0.0)
    private val gjjTotal: Double by extraDelegate(GJJ_TOTAL, 0.0)
    private val commercialRate: Double by extraDelegate(COMMERCIAL_RATE, 0.0)
    private val gjjRate: Double by extraDelegate(GJJ_RATE, 0.0)
    private val totalMonth: Double by extraDelegate(TOTAL_MONTH, 0.0)

    // Tabs 0 and 1 share this adapter and differ only in which row list they load; tab 2 uses
    // compableItemAdapter. Both are assigned at the end of initView, and the click handler above
    // reads them only when it runs.
    lateinit var calcItemAdapter: CalcItemAdapter
    lateinit var compableItemAdapter: CalcCompableItemAdapter

    // Expanded state of the row list; showDetail(position) resets it to false on every render, so
    // a tab switch always starts collapsed.
    private var showDetail = false;
    // One header instance is reused for every tab and moved between adapters, so its texts are
    // overwritten on each render.
    private lateinit var detailHeader: View

    companion object {

        const val ACTIVE_INDEX = "active_index"
        const val COMMERCIAL_TOTAL = "commercial_total"
        const val GJJ_TOTAL = "gjj_total"
        const val COMMERCIAL_RATE = "commercial_rate"
        const val GJJ_RATE = "gjj_rate"
        const val TOTAL_MONTH = "total_month"

        fun start(
            context: Context,
            activeIndex: Int,
            commercialTotal: Double,
            gjjTotal: Double,
            commercialRate: Double,
            gjjRate: Double,
            totalMonth: Double
        ) {
            // Keys must match the extraDelegate keys above, and the value types must match too:
            // totalMonth is sent and read as a Double.
            val intent = Intent(context, CalcDetailActivity::class.java)
            intent.putExtra(ACTIVE_INDEX, activeIndex)
            intent.putExtra(COMMERCIAL_TOTAL, commercialTotal)
            intent.putExtra(GJJ_TOTAL, gjjTotal)
            intent.putExtra(COMMERCIAL_RATE, commercialRate)
            intent.putExtra(GJJ_RATE, gjjRate)
            intent.putExtra(TOTAL_MONTH, totalMonth)
            context.startActivity(intent)
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_calc_detail
    }

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)


        // Tab positions 0, 1 and 2 are the same indices that showDetail(position) and the toggle
        // handler branch on.
        tab_calc.setTabData(
            arrayListOf(
                TabEntity("等额本息"),
                TabEntity("等额本金"),
                TabEntity("本息/本金")
            )
        )
        tab_calc.setOnTabSelectListener(object : OnTabSelectListener {

            override fun onTabSelect(position: Int) {
                chooseIndex(position)
            }

            override fun onTabReselect(position: Int) {
            }

        })

        //明细显示

        cy_detail.isNestedScrollingEnabled = false
        cy_detail.layoutManager = LinearLayoutManager(this)

        // Inflated with cy_detail as the parent for layout params but not attached; it only joins
        // the list through addHeaderView.
        detailHeader =
            LayoutInflater.from(this).inflate(R.layout.calc_detail_header, cy_detail, false)
        // Expanding loads the current tab's rows into the adapter. Collapsing passes null, which
        // leaves only headers and footer visible.
        detailHeader.findViewById<TextView>(R.id.tv_look_detail).clickWithTrigger {
            showDetail = !showDetail
            if (showDetail) {
                detailHeader.findViewById<TextView>(R.id.tv_look_detail).text = "收起"
                // The flag and label are already flipped before this early return, so a tap before
                // any result still toggles the text.
                val calcDetail = viewModel.calcDetail.value ?: return@clickWithTrigger
                when (tab_calc.currentTab) {
                    0 -> {
                        calcItemAdapter.setNewData(calcDetail.dengebenxiItem)
                    }
                    1 -> {
                        calcItemAdapter.setNewData(calcDetail.dengebenjinItem)
                    }
                    2 -> {
                        compableItemAdapter.setNewData(calcDetail.compableItem)
                    }
                }
            } else {
                detailHeader.findViewById<TextView>(R.id.tv_look_detail).text = "明细"
                when (tab_calc.currentTab) {
                    0, 1 -> {
                        calcItemAdapter.setNewData(null)
                    }
                    2 -> {
                        compableItemAdapter.setNewData(null)
                    }
                }
            }

        }


        calcItemAdapter = CalcItemAdapter(null)
        compableItemAdapter = CalcCompableItemAdapter(null)

    }

    /**切换顶部标签时的更改*/
    private fun chooseIndex(position: Int) {
        // Tab changes do a full re-render rather than just swapping rows, so the summary texts
        // switch to the selected method's totals.
        showDetail(position)
    }

    override fun initData() {
        super.initData()

        // Fires for every emitted result and always renders the position-0 layout, whatever tab is
        // currently selected.
        viewModel.calcDetail.observe(this, Observer {
            dismissLoading()
            showDetail(0)
        })

        // The loading indicator is dismissed only inside the observer above, so it stays until
        // calcDetail emits.
        showLoading()
        viewModel.calcValue(
            activeIndex,
            commercialTotal,
            gjjTotal,
            commercialRate,
            gjjRate,
            totalMonth
        )

    }

    /**展示明细的所有*/
    private fun showDetail(position: Int) {
        // Before the first result arrives there is nothing to show, so a tab tap is ignored.
        val detail = viewModel.calcDetail.value ?: return
        when (position) {
            0 -> {
                // Totals are shown in units of ten thousand with two decimals, e.g. loanTotal
                // 1250000 becomes 125.0 and then "¥125.00万".
                detailHeader.findViewById<TextView>(R.id.tv_loan_total).text =
                    "¥${formatDoubleString(detail.loanTotal / 10000f)}万"

                detailHeader.findViewById<TextView>(R.id.tv_repay_total).text =
                    formatDoubleString(detail.totalRepayAi / 10000f) + "万"

                detailHeader.findViewById<TextView>(R.id.tv_interest_total).text =
                    formatDoubleString(detail.totalInterestAi / 10000f) + "万"

                detailHeader.findViewById<TextView>(R.id.tv_month_payment).text =
                    "${formatDoubleString(detail.repayPerMouAi) }"


                // A view can have only one parent, so detailHeader is removed from both adapters
                // before being re-added to one. This also drops the previously inflated column
                // header and footer so they do not pile up.
                calcItemAdapter.removeAllHeaderView()
                calcItemAdapter.removeAllFooterView()

                compableItemAdapter.removeAllHeaderView()
                compableItemAdapter.removeAllFooterView()

                // Added first so it stays above the column header that addHeaderAndFooter appends
                // next.
                calcItemAdapter.addHeaderView(detailHeader)
                addHeaderAndFooter(calcItemAdapter)

                // Swapping the adapter shows the new header set at once; the rows stay empty until
                // the toggle is tapped.
                cy_detail.adapter = calcItemAdapter

                detailHeader.findViewById<TextView>(R.id.tv_look_detail).text = "明细"
                showDetail = false

            }
            1 -> {
                detailHeader.findViewById<TextView>(R.id.tv_loan_total).text =
                    "¥${formatDoubleString(detail.loanTotal / 10000f)}万"

                detailHeader.findViewById<TextView>(R.id.tv_repay_total).text =
                    formatDoubleString(detail.totalRepayPriceAp / 10000f) + "万"

                detailHeader.findViewById<TextView>(R.id.tv_interest_total).text =
                    formatDoubleString(detail.totalInterestAp / 10000f) + "万"

                // Tab 1 uses the Ap fields: a first payment plus a fixed monthly decrease, instead
                // of a single monthly amount.
                detailHeader.findViewById<TextView>(R.id.tv_month_payment).text =
                    "首期还${formatDoubleString(detail.repayPerMouthAp) } 元，之后每月递减 ${formatDoubleString(
                        detail.decreasePerMouAp
                    )} 元"


                calcItemAdapter.removeAllHeaderView()
                calcItemAdapter.removeAllFooterView()

                compableItemAdapter.removeAllHeaderView()
                compableItemAdapter.removeAllFooterView()
                calcItemAdapter.addHeaderView(detailHeader)
                addHeaderAndFooter(calcItemAdapter)

                cy_detail.adapter = calcItemAdapter

                detailHeader.findViewById<TextView>(R.id.tv_look_detail).text = "明细"
                showDetail = false

            }
            2 -> {
                detailHeader.findViewById<TextView>(R.id.tv_loan_total).text =
                    "¥${formatDoubleString(detail.loanTotal / 10000f)}万"

                // Tab 2 puts both methods side by side, the Ai value first and the Ap value after
                // the slash.
                detailHeader.findViewById<TextView>(R.id.tv_repay_total).text =
                    "¥${formatDoubleString(detail.totalRepayAi / 10000f)}万/${formatDoubleString(
                        detail.totalRepayPriceAp / 10000f
                    )}万"

                detailHeader.findViewById<TextView>(R.id.tv_interest_total).text =
                    "${formatDoubleString(detail.totalInterestAi / 10000f)}万/${formatDoubleString(
                        detail.totalInterestAp / 10000f
                    )}万"

                detailHeader.findViewById<TextView>(R.id.tv_month_payment).text =
                    "${formatDoubleString(detail.repayPerMouAi)}/首期还${formatDoubleString(detail.repayPerMouthAp) } 元，之后每月递减 ${formatDoubleString(
                        detail.decreasePerMouAp
                    )} 元"

                calcItemAdapter.removeAllHeaderView()
                calcItemAdapter.removeAllFooterView()

                compableItemAdapter.removeAllHeaderView()
                compableItemAdapter.removeAllFooterView()

                // Only this tab uses the comparison adapter and its own column-header layout, so
                // the compableItem rows line up under matching columns.
                compableItemAdapter.addHeaderView(detailHeader)
                addCompableHeaderAndFooter(compableItemAdapter)

                cy_detail.adapter = compableItemAdapter

                detailHeader.findViewById<TextView>(R.id.tv_look_detail).text = "明细"
                showDetail = false

            }
        }
    }


    // Inflates new views on every call; the removeAll calls in showDetail keep only the latest set
    // attached.
    private fun addCompableHeaderAndFooter(adapter: CalcCompableItemAdapter) {

        val compableheader =
            LayoutInflater.from(this)
                .inflate(R.layout.item_calc_header_compable, cy_detail, false)
        adapter.addHeaderView(compableheader)

        val footerView = LayoutInflater.from(this).inflate(R.layout.item_calc_footer, cy_detail, false)
        adapter.addFooterView(footerView)
    }

    // Same structure as the comparison variant, but with the single-method column header.
    private fun addHeaderAndFooter(adapter: CalcItemAdapter) {

        val header =
            LayoutInflater.from(this)
                .inflate(R.layout.item_calc_header, cy_detail, false)
        adapter.addHeaderView(header)

        val footerView = LayoutInflater.from(this).inflate(R.layout.item_calc_footer, cy_detail, false)
        adapter.addFooterView(footerView)
    }


     // Rounds to exactly two decimals, e.g. 3456.789 becomes "3456.79" and 5.0 becomes "5.00". It
     // is used for every amount shown in the header.
     fun formatDoubleString(value: Double): String {
         return String.format("%.2f", value)
    }





}
