/*
 * Drives the house screens a visitor sees under Robolectric against TestServer: the home list and
 * banner, search, a house's detail with its map, bottom bar and apartment types, the address
 * page's navigation chooser, and the report entry for each logged-in role. Each test starts from
 * visitorOnMain or loginAs, acts on views found by their text, and checks results through
 * assertShows or the application's queue of started activities. assertStarted and
 * nextStartedActivity each take one intent off that queue, so every tap that starts a screen is
 * checked before the next such tap, or a later check would read the wrong intent.
 */
package com.cyrirex.bjf.visitor

import android.content.Intent
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.amap.api.maps2d.MapView
import com.amap.api.maps2d.model.LatLng
import com.cyrirex.bjf.R
import com.cyrirex.bjf.TestServer
import com.cyrirex.bjf.Users
import com.cyrirex.bjf.clickText
import com.cyrirex.bjf.lastToast
import com.cyrirex.bjf.launch
import com.cyrirex.bjf.loginAs
import com.cyrirex.bjf.module.business.ChooseRTActivity
import com.cyrirex.bjf.module.business.ZTReportActivity
import com.cyrirex.bjf.module.home.HomeFragment
import com.cyrirex.bjf.module.house.ApartmentDetailActivity
import com.cyrirex.bjf.module.house.ApartmentListActivity
import com.cyrirex.bjf.module.house.HouseAddressDetailActivity
import com.cyrirex.bjf.module.house.HouseDetailActivity
import com.cyrirex.bjf.module.house.SearchHouseActivity
import com.cyrirex.bjf.module.main.MainActivity
import com.cyrirex.bjf.nextActivity
import com.cyrirex.bjf.waitFor
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class HouseJobsTest {

    /**
     * The banner's first child is its ViewPager, which gets pages only once the banner data has
     * arrived, so this waits until one exists and gives that first page to tap.
     */
    private fun ViewGroup.firstPage(): View {
        val pager = getChildAt(0) as ViewPager
        waitFor { pager.childCount > 0 }
        return pager.getChildAt(0)
    }

    @Test
    fun homeListsTheHousesAndABannerThatOpenThem() {
        val main = visitorOnMain()
        main.window.decorView.assertShows("滨江花园", "32000元/m²", " | 89-143m²", "天河区珠江新城滨江路1号")
        main.findViewById<ViewGroup>(R.id.banner_home).firstPage().performClick()
        // Takes the intent that the banner tap queued; the detail is asked for house H1, the first
        // house on the home list.
        assertEquals("H1", assertStarted(HouseDetailActivity::class.java).getStringExtra("house_id"))
        // a later banner list that comes back empty leaves the pictures shown, which then open nothing
        main.supportFragmentManager.fragments.filterIsInstance<HomeFragment>().single().viewModel.bannerResponse.value = emptyList()
        main.findViewById<ViewGroup>(R.id.banner_home).firstPage().performClick()
        // nextStartedActivity gives null when nothing was queued since the last read, which is why
        // the earlier tap's intent had to be taken first.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity)
        val list = main.findViewById<RecyclerView>(R.id.recycler_home)
        // Rows off screen are not laid out and hold no text, so scrolling to the last position
        // puts the final house into the view tree for assertShows and clickText.
        list.scrollToPosition(list.adapter!!.itemCount - 1)
        list.assertShows("翠湖雅苑", " | 76-120m²")
        list.clickText("翠湖雅苑")
        assertEquals("H2", assertStarted(HouseDetailActivity::class.java).getStringExtra("house_id"))
    }

    @Test
    fun searchListsTheMatchesOrNothingAndOpensAHouse() {
        visitorOnMain().window.decorView.clickText("搜索楼盘")
        val search = nextActivity() as SearchHouseActivity
        val box = search.findViewById<EditText>(R.id.ed_search)
        val list = search.findViewById<RecyclerView>(R.id.cy_house)
        box.setText("翠湖")
        // After the text is set, this sends the keyboard's search action, the way a user runs the
        // query.
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        // Results come back from TestServer asynchronously, so the test waits for exactly one
        // match before tapping it.
        waitFor { list.adapter!!.itemCount == 1 }
        list.clickText("翠湖雅苑")
        assertEquals("H2", assertStarted(HouseDetailActivity::class.java).getStringExtra("house_id"))
        box.setText("没有这个楼盘")
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        // A name that matches nothing must clear the earlier result rather than leave it shown.
        waitFor { list.adapter!!.itemCount == 0 }
    }

    @Test
    fun houseDetailShowsTheHouseWithItsMapAndBottomBar() {
        val detail = visitorOnMain().openHouse("滨江花园")
        val page = detail.window.decorView
        page.assertShows("在售", "均价： 32000元/m²", "建面: 89-143m²", "地铁  学区  ", "示例地产开发有限公司", "地铁3号线", "三室两厅", "五室三厅")
        detail.findViewById<View>(R.id.iv_visiable_btn).performClick() // 更多资料
        page.assertShows("得房率", "78%")
        detail.findViewById<View>(R.id.tab_surround).clickText("学校")
        page.assertShows("滨江小学")
        // single() also fails if the map has no marker or more than one; the one marker must sit
        // at the house's coordinates.
        assertEquals(LatLng(23.119, 113.331), detail.findViewById<MapView>(R.id.map_view).map.mapScreenMarkers.single().position)
        detail.findViewById<ViewGroup>(R.id.banner_detail).firstPage().performClick()
        // The banner's first page starts a picture preview; only the ending of its class name is
        // checked.
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity.component!!.className.endsWith("PreviewActivity"))

        page.clickText("电话咨询")
        // The banner's intent was taken above, so the next one queued is the dial intent from
        // 电话咨询, carrying the house's phone number.
        val dial = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        assertEquals(Intent.ACTION_DIAL, dial.action)
        assertEquals("tel:020-88880001", dial.dataString)
        page.clickText("报备客户") // logged out: the one-off report form
        assertEquals("H1", assertStarted(ZTReportActivity::class.java).getStringExtra("house_id"))
        page.clickText("首页")
        assertStarted(MainActivity::class.java)
    }

    @Test
    fun apartmentListAndDetailWithItsOtherTypes() {
        visitorOnMain().openHouse("滨江花园").window.decorView.clickText("全部户型")
        val list = (nextActivity() as ApartmentListActivity).findViewById<RecyclerView>(R.id.cy_apartment)
        // The apartment types load after the screen opens; the test waits until all three rows are
        // in the adapter.
        waitFor { list.adapter!!.itemCount == 3 }
        list.assertShows("三室两厅", "89m² 南", "参考价：412万元")
        list.clickText("四室两厅")
        val apartment = nextActivity() as ApartmentDetailActivity
        val page = apartment.window.decorView
        page.assertShows("在售", "412万", "朝向：东南", "面积：125㎡", "所属楼盘： 滨江花园", "三室两厅", "五室三厅")
        page.clickText("五室三厅")
        // Tapping another type on an apartment's page opens that type's detail, here A3.
        assertEquals("A3", assertStarted(ApartmentDetailActivity::class.java).getStringExtra("apartment_id"))
    }

    @Test
    fun mapOpensTheAddressWhoseNavigationGoesToAMapApp() {
        val detail = visitorOnMain().openHouse("滨江花园")
        detail.onMapClick(null) // what the map calls on a tap
        val address = nextActivity() as HouseAddressDetailActivity
        address.window.decorView.assertShows("滨江花园")
        assertEquals(LatLng(23.119, 113.331), address.findViewById<MapView>(R.id.map_view).map.mapScreenMarkers.single().position)

        // Opens the navigation chooser and taps one choice; the chooser is a DialogFragment tagged
        // share, added through a fragment transaction, so its view exists only after a wait.
        fun navigate(choice: Int) {
            address.findViewById<View>(R.id.iv_daohang).performClick()
            waitFor { address.supportFragmentManager.findFragmentByTag("share")?.view != null }
            (address.supportFragmentManager.findFragmentByTag("share") as DialogFragment).requireView().findViewById<View>(choice).performClick()
        }
        navigate(R.id.tv_gaode)
        // No map app is installed in the shadow package manager yet, so choosing one only shows a
        // toast.
        assertEquals("高德地图未安装", lastToast())
        // Registers the package com.tencent.map with the shadow package manager, so the app finds
        // that map app installed and starts its route-planning URI.
        shadowOf(address.packageManager).installPackage(PackageInfo().apply { packageName = "com.tencent.map"; applicationInfo = ApplicationInfo().apply { packageName = "com.tencent.map" } })
        navigate(R.id.tv_tecent)
        // The URI routes from the user's place, given as 0,0 here, to the house's name and its
        // latitude,longitude.
        assertEquals("qqmap://map/routeplan?type=drive&from=我的位置&fromcoord=0,0&to=滨江花园&tocoord=23.119,113.331&policy=0&referer=myapp",
            shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity.dataString)
    }

    @Test
    fun aHouseWithoutAUsablePlaceShowsItsDetailWithoutAMap() {
        @Suppress("UNCHECKED_CAST")
        TestServer.freshWith { (it["houses"] as List<MutableMap<String, Any?>>)[1].putAll(mapOf("latitude" to "", "longitude" to "")) }
        // fresh = false keeps the edited server data instead of resetting it.
        visitorOnMain(fresh = false)
        val intent = Intent(RuntimeEnvironment.getApplication(), HouseDetailActivity::class.java).putExtra("house_id", "H2").putExtra("house_name", "翠湖雅苑")
        // Opens H2's detail straight from an intent rather than through the home list.
        val detail = launch(HouseDetailActivity::class.java, intent)
        waitFor { detail.findViewById<TextView>(R.id.tv_house_name).text == "翠湖雅苑" }
        // With no usable coordinates the map gets no marker.
        assertTrue(detail.findViewById<MapView>(R.id.map_view).map.mapScreenMarkers.isEmpty())
        // A map tap then starts no address page.
        detail.onMapClick(null)
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity)
    }

    @Test
    fun reportEntryFollowsTheRole() {
        // The same intent opens the detail under each role in turn.
        val intent = Intent(RuntimeEnvironment.getApplication(), HouseDetailActivity::class.java).putExtra("house_id", "H1").putExtra("house_name", "滨江花园")
        loginAs(Users.CHANNEL_STAFF)
        // Channel staff do not see the report bar at all.
        assertFalse(launch(HouseDetailActivity::class.java, intent).findViewById<View>(R.id.ll_report).isShown)
        loginAs(Users.ASSISTANT)
        // An assistant's report bar leads to ChooseRTActivity for this house, not the one-off form
        // a logged-out visitor gets.
        launch(HouseDetailActivity::class.java, intent).window.decorView.clickText("填写报备")
        assertEquals("H1", assertStarted(ChooseRTActivity::class.java).getStringExtra("house_id"))
    }
}
