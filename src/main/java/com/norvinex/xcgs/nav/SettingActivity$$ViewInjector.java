/*
 * Binds the settings screen's views for ButterKnife. inject looks up each required view by its
 * resource id in the given source, casts it to the field's type and stores it in the matching
 * SettingActivity field. reset sets every one of those fields back to null. The field names here
 * must match the fields declared in SettingActivity, and every id must exist in the inflated
 * layout.
 */
package com.norvinex.xcgs.nav;

import android.view.View;

import butterknife.ButterKnife;

import com.norvinex.xcgs.R;

/**
 * The bound T extends SettingActivity, so this class, which sits in the same package, can assign
 * that class's package-private fields directly.
 */
public class SettingActivity$$ViewInjector<T extends SettingActivity> implements ButterKnife.Injector<T> {

  /**
   * findRequiredView throws an exception naming the field when the id is absent, and castView
   * throws the same way when the view is not of the field's type. A layout change that drops or
   * retypes any of these views therefore breaks at binding time, not later as a null field.
   */
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each pair reuses the single view local: find by id, then cast and assign. The quoted string
    // only feeds the error message.
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.im_back, "field 'im_back'");
    target.im_back = finder.castView(view, R.id.im_back, "field 'im_back'");
    view = finder.findRequiredView(source, R.id.toolbar_title, "field 'toolbar_title'");
    target.toolbar_title = finder.castView(view, R.id.toolbar_title, "field 'toolbar_title'");
    view = finder.findRequiredView(source, R.id.relative_personal, "field 'relative_personal'");
    target.relative_personal = finder.castView(view, R.id.relative_personal, "field 'relative_personal'");
    view = finder.findRequiredView(source, R.id.relative_safety, "field 'relative_safety'");
    target.relative_safety = finder.castView(view, R.id.relative_safety, "field 'relative_safety'");
    view = finder.findRequiredView(source, R.id.relative_p_setting, "field 'relative_p_setting'");
    target.relative_p_setting = finder.castView(view, R.id.relative_p_setting, "field 'relative_p_setting'");
    view = finder.findRequiredView(source, R.id.relative_n_setting, "field 'relative_n_setting'");
    target.relative_n_setting = finder.castView(view, R.id.relative_n_setting, "field 'relative_n_setting'");
    view = finder.findRequiredView(source, R.id.relative_wifi, "field 'relative_wifi'");
    target.relative_wifi = finder.castView(view, R.id.relative_wifi, "field 'relative_wifi'");
    view = finder.findRequiredView(source, R.id.relative_cache, "field 'relative_cache'");
    target.relative_cache = finder.castView(view, R.id.relative_cache, "field 'relative_cache'");
    view = finder.findRequiredView(source, R.id.tv_cache, "field 'tv_cache'");
    target.tv_cache = finder.castView(view, R.id.tv_cache, "field 'tv_cache'");
    view = finder.findRequiredView(source, R.id.relative_notice, "field 'relative_notice'");
    target.relative_notice = finder.castView(view, R.id.relative_notice, "field 'relative_notice'");
    view = finder.findRequiredView(source, R.id.relative_feedback, "field 'relative_feedback'");
    target.relative_feedback = finder.castView(view, R.id.relative_feedback, "field 'relative_feedback'");
    view = finder.findRequiredView(source, R.id.relative_recommend, "field 'relative_recommend'");
    target.relative_recommend = finder.castView(view, R.id.relative_recommend, "field 'relative_recommend'");
    view = finder.findRequiredView(source, R.id.relative_good, "field 'relative_good'");
    target.relative_good = finder.castView(view, R.id.relative_good, "field 'relative_good'");
    view = finder.findRequiredView(source, R.id.relative_quit, "field 'relative_quit'");
    target.relative_quit = finder.castView(view, R.id.relative_quit, "field 'relative_quit'");
    // Both switches are cast to the custom SwitchButton type, so the layout must use that class at
    // these ids.
    view = finder.findRequiredView(source, R.id.switch_wifi, "field 'switch_wifi'");
    target.switch_wifi = finder.castView(view, R.id.switch_wifi, "field 'switch_wifi'");
    view = finder.findRequiredView(source, R.id.switch_att, "field 'switch_att'");
    target.switch_att = finder.castView(view, R.id.switch_att, "field 'switch_att'");
  }

  /**
   * Clears every reference that inject set, so the target no longer holds the views. Any use of
   * these fields afterwards meets null.
   */
  @Override public void reset(T target) {
    target.toolbar = null;
    target.im_back = null;
    target.toolbar_title = null;
    target.relative_personal = null;
    target.relative_safety = null;
    target.relative_p_setting = null;
    target.relative_n_setting = null;
    target.relative_wifi = null;
    target.relative_cache = null;
    target.tv_cache = null;
    target.relative_notice = null;
    target.relative_feedback = null;
    target.relative_recommend = null;
    target.relative_good = null;
    target.relative_quit = null;
    target.switch_wifi = null;
    target.switch_att = null;
  }
}
