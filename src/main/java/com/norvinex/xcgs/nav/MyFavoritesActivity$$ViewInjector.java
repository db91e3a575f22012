/*
 * Binds the favorites screen's views into the MyFavoritesActivity fields by layout id, and clears
 * them again in reset.
 */
package com.norvinex.xcgs.nav;

import android.view.View;

import butterknife.ButterKnife;

import com.norvinex.xcgs.R;

public class MyFavoritesActivity$$ViewInjector<T extends MyFavoritesActivity>
    implements ButterKnife.Injector<T> {
  /**
   * Each required view is found and cast to its field's type; a missing or wrongly typed view
   * fails with the quoted field name. Here every id matches its field name.
   */
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.im_back, "field 'im_back'");
    target.im_back = finder.castView(view, R.id.im_back, "field 'im_back'");
    view = finder.findRequiredView(source, R.id.toolbar_title, "field 'toolbar_title'");
    target.toolbar_title = finder.castView(view, R.id.toolbar_title, "field 'toolbar_title'");
    view = finder.findRequiredView(source, R.id.swipe_dy_like, "field 'swipe_dy_like'");
    target.swipe_dy_like = finder.castView(view, R.id.swipe_dy_like, "field 'swipe_dy_like'");
    view = finder.findRequiredView(source, R.id.recycle_d_like, "field 'recycle_d_like'");
    target.recycle_d_like = finder.castView(view, R.id.recycle_d_like, "field 'recycle_d_like'");
    view = finder.findRequiredView(source, R.id.linear_no, "field 'linear_no'");
    target.linear_no = finder.castView(view, R.id.linear_no, "field 'linear_no'");
  }

  /**
   * Nulls all six bound fields so the activity stops holding its views.
   */
  @Override public void reset(T target) {
    target.toolbar = null;
    target.im_back = null;
    target.toolbar_title = null;
    target.swipe_dy_like = null;
    target.recycle_d_like = null;
    target.linear_no = null;
  }
}
