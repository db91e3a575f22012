/*
 * Binds the six views that MessageFansActivity uses, including its refresh layout and list, to the
 * activity's fields, and clears them again. The activity reads them in initView, so injection must
 * come first.
 */
package com.norvinex.xcgs.nav;

import butterknife.ButterKnife;

import com.norvinex.xcgs.R;

public class MessageFansActivity$$ViewInjector<T extends MessageFansActivity> implements ButterKnife.Injector<T> {
    /**
     * Each id is looked up in source and cast to its field's type. A missing or wrongly typed view
     * is reported with the quoted field description instead of failing later as a null field.
     */
    public void inject(ButterKnife.Finder finder, T target, Object source) {
        target.toolbar = finder.castView(finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'"), R.id.toolbar, "field 'toolbar'");
        target.im_back = finder.castView(finder.findRequiredView(source, R.id.im_back, "field 'im_back'"), R.id.im_back, "field 'im_back'");
        target.toolbar_title = finder.castView(finder.findRequiredView(source, R.id.toolbar_title, "field 'toolbar_title'"), R.id.toolbar_title, "field 'toolbar_title'");
        target.swipe_like = finder.castView(finder.findRequiredView(source, R.id.swipe_like, "field 'swipe_like'"), R.id.swipe_like, "field 'swipe_like'");
        target.recycle_like = finder.castView(finder.findRequiredView(source, R.id.recycle_like, "field 'recycle_like'"), R.id.recycle_like, "field 'recycle_like'");
        target.linear_no = finder.castView(finder.findRequiredView(source, R.id.linear_no, "field 'linear_no'"), R.id.linear_no, "field 'linear_no'");
    }

    /**
     * Nulls every bound field so the views are no longer referenced. Any later use of them in the
     * activity would throw NullPointerException.
     */
    public void reset(T target) {
        target.toolbar = null;
        target.im_back = null;
        target.toolbar_title = null;
        target.swipe_like = null;
        target.recycle_like = null;
        target.linear_no = null;
    }
}
