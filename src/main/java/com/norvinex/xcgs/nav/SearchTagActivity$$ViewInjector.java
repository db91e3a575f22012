/*
 * Binds each of the fourteen view fields of SearchTagActivity to the view with the matching
 * resource id found through the ButterKnife finder, and later clears them. Every lookup goes
 * through findRequiredView, so an id absent from the searched views fails at bind time, with the
 * quoted field description in the error. castView converts each found view to the field's declared
 * type. reset nulls exactly the fields that inject sets, so the two methods must be kept in step
 * when a field is added or removed.
 */
package com.norvinex.xcgs.nav;

import android.view.View;

import butterknife.ButterKnife;

import com.norvinex.xcgs.R;

public class SearchTagActivity$$ViewInjector<T extends SearchTagActivity> implements ButterKnife.Injector<T> {
    @Override
    public void inject(final ButterKnife.Finder finder, final T target, Object source) {
        target.et_search = finder.castView(finder.findRequiredView(source, R.id.et_search, "field 'et_search'"), R.id.et_search, "field 'et_search'");
        target.im_delete = finder.castView(finder.findRequiredView(source, R.id.im_delete, "field 'im_delete'"), R.id.im_delete, "field 'im_delete'");
        target.tv_clear = finder.castView(finder.findRequiredView(source, R.id.tv_clear, "field 'tv_clear'"), R.id.tv_clear, "field 'tv_clear'");
        target.list_search_result = finder.castView(finder.findRequiredView(source, R.id.list_search_result, "field 'list_search_result'"), R.id.list_search_result, "field 'list_search_result'");
        target.tv_tab = finder.castView(finder.findRequiredView(source, R.id.tv_tab, "field 'tv_tab'"), R.id.tv_tab, "field 'tv_tab'");
        target.tv_tag = finder.castView(finder.findRequiredView(source, R.id.tv_tag, "field 'tv_tag'"), R.id.tv_tag, "field 'tv_tag'");
        target.recycle_tag = finder.castView(finder.findRequiredView(source, R.id.recycle_tag, "field 'recycle_tag'"), R.id.recycle_tag, "field 'recycle_tag'");
        target.linear_hot_tag = finder.castView(finder.findRequiredView(source, R.id.linear_hot_tag, "field 'linear_hot_tag'"), R.id.linear_hot_tag, "field 'linear_hot_tag'");
        // view_line and view_line2 are declared as plain View, so they are assigned without
        // castView.
        target.view_line = finder.findRequiredView(source, R.id.view_line, "field 'view_line'");
        // The field is emptyView while its id is empty_view, so the description string names the
        // field and not the id.
        target.emptyView = finder.castView(finder.findRequiredView(source, R.id.empty_view, "field 'emptyView'"), R.id.empty_view, "field 'emptyView'");
        target.linear_hua = finder.castView(finder.findRequiredView(source, R.id.linear_hua, "field 'linear_hua'"), R.id.linear_hua, "field 'linear_hua'");
        target.recycle_hua = finder.castView(finder.findRequiredView(source, R.id.recycle_hua, "field 'recycle_hua'"), R.id.recycle_hua, "field 'recycle_hua'");
        target.view_line2 = finder.findRequiredView(source, R.id.view_line2, "field 'view_line2'");
        target.linear_search = finder.castView(finder.findRequiredView(source, R.id.linear_search, "field 'linear_search'"), R.id.linear_search, "field 'linear_search'");
    }

    @Override
    public void reset(T target) {
        target.et_search = null;
        target.im_delete = null;
        target.tv_clear = null;
        target.list_search_result = null;
        target.tv_tab = null;
        target.tv_tag = null;
        target.recycle_tag = null;
        target.linear_hot_tag = null;
        target.view_line = null;
        target.emptyView = null;
        target.linear_hua = null;
        target.recycle_hua = null;
        target.view_line2 = null;
        target.linear_search = null;
    }
}
