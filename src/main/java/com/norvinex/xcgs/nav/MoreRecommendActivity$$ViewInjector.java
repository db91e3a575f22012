/*
 * Binds the six views that MoreRecommendActivity reads to its fields, and reset sets the same
 * fields back to null. inject looks up each id in the source and casts it to the field's type.
 * ButterKnife.inject(this) in the activity's initView calls inject, so the fields are set before
 * the private initView uses them.
 */
package com.norvinex.xcgs.nav;

import android.view.View;

import butterknife.ButterKnife;

import com.norvinex.xcgs.R;

public class MoreRecommendActivity$$ViewInjector<T extends MoreRecommendActivity> implements ButterKnife.Injector<T> {

    @Override
    public void inject(ButterKnife.Finder finder, T target, Object source) {
        View view;
        // findRequiredView throws when the id is absent, so a layout without one of these views
        // fails here rather than later at a null field.
        view = finder.findRequiredView(source, R.id.im_com_back, "field 'im_com_back'");
        // castView casts to the declared field type, here ImageView, and fails if the layout holds
        // a different view class under this id.
        target.im_com_back = finder.castView(view, R.id.im_com_back, "field 'im_com_back'");
        view = finder.findRequiredView(source, R.id.swipe_refresh, "field 'swipe_refresh'");
        target.swipe_refresh = finder.castView(view, R.id.swipe_refresh, "field 'swipe_refresh'");
        view = finder.findRequiredView(source, R.id.recycle_more, "field 'recycle_more'");
        target.recycle_more = finder.castView(view, R.id.recycle_more, "field 'recycle_more'");
        view = finder.findRequiredView(source, R.id.linear_no, "field 'linear_no'");
        target.linear_no = finder.castView(view, R.id.linear_no, "field 'linear_no'");
        view = finder.findRequiredView(source, R.id.linear_search, "field 'linear_search'");
        target.linear_search = finder.castView(view, R.id.linear_search, "field 'linear_search'");
        view = finder.findRequiredView(source, R.id.tv_explain, "field 'tv_explain'");
        target.tv_explain = finder.castView(view, R.id.tv_explain, "field 'tv_explain'");
    }

    @Override
    public void reset(T target) {
        // Clears exactly the fields inject assigned, so the activity holds no views after reset.
        target.im_com_back = null;
        target.swipe_refresh = null;
        target.recycle_more = null;
        target.linear_no = null;
        target.linear_search = null;
        target.tv_explain = null;
    }
}
