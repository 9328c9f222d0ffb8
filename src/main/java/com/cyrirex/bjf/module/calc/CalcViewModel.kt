/*
 * Computes loan repayment schedules off the main thread and publishes the result through
 * calcDetail. calcValue picks one loan or a combined loan by activeIndex, runs calc on an IO
 * thread and posts the CalcDetail on the main thread; errors are dropped. calc builds two
 * month-by-month schedules in one loop, plus a per-month comparison of the two. The first schedule
 * has a constant payment from the annuity formulas in getRepayPerMouPriceAi and
 * getRepayInterestPerMouAi; the second has a constant principal. For the combined loan each part
 * is calculated separately and the results are summed field by field and row by row.
 */
package com.cyrirex.bjf.module.calc

import androidx.lifecycle.MutableLiveData
import com.selmemex.module_base.base.BaseViewModel
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import kotlin.math.max
import kotlin.math.pow

class CalcViewModel : BaseViewModel() {

    /**
     * Created on first access; observers receive each CalcDetail that calcValue posts.
     */
    val calcDetail: MutableLiveData<CalcDetail> by lazy {
        MutableLiveData<CalcDetail>()
    }

    /**
     * Annuity payment P·r·(1+r)^n / ((1+r)^n − 1); for example, P=120000, r=0.005 and n=12 give
     * (1.005)^12≈1.06168 and a payment of about 10327.97.
     */
    fun getRepayPerMouPriceAi(loanTotal: Double, interestRatePerMou: Double, totalMouths: Double): Double {
        return loanTotal * interestRatePerMou * (1 + interestRatePerMou).pow(totalMouths) / (Math.pow(1 + interestRatePerMou, totalMouths) - 1)
    }

    /**
     * Interest part of the constant payment after i earlier payments, so i is 0-based; with i=0
     * the subtracted term is zero and the interest is P·r, 600 in the example above, and it falls
     * each month as the balance shrinks.
     */
    fun getRepayInterestPerMouAi(i: Int, loanTotal: Double, interestRatePerMou: Double, totalMouths: Double): Double {
        return loanTotal * interestRatePerMou * ((1 + interestRatePerMou).pow(i)
                - ((1 + interestRatePerMou).pow(i) - 1) * (1 + interestRatePerMou).pow(totalMouths)
                / (Math.pow(1 + interestRatePerMou, totalMouths) - 1))
    }

    // activeIndex: 0 商业贷款, 1 公积金贷款, 2 组合贷款
    fun calcValue(activeIndex: Int, commercialTotal: Double, gjjTotal: Double, commercialRate: Double, gjjRate: Double, totalMonth: Double) {
        // just(true) only triggers the map, so the calculation runs on the IO scheduler chosen by
        // subscribeOn.
        Observable.just(true)
                .map {
                    // For an activeIndex other than 0, 1 or 2 the mapper returns null, which
                    // RxJava 2 turns into an error; the empty error handler swallows it and
                    // calcDetail keeps its previous value.
                    when (activeIndex) {
                        // Annual rates are divided by 12 to give the per-month rate calc expects;
                        // totalMonth is passed through unchanged.
                        0 -> this.calc(commercialTotal, commercialRate / 12, totalMonth)
                        1 -> this.calc(gjjTotal, gjjRate / 12, totalMonth)
                        2 -> {
                            // Both parts use the same totalMonth, so their row lists have equal
                            // length and indexing gjj's lists with business's index stays in
                            // range.
                            val business = this.calc(commercialTotal, commercialRate / 12, totalMonth)
                            val gjj = this.calc(gjjTotal, gjjRate / 12, totalMonth)
                            // Each part's payments add month by month, so the totals, per-month
                            // amounts and monthly decrease of the combined loan are plain sums.
                            CalcDetail(business.loanTotal + gjj.loanTotal,
                                    business.totalInterestAi + gjj.totalInterestAi,
                                    business.totalRepayAi + gjj.totalRepayAi,
                                    business.repayPerMouAi + gjj.repayPerMouAi,
                                    business.totalInterestAp + gjj.totalInterestAp,
                                    business.totalRepayPriceAp + gjj.totalRepayPriceAp,
                                    business.repayPrincipalPerMouAp + gjj.repayPrincipalPerMouAp,
                                    business.repayPerMouthAp + gjj.repayPerMouthAp,
                                    business.decreasePerMouAp + gjj.decreasePerMouAp,
                                    business.dengebenxiItem.mapIndexed { index, data ->
                                        CalcItem(data.number, data.yuegong + gjj.dengebenxiItem[index].yuegong,
                                                data.benjin + gjj.dengebenxiItem[index].benjin,
                                                data.lixi + gjj.dengebenxiItem[index].lixi,
                                                data.daihuanbenjin + gjj.dengebenxiItem[index].daihuanbenjin)
                                    }.toMutableList(),
                                    business.dengebenjinItem.mapIndexed { index, data ->
                                        CalcItem(data.number, data.yuegong + gjj.dengebenjinItem[index].yuegong,
                                                data.benjin + gjj.dengebenjinItem[index].benjin,
                                                data.lixi + gjj.dengebenjinItem[index].lixi,
                                                data.daihuanbenjin + gjj.dengebenjinItem[index].daihuanbenjin)
                                    }.toMutableList(),
                                    business.compableItem.mapIndexed { index, data ->
                                        CalcCompableItem(data.number, data.yihuanbenxi0 + gjj.compableItem[index].yihuanbenxi0,
                                                data.yihuanbenxi1 + gjj.compableItem[index].yihuanbenxi1,
                                                data.daihuanbenjin0 + gjj.compableItem[index].daihuanbenjin0,
                                                data.daihuanbenjin1 + gjj.compableItem[index].daihuanbenjin1,
                                                data.tiqianhuankuanzhifu0+ gjj.compableItem[index].tiqianhuankuanzhifu0,
                                                data.tiqianhuankuanzhifu1+ gjj.compableItem[index].tiqianhuankuanzhifu1)
                                    }.toMutableList())
                        }
                        else -> null
                    }
                }
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe { compositeDisposable.add(it) }
                .subscribe({
                    // setValue must run on the main thread, which observeOn provides here.
                    calcDetail.value = it
                }, {
                    // 计算出错时忽略
                })
    }

    /**
     * Builds both schedules in one pass over months 1 to totalMouths.toInt(), with rows numbered
     * from 1. If totalMouths is below 1 the lists stay empty and reading dengebenjinItem[0]
     * throws, which calcValue's error handler swallows.
     */
    fun calc(loanTotal: Double, interestRatePerMou: Double, totalMouths: Double): CalcDetail {
        val dengebenxiItem = mutableListOf<CalcItem>()
        val dengebenjinItem = mutableListOf<CalcItem>()
        val compableItem = mutableListOf<CalcCompableItem>()
        var repayPrincipalPerMouAp: Double
        var totalRepayPriceAp = 0.0
        var totalRepaidPerMouthAp = 0.0 //ap已偿还月供之和
        var totalRepaidPerMouthAi = 0.0 //ai已偿还月供之和
        var waitRepaidAp = loanTotal
        var waitRepaidAi = loanTotal
        var decreasePerMouAp: Double //每月递减额Ap
        val repayPerMouthAi: Double = getRepayPerMouPriceAi(loanTotal, interestRatePerMou, totalMouths)
        // Constant-principal schedule: each month repays an equal share, e.g. 120000 over 12
        // months is 10000.
        repayPrincipalPerMouAp = loanTotal / totalMouths
        // The payment drops each month by that share times the monthly rate, because the balance
        // that bears interest shrinks by the share: 10000·0.005 = 50.
        decreasePerMouAp = loanTotal / totalMouths * interestRatePerMou
        /**
         * 月还款额AP = 每月偿还本金 + 剩余本金 * 月利率
         * 剩余本金 = 上月剩余本金 - 每月偿还本金
         */
        for (i in 0 until totalMouths.toInt()) {
            // The 0-based loop index matches getRepayInterestPerMouAi's count of earlier payments.
            val repayInterestPerMouAi = getRepayInterestPerMouAi(i, loanTotal, interestRatePerMou, totalMouths)
            val repayPrincipalPerMouAi = repayPerMouthAi - repayInterestPerMouAi
            waitRepaidAi -= repayPrincipalPerMouAi
            totalRepaidPerMouthAi += repayPerMouthAi
            // Amount paid so far plus principal still owed after this month.
            val totalRepayPriceAi = waitRepaidAi + totalRepaidPerMouthAi
            CalcItem(i + 1, repayPerMouthAi, repayPrincipalPerMouAi, repayInterestPerMouAi, waitRepaidAi).let {
                dengebenxiItem.add(it)
            }

            // Interest is charged on the balance before this month's principal is removed: month 1
            // gives 120000·0.005 = 600 and a payment of 10600, and month 2 gives 10550.
            val repayInterestPerMouAp = waitRepaidAp * interestRatePerMou
            val repayPerMouPriceAp = repayPrincipalPerMouAp + repayInterestPerMouAp
            // Clamped at zero so floating-point rounding in the last month cannot leave a small
            // negative balance.
            waitRepaidAp = max(0.0, waitRepaidAp - repayPrincipalPerMouAp)
            totalRepaidPerMouthAp += repayPerMouPriceAp
            val totalRepayPerMouAp = waitRepaidAp + totalRepaidPerMouthAp
            // After the loop this holds the sum of all constant-principal payments.
            totalRepayPriceAp = totalRepaidPerMouthAp

            CalcItem(i + 1, repayPerMouPriceAp, repayPrincipalPerMouAp, repayInterestPerMouAp, waitRepaidAp).let {
                dengebenjinItem.add(it)
            }

            // Comparison row for the same month: cumulative payments, remaining principal and
            // their sum, each given first for the constant-payment schedule and then for the
            // constant-principal one.
            CalcCompableItem(i + 1, totalRepaidPerMouthAi, totalRepaidPerMouthAp, waitRepaidAi, waitRepaidAp, totalRepayPriceAi, totalRepayPerMouAp).let {
                compableItem.add(it)
            }
        }

        val totalRepayAi = repayPerMouthAi * totalMouths
        // repayPerMouthAp takes the first row, which is the largest payment of the decreasing
        // schedule.
        return CalcDetail(loanTotal = loanTotal,
                totalInterestAi = totalRepayAi - loanTotal,
                totalRepayAi = totalRepayAi,
                repayPerMouAi = repayPerMouthAi,
                totalInterestAp = totalRepayPriceAp - loanTotal,
                totalRepayPriceAp = totalRepayPriceAp,
                repayPrincipalPerMouAp = repayPrincipalPerMouAp,
                repayPerMouthAp = dengebenjinItem[0].yuegong,
                decreasePerMouAp = decreasePerMouAp,
                dengebenxiItem = dengebenxiItem,
                dengebenjinItem = dengebenjinItem,
                compableItem = compableItem
        )

    }

    /**
     * Same two-decimal, default-locale formatting as in CalcItemAdapter.
     */
    fun formatDoubleString(value: Double): String {
        return String.format("%.2f", value)
    }

}
