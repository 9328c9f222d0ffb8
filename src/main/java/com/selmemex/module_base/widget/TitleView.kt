/*
 * Provides a title bar that inflates common_title_bar and styles it from XML attributes. With the
 * one- or two-argument constructor, attributes are first read into the m-fields, then the layout
 * is inflated and each field is passed through its public setter. The same setters work at
 * runtime; each finds its child by id and does nothing if the child is absent. Clicks on the left
 * and right areas go to an optional OnTitleClickListener, and a left click with no listener
 * finishes the host Activity.
 */
package com.selmemex.module_base.widget

import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.selmemex.module_base.R
import com.selmemex.module_base.util.UiUtils

/**
 * description：自定义标题
 */

class TitleView : FrameLayout, View.OnClickListener {

    //属性
    private var mTitleLayoutBackground: Int = ContextCompat.getColor(context, R.color.white)
    private var mTitleContent: String? = null
    private var mTitleColor: Int = ContextCompat.getColor(context, R.color.text_black)
    /**
     * -1f marks an unset size: setTitleSize skips it, so the layout's own size stays. It survives
     * only when there are no attributes, since initFromAttributes falls back to 18sp.
     */
    private var mTitleSize: Float = -1f
    /**
     * Only -1 versus any other value matters: setTitleStyle turns bold on for every other value
     * and ignores which one it is.
     */
    private var mTitleStyle: Int = -1
    /**
     * -1 means no resource was given, and setBackSrc then leaves the layout's icon in place.
     */
    private var mTitleBackSrc: Int = -1
    private var mRightSrc = -1//右侧图标
    private var mTitleBackShow: Boolean = true
    private var mRightContent: String? = null
    private var mRightColor: Int = ContextCompat.getColor(context, R.color.text_black)
    private var mRightSize: Float = -1f
    private var mRightStyle: Int = -1
    /**
     * Defaults to false, so the whole right area stays hidden unless right_show is set.
     */
    private var mRightShow: Boolean = false
    private var mTitleLineShow: Boolean = true

    private var mOnTitleClickListener: OnTitleClickListener? = null

    /**
     * With no attributes, every field keeps its declared initial value, which is the same as an
     * unset attribute and the layout's own look. Reading happens before inflation, so viewInit can
     * apply the stored values afterwards.
     */
    private fun initFromAttributes(context: Context, attrs: AttributeSet?) {
        if (attrs == null) {
            return
        }
        val array = context.obtainStyledAttributes(attrs, R.styleable.TitleView)

        //标题属性
        mTitleLayoutBackground = array.getColor(R.styleable.TitleView_title_background, mTitleLayoutBackground)
        // getString gives null when title is unset, and setTitleContent skips null, keeping the
        // layout's text.
        mTitleContent = array.getString(R.styleable.TitleView_title)
        mTitleColor = array.getColor(R.styleable.TitleView_title_text_color, mTitleColor)
        // getDimensionPixelSize yields pixels, so the setters apply the size with COMPLEX_UNIT_PX;
        // treating it as sp would scale it a second time.
        mTitleSize = array.getDimensionPixelSize(R.styleable.TitleView_title_text_size, UiUtils.sp2px(18f)).toFloat()
        mTitleStyle = array.getInteger(R.styleable.TitleView_title_text_style, -1)
        mTitleBackSrc = array.getResourceId(R.styleable.TitleView_back_src, -1)
        mTitleBackShow = array.getBoolean(R.styleable.TitleView_back_show, true)

        //右侧属性
        mRightContent = array.getString(R.styleable.TitleView_right_content)
        mRightColor = array.getColor(R.styleable.TitleView_right_text_color, mRightColor)
        mRightSize = array.getDimensionPixelSize(R.styleable.TitleView_right_text_size, UiUtils.sp2px(12f)).toFloat()
        mRightStyle = array.getInteger(R.styleable.TitleView_right_text_style, -1)
        mRightSrc = array.getResourceId(R.styleable.TitleView_right_src, -1)
        mRightShow = array.getBoolean(R.styleable.TitleView_right_show, false)

        //线属性
        mTitleLineShow = array.getBoolean(R.styleable.TitleView_line_show, true)
        // Returns the TypedArray once every value has been read; nothing reads the array after
        // this.
        array.recycle()
    }

    private fun viewInit(context: Context) {
        // With attachToRoot set to true, the layout's children join this view, which is why every
        // setter can find them with its own findViewById.
        val view = LayoutInflater.from(context).inflate(R.layout.common_title_bar, this, true)
        // The setters look children up by id, so they only take effect after the inflate above.
        setTitleLayoutBackground(mTitleLayoutBackground)

        setTitleContent(mTitleContent)
        setTitleColor(mTitleColor)
        setTitleSize(mTitleSize)
        setTitleStyle(mTitleStyle)

        setBackSrc(mTitleBackSrc)
        setBackShow(mTitleBackShow)
        //右侧
        setRightContent(mRightContent)
        setRightColor(mRightColor)
        setRightSize(mRightSize)
        setRightStyle(mRightStyle)
        setRightSrc(mRightSrc)
        setRightShow(mRightShow)
        //线属性
        setLineShow(mTitleLineShow)

        //点击
        view.findViewById<View>(R.id.title_left).setOnClickListener(this)
        view.findViewById<View>(R.id.title_right).setOnClickListener(this)
    }


    fun setTitleLayoutBackground(backgroundColor: Int) {
        // Each setter checks for its child first and silently does nothing when the layout lacks
        // it.
        if (findViewById<ConstraintLayout>(R.id.common_title_layout) != null) {
            findViewById<ConstraintLayout>(R.id.common_title_layout).setBackgroundColor(backgroundColor)
        }
    }

    fun setTitleContent(content: String?) {
        if (findViewById<View>(R.id.title_center) != null && content != null) {
            findViewById<TextView>(R.id.title_center).text = content
        }
    }

    fun setTitleAlpha(alpha: Float = 1f) {
        if (findViewById<View>(R.id.title_center) != null) {
            findViewById<TextView>(R.id.title_center).alpha = alpha
        }
    }

    fun setTitleColor(color: Int) {
        if (findViewById<View>(R.id.title_center) != null) {
            findViewById<TextView>(R.id.title_center).setTextColor(color)
        }
    }

    fun setTitleSize(size: Float) {
        if (findViewById<View>(R.id.title_center) != null && size != -1f) {
            findViewById<TextView>(R.id.title_center).setTextSize(TypedValue.COMPLEX_UNIT_PX, size)
        }
    }

    fun setTitleStyle(style: Int) {
        if (findViewById<View>(R.id.title_center) != null && style != -1) {
            // Bold is only switched on here; no call turns it back off.
            findViewById<TextView>(R.id.title_center).paint.isFakeBoldText = true
        }
    }

    fun setBackSrc(src: Int) {
        if (findViewById<View>(R.id.title_left_icon) != null && src != -1) {
            findViewById<ImageView>(R.id.title_left_icon).setImageResource(src)
        }
    }

    fun setBackShow(show: Boolean) {
        if (findViewById<View>(R.id.title_left) != null) {
            findViewById<View>(R.id.title_left).visibility = if (show) View.VISIBLE else View.GONE
        }
    }

    fun setRightContent(content: String?) {
        if (findViewById<View>(R.id.title_right_text) != null && content != null) {
            // Every right-text setter that acts also makes the text visible. Because viewInit
            // always calls setRightColor, the text ends up visible whenever the title_right area
            // is shown.
            findViewById<TextView>(R.id.title_right_text).visibility = View.VISIBLE
            findViewById<TextView>(R.id.title_right_text).text = content
        }
    }

    fun setRightColor(color: Int) {
        if (findViewById<View>(R.id.title_right_text) != null) {
            findViewById<TextView>(R.id.title_right_text).visibility = View.VISIBLE
            findViewById<TextView>(R.id.title_right_text).setTextColor(color)
        }
    }

    fun setRightSize(size: Float) {
        if (findViewById<View>(R.id.title_right_text) != null && size != -1f) {
            findViewById<TextView>(R.id.title_right_text).visibility = View.VISIBLE
            findViewById<TextView>(R.id.title_right_text).setTextSize(TypedValue.COMPLEX_UNIT_PX, size)
        }
    }

    fun setRightStyle(style: Int) {
        if (findViewById<View>(R.id.title_right_text) != null && style != -1) {
            findViewById<TextView>(R.id.title_right_text).visibility = View.VISIBLE
            findViewById<TextView>(R.id.title_right_text).paint.isFakeBoldText = true
        }
    }

    fun setRightSrc(src: Int) {
        if (findViewById<View>(R.id.title_right_icon) != null && src != -1) {
            // The icon is made visible only when a resource is given; with -1 its visibility from
            // the layout is left untouched.
            findViewById<ImageView>(R.id.title_right_icon).visibility = View.VISIBLE
            findViewById<ImageView>(R.id.title_right_icon).setImageResource(src)
        }
    }

    fun setRightShow(show: Boolean) {
        if (findViewById<View>(R.id.title_right) != null) {
            // Toggles the whole right container, so it hides or shows the text and the icon
            // together.
            findViewById<View>(R.id.title_right).visibility = if (show) View.VISIBLE else View.GONE
        }
    }

    fun setLineShow(show: Boolean) {
        if (findViewById<View>(R.id.title_underline) != null) {
            findViewById<View>(R.id.title_underline).visibility = if (show) View.VISIBLE else View.GONE
        }
    }

    override fun onClick(v: View) {
        val id = v.id
        when (id) {
            R.id.title_left -> {
                // A listener replaces the default back behaviour entirely; sendKeyBackEvent runs
                // only when none is set.
                if (mOnTitleClickListener != null) {
                    mOnTitleClickListener!!.onLeftClick(v)
                } else {
                    sendKeyBackEvent()
                }
            }
            R.id.title_right -> {
                // With no listener, a right click does nothing.
                if (mOnTitleClickListener != null) {
                    mOnTitleClickListener!!.onRightClick(v)
                }
            }
        }
    }

    private fun sendKeyBackEvent() {
        val context = context
        // Finishes only when the view's context is itself an Activity; for any other context the
        // click has no effect.
        if (context is Activity) {
            context.finish()
        }
    }

    /**
     * Keeps a single listener; a later call replaces the earlier one.
     */
    fun setOnTitleClickListener(onTitleClickListener: OnTitleClickListener) {
        this.mOnTitleClickListener = onTitleClickListener
    }

    constructor(context: Context) : this(context, null)

    /**
     * The delegated constructor's body runs first, so initFromAttributes fills the fields before
     * viewInit inflates the layout and applies them.
     */
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0) {
        viewInit(context)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        initFromAttributes(context, attrs)
    }

    interface OnTitleClickListener {

        fun onLeftClick(v: View)

        fun onRightClick(v: View)
    }
}
