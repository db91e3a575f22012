/*
 * Binds the six view fields of the browser screen from layout ids and clears them again. inject
 * finds each id as a required view and casts it to the type of its field, and reset sets all six
 * fields back to null so the views are no longer referenced.
 */
package com.norvinex.xcgs.nav;

import butterknife.ButterKnife;

import com.norvinex.xcgs.R;

public class BrowserActivity$$ViewInjector<T extends com.norvinex.xcgs.nav.BrowserActivity> implements ButterKnife.Injector<T> {

    @Override
    public void inject(final ButterKnife.Finder finder, final T target, Object source) {
        target.toolbar = finder.castView(finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'"), R.id.toolbar, "field 'toolbar'");
        target.im_back = finder.castView(finder.findRequiredView(source, R.id.im_back, "field 'im_back'"), R.id.im_back, "field 'im_back'");
        target.toolbar_title = finder.castView(finder.findRequiredView(source, R.id.toolbar_title, "field 'toolbar_title'"), R.id.toolbar_title, "field 'toolbar_title'");
        // The tv_close field is declared as an ImageView in the activity, so the view with this id
        // must be an image view for the cast to succeed.
        target.tv_close = finder.castView(finder.findRequiredView(source, R.id.tv_close, "field 'tv_close'"), R.id.tv_close, "field 'tv_close'");
        target.web_view = finder.castView(finder.findRequiredView(source, R.id.web_view, "field 'web_view'"), R.id.web_view, "field 'web_view'");
        target.progressBar = finder.castView(finder.findRequiredView(source, R.id.progressBar, "field 'progressBar'"), R.id.progressBar, "field 'progressBar'");
    }

    @Override
    public void reset(T target) {
        target.toolbar = null;
        target.im_back = null;
        target.toolbar_title = null;
        target.tv_close = null;
        target.web_view = null;
        target.progressBar = null;
    }
}
