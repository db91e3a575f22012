/*
 * Binds the recommend fragment's refresh layout and recycler view: inject looks up each view by id
 * in source and casts it into the target's field, and reset sets both fields back to null.
 */
package com.norvinex.xcgs.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import com.norvinex.xcgs.R;
import com.norvinex.xcgs.simplerefresh.SimpleRefreshLayout;

public class RecommendFragment$$ViewInjector<T extends RecommendFragment> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the field description when the id is absent, so the layout must
    // contain both views.
    view = finder.findRequiredView(source, R.id.swipe_recommend, "field 'swipe_recommend'");
    target.swipe_recommend = finder.castView(view, R.id.swipe_recommend, "field 'swipe_recommend'");
    view = finder.findRequiredView(source, R.id.recycle_recommend, "field 'recycle_recommend'");
    target.recycle_recommend = finder.castView(view, R.id.recycle_recommend, "field 'recycle_recommend'");
  }

  @Override public void reset(T target) {
    target.swipe_recommend = null;
    target.recycle_recommend = null;
  }
}
