// Stand-in for SmartRefreshLayout's OnMultiPurposeListener (com.scwang.smartrefresh, 1.x API).
package com.scwang.smartrefresh.layout.listener;

import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

/**
 * Follows a pull: percent is offset / headerHeight (past 1 when pulled beyond the header), offset
 * the content's distance from its rest position in px, extendHeight the extra pull allowed beyond
 * the header.
 */
public interface OnMultiPurposeListener {
    void onHeaderPulling(RefreshHeader header, float percent, int offset, int headerHeight, int extendHeight);

    void onHeaderReleasing(RefreshHeader header, float percent, int offset, int headerHeight, int extendHeight);

    void onRefresh(RefreshLayout refreshLayout);
}
