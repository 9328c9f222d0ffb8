/*
 * Serves as an abstract base for activities, fixing the order of setup in onCreate:
 * beforeContentView, the layout when getLayoutId is non-zero, status bar styling, optional
 * EventBus registration, then initView and initData. Subclasses fill in these hooks instead of
 * overriding onCreate. The loading dialog, retry dialog and input method manager are created on
 * first use and kept in fields. onDestroy hides the keyboard, dismisses the loading dialog and
 * unregisters from EventBus before the superclass runs.
 */
package com.selmemex.module_base.base

import android.content.Context
import android.os.Bundle
import android.view.inputmethod.InputMethodManager
import androidx.appcompat.app.AppCompatActivity
import com.selmemex.module_base.dialog.CommonDialog
import com.selmemex.module_base.dialog.LoadingDialog
import com.gyf.immersionbar.ImmersionBar
import org.greenrobot.eventbus.EventBus

abstract class BaseActivity : AppCompatActivity() {

    var immersionBar: ImmersionBar? = null
    var imm: InputMethodManager? = null
    private var mLoadingDialog: LoadingDialog? = null

    abstract fun getLayoutId(): Int

    val mContext: BaseActivity
        get() = this

    private lateinit var commonDialog: CommonDialog

    /**
     * Read in both onCreate and onDestroy, so it should return the same value each time or
     * registering and unregistering fall out of step.
     */
    open fun isRegistEvent(): Boolean {
        return false
    }

    open fun beforeContentView() {

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        beforeContentView()
        // A return of 0 skips setContentView, leaving the subclass to set its own content, for
        // example in beforeContentView.
        if (getLayoutId() != 0) {
            setContentView(getLayoutId())
        }
        initStatusBar()
        if (isRegistEvent()) {
            regEventBus(true)
        }

        initView(savedInstanceState)
        initData()
    }

    open fun initView(savedInstanceState: Bundle?) {}

    open fun initData() {}

    open fun initStatusBar() {
        // Any exception from the styling calls is caught and ignored, so onCreate still goes on to
        // initView and initData.
        try {
            immersionBar = ImmersionBar.with(this)
            immersionBar?.statusBarDarkFont(true, 0f)
            immersionBar?.fitsSystemWindows(true)
            immersionBar?.transparentStatusBar()
            immersionBar?.keyboardEnable(true)
            immersionBar?.init()
        } catch (e: Exception) {
        }

    }

    fun hideSoftKeyBoard() {
        if (currentFocus != null) {
            val rootView = currentFocus
            if (imm == null) {
                imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            }
            imm?.hideSoftInputFromWindow(rootView?.windowToken, 0)
        }
    }

    override fun onDestroy() {
        hideSoftKeyBoard()
        dismissLoading()
        if (isRegistEvent()) {
            regEventBus(false)
        }

        super.onDestroy()
    }

    protected fun regEventBus(reg: Boolean) {
        if (reg) {
            if (!EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().register(this)
            }
        } else {
            if (EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().unregister(this)
            }
        }
    }

    fun showLoading() {
        if (mLoadingDialog == null)
            mLoadingDialog = LoadingDialog(this)
        // The isFinishing check keeps the dialog from being shown on an activity that is closing,
        // and a dialog already showing is left as it is.
        if (mLoadingDialog != null && !mLoadingDialog!!.isShowing && !isFinishing) {
            mLoadingDialog!!.show()
        }

    }

    fun dismissLoading() {
        if (mLoadingDialog != null && mLoadingDialog!!.isShowing) {
            mLoadingDialog!!.dismiss()
        }
    }

    fun showRetryDialog(retryClick: () -> Unit) {
        // The dialog is built once, holding the retryClick from the first call, and later calls
        // reuse it.
        if (!::commonDialog.isInitialized) {
            commonDialog = CommonDialog.getInstance(content = "网络不太给力，请查看网络设置或稍后重试", leftContent = "一会在说",
                    rightContent = "重新加载", rightClick = retryClick)
        }
        // Shown at once, so a dialog that is still shown is not shown again.
        if (!commonDialog.isAdded) {
            commonDialog.showNow(supportFragmentManager, "retry")
        }
    }
}
