package com.scwang.smartrefresh.layout.internal;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Stand-in for SmartRefreshLayout 1.x's InternalClassics, the base of ClassicsHeader and ClassicsFooter:
 * a centred row of a progress spinner (shown while busy) and a state text.
 */
public abstract class InternalClassics<T extends InternalClassics<T>> extends LinearLayout {

    private final ProgressBar mProgress;
    private final TextView mTitle;

    protected InternalClassics(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        setBackgroundColor(Color.parseColor("#F5F5F5"));
        int padding = dp(16);
        setPadding(0, padding, 0, padding);
        mProgress = new ProgressBar(context);
        mProgress.setIndeterminate(true);
        mProgress.setVisibility(GONE);
        addView(mProgress, new LayoutParams(dp(20), dp(20)));
        mTitle = new TextView(context);
        mTitle.setTextColor(Color.parseColor("#666666"));
        mTitle.setTextSize(16);
        mTitle.setPadding(dp(8), 0, 0, 0);
        addView(mTitle, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    /** Size of the progress spinner, in dp. */
    @SuppressWarnings("unchecked")
    public T setDrawableSize(float dp) {
        // Only the spinner is resized here; the library's InternalClassics resizes its arrow view
        // as well, and this stub has no arrow.
        LayoutParams lp = (LayoutParams) mProgress.getLayoutParams();
        lp.width = lp.height = dp(dp);
        mProgress.setLayoutParams(lp);
        return (T) this;
    }

    public View getView() {
        return this;
    }

    protected void show(CharSequence text, boolean busy) {
        mTitle.setText(text);
        mProgress.setVisibility(busy ? VISIBLE : GONE);
    }

    private int dp(float dp) {
        return (int) (dp * getResources().getDisplayMetrics().density + 0.5f);
    }
}
