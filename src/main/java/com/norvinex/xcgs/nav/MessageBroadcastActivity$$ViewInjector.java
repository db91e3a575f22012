/*
 * Binds the six views that MessageBroadcastActivity uses to its package-visible fields, and clears
 * them again. The activity reads those fields in initView without null checks, so inject must run
 * before that.
 */
package com.norvinex.xcgs.nav;

import butterknife.ButterKnife;

import com.norvinex.xcgs.R;

public class MessageBroadcastActivity$$ViewInjector<T extends com.norvinex.xcgs.nav.MessageBroadcastActivity> implements ButterKnife.Injector<T> {
    /**
     * Looks up each id in source and casts the view to the field's type. findRequiredView and
     * castView report a missing or wrongly typed view using the quoted field description, so a
     * layout that lacks any of these ids fails here rather than later.
     */
    public void inject(ButterKnife.Finder finder, T target, Object source) {
        target.toolbar = finder.castView(finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'"), R.id.toolbar, "field 'toolbar'");
        target.im_back = finder.castView(finder.findRequiredView(source, R.id.im_back, "field 'im_back'"), R.id.im_back, "field 'im_back'");
        target.toolbar_title = finder.castView(finder.findRequiredView(source, R.id.toolbar_title, "field 'toolbar_title'"), R.id.toolbar_title, "field 'toolbar_title'");
        target.swipe_refresh = finder.castView(finder.findRequiredView(source, R.id.swipe_refresh, "field 'swipe_refresh'"), R.id.swipe_refresh, "field 'swipe_refresh'");
        target.recycle_system = finder.castView(finder.findRequiredView(source, R.id.recycle_system, "field 'recycle_system'"), R.id.recycle_system, "field 'recycle_system'");
        target.linear_no = finder.castView(finder.findRequiredView(source, R.id.linear_no, "field 'linear_no'"), R.id.linear_no, "field 'linear_no'");
    }

    /**
     * Nulls every bound field so the target stops holding its views. Any later access to these
     * fields in the activity would throw NullPointerException.
     */
    public void reset(T target) {
        target.toolbar = null;
        target.im_back = null;
        target.toolbar_title = null;
        target.swipe_refresh = null;
        target.recycle_system = null;
        target.linear_no = null;
    }
}
