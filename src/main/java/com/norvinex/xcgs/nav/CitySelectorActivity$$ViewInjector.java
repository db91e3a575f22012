/*
 * Binds four views of CitySelectorActivity by id: inject finds each required view in the source,
 * casts it and stores it on the target, and reset nulls the same fields. linear_content is bound
 * to the view with id content, not one named after the field. A layout missing any of these ids
 * makes inject throw.
 */
package com.norvinex.xcgs.nav;

import android.view.View;

import butterknife.ButterKnife;

import com.norvinex.xcgs.R;

public class CitySelectorActivity$$ViewInjector<T extends com.norvinex.xcgs.nav.CitySelectorActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.im_back, "field 'im_back'");
    target.im_back = finder.castView(view, R.id.im_back, "field 'im_back'");
    view = finder.findRequiredView(source, R.id.toolbar_title, "field 'toolbar_title'");
    target.toolbar_title = finder.castView(view, R.id.toolbar_title, "field 'toolbar_title'");
    view = finder.findRequiredView(source, R.id.content, "field 'linear_content'");
    target.linear_content = finder.castView(view, R.id.content, "field 'linear_content'");
  }

  @Override public void reset(T target) {
    target.toolbar = null;
    target.im_back = null;
    target.toolbar_title = null;
    target.linear_content = null;
  }
}
