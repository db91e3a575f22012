/*
 * Binds the views of BlogDetailActivity's layout to its fields and clears them again. inject looks
 * up each id through the ButterKnife Finder, casts the view to the field's declared type and
 * assigns it. reset sets the same fields back to null. The activity's setup code reads these
 * fields, so inject must run after the layout exists and before that setup. After reset, any use
 * of the fields fails with a NullPointerException.
 */
package com.norvinex.xcgs.nav;

import android.view.View;

import butterknife.ButterKnife;

import com.norvinex.xcgs.R;


/**
 * T is bounded by BlogDetailActivity, so this injector serves the activity and any subclass. It
 * assigns the fields directly, which compiles because they are package-private and this class sits
 * in the same package.
 */
public class BlogDetailActivity$$ViewInjector<T extends BlogDetailActivity> implements ButterKnife.Injector<T> {

  /**
   * source is the object the Finder searches. Each pair of lines finds a view and then casts it.
   * findRequiredView reports an error quoting the description string when the id is absent from
   * the layout, so a missing view fails here instead of surfacing later as a null field.
   */
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.im_rd_back, "field 'im_rd_back'");
    target.im_rd_back = finder.castView(view, R.id.im_rd_back, "field 'im_rd_back'");
    view = finder.findRequiredView(source, R.id.im_photo, "field 'im_photo'");
    target.im_photo = finder.castView(view, R.id.im_photo, "field 'im_photo'");
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tv_title'");
    target.tv_title = finder.castView(view, R.id.tv_title, "field 'tv_title'");
    view = finder.findRequiredView(source, R.id.tv_hour, "field 'tv_hour'");
    target.tv_hour = finder.castView(view, R.id.tv_hour, "field 'tv_hour'");
    view = finder.findRequiredView(source, R.id.im_top_share, "field 'im_top_share'");
    target.im_top_share = finder.castView(view, R.id.im_top_share, "field 'im_top_share'");
    view = finder.findRequiredView(source, R.id.linear_attention, "field 'linear_attention'");
    target.linear_attention = finder.castView(view, R.id.linear_attention, "field 'linear_attention'");
    view = finder.findRequiredView(source, R.id.linear_already_attention, "field 'linear_already_attention'");
    target.linear_already_attention = finder.castView(view, R.id.linear_already_attention, "field 'linear_already_attention'");
    view = finder.findRequiredView(source, R.id.sup_banner, "field 'sup_banner'");
    target.sup_banner = finder.castView(view, R.id.sup_banner, "field 'sup_banner'");
    view = finder.findRequiredView(source, R.id.relative_area, "field 'relative_area'");
    target.relative_area = finder.castView(view, R.id.relative_area, "field 'relative_area'");
    // Two bindings use ids that differ from their field names: tv_province reads R.id.tv_loc and
    // tv_city reads R.id.tv_cur_city. The description strings name the field, so errors point at
    // the Java side. Renaming the layout id means editing both id arguments of the pair.
    view = finder.findRequiredView(source, R.id.tv_loc, "field 'tv_province'");
    target.tv_province = finder.castView(view, R.id.tv_loc, "field 'tv_province'");
    view = finder.findRequiredView(source, R.id.tv_cur_city, "field 'tv_city'");
    target.tv_city = finder.castView(view, R.id.tv_cur_city, "field 'tv_city'");
    view = finder.findRequiredView(source, R.id.tv_explain, "field 'tv_explain'");
    target.tv_explain = finder.castView(view, R.id.tv_explain, "field 'tv_explain'");
    view = finder.findRequiredView(source, R.id.tv_com_num, "field 'tv_com_num'");
    target.tv_com_num = finder.castView(view, R.id.tv_com_num, "field 'tv_com_num'");
    view = finder.findRequiredView(source, R.id.recycle_comment, "field 'recycle_comment'");
    target.recycle_comment = finder.castView(view, R.id.recycle_comment, "field 'recycle_comment'");
    view = finder.findRequiredView(source, R.id.tv_all_comment, "field 'tv_all_comment'");
    target.tv_all_comment = finder.castView(view, R.id.tv_all_comment, "field 'tv_all_comment'");
    view = finder.findRequiredView(source, R.id.recycle_recommend, "field 'recycle_recommend'");
    target.recycle_recommend = finder.castView(view, R.id.recycle_recommend, "field 'recycle_recommend'");
    view = finder.findRequiredView(source, R.id.relative_num, "field 'relative_num'");
    target.relative_num = finder.castView(view, R.id.relative_num, "field 'relative_num'");
    view = finder.findRequiredView(source, R.id.relative_comment, "field 'relative_comment'");
    target.relative_comment = finder.castView(view, R.id.relative_comment, "field 'relative_comment'");
    view = finder.findRequiredView(source, R.id.linear_rmd, "field 'linear_rmd'");
    target.linear_rmd = finder.castView(view, R.id.linear_rmd, "field 'linear_rmd'");
    view = finder.findRequiredView(source, R.id.tv_att, "field 'tv_att'");
    target.tv_att = finder.castView(view, R.id.tv_att, "field 'tv_att'");
    view = finder.findRequiredView(source, R.id.tv_like_num, "field 'tv_like_num'");
    target.tv_like_num = finder.castView(view, R.id.tv_like_num, "field 'tv_like_num'");
    view = finder.findRequiredView(source, R.id.tv_comment_num, "field 'tv_comment_num'");
    target.tv_comment_num = finder.castView(view, R.id.tv_comment_num, "field 'tv_comment_num'");
    view = finder.findRequiredView(source, R.id.tv_share_num, "field 'tv_share_num'");
    target.tv_share_num = finder.castView(view, R.id.tv_share_num, "field 'tv_share_num'");
    view = finder.findRequiredView(source, R.id.tv_tag, "field 'tv_tag'");
    target.tv_tag = finder.castView(view, R.id.tv_tag, "field 'tv_tag'");
    view = finder.findRequiredView(source, R.id.im_cert, "field 'im_cert'");
    target.im_cert = finder.castView(view, R.id.im_cert, "field 'im_cert'");
    view = finder.findRequiredView(source, R.id.tv_access_num, "field 'tv_access_num'");
    target.tv_access_num = finder.castView(view, R.id.tv_access_num, "field 'tv_access_num'");
    view = finder.findRequiredView(source, R.id.tv_pub_loc, "field 'tv_pub_loc'");
    target.tv_pub_loc = finder.castView(view, R.id.tv_pub_loc, "field 'tv_pub_loc'");
    // The field is scrollView while the id is R.id.scroll_view. The activity scrolls this view
    // back to the top when a reused screen receives a new post.
    view = finder.findRequiredView(source, R.id.scroll_view, "field 'scrollView'");
    target.scrollView = finder.castView(view, R.id.scroll_view, "field 'scrollView'");
  }

  /**
   * Nulls each field that inject assigns, in the same order, so the activity stops holding its
   * views. A new binding must be added to both methods, or reset leaves it holding a view.
   */
  @Override public void reset(T target) {
    target.im_rd_back = null;
    target.im_photo = null;
    target.tv_title = null;
    target.tv_hour = null;
    target.im_top_share = null;
    target.linear_attention = null;
    target.linear_already_attention = null;
    target.sup_banner = null;
    target.relative_area = null;
    target.tv_province = null;
    target.tv_city = null;
    target.tv_explain = null;
    target.tv_com_num = null;
    target.recycle_comment = null;
    target.tv_all_comment = null;
    target.recycle_recommend = null;
    target.relative_num = null;
    target.relative_comment = null;
    target.linear_rmd = null;
    target.tv_att = null;
    target.tv_like_num = null;
    target.tv_comment_num = null;
    target.tv_share_num = null;
    target.tv_tag = null;
    target.im_cert = null;
    target.tv_access_num = null;
    target.tv_pub_loc = null;
    target.scrollView = null;
  }
}
