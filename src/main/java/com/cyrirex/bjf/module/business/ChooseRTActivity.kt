/*
 * Lets the user choose between two report types for a house. The house id and name it was started
 * with are passed on to the chosen report screen, and then it closes itself.
 */
package com.cyrirex.bjf.module.business

import android.widget.TextView
import com.selmemex.module_base.base.BaseActivity
import com.selmemex.module_base.extensions.clickWithTrigger
import com.selmemex.module_base.extensions.extraDelegate
import com.cyrirex.bjf.R

/**
 * 选择报备类型
 */
class ChooseRTActivity : BaseActivity() {
    private val houseId by extraDelegate("house_id","")
    private val houseName by extraDelegate("house_name","")

    override fun getLayoutId(): Int = R.layout.activity_choose_report_type

    override fun initView(savedInstanceState: android.os.Bundle?) {
        super.initView(savedInstanceState)
        findViewById<TextView>(R.id.tv_zizhi).clickWithTrigger {
            ZZReportActivity.start(this, houseId, houseName)
            // Finishing after starting the next screen removes this chooser from the back stack,
            // so pressing back skips it.
            finish()
        }
        findViewById<TextView>(R.id.tv_zituo).clickWithTrigger {
            ZTReportActivity.start(this, houseId = houseId, houseName = houseName)
            finish()
        }
    }

   companion object {
    /**
     * Both extras default to empty strings, and the keys must match the ones read by extraDelegate
     * above.
     */
    fun start(context: android.content.Context,houseId:String = "", houseName: String = "") {
        val intent = android.content.Intent(context, ChooseRTActivity::class.java)
        intent.putExtra("house_id",houseId)
        intent.putExtra("house_name",houseName)
        context.startActivity(intent)
    }
   }
}
