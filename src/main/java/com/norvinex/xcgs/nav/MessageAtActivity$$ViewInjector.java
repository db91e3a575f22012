/*
 * Binds the six view fields of MessageAtActivity to views in its layout by id through the Butter
 * Knife finder, and nulls them again. inject needs the layout to be in place: each lookup is
 * required, and it fails with the field's name when the id is missing. reset must clear the same
 * fields that inject fills.
 */
package com.norvinex.xcgs.nav;

import android.view.View;

import butterknife.ButterKnife;

import com.norvinex.xcgs.R;

public class MessageAtActivity$$ViewInjector<T extends MessageAtActivity> implements ButterKnife.Injector<T> {
  @Override
  public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.im_back, "field 'im_back'");
    target.im_back = finder.castView(view, R.id.im_back, "field 'im_back'");
    view = finder.findRequiredView(source, R.id.toolbar_title, "field 'toolbar_title'");
    target.toolbar_title = finder.castView(view, R.id.toolbar_title, "field 'toolbar_title'");
    view = finder.findRequiredView(source, R.id.swipe_like, "field 'swipe_like'");
    target.swipe_like = finder.castView(view, R.id.swipe_like, "field 'swipe_like'");
    view = finder.findRequiredView(source, R.id.recycle_like, "field 'recycle_like'");
    target.recycle_like = finder.castView(view, R.id.recycle_like, "field 'recycle_like'");
    view = finder.findRequiredView(source, R.id.linear_no, "field 'linear_no'");
    target.linear_no = finder.castView(view, R.id.linear_no, "field 'linear_no'");
  }

  /**
   * Leaves the activity holding no views once it is unbound.
   */
  @Override
  public void reset(T target) {
    target.toolbar = null;
    target.im_back = null;
    target.toolbar_title = null;
    target.swipe_like = null;
    target.recycle_like = null;
    target.linear_no = null;
  }
}
