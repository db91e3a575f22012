/*
 * Connects SafeSettingActivity's layout views to its fields through ButterKnife: inject looks up
 * each view by resource id and casts it to the field's declared type, and reset clears the same
 * ten fields so the views are no longer held. Inject must run once the layout exists on source, or
 * the required lookups fail.
 */
package com.norvinex.xcgs.nav;

import butterknife.ButterKnife;

import com.norvinex.xcgs.R;

public class SafeSettingActivity$$ViewInjector<T extends com.norvinex.xcgs.nav.SafeSettingActivity> implements ButterKnife.Injector<T> {
  /**
   * Each findRequiredView call fails with an error naming the quoted field when its id is missing
   * from source, so a layout lacking any one of these ids stops injection; castView then converts
   * the found View, so each field type must match the widget in the layout.
   */
  public void inject(ButterKnife.Finder finder, T target, Object source) {
    target.toolbar = finder.castView(finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'"), R.id.toolbar, "field 'toolbar'");
    target.im_back = finder.castView(finder.findRequiredView(source, R.id.im_back, "field 'im_back'"), R.id.im_back, "field 'im_back'");
    target.toolbar_title = finder.castView(finder.findRequiredView(source, R.id.toolbar_title, "field 'toolbar_title'"), R.id.toolbar_title, "field 'toolbar_title'");
    target.relative_tel = finder.castView(finder.findRequiredView(source, R.id.relative_tel, "field 'relative_tel'"), R.id.relative_tel, "field 'relative_tel'");
    target.tv_tel = finder.castView(finder.findRequiredView(source, R.id.tv_tel, "field 'tv_tel'"), R.id.tv_tel, "field 'tv_tel'");
    target.relative_wei = finder.castView(finder.findRequiredView(source, R.id.relative_wei, "field 'relative_wei'"), R.id.relative_wei, "field 'relative_wei'");
    target.tv_wei = finder.castView(finder.findRequiredView(source, R.id.tv_wei, "field 'tv_wei'"), R.id.tv_wei, "field 'tv_wei'");
    target.relative_setting = finder.castView(finder.findRequiredView(source, R.id.relative_setting, "field 'relative_setting'"), R.id.relative_setting, "field 'relative_setting'");
    target.relative_ren = finder.castView(finder.findRequiredView(source, R.id.relative_ren, "field 'relative_ren'"), R.id.relative_ren, "field 'relative_ren'");
    target.tv_info = finder.castView(finder.findRequiredView(source, R.id.tv_info, "field 'tv_info'"), R.id.tv_info, "field 'tv_info'");
  }

  public void reset(T target) {
    target.toolbar = null;
    target.im_back = null;
    target.toolbar_title = null;
    target.relative_tel = null;
    target.tv_tel = null;
    target.relative_wei = null;
    target.tv_wei = null;
    target.relative_setting = null;
    target.relative_ren = null;
    target.tv_info = null;
  }
}
