/*
 * Binds the nine views of the coupon detail screen to the fields of CouponDetailActivity and
 * clears them again. inject looks up each required view by id, casts it and assigns it. reset
 * nulls the same fields. The activity's initView and onClick use these fields, so binding must
 * come first.
 */
package com.norvinex.xcgs.nav;

import butterknife.ButterKnife;

import com.norvinex.xcgs.R;


public class CouponDetailActivity$$ViewInjector<T extends CouponDetailActivity> implements ButterKnife.Injector<T> {
  @Override
  public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    target.im_left_back = finder.castView(finder.findRequiredView(source, R.id.im_left_back, "field 'im_left_back'"), R.id.im_left_back, "field 'im_left_back'");
    target.tv_name = finder.castView(finder.findRequiredView(source, R.id.tv_name, "field 'tv_name'"), R.id.tv_name, "field 'tv_name'");
    target.tv_type = finder.castView(finder.findRequiredView(source, R.id.tv_type, "field 'tv_type'"), R.id.tv_type, "field 'tv_type'");
    target.tv_money = finder.castView(finder.findRequiredView(source, R.id.tv_money, "field 'tv_money'"), R.id.tv_money, "field 'tv_money'");
    target.tv_explain = finder.castView(finder.findRequiredView(source, R.id.tv_explain, "field 'tv_explain'"), R.id.tv_explain, "field 'tv_explain'");
    target.tv_code = finder.castView(finder.findRequiredView(source, R.id.tv_code, "field 'tv_code'"), R.id.tv_code, "field 'tv_code'");
    // The field tv_shiy is bound to the view with id tv_use. That is why the activity's onClick
    // matches R.id.tv_use when the tap belongs to tv_shiy.
    target.tv_shiy = finder.castView(finder.findRequiredView(source, R.id.tv_use, "field 'tv_shiy'"), R.id.tv_use, "field 'tv_shiy'");
    target.linear_code = finder.castView(finder.findRequiredView(source, R.id.linear_code, "field 'linear_code'"), R.id.linear_code, "field 'linear_code'");
    target.im_heading = finder.castView(finder.findRequiredView(source, R.id.im_heading, "field 'im_heading'"), R.id.im_heading, "field 'im_heading'");
  }

  @Override
  public void reset(T target) {
    // Nulls the same nine fields that inject assigned.
    target.im_left_back = null;
    target.tv_name = null;
    target.tv_type = null;
    target.tv_money = null;
    target.tv_explain = null;
    target.tv_code = null;
    target.tv_shiy = null;
    target.linear_code = null;
    target.im_heading = null;
  }
}
