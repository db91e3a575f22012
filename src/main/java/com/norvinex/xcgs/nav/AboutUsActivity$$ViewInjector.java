/*
 * Binds the seven view fields of AboutUsActivity to views found by id in a source, and clears them
 * again. inject fills every field through the ButterKnife Finder, and reset sets the same fields
 * back to null, so the two methods must name the same fields.
 */
package com.norvinex.xcgs.nav;

import butterknife.ButterKnife;

import com.norvinex.xcgs.R;

public class AboutUsActivity$$ViewInjector<T extends com.norvinex.xcgs.nav.AboutUsActivity>
  implements ButterKnife.Injector<T>
{
  /**
   * Each findRequiredView call fails with the quoted field description when the id has no view in
   * source, and castView returns the found view as the field's declared type, so a missing id or a
   * wrong view type in the layout shows up here.
   */
  @Override
  public void inject(ButterKnife.Finder finder, T target, Object source)
  {
    target.toolbar = finder.castView(finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'"), R.id.toolbar, "field 'toolbar'");
    target.im_back = finder.castView(finder.findRequiredView(source, R.id.im_back, "field 'im_back'"), R.id.im_back, "field 'im_back'");
    target.toolbar_title = finder.castView(finder.findRequiredView(source, R.id.toolbar_title, "field 'toolbar_title'"), R.id.toolbar_title, "field 'toolbar_title'");
    target.tv_version = finder.castView(finder.findRequiredView(source, R.id.tv_version, "field 'tv_version'"), R.id.tv_version, "field 'tv_version'");
    target.relative_relation = finder.castView(finder.findRequiredView(source, R.id.relative_relation, "field 'relative_relation'"), R.id.relative_relation, "field 'relative_relation'");
    target.relative_service = finder.castView(finder.findRequiredView(source, R.id.relative_service, "field 'relative_service'"), R.id.relative_service, "field 'relative_service'");
    target.relative_policy = finder.castView(finder.findRequiredView(source, R.id.relative_policy, "field 'relative_policy'"), R.id.relative_policy, "field 'relative_policy'");
  }

  @Override
  public void reset(T target)
  {
    target.toolbar = null;
    target.im_back = null;
    target.toolbar_title = null;
    target.tv_version = null;
    target.relative_relation = null;
    target.relative_service = null;
    target.relative_policy = null;
  }
}
