/*
 * Binds each view field of a LoginActivity to the view with the matching id, looking it up through
 * the Butter Knife Finder and casting it to the field's declared type, and reset clears those same
 * fields again. LoginActivity's initView and listeners dereference these fields, so they depend on
 * inject having run first.
 */
package com.norvinex.xcgs.nav;

import android.view.View;

import butterknife.ButterKnife;

import com.norvinex.xcgs.R;

/**
 * Generated code from Butter Knife. Do not modify!
 */
public class LoginActivity$$ViewInjector<T extends LoginActivity> implements ButterKnife.Injector<T> {
  /**
   * Each step finds one required view by id in source and assigns it to the target field, so after
   * this method all 21 fields are non-null or an error has been raised.
   */
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The quoted field name only describes the view in the error raised when the id is absent from
    // the inflated layout or the view cannot be cast to the field's type.
    view = finder.findRequiredView(source, R.id.im_close, "field 'im_close'");
    target.im_close = finder.castView(view, R.id.im_close, "field 'im_close'");
    view = finder.findRequiredView(source, R.id.tv_pw_login, "field 'tv_pw_login'");
    target.tv_pw_login = finder.castView(view, R.id.tv_pw_login, "field 'tv_pw_login'");
    view = finder.findRequiredView(source, R.id.linear_code, "field 'linear_code'");
    target.linear_code = finder.castView(view, R.id.linear_code, "field 'linear_code'");
    view = finder.findRequiredView(source, R.id.tv_phone, "field 'tv_phone'");
    target.tv_phone = finder.castView(view, R.id.tv_phone, "field 'tv_phone'");
    view = finder.findRequiredView(source, R.id.im_delete, "field 'im_delete'");
    target.im_delete = finder.castView(view, R.id.im_delete, "field 'im_delete'");
    // ed_code, tv_phone and the other EditText fields are cast to EditText here, so the layout
    // must give those ids an EditText or the cast fails at injection time.
    view = finder.findRequiredView(source, R.id.ed_code, "field 'ed_code'");
    target.ed_code = finder.castView(view, R.id.ed_code, "field 'ed_code'");
    view = finder.findRequiredView(source, R.id.tv_code, "field 'tv_code'");
    target.tv_code = finder.castView(view, R.id.tv_code, "field 'tv_code'");
    view = finder.findRequiredView(source, R.id.linear_password, "field 'linear_password'");
    target.linear_password = finder.castView(view, R.id.linear_password, "field 'linear_password'");
    view = finder.findRequiredView(source, R.id.tv_user_phone, "field 'tv_user_phone'");
    target.tv_user_phone = finder.castView(view, R.id.tv_user_phone, "field 'tv_user_phone'");
    view = finder.findRequiredView(source, R.id.im_code_delete, "field 'im_code_delete'");
    target.im_code_delete = finder.castView(view, R.id.im_code_delete, "field 'im_code_delete'");
    // tv_register and tv_code are declared near the top of LoginActivity rather than with its
    // other view fields, but they are bound here the same way.
    view = finder.findRequiredView(source, R.id.tv_register, "field 'tv_register'");
    target.tv_register = finder.castView(view, R.id.tv_register, "field 'tv_register'");
    view = finder.findRequiredView(source, R.id.ed_user_password, "field 'ed_user_password'");
    target.ed_user_password = finder.castView(view, R.id.ed_user_password, "field 'ed_user_password'");
    view = finder.findRequiredView(source, R.id.im_p_delete, "field 'im_p_delete'");
    target.im_p_delete = finder.castView(view, R.id.im_p_delete, "field 'im_p_delete'");
    view = finder.findRequiredView(source, R.id.im_up_delete, "field 'im_up_delete'");
    target.im_up_delete = finder.castView(view, R.id.im_up_delete, "field 'im_up_delete'");
    view = finder.findRequiredView(source, R.id.im_eyes, "field 'im_eyes'");
    target.im_eyes = finder.castView(view, R.id.im_eyes, "field 'im_eyes'");
    view = finder.findRequiredView(source, R.id.tv_forget, "field 'tv_forget'");
    target.tv_forget = finder.castView(view, R.id.tv_forget, "field 'tv_forget'");
    // relative_hui_login and relative_light_login are both bound even though LoginActivity shows
    // only one of them at a time.
    view = finder.findRequiredView(source, R.id.relative_hui_login, "field 'relative_hui_login'");
    target.relative_hui_login = finder.castView(view, R.id.relative_hui_login, "field 'relative_hui_login'");
    view = finder.findRequiredView(source, R.id.relative_light_login, "field 'relative_light_login'");
    target.relative_light_login = finder.castView(view, R.id.relative_light_login, "field 'relative_light_login'");
    view = finder.findRequiredView(source, R.id.tv_wei, "field 'tv_wei'");
    target.tv_wei = finder.castView(view, R.id.tv_wei, "field 'tv_wei'");
    view = finder.findRequiredView(source, R.id.tv_protocol, "field 'tv_protocol'");
    target.tv_protocol = finder.castView(view, R.id.tv_protocol, "field 'tv_protocol'");
    view = finder.findRequiredView(source, R.id.tv_policy, "field 'tv_policy'");
    target.tv_policy = finder.castView(view, R.id.tv_policy, "field 'tv_policy'");
  }

  /**
   * Nulls exactly the 21 fields that inject assigned, so the activity keeps no view references
   * after the binding is undone.
   */
  @Override public void reset(T target) {
    target.im_close = null;
    target.tv_pw_login = null;
    target.linear_code = null;
    target.tv_phone = null;
    target.im_delete = null;
    target.ed_code = null;
    target.tv_code = null;
    target.linear_password = null;
    target.tv_user_phone = null;
    target.im_code_delete = null;
    target.tv_register = null;
    target.ed_user_password = null;
    target.im_p_delete = null;
    target.im_up_delete = null;
    target.im_eyes = null;
    target.tv_forget = null;
    target.relative_hui_login = null;
    target.relative_light_login = null;
    target.tv_wei = null;
    target.tv_protocol = null;
    target.tv_policy = null;
  }
}
