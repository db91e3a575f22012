/*
 * Binds the user search fragment's refresh layout, recycler view and empty-state layout by id into
 * the target's fields when injected, and sets all three to null on reset.
 */
package com.norvinex.xcgs.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.norvinex.xcgs.R;
import com.norvinex.xcgs.simplerefresh.SimpleRefreshLayout;

public class UserSearchFragment$$ViewInjector<T extends UserSearchFragment> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each lookup is required, so a layout that lacks any of the three ids makes injection fail.
    view = finder.findRequiredView(source, R.id.swipe_user, "field 'swipe_user'");
    target.swipe_user = finder.castView(view, R.id.swipe_user, "field 'swipe_user'");
    view = finder.findRequiredView(source, R.id.recycle_user, "field 'recycle_user'");
    target.recycle_user = finder.castView(view, R.id.recycle_user, "field 'recycle_user'");
    view = finder.findRequiredView(source, R.id.linear_no, "field 'linear_no'");
    target.linear_no = finder.castView(view, R.id.linear_no, "field 'linear_no'");
  }

  @Override public void reset(T target) {
    target.swipe_user = null;
    target.recycle_user = null;
    target.linear_no = null;
  }
}
