package com.norvinex.xcgs.fragment;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.norvinex.xcgs.R;
import com.norvinex.xcgs.views.NavigationFollowScrollLayout;

/**
 * Each field is bound by its view id. findRequiredView throws if the id is missing from the
 * layout, and the fields must stay non-private so they can be assigned here.
 */
public class HomeFragment$$ViewInjector<T extends com.norvinex.xcgs.fragment.HomeFragment> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.native_bar, "field 'native_bar'");
    target.native_bar = (NavigationFollowScrollLayout) finder.castView(view, R.id.native_bar, "field 'native_bar'");
    view = finder.findRequiredView(source, R.id.viewpager, "field 'viewpager'");
    target.viewpager = (ViewPager) finder.castView(view, R.id.viewpager, "field 'viewpager'");
    view = finder.findRequiredView(source, R.id.im_search, "field 'im_search'");
    target.im_search = (ImageView) finder.castView(view, R.id.im_search, "field 'im_search'");
    view = finder.findRequiredView(source, R.id.im_sao, "field 'im_sao'");
    target.im_sao = (ImageView) finder.castView(view, R.id.im_sao, "field 'im_sao'");
    view = finder.findRequiredView(source, R.id.rl_top, "field 'rl_top'");
    target.rl_top = (RelativeLayout) finder.castView(view, R.id.rl_top, "field 'rl_top'");
  }

  /**
   * After reset the bound views are null. Code that runs later, such as the top-bar click handler,
   * has to null-check them.
   */
  @Override public void reset(T target) {
    target.native_bar = null;
    target.viewpager = null;
    target.im_search = null;
    target.im_sao = null;
    target.rl_top = null;
  }
}
