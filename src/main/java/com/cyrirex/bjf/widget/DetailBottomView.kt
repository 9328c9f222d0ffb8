/*
 * Bottom bar for a detail screen with a consult entry and a report entry, set up for the logged-in
 * user's role. Callers set houseId, houseName and mobile after construction. onClick reads them
 * when the user taps, so they must be set before then. The two-argument constructor inflates the
 * layout and wires both entries to onClick. viewInit reads UserLoginBiz's roleId only once, so a
 * later role change neither relabels nor re-shows the report entry. A consult tap goes to
 * PhoneUtils.dial, and a report tap opens one of two activities chosen by login state and role.
 */
package com.cyrirex.bjf.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView

import com.selmemex.module_base.util.PhoneUtils
import com.cyrirex.bjf.R
import com.cyrirex.bjf.config.UserLoginBiz
import com.cyrirex.bjf.module.business.ChooseRTActivity
import com.cyrirex.bjf.module.business.ZTReportActivity

class DetailBottomView : FrameLayout, View.OnClickListener {
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    )

    var houseId = ""
    var houseName = ""

    constructor(context: Context) : this(context, null)
    /**
     * Inflation happens only here; the one-argument constructor delegates to it, while the
     * three-argument one goes straight to super.
     */
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0) {
        viewInit(context)
    }

    var mobile: String? = null
    // The Java-style setters its callers use besides the properties.
    @JvmName("houseIdOf") fun setHouseId(id: String) { houseId = id }
    @JvmName("houseNameOf") fun setHouseName(name: String) { houseName = name }
    @JvmName("mobileOf") fun setMobile(phone: String?) { mobile = phone }

    private fun viewInit(context: Context) {
        LayoutInflater.from(context).inflate(R.layout.layout_detail_bottom, this, true)
        findViewById<LinearLayout>(R.id.ll_consult).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.ll_report).setOnClickListener(this)
        // Roles "3", "6" and "8" get a different label, role "7" loses the report entry, and any
        // other role keeps the layout as inflated.
        when (UserLoginBiz.getInstance().roleId) {
            "3", "6", "8" ->
                findViewById<TextView>(R.id.tv_report).text = "填写报备"
            "7" ->
                findViewById<LinearLayout>(R.id.ll_report).visibility = View.GONE
        }


    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.ll_consult -> {
                // isNullOrEmpty rules out null, so the !! below cannot throw; an unset or empty
                // number does nothing.
                if (!mobile.isNullOrEmpty()) {
                    PhoneUtils.dial(mobile!!)
                }
            }
            R.id.ll_report -> {
                // The else below belongs to this if, not to the when. Logged-out users always
                // reach ZTReportActivity, while logged-in roles outside the listed ones, such as
                // "7", get no action.
                if (UserLoginBiz.getInstance().detectUserLoginStatus())
                    when (UserLoginBiz.getInstance().roleId) {
                        "3", "6" ->
                            ChooseRTActivity.start(context, houseId, houseName)
                        "1", "2", "8" -> {
                            ZTReportActivity.start(context, "填写报备", houseId, houseName)
                        }
                    }
                else {
                    ZTReportActivity.start(context, "填写报备", houseId, houseName)
                }
            }
        }
    }
}
