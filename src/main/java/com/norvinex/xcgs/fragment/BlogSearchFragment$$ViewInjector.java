/*
 * Binds the four views the search fragment uses. It finds each id in source, casts the view to the
 * field's type and stores it on the target. Three ids are the same as in the liked fragment, and
 * tv_blog is added. findRequiredView fails if any id is missing. reset nulls all four fields so
 * the fragment holds none of these views.
 */
package com.norvinex.xcgs.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.norvinex.xcgs.R;

public class BlogSearchFragment$$ViewInjector<T extends BlogSearchFragment> implements ButterKnife.Injector<T> {

    @Override
    public void inject(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.swipe_dy_like, "field 'swipe_dy_like'");
        target.swipe_dy_like = finder.castView(view, R.id.swipe_dy_like, "field 'swipe_dy_like'");
        view = finder.findRequiredView(source, R.id.recycle_d_like, "field 'recycle_d_like'");
        target.recycle_d_like = finder.castView(view, R.id.recycle_d_like, "field 'recycle_d_like'");
        view = finder.findRequiredView(source, R.id.linear_no, "field 'linear_no'");
        target.linear_no = finder.castView(view, R.id.linear_no, "field 'linear_no'");
        view = finder.findRequiredView(source, R.id.tv_blog, "field 'tv_blog'");
        target.tv_blog = finder.castView(view, R.id.tv_blog, "field 'tv_blog'");
    }

    @Override
    public void reset(T target) {
        target.swipe_dy_like = null;
        target.recycle_d_like = null;
        target.linear_no = null;
        target.tv_blog = null;
    }
}
