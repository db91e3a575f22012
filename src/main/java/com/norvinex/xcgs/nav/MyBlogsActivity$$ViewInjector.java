/*
 * Binds six views of MyBlogsActivity to its fields, and reset sets them back to null. inject runs
 * from ButterKnife.inject(this) in the activity's initView, before initDataView touches any field.
 */
package com.norvinex.xcgs.nav;

import android.view.View;

import butterknife.ButterKnife;

import com.norvinex.xcgs.R;

public class MyBlogsActivity$$ViewInjector<T extends MyBlogsActivity> implements ButterKnife.Injector<T> {

    @Override
    public void inject(ButterKnife.Finder finder, T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
        // castView casts to the declared field type, here Toolbar, and fails if the layout's view
        // under this id is another class.
        target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
        view = finder.findRequiredView(source, R.id.im_back, "field 'im_back'");
        target.im_back = finder.castView(view, R.id.im_back, "field 'im_back'");
        view = finder.findRequiredView(source, R.id.toolbar_title, "field 'toolbar_title'");
        target.toolbar_title = finder.castView(view, R.id.toolbar_title, "field 'toolbar_title'");
        // The field names swip_blogs and blogs_vew differ from their ids swipe_blogs and
        // blogs_view. The description strings carry the field names, so an error names the field
        // to check.
        view = finder.findRequiredView(source, R.id.swipe_blogs, "field 'swip_blogs'");
        target.swip_blogs = finder.castView(view, R.id.swipe_blogs, "field 'swip_blogs'");
        view = finder.findRequiredView(source, R.id.blogs_view, "field 'blogs_vew'");
        target.blogs_vew = finder.castView(view, R.id.blogs_view, "field 'blogs_vew'");
        view = finder.findRequiredView(source, R.id.linear_no, "field 'linear_no'");
        target.linear_no = finder.castView(view, R.id.linear_no, "field 'linear_no'");
    }

    @Override
    public void reset(T target) {
        // Nulls exactly the fields inject assigned.
        target.toolbar = null;
        target.im_back = null;
        target.toolbar_title = null;
        target.swip_blogs = null;
        target.blogs_vew = null;
        target.linear_no = null;
    }
}
