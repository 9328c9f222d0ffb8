/*
 * Shows the home screen: a list of recommended houses with a banner-and-search header and a fixed
 * footer. initView must run first, because it creates the adapter that initBannerHeader attaches
 * the header to, along with the lateinit fields the observers use. initData waits until the
 * activity-scoped MainViewModel reports a true unionId result, then asks HomeViewModel for banners
 * and recommended houses. Their observers feed the banner and the adapter. Taps on rows or banner
 * pages open the house detail screen with an id and name, and the search area opens the search
 * screen.
 */
package com.cyrirex.bjf.module.home

import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import com.bumptech.glide.Glide
import com.selmemex.module_base.base.BaseFragment
import com.selmemex.module_base.extensions.clickWithTrigger
import com.selmemex.module_base.util.UiUtils
import com.selmemex.module_base.widget.DividerDecoration
import com.selmemex.module_base.widget.banner.BGABanner
import com.cyrirex.bjf.R
import com.cyrirex.bjf.config.ImageUrlConfig
import com.cyrirex.bjf.module.house.HouseDetailActivity
import com.cyrirex.bjf.module.house.SearchHouseActivity
import com.cyrirex.bjf.module.main.MainViewModel
import kotlinx.android.synthetic.main.fragment_home.*

class HomeFragment : BaseFragment<HomeViewModel>() {
    private lateinit var homeAdapter: HomeAdapter
    private lateinit var footerView: View
    private lateinit var headerView : View
    private lateinit var banner : BGABanner


    override fun getLayoutRes(): Int {
        return R.layout.fragment_home
    }

    override fun initView() {
        super.initView()
        // Pull-to-refresh is turned off, so data arrives only through the observers in initData.
        refresh_home.setEnableRefresh(false)
        homeAdapter = HomeAdapter(null)
        footerView = initNoMoreFooter()
        recycler_home.layoutManager = LinearLayoutManager(activity)
        recycler_home.adapter = homeAdapter
        // Draws a 1dp divider in the line color, but not below the last row.
        recycler_home.addItemDecoration(DividerDecoration(ContextCompat.getColor(mContext!!, R.color.line), UiUtils.dp2px(1f)).apply {
            setDrawLastItem(false)
        })
        initBannerHeader()
    }

    override fun initData() {
        super.initData()
        // Scoped to the activity, so this is the same instance the host activity gets from
        // ViewModelProviders.
        val mainViewModel = ViewModelProviders.of(activity!!).get(MainViewModel::class.java)
        mainViewModel.unionIdResponse.observe(this, Observer {
            // A false or null result loads nothing; each true emission requests both lists again.
            if(it == true){
                viewModel.getBannerList()
                viewModel.getRecoHouseList()
            }
        })

        viewModel.bannerResponse.observe(this, Observer {
            if(!it.isNullOrEmpty()){
                // Only picture paths go to the banner. An empty or null list keeps whatever pages
                // were shown before.
                banner.setData(it.map { item -> item.housepicture }, null)
            }
        })

        viewModel.houseListResponse.observe(this, Observer {
            homeAdapter.setNewData(it)
            // The footer is added once; later list emissions replace the rows without stacking
            // more footers.
            if(homeAdapter.footerLayoutCount == 0) {
                homeAdapter.addFooterView(footerView)
            }
        })
    }

    fun initNoMoreFooter() : View{
        return layoutInflater.inflate(R.layout.no_more_footer, null)
    }

    private fun initBannerHeader(){
        // Passing the RecyclerView as parent with attachToRoot false lets the header's layout
        // params resolve without attaching it directly.
        headerView = LayoutInflater.from(activity).inflate(R.layout.fragment_home_banner, recycler_home, false)
        homeAdapter.addHeaderView(headerView)
        banner = headerView.findViewById(R.id.banner_home)
        headerView.findViewById<ConstraintLayout>(R.id.cl_search).clickWithTrigger {
            startActivity(Intent(activity, SearchHouseActivity::class.java))
        }
        banner.setAdapter(object : BGABanner.Adapter<ImageView, String>{
            override fun fillBannerItem(banner: BGABanner?, itemView: ImageView?, model: String?, position: Int) {
                Glide.with(activity!!)
                        .load(ImageUrlConfig.fixImageUrl(model ?: ""))
                        .centerCrop()
                        .dontAnimate()
                        .into(itemView!!)

            }
        })
        banner.setDelegate(object : BGABanner.Delegate<View, Any>{
            override fun onBannerItemClick(banner: BGABanner?, itemView: View?, model: Any?, position: Int) {
                // A page left from an earlier list that has no such item opens nothing.
                viewModel.bannerResponse.value?.getOrNull(position)?.let {
                    HouseDetailActivity.start(activity!!, it.id, it.housename)
                }
            }
        })
    }
}
