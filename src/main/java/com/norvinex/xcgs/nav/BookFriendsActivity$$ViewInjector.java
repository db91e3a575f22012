/*
 * Binds the five view fields of the contacts screen from layout ids and clears them again. inject
 * finds each id as a required view and casts it to the field's type, and reset sets the same
 * fields to null.
 */
package com.norvinex.xcgs.nav;

import butterknife.ButterKnife;

import com.norvinex.xcgs.R;

public class BookFriendsActivity$$ViewInjector<T extends com.norvinex.xcgs.nav.BookFriendsActivity> implements ButterKnife.Injector<T> {

    @Override
    public void inject(final ButterKnife.Finder finder, final T target, Object source) {
        target.toolbar = finder.castView(finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'"), R.id.toolbar, "field 'toolbar'");
        target.im_back = finder.castView(finder.findRequiredView(source, R.id.im_back, "field 'im_back'"), R.id.im_back, "field 'im_back'");
        target.toolbar_title = finder.castView(finder.findRequiredView(source, R.id.toolbar_title, "field 'toolbar_title'"), R.id.toolbar_title, "field 'toolbar_title'");
        target.recycle_books = finder.castView(finder.findRequiredView(source, R.id.recycle_books, "field 'recycle_books'"), R.id.recycle_books, "field 'recycle_books'");
        // The no-data panel comes from the linear_no_data id, whose name differs from the field
        // name.
        target.linear_nodata = finder.castView(finder.findRequiredView(source, R.id.linear_no_data, "field 'linear_nodata'"), R.id.linear_no_data, "field 'linear_nodata'");
    }

    @Override
    public void reset(T target) {
        target.toolbar = null;
        target.im_back = null;
        target.toolbar_title = null;
        target.recycle_books = null;
        target.linear_nodata = null;
    }
}
