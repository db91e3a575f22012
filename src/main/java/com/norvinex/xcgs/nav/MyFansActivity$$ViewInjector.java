/*
 * Binds the fans screen's views into the MyFansActivity fields by layout id, and nulls them in
 * reset; the fields must be bound before initView uses them.
 */
package com.norvinex.xcgs.nav;

import android.view.View;

import butterknife.ButterKnife;

import com.norvinex.xcgs.R;

public class MyFansActivity$$ViewInjector<T extends MyFansActivity>
    implements ButterKnife.Injector<T> {
  /**
   * Each required view is found under source and cast to its field's type. The quoted field name
   * appears in the error raised when a view is missing or has the wrong type.
   */
  @Override
  public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.im_back, "field 'im_back'");
    target.im_back = finder.castView(view, R.id.im_back, "field 'im_back'");
    view = finder.findRequiredView(source, R.id.toolbar_title, "field 'toolbar_title'");
    target.toolbar_title = finder.castView(view, R.id.toolbar_title, "field 'toolbar_title'");
    view = finder.findRequiredView(source, R.id.swipe_vermicelli, "field 'swipe_vermicelli'");
    target.swipe_vermicelli = finder.castView(view, R.id.swipe_vermicelli, "field 'swipe_vermicelli'");
    view = finder.findRequiredView(source, R.id.recycle_vermicelli, "field 'recycle_vermicelli'");
    target.recycle_vermicelli = finder.castView(view, R.id.recycle_vermicelli, "field 'recycle_vermicelli'");
    // The layout id linear_no_data feeds the field linear_nodata. Because the names differ,
    // renaming either side means editing both the id and this assignment.
    view = finder.findRequiredView(source, R.id.linear_no_data, "field 'linear_nodata'");
    target.linear_nodata = finder.castView(view, R.id.linear_no_data, "field 'linear_nodata'");
    view = finder.findRequiredView(source, R.id.tv_no_title, "field 'tv_no_title'");
    target.tv_no_title = finder.castView(view, R.id.tv_no_title, "field 'tv_no_title'");
    // Likewise, the id tv_invitation is bound to the field tv_yaoqing.
    view = finder.findRequiredView(source, R.id.tv_invitation, "field 'tv_yaoqing'");
    target.tv_yaoqing = finder.castView(view, R.id.tv_invitation, "field 'tv_yaoqing'");
  }

  /**
   * Clears all eight bound references, including the two text views of the empty-state panel.
   */
  @Override
  public void reset(T target) {
    target.toolbar = null;
    target.im_back = null;
    target.toolbar_title = null;
    target.swipe_vermicelli = null;
    target.recycle_vermicelli = null;
    target.linear_nodata = null;
    target.tv_no_title=null;
    target.tv_yaoqing=null;
  }
}
