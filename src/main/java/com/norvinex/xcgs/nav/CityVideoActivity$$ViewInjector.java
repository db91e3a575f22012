/*
 * Binds the five view fields of CityVideoActivity and clears them again. inject finds each id in
 * the given source with findRequiredView, which throws if the view is missing, and castView
 * converts it to the field's declared type. reset sets the same fields back to null.
 */
package com.norvinex.xcgs.nav;

import butterknife.ButterKnife;

import com.norvinex.xcgs.R;

public class CityVideoActivity$$ViewInjector<T extends CityVideoActivity> implements ButterKnife.Injector<T> {
   public void inject(final ButterKnife.Finder finder, final T target, Object source) {
      target.mc_video = finder.castView(finder.findRequiredView(source, R.id.mc_video, "field 'mc_video'"), R.id.mc_video, "field 'mc_video'");
      target.tv_like_num = finder.castView(finder.findRequiredView(source, R.id.tv_like_num, "field 'tv_like_num'"), R.id.tv_like_num, "field 'tv_like_num'");
      target.relative_video = finder.castView(finder.findRequiredView(source, R.id.relative_video, "field 'relative_video'"), R.id.relative_video, "field 'relative_video'");
      target.recycle_video = finder.castView(finder.findRequiredView(source, R.id.recycle_video, "field 'recycle_video'"), R.id.recycle_video, "field 'recycle_video'");
      target.tv_title = finder.castView(finder.findRequiredView(source, R.id.tv_title, "field 'tv_title'"), R.id.tv_title, "field 'tv_title'");
   }

   /**
    * Nulls every field that inject set, so the activity stops holding references to views from the
    * old layout.
    */
   public void reset(T target) {
      target.mc_video = null;
      target.tv_like_num = null;
      target.relative_video = null;
      target.recycle_video = null;
      target.tv_title = null;
   }
}
