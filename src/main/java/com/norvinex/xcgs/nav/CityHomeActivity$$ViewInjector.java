/*
 * Binds seven views of CityHomeActivity by id: inject looks up each view in the source, casts it
 * to the field's type and stores it on the target, and reset nulls the same seven fields. Every
 * lookup goes through findRequiredView, so a layout missing any of these ids makes inject throw
 * instead of leaving a field null. The quoted field name is used in that error message.
 */
package com.norvinex.xcgs.nav;

import android.view.View;

import butterknife.ButterKnife;

import com.norvinex.xcgs.R;

public class CityHomeActivity$$ViewInjector<T extends com.norvinex.xcgs.nav.CityHomeActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.im_back, "field 'im_back'");
    target.im_back = finder.castView(view, R.id.im_back, "field 'im_back'");
    view = finder.findRequiredView(source, R.id.toolbar_title, "field 'toolbar_title'");
    target.toolbar_title = finder.castView(view, R.id.toolbar_title, "field 'toolbar_title'");
    view = finder.findRequiredView(source, R.id.simple_refresh, "field 'simple_refresh'");
    target.simple_refresh = finder.castView(view, R.id.simple_refresh, "field 'simple_refresh'");
    view = finder.findRequiredView(source, R.id.recycle_city, "field 'recycle_city'");
    target.recycle_city = finder.castView(view, R.id.recycle_city, "field 'recycle_city'");
    view = finder.findRequiredView(source, R.id.linear_no, "field 'linear_no'");
    target.linear_no = finder.castView(view, R.id.linear_no, "field 'linear_no'");
    view = finder.findRequiredView(source, R.id.im_more, "field 'im_more'");
    target.im_more = finder.castView(view, R.id.im_more, "field 'im_more'");
  }

  /**
   * Must clear exactly the fields inject fills, so the activity holds no views once it is unbound.
   */
  @Override public void reset(T target) {
    target.toolbar = null;
    target.im_back = null;
    target.toolbar_title = null;
    target.simple_refresh = null;
    target.recycle_city = null;
    target.linear_no = null;
    target.im_more = null;
  }
}
