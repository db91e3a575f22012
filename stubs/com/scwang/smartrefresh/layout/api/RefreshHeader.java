// Stand-in for SmartRefreshLayout's RefreshHeader (com.scwang.smartrefresh, 1.x API).
package com.scwang.smartrefresh.layout.api;

/** The view shown above the content while it is pulled down. */
public interface RefreshHeader {
}
