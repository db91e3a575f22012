package com.norvinex.xcgs.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.norvinex.xcgs.R;
import com.norvinex.xcgs.simplerefresh.SimpleRefreshLayout;

/**
 * Assigns the three bound fields directly, so they cannot be private in AreaFragment.
 * findRequiredView fails when the layout lacks one of the ids.
 */
public class AreaFragment$$ViewInjector<T extends AreaFragment> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.simple_area, "field 'simple_area'");
    target.simple_area = (SimpleRefreshLayout) finder.castView(view, R.id.simple_area, "field 'simple_area'");
    view = finder.findRequiredView(source, R.id.recycle_feature, "field 'recycle_feature'");
    target.recycle_feature = (RecyclerView) finder.castView(view, R.id.recycle_feature, "field 'recycle_feature'");
    view = finder.findRequiredView(source, R.id.linear_no, "field 'linear_no'");
    target.linear_no = (LinearLayout) finder.castView(view, R.id.linear_no, "field 'linear_no'");
  }

  /**
   * Nulls the same three fields that inject assigns.
   */
  @Override public void reset(T target) {
    target.simple_area = null;
    target.recycle_feature = null;
    target.linear_no = null;
  }
}
