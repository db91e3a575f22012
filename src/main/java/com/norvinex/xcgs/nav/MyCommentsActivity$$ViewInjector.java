/*
 * Binds the comments screen's views into the MyCommentsActivity fields by layout id, and clears
 * them again in reset; inject has to run before the activity reads any of those fields.
 */
package com.norvinex.xcgs.nav;

import android.view.View;

import butterknife.ButterKnife;

import com.norvinex.xcgs.R;

public class MyCommentsActivity$$ViewInjector<T extends MyCommentsActivity>
    implements ButterKnife.Injector<T> {
  /**
   * Each pair of calls finds a required view under source and casts it to the field's type. The
   * quoted text only names the field in the error raised for a missing or wrongly typed view, so
   * an id and its field may differ, as swipe_comments and swip_comments do.
   */
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.im_back, "field 'im_back'");
    target.im_back = finder.castView(view, R.id.im_back, "field 'im_back'");
    view = finder.findRequiredView(source, R.id.toolbar_title, "field 'toolbar_title'");
    target.toolbar_title = finder.castView(view, R.id.toolbar_title, "field 'toolbar_title'");
    view = finder.findRequiredView(source, R.id.swipe_comments, "field 'swip_comments'");
    target.swip_comments = finder.castView(view, R.id.swipe_comments, "field 'swip_comments'");
    view = finder.findRequiredView(source, R.id.comments_vew, "field 'comments_vew'");
    target.comments_vew = finder.castView(view, R.id.comments_vew, "field 'comments_vew'");
    view = finder.findRequiredView(source, R.id.linear_no, "field 'linear_no'");
    target.linear_no = finder.castView(view, R.id.linear_no, "field 'linear_no'");
  }

  /**
   * Drops every bound view reference so the activity stops holding its views.
   */
  @Override public void reset(T target) {
    target.toolbar = null;
    target.im_back = null;
    target.toolbar_title = null;
    target.swip_comments = null;
    target.comments_vew = null;
    target.linear_no = null;
  }
}
