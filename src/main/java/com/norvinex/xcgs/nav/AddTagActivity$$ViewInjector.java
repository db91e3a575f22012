/*
 * Binds ten views of AddTagActivity to its fields through ButterKnife and clears them again.
 * inject looks up each view by id in the source and casts it to the field's type. reset nulls
 * exactly those fields, so the two methods must stay in step whenever a bound field is added or
 * removed.
 */
package com.norvinex.xcgs.nav;

import android.view.View;

import butterknife.ButterKnife;

import com.norvinex.xcgs.R;

@SuppressWarnings("unchecked") public class AddTagActivity$$ViewInjector<T extends com.norvinex.xcgs.nav.AddTagActivity> implements ButterKnife.Injector<T> {
  /**
   * Every lookup is required, so a layout without one of these ids makes findRequiredView fail,
   * with the quoted field name in the message. castView casts to the declared field type, so a
   * view of another class fails at this point rather than on first use.
   */
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.im_back, "field 'im_back'");
    target.im_back = finder.castView(view, R.id.im_back, "field 'im_back'");
    view = finder.findRequiredView(source, R.id.tv_cancel, "field 'tv_cancel'");
    target.tv_cancel = finder.castView(view, R.id.tv_cancel, "field 'tv_cancel'");
    view = finder.findRequiredView(source, R.id.toolbar_title, "field 'toolbar_title'");
    target.toolbar_title = finder.castView(view, R.id.toolbar_title, "field 'toolbar_title'");
    view = finder.findRequiredView(source, R.id.tv_hui_save, "field 'tv_hui_save'");
    target.tv_hui_save = finder.castView(view, R.id.tv_hui_save, "field 'tv_hui_save'");
    view = finder.findRequiredView(source, R.id.tv_save, "field 'tv_save'");
    target.tv_save = finder.castView(view, R.id.tv_save, "field 'tv_save'");
    view = finder.findRequiredView(source, R.id.fl_tag_edit, "field 'fl_tag_edit'");
    target.fl_tag_edit = finder.castView(view, R.id.fl_tag_edit, "field 'fl_tag_edit'");
    view = finder.findRequiredView(source, R.id.tfl_categories, "field 'tfl_categories'");
    target.tfl_categories = finder.castView(view, R.id.tfl_categories, "field 'tfl_categories'");
    view = finder.findRequiredView(source, R.id.tv_hots, "field 'tv_hots'");
    target.tv_hots = finder.castView(view, R.id.tv_hots, "field 'tv_hots'");
    view = finder.findRequiredView(source, R.id.tfl_hots, "field 'tfl_hots'");
    target.tfl_hots = finder.castView(view, R.id.tfl_hots, "field 'tfl_hots'");
  }

  /**
   * Nulls the same ten fields inject set so the views can be released; the activity must not touch
   * them again until inject runs.
   */
  @Override public void reset(T target) {
    target.toolbar = null;
    target.im_back = null;
    target.tv_cancel = null;
    target.toolbar_title = null;
    target.tv_hui_save = null;
    target.tv_save = null;
    target.fl_tag_edit = null;
    target.tfl_categories = null;
    target.tv_hots = null;
    target.tfl_hots = null;
  }
}
