/*
 * Binds the eleven view fields of a MessageSettingActivity to the views with the same ids: the
 * toolbar parts, the notification status row and its text, and five SwitchButtons. Each binding
 * finds the view with findRequiredView and casts it to the field's type with castView, passing the
 * quoted field name so a missing or wrongly typed view can be reported by name. reset nulls the
 * same fields again, so inject must run before the activity reads any of them.
 */
package com.norvinex.xcgs.nav;

import butterknife.ButterKnife;

import com.norvinex.xcgs.R;

public class MessageSettingActivity$$ViewInjector<T extends MessageSettingActivity> implements ButterKnife.Injector<T> {
  /**
   * source is the object whose view tree is searched, and finder decides how to search it.
   */
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    target.toolbar = finder.castView(finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'"), R.id.toolbar, "field 'toolbar'");
    target.im_back = finder.castView(finder.findRequiredView(source, R.id.im_back, "field 'im_back'"), R.id.im_back, "field 'im_back'");
    target.toolbar_title = finder.castView(finder.findRequiredView(source, R.id.toolbar_title, "field 'toolbar_title'"), R.id.toolbar_title, "field 'toolbar_title'");
    target.tv_member = finder.castView(finder.findRequiredView(source, R.id.tv_member, "field 'tv_member'"), R.id.tv_member, "field 'tv_member'");
    target.relative_start = finder.castView(finder.findRequiredView(source, R.id.relative_start, "field 'relative_start'"), R.id.relative_start, "field 'relative_start'");
    target.tv_start = finder.castView(finder.findRequiredView(source, R.id.tv_start, "field 'tv_start'"), R.id.tv_start, "field 'tv_start'");
    // The five switches bound from here on only get their listeners and starting states later, in
    // the activity's initView.
    target.switch_prise = finder.castView(finder.findRequiredView(source, R.id.switch_prise, "field 'switch_prise'"), R.id.switch_prise, "field 'switch_prise'");
    target.switch_comment = finder.castView(finder.findRequiredView(source, R.id.switch_comment, "field 'switch_comment'"), R.id.switch_comment, "field 'switch_comment'");
    target.switch_member = finder.castView(finder.findRequiredView(source, R.id.switch_member, "field 'switch_member'"), R.id.switch_member, "field 'switch_member'");
    target.switch_fan = finder.castView(finder.findRequiredView(source, R.id.switch_fan, "field 'switch_fan'"), R.id.switch_fan, "field 'switch_fan'");
    target.switch_no = finder.castView(finder.findRequiredView(source, R.id.switch_no, "field 'switch_no'"), R.id.switch_no, "field 'switch_no'");
  }

  /**
   * Releases every view reference taken in inject, in the same order.
   */
  @Override public void reset(T target) {
    target.toolbar = null;
    target.im_back = null;
    target.toolbar_title = null;
    target.tv_member = null;
    target.relative_start = null;
    target.tv_start = null;
    target.switch_prise = null;
    target.switch_comment = null;
    target.switch_member = null;
    target.switch_fan = null;
    target.switch_no = null;
  }
}
