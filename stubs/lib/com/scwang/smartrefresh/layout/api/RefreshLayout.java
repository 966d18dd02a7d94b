// Stand-in for the SmartRefreshLayout 1.1 library (com.scwang.smartrefresh.layout), which the Maven
// registry does not serve. Written from this app's calls: only the members it uses.
package com.scwang.smartrefresh.layout.api;

/**
 * The refresh layout as its listeners see it: ends a refresh or a load-more after a delay.
 */
public interface RefreshLayout {

    /** Ends the running refresh after delay ms; the listener then gets onHeaderFinish. */
    RefreshLayout finishRefresh(int delay);

    /** Ends the running load-more after delay ms; the listener then gets onFooterFinish. */
    RefreshLayout finishLoadMore(int delay);
}
