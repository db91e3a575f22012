/*
 * Binds the ten view fields of LocationActivity to views in its layout and clears them again, as a
 * Butter Knife injector. inject runs once the layout exists: for each field it asks the finder for
 * the required view by id, then casts it to the field's type. The quoted description names the
 * field in the error raised when the id is missing or the view has the wrong type. reset nulls the
 * same fields afterwards, so the activity holds no views once it is unbound.
 */
package com.norvinex.xcgs.nav;

import android.view.View;

import butterknife.ButterKnife;

import com.norvinex.xcgs.R;

public class LocationActivity$$ViewInjector<T extends LocationActivity> implements ButterKnife.Injector<T> {
  @Override
  public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.im_back, "field 'im_back'");
    target.im_back = finder.castView(view, R.id.im_back, "field 'im_back'");
    view = finder.findRequiredView(source, R.id.toolbar_title, "field 'toolbar_title'");
    target.toolbar_title = finder.castView(view, R.id.toolbar_title, "field 'toolbar_title'");
    view = finder.findRequiredView(source, R.id.tv_cancel, "field 'tv_cancel'");
    target.tv_cancel = finder.castView(view, R.id.tv_cancel, "field 'tv_cancel'");
    view = finder.findRequiredView(source, R.id.et_search, "field 'et_search'");
    target.et_search = finder.castView(view, R.id.et_search, "field 'et_search'");
    view = finder.findRequiredView(source, R.id.recycle_view, "field 'recycle_view'");
    target.recycle_view = finder.castView(view, R.id.recycle_view, "field 'recycle_view'");
    view = finder.findRequiredView(source, R.id.empty_view, "field 'emptyView'");
    target.emptyView = finder.castView(view, R.id.empty_view, "field 'emptyView'");
    view = finder.findRequiredView(source, R.id.linear_address, "field 'linear_address'");
    target.linear_address = finder.castView(view, R.id.linear_address, "field 'linear_address'");
    view = finder.findRequiredView(source, R.id.im_delete, "field 'im_delete'");
    target.im_delete = finder.castView(view, R.id.im_delete, "field 'im_delete'");
    // The field tv_sel is filled from the view with id tv_save, not from an id of its own name.
    view = finder.findRequiredView(source, R.id.tv_save, "field 'tv_sel'");
    target.tv_sel = finder.castView(view, R.id.tv_save, "field 'tv_sel'");
  }

  @Override
  public void reset(T target) {
    target.toolbar = null;
    target.im_back = null;
    target.toolbar_title = null;
    target.tv_cancel = null;
    target.et_search = null;
    target.recycle_view = null;
    target.emptyView = null;
    target.linear_address = null;
    target.im_delete = null;
    target.tv_sel = null;
  }
}
