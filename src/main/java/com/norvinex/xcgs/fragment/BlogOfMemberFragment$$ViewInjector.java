/*
 * Binds BlogOfMemberFragment's three view fields to views found by id in source, using
 * findRequiredView and castView, and reset sets them back to null.
 */
package com.norvinex.xcgs.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.norvinex.xcgs.R;

public class BlogOfMemberFragment$$ViewInjector<T extends com.norvinex.xcgs.fragment.BlogOfMemberFragment> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.swipe_dy_like, "field 'swipe_dy_like'");
    target.swipe_dy_like = finder.castView(view, R.id.swipe_dy_like, "field 'swipe_dy_like'");
    view = finder.findRequiredView(source, R.id.recycle_d_like, "field 'recycle_d_like'");
    target.recycle_d_like = finder.castView(view, R.id.recycle_d_like, "field 'recycle_d_like'");
    // linear_no is the view that the fragment shows when no blogs exist.
    view = finder.findRequiredView(source, R.id.linear_no, "field 'linear_no'");
    target.linear_no = finder.castView(view, R.id.linear_no, "field 'linear_no'");
  }

  @Override public void reset(T target) {
    target.swipe_dy_like = null;
    target.recycle_d_like = null;
    target.linear_no = null;
  }
}
