// Stand-in for SmartRefreshLayout's RefreshLayout (com.scwang.smartrefresh, 1.x API).
package com.scwang.smartrefresh.layout.api;

/** A layout whose content can be pulled down to refresh. */
public interface RefreshLayout {
}
