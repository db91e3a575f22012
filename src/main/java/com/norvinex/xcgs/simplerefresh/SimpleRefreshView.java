/*
 * Header that SimpleRefreshLayout drives through the IHeaderWrapper calls, turning each pull-down
 * stage into a text resource and spinner state via show; only the refreshing stage shows the
 * spinner.
 */
package com.norvinex.xcgs.simplerefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.norvinex.xcgs.R;

/**
 * 默认 Header View
 */
public class SimpleRefreshView extends RefreshStateView implements IHeaderWrapper {

  public SimpleRefreshView(Context context) {
    this(context, null);
  }

  public SimpleRefreshView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  @Override
  public View getHeaderView() {
    // The layout adds and slides this very view.
    return this;
  }

  @Override
  public void pullDown() {
    show(R.string.refresh_pull_down, false);
  }

  @Override
  public void pullDownReleasable() {
    show(R.string.refresh_release, false);
  }

  @Override
  public void pullDownRelease() {
    show(R.string.refresh_refreshing, true);
  }
}
