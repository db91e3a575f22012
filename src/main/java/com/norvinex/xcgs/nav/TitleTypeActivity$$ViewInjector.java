/*
 * Binds the thirteen view fields of TitleTypeActivity to views in the given source by resource id,
 * and clears them again. inject looks up each id through the ButterKnife finder and casts the view
 * to the field's declared type, so the source's layout must contain every id listed. reset sets
 * each of the same fields back to null so the views are no longer held once the target is done
 * with them.
 */
package com.norvinex.xcgs.nav;

import android.view.View;

import butterknife.ButterKnife;

import com.norvinex.xcgs.R;

public class TitleTypeActivity$$ViewInjector<T extends TitleTypeActivity> implements butterknife.ButterKnife.Injector<T>{

    @Override 
    public void inject(final ButterKnife.Finder finder, T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.relative_bar, "field 'relative_bar'");
        target.relative_bar = finder.castView(view, R.id.relative_bar, "field 'relative_bar'");
        view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
        target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
        view = finder.findRequiredView(source, R.id.im_back, "field 'im_back'");
        target.im_back = finder.castView(view, R.id.im_back, "field 'im_back'");
        view = finder.findRequiredView(source, R.id.toolbar_title, "field 'toolbar_title'");
        target.toolbar_title = finder.castView(view, R.id.toolbar_title, "field 'toolbar_title'");
        view = finder.findRequiredView(source, R.id.im_search, "field 'im_search'");
        target.im_search = finder.castView(view, R.id.im_search, "field 'im_search'");
        view = finder.findRequiredView(source, R.id.swipe_type, "field 'swipe_type'");
        target.swipe_type = finder.castView(view, R.id.swipe_type, "field 'swipe_type'");
        view = finder.findRequiredView(source, R.id.recycle_type, "field 'recycle_type'");
        target.recycle_type = finder.castView(view, R.id.recycle_type, "field 'recycle_type'");
        view = finder.findRequiredView(source, R.id.linear_no, "field 'linear_no'");
        target.linear_no = finder.castView(view, R.id.linear_no, "field 'linear_no'");
        view = finder.findRequiredView(source, R.id.linear_no_center, "field 'linear_no_center'");
        target.linear_no_center = finder.castView(view, R.id.linear_no_center, "field 'linear_no_center'");
        // The field imBack is filled from the id im_bar_back, not im_back. im_back has its own
        // field above, so the two similar names point at different views.
        view = finder.findRequiredView(source, R.id.im_bar_back, "field 'imBack'");
        target.imBack = finder.castView(view, R.id.im_bar_back, "field 'imBack'");
        view = finder.findRequiredView(source, R.id.tv_search, "field 'tv_search'");
        target.tv_search = finder.castView(view, R.id.tv_search, "field 'tv_search'");
        view = finder.findRequiredView(source, R.id.im_shop, "field 'im_shop'");
        target.im_shop = finder.castView(view, R.id.im_shop, "field 'im_shop'");
        view = finder.findRequiredView(source, R.id.im_point, "field 'im_point'");
        target.im_point = finder.castView(view, R.id.im_point, "field 'im_point'");
    }

    @Override 
    public void reset(T target) {
        target.relative_bar = null;
        target.toolbar = null;
        target.im_back = null;
        target.toolbar_title = null;
        target.im_search = null;
        target.swipe_type = null;
        target.recycle_type = null;
        target.linear_no = null;
        target.linear_no_center = null;
        target.imBack = null;
        target.tv_search = null;
        target.im_shop = null;
        target.im_point = null;
    }
}
