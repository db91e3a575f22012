/*
 * Footer that SimpleRefreshLayout drives through the IFooterWrapper calls, turning each pull-up
 * stage into a text resource and spinner state via the shared show method; only the loading stage
 * shows the spinner.
 */
package com.norvinex.xcgs.simplerefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.norvinex.xcgs.R;

/**
 * 默认 Footer View
 */
public class SimpleLoadView extends RefreshStateView implements IFooterWrapper {

  public SimpleLoadView(Context context) {
    this(context, null);
  }

  public SimpleLoadView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  @Override
  public View getFooterView() {
    // Returning itself means the layout adds, translates and hides this very view.
    return this;
  }

  @Override
  public void pullUp() {
    show(R.string.load_pull_up, false);
  }

  @Override
  public void pullUpRelease() {
    show(R.string.load_loading, true);
  }

  @Override
  public void pullUpReleasable() {
    show(R.string.load_release, false);
  }

  @Override
  public void pullUpFinish() {
    show(R.string.load_finish, false);
  }
}
