/*
 * Binds the three views the liked-blogs fragment uses. inject finds each id in source, casts the
 * view to the field's type and stores it on the target. findRequiredView fails when an id is
 * missing from the layout. reset nulls the same three fields so the fragment stops holding those
 * views.
 */
package com.norvinex.xcgs.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.norvinex.xcgs.R;

public class BlogOfMemberLikedFragment$$ViewInjector<T extends BlogOfMemberLikedFragment> implements ButterKnife.Injector<T> {

    @Override
    public void inject(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.swipe_dy_like, "field 'swipe_dy_like'");
        target.swipe_dy_like = finder.castView(view, R.id.swipe_dy_like, "field 'swipe_dy_like'");
        view = finder.findRequiredView(source, R.id.recycle_d_like, "field 'recycle_d_like'");
        target.recycle_d_like = finder.castView(view, R.id.recycle_d_like, "field 'recycle_d_like'");
        view = finder.findRequiredView(source, R.id.linear_no, "field 'linear_no'");
        target.linear_no = finder.castView(view, R.id.linear_no, "field 'linear_no'");
    }

    @Override
    public void reset(T target) {
        target.swipe_dy_like = null;
        target.recycle_d_like = null;
        target.linear_no = null;
    }
}
