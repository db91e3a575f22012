/*
 * Contract for a bottom view: supply the View to attach and a hook to show it.
 */
package com.norvinex.xcgs.simplerefresh;

import android.view.View;

public interface IBottomWrapper {

  /**
   * 获取Bottom View
   */
  View getBottomView() ;

  /**
   * 显示Bottom
   */
  void showBottom();
}
