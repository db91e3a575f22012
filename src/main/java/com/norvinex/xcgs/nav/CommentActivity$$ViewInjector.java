/*
 * Binds the seven view fields of CommentActivity from the given source, casting each one to the
 * field's type, and reset clears them again.
 */
package com.norvinex.xcgs.nav;

import butterknife.ButterKnife;

import com.norvinex.xcgs.R;

public class CommentActivity$$ViewInjector<T extends CommentActivity> implements ButterKnife.Injector<T> {
   public void inject(final ButterKnife.Finder finder, final T target, Object source) {
      // The field swip_comment is bound to the view id swipe_comment. Each binding throws if its
      // view is missing from the source.
      target.swip_comment = finder.castView(finder.findRequiredView(source, R.id.swipe_comment, "field 'swip_comment'"), R.id.swipe_comment, "field 'swip_comment'");
      target.recycle_comment = finder.castView(finder.findRequiredView(source, R.id.recycle_comment, "field 'recycle_comment'"), R.id.recycle_comment, "field 'recycle_comment'");
      target.tv_no_data = finder.castView(finder.findRequiredView(source, R.id.tv_no_data, "field 'tv_no_data'"), R.id.tv_no_data, "field 'tv_no_data'");
      target.tv_comment_num = finder.castView(finder.findRequiredView(source, R.id.tv_comment_num, "field 'tv_comment_num'"), R.id.tv_comment_num, "field 'tv_comment_num'");
      target.im_close = finder.castView(finder.findRequiredView(source, R.id.im_close, "field 'im_close'"), R.id.im_close, "field 'im_close'");
      target.ed_ping = finder.castView(finder.findRequiredView(source, R.id.ed_ping, "field 'ed_ping'"), R.id.ed_ping, "field 'ed_ping'");
      target.im_at = finder.castView(finder.findRequiredView(source, R.id.im_at, "field 'im_at'"), R.id.im_at, "field 'im_at'");
   }

   /**
    * reset nulls each of the seven fields set by inject.
    */
   public void reset(T target) {
      target.swip_comment = null;
      target.recycle_comment = null;
      target.tv_no_data = null;
      target.tv_comment_num = null;
      target.im_close = null;
      target.ed_ping = null;
      target.im_at = null;
   }
}
