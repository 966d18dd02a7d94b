// Stand-in for the ZLoadingDialog library (com.zyao89.view.zloading), which the Maven registry does
// not serve. Written from this app's calls: only the members it uses.
package com.zyao89.view.zloading;

/**
 * Loading animation kinds for ZLoadingDialog.setLoadingBuilder.
 */
public enum Z_TYPE {
    DOUBLE_CIRCLE
}
