/*
 * Binds the no-network screen's toolbar, back icon and title to a NoNetworkActivity in inject, and
 * sets the same three fields back to null in reset.
 */
package com.norvinex.xcgs.nav;

import butterknife.ButterKnife;

import com.norvinex.xcgs.R;

public class NoNetworkActivity$$ViewInjector<T extends com.norvinex.xcgs.nav.NoNetworkActivity> implements ButterKnife.Injector<T> {
    /**
     * Fails if any of the three ids is missing from source.
     */
    @Override
    public void inject(ButterKnife.Finder finder, T target, Object source) {
        target.toolbar = finder.castView(finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'"), R.id.toolbar, "field 'toolbar'");
        target.im_back = finder.castView(finder.findRequiredView(source, R.id.im_back, "field 'im_back'"), R.id.im_back, "field 'im_back'");
        target.toolbar_title = finder.castView(finder.findRequiredView(source, R.id.toolbar_title, "field 'toolbar_title'"), R.id.toolbar_title, "field 'toolbar_title'");
    }

    @Override
    public void reset(T target) {
        target.toolbar = null;
        target.im_back = null;
        target.toolbar_title = null;
    }
}
