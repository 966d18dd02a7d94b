// Stand-in for the SmartRefreshLayout 1.1 library (com.scwang.smartrefresh.layout), which the Maven
// registry does not serve. Written from this app's calls: only the members it uses.
package com.scwang.smartrefresh.layout.api;

/**
 * The pull-up footer, as handed to the listener callbacks.
 */
public interface RefreshFooter {
}
