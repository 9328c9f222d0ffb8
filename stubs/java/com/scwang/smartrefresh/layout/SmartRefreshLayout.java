package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smartrefresh.layout.api.DefaultRefreshFooterCreator;
import com.scwang.smartrefresh.layout.api.DefaultRefreshHeaderCreator;
import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

/**
 * Stand-in for SmartRefreshLayout 1.x's SmartRefreshLayout: only the members this app calls.
 * Wraps its one content child (from the layout XML). A pull down past the trigger distance while the
 * content is at its top calls onRefresh; a pull up while it is at its end, or a scroll of a RecyclerView
 * content to its last item, calls onLoadMore (unless load-more is off or there is no more data).
 * finishRefresh/finishLoadMore end the state. The header and footer lie over the content's edges.
 */
public class SmartRefreshLayout extends FrameLayout implements RefreshLayout {

    private static DefaultRefreshHeaderCreator sHeaderCreator;
    private static DefaultRefreshFooterCreator sFooterCreator;

    private final int mTouchSlop;
    private final float mTriggerDistance;
    private RefreshHeader mHeader;
    private RefreshFooter mFooter;
    private View mContent;
    private View mScrollTarget;
    private OnRefreshLoadMoreListener mListener;
    private boolean mEnableRefresh = true;
    private boolean mEnableLoadMore = true;
    private boolean mNoMoreData;
    private RefreshState mState = RefreshState.None;
    private float mDownY;
    private boolean mDragging;

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mTriggerDistance = 60 * getResources().getDisplayMetrics().density;
    }

    public static void setDefaultRefreshHeaderCreator(DefaultRefreshHeaderCreator creator) {
        sHeaderCreator = creator;
    }

    public static void setDefaultRefreshFooterCreator(DefaultRefreshFooterCreator creator) {
        sFooterCreator = creator;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mContent = getChildCount() > 0 ? getChildAt(0) : null;
        mScrollTarget = findScrollTarget(mContent);
        if (mScrollTarget instanceof RecyclerView) {
            ((RecyclerView) mScrollTarget).addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    if (dy > 0 && !recyclerView.canScrollVertically(1) && canLoadMore()) {
                        setState(RefreshState.Loading);
                    }
                }
            });
        }
        mHeader = sHeaderCreator != null ? sHeaderCreator.createRefreshHeader(getContext(), this) : new ClassicsHeader(getContext());
        mFooter = sFooterCreator != null ? sFooterCreator.createRefreshFooter(getContext(), this) : new ClassicsFooter(getContext());
        addView(mHeader.getView(), new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.TOP));
        addView(mFooter.getView(), new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        setState(RefreshState.None);
    }

    /** The content itself, or else the first RecyclerView inside it, decides whether it can scroll further. */
    private static View findScrollTarget(View view) {
        if (view instanceof RecyclerView || !(view instanceof ViewGroup)) return view;
        ViewGroup group = (ViewGroup) view;
        for (int i = 0; i < group.getChildCount(); i++) {
            View found = findScrollTarget(group.getChildAt(i));
            if (found instanceof RecyclerView) return found;
        }
        return view;
    }

    @Override
    public SmartRefreshLayout setOnRefreshLoadMoreListener(OnRefreshLoadMoreListener listener) {
        mListener = listener;
        return this;
    }

    @Override
    public SmartRefreshLayout setEnableRefresh(boolean enabled) {
        mEnableRefresh = enabled;
        return this;
    }

    @Override
    public SmartRefreshLayout setEnableLoadMore(boolean enabled) {
        mEnableLoadMore = enabled;
        return this;
    }

    @Override
    public SmartRefreshLayout setNoMoreData(boolean noMoreData) {
        // Here the flag only blocks load-more and the footer stays hidden; in SmartRefreshLayout
        // the flag is also passed to the footer, and ClassicsFooter then shows a no-more-data
        // text.
        mNoMoreData = noMoreData;
        return this;
    }

    @Override
    public SmartRefreshLayout finishRefresh() {
        return finishRefresh(true);
    }

    /** Ends a refresh; no finish text is shown, so success changes nothing here. */
    @Override
    public SmartRefreshLayout finishRefresh(boolean success) {
        // The state drops to None at once, so the header is hidden in this same call; the library
        // keeps the header on screen for a short finish delay and then animates it shut.
        if (mState == RefreshState.Refreshing) setState(RefreshState.None);
        return this;
    }

    @Override
    public SmartRefreshLayout finishLoadMore() {
        return finishLoadMore(true);
    }

    /** Ends a load-more; no finish text is shown, so success changes nothing here. */
    @Override
    public SmartRefreshLayout finishLoadMore(boolean success) {
        if (mState == RefreshState.Loading) setState(RefreshState.None);
        return this;
    }

    private boolean isIdle() {
        return mState != RefreshState.Refreshing && mState != RefreshState.Loading;
    }

    private boolean canRefresh() {
        return mEnableRefresh && mListener != null && isIdle();
    }

    private boolean canLoadMore() {
        return mEnableLoadMore && !mNoMoreData && mListener != null && isIdle();
    }

    private boolean canScroll(int direction) {
        return mScrollTarget != null && mScrollTarget.getVisibility() == VISIBLE
                && mScrollTarget.canScrollVertically(direction);
    }

    private void setState(RefreshState state) {
        mState = state;
        boolean header = state == RefreshState.PullDownToRefresh || state == RefreshState.ReleaseToRefresh
                || state == RefreshState.Refreshing;
        boolean footer = state == RefreshState.PullUpToLoad || state == RefreshState.ReleaseToLoad
                || state == RefreshState.Loading;
        if (mHeader != null) {
            mHeader.getView().setVisibility(header ? VISIBLE : GONE);
            mHeader.onStateChanged(this, state);
        }
        if (mFooter != null) {
            mFooter.getView().setVisibility(footer ? VISIBLE : GONE);
            mFooter.onStateChanged(this, state);
        }
        if (state == RefreshState.Refreshing) {
            mListener.onRefresh(this);
        } else if (state == RefreshState.Loading) {
            mListener.onLoadMore(this);
        }
    }

    /** Whether a move of dy from the touch-down point starts a pull (down to refresh, up to load). */
    private boolean startsDrag(float dy) {
        return (dy > mTouchSlop && canRefresh() && !canScroll(-1))
                || (dy < -mTouchSlop && canLoadMore() && !canScroll(1));
    }

    /** The content asks this while it scrolls itself; the pull still checks whether the content can scroll further. */
    @Override
    public void requestDisallowInterceptTouchEvent(boolean disallow) {
        if (getParent() != null) getParent().requestDisallowInterceptTouchEvent(disallow);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = ev.getY();
                mDragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (!mDragging) mDragging = startsDrag(ev.getY() - mDownY);
                break;
            default:
                break;
        }
        return mDragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        float dy = ev.getY() - mDownY;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = ev.getY();
                mDragging = false;
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!mDragging) mDragging = startsDrag(dy);
                if (mDragging) drag(dy);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mDragging) release();
                mDragging = false;
                return true;
            default:
                return true;
        }
    }

    /** Moves the content by half the finger's travel and shows whether letting go will trigger. */
    private void drag(float dy) {
        float offset = dy / 2;
        if (offset > 0 && canRefresh()) {
            setState(offset >= mTriggerDistance ? RefreshState.ReleaseToRefresh : RefreshState.PullDownToRefresh);
        } else if (offset < 0 && canLoadMore()) {
            setState(-offset >= mTriggerDistance ? RefreshState.ReleaseToLoad : RefreshState.PullUpToLoad);
        } else {
            offset = 0;
            if (isIdle()) setState(RefreshState.None);
        }
        if (mContent != null) mContent.setTranslationY(offset);
    }

    private void release() {
        if (mContent != null) mContent.setTranslationY(0);
        if (mState == RefreshState.ReleaseToRefresh) {
            setState(RefreshState.Refreshing);
        } else if (mState == RefreshState.ReleaseToLoad) {
            setState(RefreshState.Loading);
        } else if (isIdle()) {
            setState(RefreshState.None);
        }
    }
}
