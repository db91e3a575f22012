/*
 * Binds the HomeTownFragment's refresh layout, grid list, empty panel, login prompt and login
 * button to views in its layout, and clears them in reset.
 */
package com.norvinex.xcgs.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.norvinex.xcgs.R;

public class HomeTownFragment$$ViewInjector<T extends com.norvinex.xcgs.fragment.HomeTownFragment> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each view is required: findRequiredView fails with the quoted field description when its id
    // is missing from the layout.
    view = finder.findRequiredView(source, R.id.swipe_town, "field 'swipe_town'");
    target.swipe_town = finder.castView(view, R.id.swipe_town, "field 'swipe_town'");
    view = finder.findRequiredView(source, R.id.recycle_town, "field 'recycle_town'");
    target.recycle_town = finder.castView(view, R.id.recycle_town, "field 'recycle_town'");
    view = finder.findRequiredView(source, R.id.linear_no, "field 'linear_no'");
    target.linear_no = finder.castView(view, R.id.linear_no, "field 'linear_no'");
    // Field names and ids differ here: linear_no_login comes from R.id.linear_un_login, and
    // relative_login_btn below comes from R.id.relative_light_login.
    view = finder.findRequiredView(source, R.id.linear_un_login, "field 'linear_no_login'");
    target.linear_no_login = finder.castView(view, R.id.linear_un_login, "field 'linear_no_login'");
    view = finder.findRequiredView(source, R.id.relative_light_login, "field 'relative_login_btn'");
    target.relative_login_btn = finder.castView(view, R.id.relative_light_login, "field 'relative_login_btn'");
  }

  /**
   * Leaves all five fields null until the next inject.
   */
  @Override public void reset(T target) {
    target.swipe_town = null;
    target.recycle_town = null;
    target.linear_no = null;
    target.linear_no_login = null;
    target.relative_login_btn = null;
  }
}
