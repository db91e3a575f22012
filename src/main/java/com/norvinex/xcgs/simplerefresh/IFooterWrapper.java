package com.norvinex.xcgs.simplerefresh;

import android.view.View;

/**
 * Footer contract: one view plus a callback for each pull-up stage.
 */
public interface IFooterWrapper{

  /**
   * 获取 Footer View
   * @return  Footer View
   */
  View getFooterView();


  /**
   * 上拉-重置
   */
  void pullUp();

  /**
   * 上拉-释放-松开
   */
  void pullUpRelease();

  /**
   * 上拉-释放刷新-松手就加载更多
   */
  void pullUpReleasable();

  /**
   * 上拉-完成-加载更多
   */
  void pullUpFinish();

}
