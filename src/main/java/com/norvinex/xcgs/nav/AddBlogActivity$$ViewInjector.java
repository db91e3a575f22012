/*
 * Binds AddBlogActivity's five views from the inflated layout to its fields and clears them again.
 * inject looks up each id with findRequiredView, which fails at once if the layout lacks that id,
 * then casts the view to the field's type; reset sets all five fields back to null.
 */
package com.norvinex.xcgs.nav;

import android.view.View;

import butterknife.ButterKnife;

import com.norvinex.xcgs.R;

public class AddBlogActivity$$ViewInjector<T extends AddBlogActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each description string names the field in the error raised when the id is missing or its
    // view can't be cast.
    view = finder.findRequiredView(source, R.id.tv_add_text, "field 'tv_add_text'");
    target.tv_add_text = finder.castView(view, R.id.tv_add_text, "field 'tv_add_text'");
    view = finder.findRequiredView(source, R.id.tv_add_image, "field 'tv_add_image'");
    target.tv_add_image = finder.castView(view, R.id.tv_add_image, "field 'tv_add_image'");
    view = finder.findRequiredView(source, R.id.tv_add_video, "field 'tv_add_video'");
    target.tv_add_video = finder.castView(view, R.id.tv_add_video, "field 'tv_add_video'");
    view = finder.findRequiredView(source, R.id.im_close, "field 'im_close'");
    target.im_close = finder.castView(view, R.id.im_close, "field 'im_close'");
    view = finder.findRequiredView(source, R.id.bt_click, "field 'bt_click'");
    target.bt_click = finder.castView(view, R.id.bt_click, "field 'bt_click'");
  }

  @Override public void reset(T target) {
    target.tv_add_text = null;
    target.tv_add_image = null;
    target.tv_add_video = null;
    target.im_close = null;
    target.bt_click = null;
  }
}
