/*
 * Binds the views of the big-image screen to the activity's fields and clears them again. inject
 * looks up each id in source through the finder, casts the view to the field's type and assigns
 * it. reset nulls the same seven fields. inject has to run before the activity touches any of
 * these fields, and none of them may be used after reset.
 */
package com.norvinex.xcgs.nav;

import android.view.View;

import butterknife.ButterKnife;

import com.norvinex.xcgs.R;

public class BigImageViewActivity$$ViewInjector<T extends com.norvinex.xcgs.nav.BigImageViewActivity> implements ButterKnife.Injector<T> {

  @Override
  public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails instead of returning null when the id is absent from source. The
    // quoted text names the field in that error.
    view = finder.findRequiredView(source, R.id.im_big, "field 'im_big'");
    target.im_big = finder.castView(view, R.id.im_big, "field 'im_big'");
    view = finder.findRequiredView(source, R.id.tv_replace_picture, "field 'tv_replace_picture'");
    target.tv_replace_picture = finder.castView(view, R.id.tv_replace_picture, "field 'tv_replace_picture'");
    view = finder.findRequiredView(source, R.id.im_download, "field 'im_download'");
    target.im_download = finder.castView(view, R.id.im_download, "field 'im_download'");
    view = finder.findRequiredView(source, R.id.iv_back, "field 'iv_back'");
    target.iv_back = finder.castView(view, R.id.iv_back, "field 'iv_back'");
    view = finder.findRequiredView(source, R.id.rl_save, "field 'rl_save'");
    target.rl_save = finder.castView(view, R.id.rl_save, "field 'rl_save'");
    view = finder.findRequiredView(source, R.id.ll_loading, "field 'll_loading'");
    target.ll_loading = finder.castView(view, R.id.ll_loading, "field 'll_loading'");
    view = finder.findRequiredView(source, R.id.iv_loading, "field 'iv_loading'");
    target.iv_loading = finder.castView(view, R.id.iv_loading, "field 'iv_loading'");
  }

  @Override
  public void reset(T target) {
    // Clearing the fields drops the activity's references to the views, so they can be released
    // with their layout.
    target.im_big = null;
    target.tv_replace_picture = null;
    target.im_download = null;
    target.iv_back = null;
    target.rl_save = null;
    target.ll_loading = null;
    target.iv_loading = null;
  }
}
