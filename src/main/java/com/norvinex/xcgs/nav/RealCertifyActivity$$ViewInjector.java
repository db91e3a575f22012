/*
 * Binds the views of RealCertifyActivity's layout to that activity's package-private fields, and
 * clears them again. inject looks up each of sixteen ids in source through the ButterKnife Finder
 * and casts the view to the field's declared type. reset sets the same sixteen fields back to
 * null. The fields must be assigned before RealCertifyActivity.initView runs, because initView
 * uses them without null checks.
 */
package com.norvinex.xcgs.nav;

import butterknife.ButterKnife;

import com.norvinex.xcgs.R;

public class RealCertifyActivity$$ViewInjector<T extends RealCertifyActivity> implements ButterKnife.Injector<T> {
  /**
   * findRequiredView fails when source has no view with the id, and castView fails when the view
   * is not of the field's type. In both cases the quoted text names the field in the error. Every
   * id here matches its field name, so renaming a field or a layout id means editing both the
   * lookup and its description.
   */
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    target.toolbar = finder.castView(finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'"), R.id.toolbar, "field 'toolbar'");
    target.im_back = finder.castView(finder.findRequiredView(source, R.id.im_back, "field 'im_back'"), R.id.im_back, "field 'im_back'");
    target.toolbar_title = finder.castView(finder.findRequiredView(source, R.id.toolbar_title, "field 'toolbar_title'"), R.id.toolbar_title, "field 'toolbar_title'");
    target.linear_code = finder.castView(finder.findRequiredView(source, R.id.linear_code, "field 'linear_code'"), R.id.linear_code, "field 'linear_code'");
    target.ed_name = finder.castView(finder.findRequiredView(source, R.id.ed_name, "field 'ed_name'"), R.id.ed_name, "field 'ed_name'");
    target.im_delete = finder.castView(finder.findRequiredView(source, R.id.im_delete, "field 'im_delete'"), R.id.im_delete, "field 'im_delete'");
    target.ed_number = finder.castView(finder.findRequiredView(source, R.id.ed_number, "field 'ed_number'"), R.id.ed_number, "field 'ed_number'");
    target.im_code_delete = finder.castView(finder.findRequiredView(source, R.id.im_code_delete, "field 'im_code_delete'"), R.id.im_code_delete, "field 'im_code_delete'");
    target.relative_hui_save = finder.castView(finder.findRequiredView(source, R.id.relative_hui_save, "field 'relative_hui_save'"), R.id.relative_hui_save, "field 'relative_hui_save'");
    target.relative_light_save = finder.castView(finder.findRequiredView(source, R.id.relative_light_save, "field 'relative_light_save'"), R.id.relative_light_save, "field 'relative_light_save'");
    target.linear_info = finder.castView(finder.findRequiredView(source, R.id.linear_info, "field 'linear_info'"), R.id.linear_info, "field 'linear_info'");
    target.nice_image = finder.castView(finder.findRequiredView(source, R.id.nice_image, "field 'nice_image'"), R.id.nice_image, "field 'nice_image'");
    target.tv_user_name = finder.castView(finder.findRequiredView(source, R.id.tv_user_name, "field 'tv_user_name'"), R.id.tv_user_name, "field 'tv_user_name'");
    target.tv_user_num = finder.castView(finder.findRequiredView(source, R.id.tv_user_num, "field 'tv_user_num'"), R.id.tv_user_num, "field 'tv_user_num'");
    target.tv_protocol = finder.castView(finder.findRequiredView(source, R.id.tv_protocol, "field 'tv_protocol'"), R.id.tv_protocol, "field 'tv_protocol'");
    target.tv_policy = finder.castView(finder.findRequiredView(source, R.id.tv_policy, "field 'tv_policy'"), R.id.tv_policy, "field 'tv_policy'");
  }

  /**
   * Clears every reference that inject set, so the activity stops holding its views after they are
   * released. This list must stay in step with inject whenever a field is added or removed.
   */
  @Override public void reset(T target) {
    target.toolbar = null;
    target.im_back = null;
    target.toolbar_title = null;
    target.linear_code = null;
    target.ed_name = null;
    target.im_delete = null;
    target.ed_number = null;
    target.im_code_delete = null;
    target.relative_hui_save = null;
    target.relative_light_save = null;
    target.linear_info = null;
    target.nice_image = null;
    target.tv_user_name = null;
    target.tv_user_num = null;
    target.tv_protocol = null;
    target.tv_policy = null;
  }
}
