/*
 * Binds the six views of ExpenseRecordActivity to its package-private fields. inject looks up each
 * id in source through the finder and casts the view to the field's type, and reset nulls the same
 * six fields. findRequiredView fails with the quoted field description when an id is absent, so
 * every id listed must exist in the inflated layout.
 */
package com.norvinex.xcgs.nav;

import android.view.View;

import butterknife.ButterKnife;

import com.norvinex.xcgs.R;

public class ExpenseRecordActivity$$ViewInjector<T extends com.norvinex.xcgs.nav.ExpenseRecordActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.im_back, "field 'im_back'");
    target.im_back = finder.castView(view, R.id.im_back, "field 'im_back'");
    view = finder.findRequiredView(source, R.id.toolbar_title, "field 'toolbar_title'");
    target.toolbar_title = finder.castView(view, R.id.toolbar_title, "field 'toolbar_title'");
    view = finder.findRequiredView(source, R.id.swipe_wallet, "field 'swipe_wallet'");
    target.swipe_wallet = finder.castView(view, R.id.swipe_wallet, "field 'swipe_wallet'");
    view = finder.findRequiredView(source, R.id.recycle_wallet, "field 'recycle_wallet'");
    target.recycle_wallet = finder.castView(view, R.id.recycle_wallet, "field 'recycle_wallet'");
    view = finder.findRequiredView(source, R.id.linear_no, "field 'linear_no'");
    target.linear_no = finder.castView(view, R.id.linear_no, "field 'linear_no'");
  }

  /**
   * Clears exactly the fields inject set, so the target stops holding those views after they are
   * released.
   */
  @Override public void reset(T target) {
    target.toolbar = null;
    target.im_back = null;
    target.toolbar_title = null;
    target.swipe_wallet = null;
    target.recycle_wallet = null;
    target.linear_no = null;
  }
}
