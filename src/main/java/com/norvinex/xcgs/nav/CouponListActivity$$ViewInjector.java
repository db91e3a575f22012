/*
 * Binds the coupon list screen's six views (toolbar, back arrow, title, refresh layout, recycler
 * and empty-state layout) to the fields of CouponListActivity. reset clears them again. inject
 * must run before the activity's initView uses the fields.
 */
package com.norvinex.xcgs.nav;

import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.norvinex.xcgs.R;

public class CouponListActivity$$ViewInjector<T extends CouponListActivity> implements ButterKnife.Injector<T> {
  @Override
  public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    target.toolbar = finder.castView(finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'"), R.id.toolbar, "field 'toolbar'");
    target.im_back = finder.castView(finder.findRequiredView(source, R.id.im_back, "field 'im_back'"), R.id.im_back, "field 'im_back'");
    target.toolbar_title = finder.castView(finder.findRequiredView(source, R.id.toolbar_title, "field 'toolbar_title'"), R.id.toolbar_title, "field 'toolbar_title'");
    target.swipe_coupon = finder.castView(finder.findRequiredView(source, R.id.swipe_coupon, "field 'swipe_coupon'"), R.id.swipe_coupon, "field 'swipe_coupon'");
    target.recycle_coupon_list = finder.castView(finder.findRequiredView(source, R.id.recycle_coupon_list, "field 'recycle_coupon_list'"), R.id.recycle_coupon_list, "field 'recycle_coupon_list'");
    target.linear_no = finder.castView(finder.findRequiredView(source, R.id.linear_no, "field 'linear_no'"), R.id.linear_no, "field 'linear_no'");
  }

  @Override
  public void reset(T target) {
    target.toolbar = null;
    target.im_back = null;
    target.toolbar_title = null;
    target.swipe_coupon = null;
    target.recycle_coupon_list = null;
    // Nulls the same six fields that inject assigned.
    target.linear_no = null;
  }
}
