/*
 * Shows a house's location on an embedded 2D map and lets the user pass the route to an external
 * navigation app. Callers launch it through start, which puts latitude, longitude and name into
 * the intent under the companion keys that the delegated properties read back. initView sets up
 * the map, centres it on the house with one marker, and opens a cached DaohangDialog. The dialog's
 * callbacks build a route URI for the chosen app, or show a toast when that app is missing. Each
 * lifecycle override forwards its event to the MapView.
 */
package com.cyrirex.bjf.module.house

import android.content.Context
import android.content.Intent
import android.content.pm.PackageInfo
import android.net.Uri
import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView

import com.amap.api.maps2d.AMap
import com.amap.api.maps2d.CameraUpdate
import com.amap.api.maps2d.CameraUpdateFactory
import com.amap.api.maps2d.MapView
import com.amap.api.maps2d.model.BitmapDescriptorFactory
import com.amap.api.maps2d.model.CameraPosition
import com.amap.api.maps2d.model.LatLng
import com.amap.api.maps2d.model.MarkerOptions
import com.selmemex.module_base.base.BaseActivity
import com.selmemex.module_base.extensions.extraDelegate
import com.selmemex.module_base.util.ToastUtil
import com.cyrirex.bjf.R

class HouseAddressDetailActivity:BaseActivity() {

    private val latitude by extraDelegate(LATITUDE,23.099994)

    private val longitude by extraDelegate(LONGITUDE,113.32452)

    private val houseName by extraDelegate(HOUSE_NAME,"")

    private var aMap: AMap? = null

    private var daohangDialog:DaohangDialog? = null

    override fun getLayoutId(): Int {
        return R.layout.activity_house_address_detail
    }

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        // The MapView must get onCreate with the saved state before its map is fetched or drawn.
        findViewById<MapView>(R.id.map_view).onCreate(savedInstanceState)
        // The null check keeps the first AMap instance and switches off its on-screen zoom buttons
        // only once.
        if (aMap == null) {
            aMap = findViewById<MapView>(R.id.map_view).map
            aMap?.uiSettings?.isZoomControlsEnabled = false
        }
        findViewById<TextView>(R.id.tv_house_name).text = houseName
        showHouseMap()
        findViewById<ImageView>(R.id.iv_daohang).setOnClickListener {
            showDaohangDialog()
        }
    }

    private fun showDaohangDialog(){
        // The dialog is built on the first tap and reused afterwards. Its callbacks read this
        // activity's coordinates and name.
        if (daohangDialog==null){
            daohangDialog = DaohangDialog()
            daohangDialog?.gaodeClick = {
                openGaodeMap(latitude,longitude,houseName)
            }

            daohangDialog?.tecentClick = {
                openTecentMap(latitude,longitude,houseName)
            }
        }
        daohangDialog?.show(supportFragmentManager, "share")
    }

    private fun openGaodeMap(latitude: Double, longitude: Double, name: String){
        // An external app is launched only if its package is installed. The URI passes the
        // destination as dlat and dlon, and the house name as dname.
        if (checkMapAppIsExist(this,"com.autonavi.minimap")){
            val intent = Intent("android.intent.action.VIEW")
            intent.setPackage("com.autonavi.minimap")
            intent.addCategory("android.intent.category.DEFAULT")
            intent.data = Uri.parse("androidamap://route?sourceApplication="+ getString(R.string.app_name)+"&sname=我的位置&dlat="+latitude+"&dlon="+longitude+"&dname="+name+"&dev=0&m=0&t=0")
            startActivity(intent)
        }else{
            ToastUtil.showErrorToast("高德地图未安装")
        }
    }

    private fun openTecentMap(latitude: Double, longitude: Double, name: String){
        if (checkMapAppIsExist(this,"com.tencent.map")){
            val intent = Intent("android.intent.action.VIEW")
            intent.data = Uri.parse("qqmap://map/routeplan?type=drive&from=我的位置&fromcoord=0,0&to="+name+"&tocoord="+latitude+","+longitude+"&policy=0&referer=myapp")
            startActivity(intent)
        }else{
            ToastUtil.showErrorToast("腾讯地图未安装")
        }
    }

    /**
     * getPackageInfo throws when the package is not found. The catch turns any failure into a null
     * result, which reads as not installed.
     */
    private fun checkMapAppIsExist(context:Context, packageName:String):Boolean{
        var packageInfo: PackageInfo?
        try{
            packageInfo = context.packageManager.getPackageInfo(packageName, 0)
        } catch (e:Exception) {
            packageInfo = null
            e.printStackTrace()
        }

        return packageInfo !=null
    }

    override fun onResume() {
        super.onResume()
        findViewById<MapView>(R.id.map_view).onResume()

    }

    override fun onPause() {
        super.onPause()
        findViewById<MapView>(R.id.map_view).onPause()

    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        findViewById<MapView>(R.id.map_view).onSaveInstanceState(outState)

    }

    override fun onDestroy() {
        super.onDestroy()
        findViewById<MapView>(R.id.map_view).onDestroy()

    }

    private fun changeCamera( update: CameraUpdate) {
        aMap?.moveCamera(update)
    }

    private fun showHouseMap(){
        val latng = LatLng(latitude, longitude)
        // This first places the camera on the house at zoom 18 with a 30 degree tilt and bearing.
        // zoomTo(16) then replaces only the zoom, so the view ends at zoom 16 and keeps the tilt
        // and bearing.
        changeCamera(CameraUpdateFactory.newCameraPosition(CameraPosition(latng, 18F, 30F, 30F)))
        changeCamera(CameraUpdateFactory.zoomTo(16f))
        // Clearing first leaves exactly one marker, and hue 0 gives the red default pin.
        aMap?.clear()
        aMap?.addMarker(MarkerOptions().position(latng).icon(BitmapDescriptorFactory
            .defaultMarker(0f)))
    }

    companion object{
        fun start(context: Context,latitude:Double,longitude:Double,houseName:String){
            val intent = Intent(context,HouseAddressDetailActivity::class.java)
            intent.putExtra(LATITUDE,latitude)
            intent.putExtra(LONGITUDE,longitude)
            intent.putExtra(HOUSE_NAME,houseName)
            context.startActivity(intent)
        }

        const val LATITUDE = "latitude"

        const val LONGITUDE = "longitude"

        const val HOUSE_NAME = "house_name"
    }
}
