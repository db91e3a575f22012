/*
 * Binds the six view fields of a MessageLikeActivity to the views with the same ids, and clears
 * them again in reset. Each lookup goes through findRequiredView and castView, and the quoted
 * field name travels with the id so the finder can report a missing view by name. inject has to
 * run before the activity touches any of these fields.
 */
package com.norvinex.xcgs.nav;

import butterknife.ButterKnife;

import com.norvinex.xcgs.R;

public class MessageLikeActivity$$ViewInjector<T extends MessageLikeActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    target.toolbar = finder.castView(finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'"), R.id.toolbar, "field 'toolbar'");
    target.im_back = finder.castView(finder.findRequiredView(source, R.id.im_back, "field 'im_back'"), R.id.im_back, "field 'im_back'");
    target.toolbar_title = finder.castView(finder.findRequiredView(source, R.id.toolbar_title, "field 'toolbar_title'"), R.id.toolbar_title, "field 'toolbar_title'");
    target.swipe_like = finder.castView(finder.findRequiredView(source, R.id.swipe_like, "field 'swipe_like'"), R.id.swipe_like, "field 'swipe_like'");
    target.recycle_like = finder.castView(finder.findRequiredView(source, R.id.recycle_like, "field 'recycle_like'"), R.id.recycle_like, "field 'recycle_like'");
    target.linear_no = finder.castView(finder.findRequiredView(source, R.id.linear_no, "field 'linear_no'"), R.id.linear_no, "field 'linear_no'");
  }

  /**
   * Nulls every bound field so the activity keeps no view references, and inject must run again
   * before the fields are used.
   */
  @Override public void reset(T target) {
    target.toolbar = null;
    target.im_back = null;
    target.toolbar_title = null;
    target.swipe_like = null;
    target.recycle_like = null;
    target.linear_no = null;
  }
}
