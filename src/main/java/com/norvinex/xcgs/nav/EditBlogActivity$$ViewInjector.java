/*
 * Binds the views of an EditBlogActivity layout to its fields, and later unbinds them. inject
 * looks up each view id in the source, then casts the view to the type of the matching field and
 * stores it on the target. reset sets the same fields back to null. EditBlogActivity dereferences
 * these fields throughout its initView, so they must be bound before that runs.
 */
package com.norvinex.xcgs.nav;

import butterknife.ButterKnife;

import com.norvinex.xcgs.R;

/**
 * Implements the ButterKnife injector for EditBlogActivity or any subclass of it, so a subclass
 * keeps the same bindings.
 */
public class EditBlogActivity$$ViewInjector<T extends EditBlogActivity> implements ButterKnife.Injector<T> {
  @Override
  public void inject(ButterKnife.Finder finder, T target, Object source) {
    // findRequiredView fails when the id is absent from the source, and castView fails when the
    // view is not the field's type. The quoted field name is only used to describe the field in
    // the error that either call raises.
    target.toolbar = finder.castView(finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'"), R.id.toolbar, "field 'toolbar'");
    target.im_back = finder.castView(finder.findRequiredView(source, R.id.im_back, "field 'im_back'"), R.id.im_back, "field 'im_back'");
    target.toolbar_title = finder.castView(finder.findRequiredView(source, R.id.toolbar_title, "field 'toolbar_title'"), R.id.toolbar_title, "field 'toolbar_title'");
    target.tv_cancel = finder.castView(finder.findRequiredView(source, R.id.tv_cancel, "field 'tv_cancel'"), R.id.tv_cancel, "field 'tv_cancel'");
    target.tv_release = finder.castView(finder.findRequiredView(source, R.id.tv_release, "field 'tv_release'"), R.id.tv_release, "field 'tv_release'");
    target.tv_hui_release = finder.castView(finder.findRequiredView(source, R.id.tv_hui_release, "field 'tv_hui_release'"), R.id.tv_hui_release, "field 'tv_hui_release'");
    target.ed_content = finder.castView(finder.findRequiredView(source, R.id.ed_content, "field 'ed_content'"), R.id.ed_content, "field 'ed_content'");
    target.im_pic = finder.castView(finder.findRequiredView(source, R.id.im_pic, "field 'im_pic'"), R.id.im_pic, "field 'im_pic'");
    target.im_camera = finder.castView(finder.findRequiredView(source, R.id.im_camera, "field 'im_camera'"), R.id.im_camera, "field 'im_camera'");
    // The field name and the view id differ here: im_huati is bound to R.id.im_topic.
    // EditBlogActivity.onClick therefore matches this view under the R.id.im_topic case.
    target.im_huati = finder.castView(finder.findRequiredView(source, R.id.im_topic, "field 'im_huati'"), R.id.im_topic, "field 'im_huati'");
    target.im_member = finder.castView(finder.findRequiredView(source, R.id.im_member, "field 'im_member'"), R.id.im_member, "field 'im_member'");
    target.linear_bottom = finder.castView(finder.findRequiredView(source, R.id.linear_bottom, "field 'linear_bottom'"), R.id.linear_bottom, "field 'linear_bottom'");
    target.recycle_view = finder.castView(finder.findRequiredView(source, R.id.recycle_view, "field 'recycle_view'"), R.id.recycle_view, "field 'recycle_view'");
    target.relative_location = finder.castView(finder.findRequiredView(source, R.id.relative_location, "field 'relative_location'"), R.id.relative_location, "field 'relative_location'");
    target.tv_no_select = finder.castView(finder.findRequiredView(source, R.id.tv_no_select, "field 'tv_no_select'"), R.id.tv_no_select, "field 'tv_no_select'");
    target.im_no_location = finder.castView(finder.findRequiredView(source, R.id.im_no_location, "field 'im_no_location'"), R.id.im_no_location, "field 'im_no_location'");
    target.relative_tag = finder.castView(finder.findRequiredView(source, R.id.relative_tag, "field 'relative_tag'"), R.id.relative_tag, "field 'relative_tag'");
    target.recycle_tags = finder.castView(finder.findRequiredView(source, R.id.recycle_tags, "field 'recycle_tags'"), R.id.recycle_tags, "field 'recycle_tags'");
    target.im_no_tag = finder.castView(finder.findRequiredView(source, R.id.im_no_tag, "field 'im_no_tag'"), R.id.im_no_tag, "field 'im_no_tag'");
    target.tv_no_tag = finder.castView(finder.findRequiredView(source, R.id.tv_no_tag, "field 'tv_no_tag'"), R.id.tv_no_tag, "field 'tv_no_tag'");
    // sb_local is bound to R.id.switch_local. A layout change to that id has to be made here as
    // well.
    target.sb_local = finder.castView(finder.findRequiredView(source, R.id.switch_local, "field 'sb_local'"), R.id.switch_local, "field 'sb_local'");
  }

  /**
   * Clears exactly the 21 fields that inject sets. Any binding added to inject needs a matching
   * line here, or the target keeps a reference to the old view.
   */
  @Override
  public void reset(T target) {
    target.toolbar = null;
    target.im_back = null;
    target.toolbar_title = null;
    target.tv_cancel = null;
    target.tv_release = null;
    target.tv_hui_release = null;
    target.ed_content = null;
    target.im_pic = null;
    target.im_camera = null;
    target.im_huati = null;
    target.im_member = null;
    target.linear_bottom = null;
    target.recycle_view = null;
    target.relative_location = null;
    target.tv_no_select = null;
    target.im_no_location = null;
    target.relative_tag = null;
    target.recycle_tags = null;
    target.im_no_tag = null;
    target.tv_no_tag = null;
    target.sb_local = null;
  }
}
