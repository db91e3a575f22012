/*
 * Binds the ten view fields of TopicActivity to views by resource id and clears them again. inject
 * requires each id in the source and casts the view to the field's type, so recycle_hua must be a
 * MyListView in the layout. reset nulls the same ten fields.
 */
package com.norvinex.xcgs.nav;

import android.view.View;

import butterknife.ButterKnife;

import com.norvinex.xcgs.R;
import com.norvinex.xcgs.views.MyListView;

public class TopicActivity$$ViewInjector<T extends TopicActivity> implements butterknife.ButterKnife.Injector<T>{

    @Override 
    public void inject(final ButterKnife.Finder finder, T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
        target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
        view = finder.findRequiredView(source, R.id.im_back, "field 'im_back'");
        target.im_back = finder.castView(view, R.id.im_back, "field 'im_back'");
        view = finder.findRequiredView(source, R.id.tv_cancel, "field 'tv_cancel'");
        target.tv_cancel = finder.castView(view, R.id.tv_cancel, "field 'tv_cancel'");
        view = finder.findRequiredView(source, R.id.toolbar_title, "field 'toolbar_title'");
        target.toolbar_title = finder.castView(view, R.id.toolbar_title, "field 'toolbar_title'");
        view = finder.findRequiredView(source, R.id.tv_hui_save, "field 'tv_hui_save'");
        target.tv_hui_save = finder.castView(view, R.id.tv_hui_save, "field 'tv_hui_save'");
        view = finder.findRequiredView(source, R.id.tv_save, "field 'tv_save'");
        target.tv_save = finder.castView(view, R.id.tv_save, "field 'tv_save'");
        // The field's type is MyListView, so the cast fails if the layout holds a different view
        // class under recycle_hua.
        view = finder.findRequiredView(source, R.id.recycle_hua, "field 'recycle_hua'");
        target.recycle_hua = finder.castView(view, R.id.recycle_hua, "field 'recycle_hua'");
        view = finder.findRequiredView(source, R.id.et_search, "field 'et_search'");
        target.et_search = finder.castView(view, R.id.et_search, "field 'et_search'");
        view = finder.findRequiredView(source, R.id.linear_hua, "field 'linear_hua'");
        target.linear_hua = finder.castView(view, R.id.linear_hua, "field 'linear_hua'");
        view = finder.findRequiredView(source, R.id.im_delete, "field 'im_delete'");
        target.im_delete = finder.castView(view, R.id.im_delete, "field 'im_delete'");
    }

    @Override 
    public void reset(T target) {
        target.toolbar = null;
        target.im_back = null;
        target.tv_cancel = null;
        target.toolbar_title = null;
        target.tv_hui_save = null;
        target.tv_save = null;
        target.recycle_hua = null;
        target.et_search = null;
        target.linear_hua = null;
        target.im_delete = null;
    }
}
