/*
 * Serves as an abstract generic base for fragments, pairing each with a ViewModel whose class is
 * read from the subclass's type argument. onCreateView inflates the layout and creates the
 * ViewModel, onActivityCreated registers with EventBus when asked and calls initView, and the
 * first onResume calls initData once. onDestroyView dismisses the loading dialog and unregisters,
 * so registration follows the view's lifetime rather than the fragment's.
 */
package com.selmemex.module_base.base

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import androidx.annotation.LayoutRes
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProviders
import com.selmemex.module_base.dialog.LoadingDialog
import org.greenrobot.eventbus.EventBus
import java.lang.reflect.ParameterizedType

abstract class BaseFragment<T : BaseViewModel> : Fragment() {

    lateinit var viewModel: T
    @JvmName("viewModelOf")
    fun getViewModel(): T = viewModel
    /**
     * Set in onAttach; showLoading reads it with !!, so it needs the fragment to be attached.
     */
    protected var mContext: Context? = null
    // true 仅仅执行过一次延迟加载方法
    private var hasFirstLoad = false
    /**
     * 是否注册事件
     * @return 默认不进行注册
     */
    open fun isRegistEvent(): Boolean = false

    /**
     *
     * @return 加载布局文件id
     */
    @LayoutRes
    abstract fun getLayoutRes(): Int
    private var mLoadingDialog: LoadingDialog? = null

    var imm: InputMethodManager? = null

    /**获取Class对象*/
    private val tClass: Class<T>
        get() {
            // Requires the direct superclass to be a parameterized BaseFragment, as in class
            // HomeFragment : BaseFragment<HomeViewModel>(); a non-generic class in between makes
            // this cast throw.
            val types = javaClass.genericSuperclass as ParameterizedType
            return types.actualTypeArguments[0] as Class<T>

        }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        mContext = context
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val contentView = inflater.inflate(getLayoutRes(), container, false)
        contentView?.parent?.let {
            (it as ViewGroup).removeView(contentView)
        }
        // ViewModelProviders.of(this) scopes the ViewModel to this fragment, so it is kept across
        // configuration changes and the same instance is returned on each call here.
        viewModel = ViewModelProviders.of(this).get(tClass)
        return contentView

    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        if (isRegistEvent()) {
            regEventBus(true)
        }
        initView()
    }

    /**
     * Fragment执行onCreate后执行
     */
    open fun initView() {

    }

    /**
     * Fragment首次执行onResume时执行
     */
    open fun initData() {

    }

    override fun onResume() {
        super.onResume()
        // hasFirstLoad is only ever set to true, so later resumes of the same fragment instance
        // skip initData.
        if (!hasFirstLoad) {
            hasFirstLoad = true
            initData()
        }
    }


    protected fun showLoading() {
        if (mLoadingDialog == null)
            mLoadingDialog = LoadingDialog(mContext!!)
        // A dialog already showing is not shown a second time.
        if (mLoadingDialog!!.isShowing) {
            return
        }
        mLoadingDialog!!.show()
    }

    protected fun dismissLoading() {
        if (mLoadingDialog != null && mLoadingDialog!!.isShowing) {
            mLoadingDialog!!.dismiss()
        }
    }

    fun hideSoftKeyBoard(view: View) {
        if (imm == null) {
            imm = context!!.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        }
        imm!!.hideSoftInputFromWindow(view.windowToken, 0)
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

    override fun onDestroyView() {
        dismissLoading()
        if (isRegistEvent()) {
            regEventBus(false)
        }

        super.onDestroyView()
    }

}
