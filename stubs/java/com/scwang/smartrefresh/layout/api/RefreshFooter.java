package com.scwang.smartrefresh.layout.api;

import android.view.View;

import com.scwang.smartrefresh.layout.constant.RefreshState;

/**
 * Stand-in for SmartRefreshLayout 1.x's RefreshFooter: the view shown below the content, told of each state.
 */
public interface RefreshFooter {
    View getView();
    void onStateChanged(RefreshLayout layout, RefreshState state);
}
