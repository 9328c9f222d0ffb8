/*
 * Sets up process-wide state at startup: onCreate hands the application to ApplicationUtils, sets
 * the login code on BaseErrorHandler and installs default header and footer creators for every
 * SmartRefreshLayout. The WeChat client in the companion is built lazily through registWx, which
 * reads the application from ApplicationUtils, so it relies on onCreate having run first.
 */
package com.cyrirex.bjf

import androidx.multidex.MultiDexApplication
import com.selmemex.module_base.network.BaseErrorHandler
import com.selmemex.module_base.util.ApplicationUtils
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.footer.ClassicsFooter
import com.scwang.smartrefresh.layout.header.ClassicsHeader
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory

open class MyApplication : MultiDexApplication() {

    companion object {
        /**
         * lazy runs registWx once, on the first read, and every later read returns that same
         * registered instance.
         */
        val wxApi: IWXAPI by lazy { registWx() }

        internal fun registWx(): IWXAPI {
            val msgApi =
                WXAPIFactory.createWXAPI(ApplicationUtils.getApplication(), "WX_APP_ID_PLACEHOLDER", true)
            msgApi.registerApp("WX_APP_ID_PLACEHOLDER")
            return msgApi
        }
    }

    override fun onCreate() {
        super.onCreate()
        ApplicationUtils.setupApplication(this)
        // The server's code for an expired login, the one HouseErrorHandler checks as well.
        BaseErrorHandler.loginPass = "10080"
        // 添加刷新 Header 与 Footer
        SmartRefreshLayout.setDefaultRefreshHeaderCreator { context, _ ->
            ClassicsHeader(context)
        }
        SmartRefreshLayout.setDefaultRefreshFooterCreator { context, _ ->
            ClassicsFooter(context).setDrawableSize(20f)
        }
    }

}
