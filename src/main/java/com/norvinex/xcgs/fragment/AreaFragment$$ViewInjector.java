/*
 * Binds the three AreaFragment fields, simple_area, recycle_feature and linear_no, from their view
 * ids through the finder's required-view lookup and cast, and clears the same three fields on
 * reset.
 */
package com.norvinex.xcgs.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.norvinex.xcgs.R;

public class AreaFragment$$ViewInjector<T extends AreaFragment> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.simple_area, "field 'simple_area'");
    target.simple_area = finder.castView(view, R.id.simple_area, "field 'simple_area'");
    view = finder.findRequiredView(source, R.id.recycle_feature, "field 'recycle_feature'");
    target.recycle_feature = finder.castView(view, R.id.recycle_feature, "field 'recycle_feature'");
    view = finder.findRequiredView(source, R.id.linear_no, "field 'linear_no'");
    target.linear_no = finder.castView(view, R.id.linear_no, "field 'linear_no'");
  }

  /**
   * Nulls the same three fields that inject set, dropping the fragment's references to those
   * views.
   */
  @Override public void reset(T target) {
    target.simple_area = null;
    target.recycle_feature = null;
    target.linear_no = null;
  }
}
