/*
 * Binds the blog video fragment's layout views to its package-private fields, then clears them
 * again. inject looks up each view by resource id in source through the ButterKnife finder, casts
 * it to the field's declared type and assigns it. reset nulls the same 22 fields. inject has to
 * run on an inflated layout that holds every listed id before the fragment touches any of these
 * fields.
 */
package com.norvinex.xcgs.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.norvinex.xcgs.R;

/**
 * Typed to BlogVideoFragment or a subclass, so it writes the fragment's fields directly, which
 * needs package access.
 */
public class BlogVideoFragment$$ViewInjector<T extends BlogVideoFragment> implements ButterKnife.Injector<T> {
  /**
   * The quoted string passed with each id is the field name, which the finder uses in its message
   * when a required view is missing or has the wrong type. Each lookup is required, so a layout
   * without one of these ids fails here instead of leaving a null field.
   */
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    target.mp_video = finder.castView(finder.findRequiredView(source, R.id.mp_video, "field 'mp_video'"), R.id.mp_video, "field 'mp_video'");
    target.im_head = finder.castView(finder.findRequiredView(source, R.id.im_head, "field 'im_head'"), R.id.im_head, "field 'im_head'");
    target.im_add = finder.castView(finder.findRequiredView(source, R.id.im_add, "field 'im_add'"), R.id.im_add, "field 'im_add'");
    target.tv_nick = finder.castView(finder.findRequiredView(source, R.id.tv_nick, "field 'tv_nick'"), R.id.tv_nick, "field 'tv_nick'");
    // From here the field names and ids differ (linear_like reads ll_like, linear_notice reads
    // ll_comment). Renaming either side means changing only the matching half of the line.
    target.linear_like = finder.castView(finder.findRequiredView(source, R.id.ll_like, "field 'linear_like'"), R.id.ll_like, "field 'linear_like'");
    target.im_like = finder.castView(finder.findRequiredView(source, R.id.im_like, "field 'im_like'"), R.id.im_like, "field 'im_like'");
    target.linear_notice = finder.castView(finder.findRequiredView(source, R.id.ll_comment, "field 'linear_notice'"), R.id.ll_comment, "field 'linear_notice'");
    target.linear_share = finder.castView(finder.findRequiredView(source, R.id.ll_share, "field 'linear_share'"), R.id.ll_share, "field 'linear_share'");
    target.iv_lock = finder.castView(finder.findRequiredView(source, R.id.iv_lock, "field 'iv_lock'"), R.id.iv_lock, "field 'iv_lock'");
    // The praise, notice and province fields read the tv_like, tv_comment and tv_loc ids.
    target.tv_praise = finder.castView(finder.findRequiredView(source, R.id.tv_like, "field 'tv_praise'"), R.id.tv_like, "field 'tv_praise'");
    target.tv_notice = finder.castView(finder.findRequiredView(source, R.id.tv_comment, "field 'tv_notice'"), R.id.tv_comment, "field 'tv_notice'");
    target.tv_share = finder.castView(finder.findRequiredView(source, R.id.tv_share, "field 'tv_share'"), R.id.tv_share, "field 'tv_share'");
    target.tv_content = finder.castView(finder.findRequiredView(source, R.id.tv_content, "field 'tv_content'"), R.id.tv_content, "field 'tv_content'");
    target.tv_province = finder.castView(finder.findRequiredView(source, R.id.tv_loc, "field 'tv_province'"), R.id.tv_loc, "field 'tv_province'");
    target.tv_tag = finder.castView(finder.findRequiredView(source, R.id.tv_tag, "field 'tv_tag'"), R.id.tv_tag, "field 'tv_tag'");
    // Both overlay containers are read from video_desc and wrapper_controls, which the fragment
    // shows, hides and animates together.
    target.ll_video_desc = finder.castView(finder.findRequiredView(source, R.id.video_desc, "field 'll_video_desc'"), R.id.video_desc, "field 'll_video_desc'");
    target.ll_video_controls = finder.castView(finder.findRequiredView(source, R.id.wrapper_controls, "field 'll_video_controls'"), R.id.wrapper_controls, "field 'll_video_controls'");
    target.tv_access_num = finder.castView(finder.findRequiredView(source, R.id.tv_access_num, "field 'tv_access_num'"), R.id.tv_access_num, "field 'tv_access_num'");
    target.tv_pub_loc = finder.castView(finder.findRequiredView(source, R.id.tv_pub_loc, "field 'tv_pub_loc'"), R.id.tv_pub_loc, "field 'tv_pub_loc'");
    target.iv_thumb = finder.castView(finder.findRequiredView(source, R.id.iv_thumb, "field 'iv_thumb'"), R.id.iv_thumb, "field 'iv_thumb'");
    target.tv_none = finder.castView(finder.findRequiredView(source, R.id.tv_none, "field 'tv_none'"), R.id.tv_none, "field 'tv_none'");
    target.iv_logo = finder.castView(finder.findRequiredView(source, R.id.iv_logo, "field 'iv_logo'"), R.id.iv_logo, "field 'iv_logo'");
  }

  /**
   * Mirrors inject field for field, so views from a destroyed layout are not kept alive through
   * the fragment. Adding a binding above needs a matching null here.
   */
  @Override public void reset(T target) {
    target.mp_video = null;
    target.im_head = null;
    target.im_add = null;
    target.tv_nick = null;
    target.linear_like = null;
    target.im_like = null;
    target.linear_notice = null;
    target.linear_share = null;
    target.iv_lock = null;
    target.tv_praise = null;
    target.tv_notice = null;
    target.tv_share = null;
    target.tv_content = null;
    target.tv_province = null;
    target.tv_tag = null;
    target.ll_video_desc = null;
    target.ll_video_controls = null;
    target.tv_access_num = null;
    target.tv_pub_loc = null;
    target.iv_thumb = null;
    target.tv_none = null;
    target.iv_logo = null;
  }
}
