/*
 * Connects SearchDetailActivity's search row, text, clear button, sliding tabs and pager to its
 * fields via ButterKnife; every lookup is required, so a layout lacking any of the five ids fails
 * injection, and reset nulls all five.
 */
package com.norvinex.xcgs.nav;

import butterknife.ButterKnife;

import com.norvinex.xcgs.R;

public class SearchDetailActivity$$ViewInjector<T extends com.norvinex.xcgs.nav.SearchDetailActivity> implements ButterKnife.Injector<T> {
  public void inject(ButterKnife.Finder finder, T target, Object source) {
    target.linear_text = finder.castView(finder.findRequiredView(source, R.id.linear_text, "field 'linear_text'"), R.id.linear_text, "field 'linear_text'");
    target.et_search = finder.castView(finder.findRequiredView(source, R.id.et_search, "field 'et_search'"), R.id.et_search, "field 'et_search'");
    target.tv_clear = finder.castView(finder.findRequiredView(source, R.id.tv_clear, "field 'tv_clear'"), R.id.tv_clear, "field 'tv_clear'");
    target.tabLayout = finder.castView(finder.findRequiredView(source, R.id.tab_layout, "field 'tabLayout'"), R.id.tab_layout, "field 'tabLayout'");
    target.viewpager = finder.castView(finder.findRequiredView(source, R.id.viewpager, "field 'viewpager'"), R.id.viewpager, "field 'viewpager'");
  }

  public void reset(T target) {
    target.linear_text = null;
    target.et_search = null;
    target.tv_clear = null;
    target.tabLayout = null;
    target.viewpager = null;
  }
}
