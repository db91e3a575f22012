/*
 * Binds the ten view fields of BlogOfFollowedFragment to views found by id in the given source,
 * and clears them again. inject looks up each id with findRequiredView and then castView converts
 * the view to the field's declared type. reset sets the same ten fields back to null.
 */
package com.norvinex.xcgs.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.norvinex.xcgs.R;

public class BlogOfFollowedFragment$$ViewInjector<T extends com.norvinex.xcgs.fragment.BlogOfFollowedFragment> implements ButterKnife.Injector<T> {
  /**
   * Each lookup is required: if an id is missing from the layout, ButterKnife throws an exception
   * whose message carries the quoted field description.
   */
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.swipe_refresh, "field 'swipe_refresh'");
    target.swipe_refresh = finder.castView(view, R.id.swipe_refresh, "field 'swipe_refresh'");
    view = finder.findRequiredView(source, R.id.recycle_attention, "field 'recycle_attention'");
    target.recycle_attention = finder.castView(view, R.id.recycle_attention, "field 'recycle_attention'");
    view = finder.findRequiredView(source, R.id.relative_qq, "field 'relative_qq'");
    target.relative_qq = finder.castView(view, R.id.relative_qq, "field 'relative_qq'");
    view = finder.findRequiredView(source, R.id.relative_wei, "field 'relative_wei'");
    target.relative_wei = finder.castView(view, R.id.relative_wei, "field 'relative_wei'");
    view = finder.findRequiredView(source, R.id.relative_tx, "field 'relative_tx'");
    target.relative_tx = finder.castView(view, R.id.relative_tx, "field 'relative_tx'");
    view = finder.findRequiredView(source, R.id.scrollview, "field 'scrollview'");
    target.scrollview = finder.castView(view, R.id.scrollview, "field 'scrollview'");
    view = finder.findRequiredView(source, R.id.recycle_tui, "field 'recycle_tui'");
    target.recycle_tui = finder.castView(view, R.id.recycle_tui, "field 'recycle_tui'");
    // The id and the field name differ here and for bt_refresh below, so the description string
    // names the field, not the id.
    view = finder.findRequiredView(source, R.id.recommends, "field 'v_recommends'");
    target.v_recommends = finder.castView(view, R.id.recommends, "field 'v_recommends'");
    view = finder.findRequiredView(source, R.id.bt_refresh, "field 'b_refresh'");
    target.b_refresh = finder.castView(view, R.id.bt_refresh, "field 'b_refresh'");
    view = finder.findRequiredView(source, R.id.rl_top, "field 'rl_top'");
    target.rl_top = finder.castView(view, R.id.rl_top, "field 'rl_top'");
  }

  /**
   * After reset the fragment no longer refers to any of these views, and the fields read null
   * until inject runs again.
   */
  @Override public void reset(T target) {
    target.swipe_refresh = null;
    target.recycle_attention = null;
    target.relative_qq = null;
    target.relative_wei = null;
    target.relative_tx = null;
    target.scrollview = null;
    target.recycle_tui = null;
    target.v_recommends = null;
    target.b_refresh = null;
    target.rl_top = null;
  }
}
