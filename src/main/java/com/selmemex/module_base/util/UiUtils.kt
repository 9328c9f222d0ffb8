/*
 * Converts between Android dimension units and reads view and screen sizes, using the
 * application's resources and display metrics. The dp and sp converters scale by density or
 * scaledDensity. measureView measures a view outside a layout pass, and the getMeasured helpers
 * each take one entry of its result. String, color and screen lookups also go through the
 * application context.
 */
package com.selmemex.module_base.util

import android.content.Context
import android.util.DisplayMetrics
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.core.content.ContextCompat

object UiUtils {

    /**
     * dp转为px
     */
    fun dp2px(dp: Float): Int {
        val resources = ApplicationUtils.getApplication().resources
        // The result is truncated by toInt: 1.5dp at density 2.0 gives 3, and at density 1.5 gives
        // 2 (from 2.25).
        return TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
            dp,
            resources.displayMetrics
        ).toInt()
    }

    /**
     * px转为dp
     */
    fun px2dp(px: Float): Int {
        val resources = ApplicationUtils.getApplication().resources
        val scale = resources.displayMetrics.density
        // Adding 0.5 before truncating rounds to the nearest value: 45px at density 2.0 is 22.5,
        // which gives 23.
        return (px / scale + 0.5f).toInt()
    }

    /**
     * sp转为px
     */
    fun sp2px(sp: Float): Int {
        val resources = ApplicationUtils.getApplication().resources
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, resources.displayMetrics).toInt()
    }

    /**
     * px转为sp
     */
    fun px2sp(px: Float): Int {
        val resources = ApplicationUtils.getApplication().resources
        // scaledDensity includes the user's font scale, so the same px gives a different sp when
        // the font size setting changes.
        val scale = resources.displayMetrics.scaledDensity
        return (px / scale + 0.5f).toInt()
    }

    /**
     * 将dpi 转化为屏幕像素
     */
    fun applyDimension(unit: Int, value: Float, metrics: DisplayMetrics): Float {
        // Points and millimetres are converted through inches (72 pt or 25.4 mm per inch) using
        // the horizontal xdpi, and any unknown unit gives 0.
        return when (unit) {
            TypedValue.COMPLEX_UNIT_PX -> value
            TypedValue.COMPLEX_UNIT_DIP -> value * metrics.density
            TypedValue.COMPLEX_UNIT_SP -> value * metrics.scaledDensity
            TypedValue.COMPLEX_UNIT_PT -> value * metrics.xdpi * (1.0f / 72)
            TypedValue.COMPLEX_UNIT_IN -> value * metrics.xdpi
            TypedValue.COMPLEX_UNIT_MM -> value * metrics.xdpi * (1.0f / 25.4f)
            else -> 0f

        }
    }

    /**
     * 强制获取View尺寸
     */
    fun forceGetViewSize(view: View, listener: OnGetSizeListener) {
        // Posting to the view's queue runs the callback later, normally after a pending layout
        // pass, so the size is read once it has been set.
        view.post { listener.onGetSize(view) }
    }

    fun measureView(view: View): IntArray {
        var lp = view.layoutParams
        // A view without layout params is measured as match-parent width and wrap-content height.
        if (lp == null) {
            lp = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        }
        // A parent spec of 0 is UNSPECIFIED, so a fixed width becomes EXACTLY that width, while
        // match-parent and wrap-content leave the width unconstrained.
        val widthSpec = ViewGroup.getChildMeasureSpec(0, 0, lp.width)
        val heightSpec: Int
        val lpHeight = lp.height
        // Only a positive height is fixed; 0, match-parent (-1) and wrap-content (-2) all measure
        // the view's natural height.
        if (lpHeight > 0) {
            heightSpec = View.MeasureSpec.makeMeasureSpec(lpHeight, View.MeasureSpec.EXACTLY)
        } else {
            heightSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
        }
        view.measure(widthSpec, heightSpec)
        return intArrayOf(view.measuredWidth, view.measuredHeight)
    }

    /**
     * 获取测量后view宽
     */
    fun getMeasuredWidth(view: View): Int {
        // Each call measures the view again, so reading the width and the height separately
        // measures it twice.
        return measureView(view)[0]
    }

    /**
     * 获取测量后view高
     */
    fun getMeasuredHeight(view: View): Int {
        return measureView(view)[1]
    }

    fun getString(strId: Int): String{
        return ApplicationUtils.getApplication().getString(strId)
    }

    fun getColor(id: Int): Int = ContextCompat.getColor(ApplicationUtils.getApplication(),id)

    fun getScreenWidth(): Int {
        val dm = DisplayMetrics()
        val windowManager = ApplicationUtils.getApplication().getSystemService(Context.WINDOW_SERVICE) as WindowManager
        windowManager.defaultDisplay.getMetrics(dm)
        // widthPixels follows the current orientation, so the value changes when the device
        // rotates.
        return dm.widthPixels
    }

    fun getScreenHeight(): Int {
        val dm=DisplayMetrics()
        val windowManager = ApplicationUtils.getApplication().getSystemService(Context.WINDOW_SERVICE) as WindowManager
        windowManager.defaultDisplay.getMetrics(dm)
        return dm.heightPixels
    }

    /**
     * Callback for forceGetViewSize; it receives the same view once the posted task runs.
     */
    interface OnGetSizeListener {
        fun onGetSize(view: View)
    }
}
