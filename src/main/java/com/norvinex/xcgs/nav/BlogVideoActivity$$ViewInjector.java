/*
 * Binds the four view fields of the video activity from layout ids and clears them again. inject
 * looks each id up as a required view and casts it to the type of the field it fills, and reset
 * sets the same fields back to null.
 */
package com.norvinex.xcgs.nav;

import butterknife.ButterKnife;

import com.norvinex.xcgs.R;

public class BlogVideoActivity$$ViewInjector<T extends com.norvinex.xcgs.nav.BlogVideoActivity> implements ButterKnife.Injector<T> {

    @Override
    public void inject(final ButterKnife.Finder finder, final T target, Object source) {
        // The back button field is filled from the com_back id, which is the same id the
        // activity's onClick checks.
        target.im_back = finder.castView(finder.findRequiredView(source, R.id.com_back, "field 'im_back'"), R.id.com_back, "field 'im_back'");
        target.pager = finder.castView(finder.findRequiredView(source, R.id.pager, "field 'pager'"), R.id.pager, "field 'pager'");
        target.ll_loading = finder.castView(finder.findRequiredView(source, R.id.ll_loading, "field 'll_loading'"), R.id.ll_loading, "field 'll_loading'");
        target.iv_loading = finder.castView(finder.findRequiredView(source, R.id.iv_loading, "field 'iv_loading'"), R.id.iv_loading, "field 'iv_loading'");
    }

    @Override
    public void reset(T target) {
        target.im_back = null;
        target.pager = null;
        target.ll_loading = null;
        target.iv_loading = null;
    }
}
