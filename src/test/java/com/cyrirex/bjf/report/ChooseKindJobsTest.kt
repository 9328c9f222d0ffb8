/*
 * Follows the assistant from a house page through the report-kind chooser into both report forms,
 * checking that each form arrives with the house already filled in. The ZT form is then submitted.
 * The server log must hold a line naming both the customer and the house, which shows that the
 * house travelled with the request.
 */
package com.cyrirex.bjf.report

import com.cyrirex.bjf.R
import com.cyrirex.bjf.TestServer
import com.cyrirex.bjf.Users
import com.cyrirex.bjf.launch
import com.cyrirex.bjf.module.business.ZTReportActivity
import com.cyrirex.bjf.module.business.ZZReportActivity
import com.cyrirex.bjf.module.main.MainActivity
import com.cyrirex.bjf.loginAs
import com.cyrirex.bjf.type
import com.cyrirex.bjf.waitFor
import com.cyrirex.bjf.text
import com.cyrirex.bjf.open
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w400dp-h1200dp") // the whole Mine menu and house list in sight
class ChooseKindJobsTest {

    @Test
    fun theHouseReportButtonCarriesTheHouseIntoEitherKind() {
        loginAs(Users.ASSISTANT)
        val home = launch(MainActivity::class.java)
        val house = home.open("翠湖雅苑")

        val chooser = house.open("填写报备")
        val zz = chooser.open("自置报备")
        // The chooser finishes once a kind is picked, so the ZT form is reached by tapping the
        // house's button again.
        assertTrue(zz is ZZReportActivity && chooser.isFinishing)
        zz.waitShown("翠湖雅苑")

        val zt = house.open("填写报备").open("自拓报备")
        assertTrue(zt is ZTReportActivity)
        assertEquals("自拓报备", zt.text(R.id.title_center))
        zt.waitShown("翠湖雅苑")
        zt.type(R.id.et_customer_name, "林女士")
        zt.type(R.id.et_customer_phone, "13911112222")
        zt.tap(R.id.btn_submit)
        waitFor { zt.isFinishing }
        assertTrue(TestServer.server.log.any { it.contains("for 林女士 at 翠湖雅苑") })
    }
}
