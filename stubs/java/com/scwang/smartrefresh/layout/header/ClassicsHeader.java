package com.scwang.smartrefresh.layout.header;

import android.content.Context;

import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.internal.InternalClassics;

/**
 * Stand-in for SmartRefreshLayout 1.x's ClassicsHeader: only the members this app calls.
 */
public class ClassicsHeader extends InternalClassics<ClassicsHeader> implements RefreshHeader {

    public ClassicsHeader(Context context) {
        super(context);
    }

    /**
     * Only text and a spinner here; the library's ClassicsHeader also shows an arrow and a
     * last-update time.
     */
    @Override
    public void onStateChanged(RefreshLayout layout, RefreshState state) {
        switch (state) {
            case PullDownToRefresh: show("下拉可以刷新", false); break;
            case ReleaseToRefresh: show("释放立即刷新", false); break;
            case Refreshing: show("正在刷新...", true); break;
            default: show("", false); break;
        }
    }
}
