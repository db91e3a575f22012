/*
 * Binds the five view fields of a HomeFragment to the views with matching ids in its layout, and
 * sets them back to null again in reset.
 */
package com.norvinex.xcgs.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.norvinex.xcgs.R;

public class HomeFragment$$ViewInjector<T extends com.norvinex.xcgs.fragment.HomeFragment> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the given description when the id is absent, and castView then
    // casts the view to the field's declared type.
    view = finder.findRequiredView(source, R.id.native_bar, "field 'native_bar'");
    target.native_bar = finder.castView(view, R.id.native_bar, "field 'native_bar'");
    view = finder.findRequiredView(source, R.id.viewpager, "field 'viewpager'");
    target.viewpager = finder.castView(view, R.id.viewpager, "field 'viewpager'");
    view = finder.findRequiredView(source, R.id.im_search, "field 'im_search'");
    target.im_search = finder.castView(view, R.id.im_search, "field 'im_search'");
    view = finder.findRequiredView(source, R.id.im_sao, "field 'im_sao'");
    target.im_sao = finder.castView(view, R.id.im_sao, "field 'im_sao'");
    view = finder.findRequiredView(source, R.id.rl_top, "field 'rl_top'");
    target.rl_top = finder.castView(view, R.id.rl_top, "field 'rl_top'");
  }

  /**
   * After this, any use of these fields dereferences null until inject runs again.
   */
  @Override public void reset(T target) {
    target.native_bar = null;
    target.viewpager = null;
    target.im_search = null;
    target.im_sao = null;
    target.rl_top = null;
  }
}
