/*
 * Connects ScanActivity's back icon and code_view scanner to its fields via ButterKnife; inject
 * fails if either id is missing, and reset nulls both.
 */
package com.norvinex.xcgs.nav;

import butterknife.ButterKnife;

import com.norvinex.xcgs.R;

public class ScanActivity$$ViewInjector<T extends com.norvinex.xcgs.nav.ScanActivity> implements ButterKnife.Injector<T> {
  public void inject(ButterKnife.Finder finder, T target, Object source) {
    target.iv_back = finder.castView(finder.findRequiredView(source, R.id.iv_back, "field 'iv_back'"), R.id.iv_back, "field 'iv_back'");
    target.mQRCodeView = finder.castView(finder.findRequiredView(source, R.id.code_view, "field 'mQRCodeView'"), R.id.code_view, "field 'mQRCodeView'");
  }

  public void reset(T target) {
    target.iv_back = null;
    target.mQRCodeView = null;
  }
}
