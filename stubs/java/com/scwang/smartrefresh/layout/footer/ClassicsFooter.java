package com.scwang.smartrefresh.layout.footer;

import android.content.Context;

import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.internal.InternalClassics;

/**
 * Stand-in for SmartRefreshLayout 1.x's ClassicsFooter: only the members this app calls.
 */
public class ClassicsFooter extends InternalClassics<ClassicsFooter> implements RefreshFooter {

    public ClassicsFooter(Context context) {
        super(context);
    }

    /**
     * Only text and a spinner here; the library's ClassicsFooter also shows an arrow that turns as
     * the pull changes state.
     */
    @Override
    public void onStateChanged(RefreshLayout layout, RefreshState state) {
        switch (state) {
            case PullUpToLoad: show("上拉加载更多", false); break;
            case ReleaseToLoad: show("释放立即加载", false); break;
            case Loading: show("正在加载...", true); break;
            default: show("", false); break;
        }
    }
}
