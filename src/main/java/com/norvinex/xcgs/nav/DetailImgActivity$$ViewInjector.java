/*
 * Binds the image viewer's pager, background, back arrow and loading views to the fields of
 * DetailImgActivity. reset nulls them again. inject must run before the activity's initView uses
 * the fields.
 */
package com.norvinex.xcgs.nav;

import butterknife.ButterKnife;

import com.norvinex.xcgs.R;

public class DetailImgActivity$$ViewInjector<T extends DetailImgActivity> implements ButterKnife.Injector<T> {
  @Override
  public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    target.relative_pic = finder.castView(finder.findRequiredView(source, R.id.relative_pic, "field 'relative_pic'"), R.id.relative_pic, "field 'relative_pic'");
    target.viewpager = finder.castView(finder.findRequiredView(source, R.id.viewpager, "field 'viewpager'"), R.id.viewpager, "field 'viewpager'");
    target.im_back = finder.castView(finder.findRequiredView(source, R.id.im_back, "field 'im_back'"), R.id.im_back, "field 'im_back'");
    target.ll_loading = finder.castView(finder.findRequiredView(source, R.id.ll_loading, "field 'll_loading'"), R.id.ll_loading, "field 'll_loading'");
    target.iv_loading = finder.castView(finder.findRequiredView(source, R.id.iv_loading, "field 'iv_loading'"), R.id.iv_loading, "field 'iv_loading'");
  }

  @Override
  public void reset(T target) {
    target.relative_pic = null;
    target.viewpager = null;
    target.im_back = null;
    target.ll_loading = null;
    // Nulls the same five fields that inject assigned.
    target.iv_loading = null;
  }
}
