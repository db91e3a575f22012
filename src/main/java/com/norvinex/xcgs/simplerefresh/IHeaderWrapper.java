package com.norvinex.xcgs.simplerefresh;

import android.view.View;

/**
 * Header contract: one view plus a callback for each pull-down stage.
 */
public interface IHeaderWrapper {

  /**
   * 获取Header View
   * @return Header View
   */
  View getHeaderView();

  /**
   * 下拉-重置
   */
  void pullDown();

  /**
   * 下拉-释放刷新-松手就刷新
   */
  void pullDownReleasable();

  /**
   * 下拉-松开-刷新
   */
  void pullDownRelease();
}
