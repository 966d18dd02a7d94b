// Stand-in for the SmartRefreshLayout 1.1 library (com.scwang.smartrefresh.layout), which the Maven
// registry does not serve. Written from this app's calls: only the states the stand-in layout uses.
package com.scwang.smartrefresh.layout.constant;

/**
 * States reported by OnMultiPurposeListener.onStateChanged.
 */
public enum RefreshState {
    None,
    PullDownToRefresh,
    PullUpToLoad,
    Refreshing,
    Loading,
    RefreshFinish,
    LoadFinish
}
