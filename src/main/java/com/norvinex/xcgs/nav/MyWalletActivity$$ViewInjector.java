/*
 * Binds the wallet screen's views to the fields of a MyWalletActivity and clears them again.
 * inject looks up and casts each view by resource id, and reset sets those six fields back to
 * null.
 */
package com.norvinex.xcgs.nav;

import butterknife.ButterKnife;

import com.norvinex.xcgs.R;

public class MyWalletActivity$$ViewInjector<T extends com.norvinex.xcgs.nav.MyWalletActivity> implements ButterKnife.Injector<T> {
    /**
     * tv_save is not bound here; the activity looks it up itself with findViewById.
     */
    @Override
    public void inject(ButterKnife.Finder finder, T target, Object source) {
        target.toolbar = finder.castView(finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'"), R.id.toolbar, "field 'toolbar'");
        target.im_back = finder.castView(finder.findRequiredView(source, R.id.im_back, "field 'im_back'"), R.id.im_back, "field 'im_back'");
        target.toolbar_title = finder.castView(finder.findRequiredView(source, R.id.toolbar_title, "field 'toolbar_title'"), R.id.toolbar_title, "field 'toolbar_title'");
        target.swipe_wallet = finder.castView(finder.findRequiredView(source, R.id.swipe_wallet, "field 'swipe_wallet'"), R.id.swipe_wallet, "field 'swipe_wallet'");
        target.recycle_wallet = finder.castView(finder.findRequiredView(source, R.id.recycle_wallet, "field 'recycle_wallet'"), R.id.recycle_wallet, "field 'recycle_wallet'");
        target.linear_no = finder.castView(finder.findRequiredView(source, R.id.linear_no, "field 'linear_no'"), R.id.linear_no, "field 'linear_no'");
    }

    /**
     * Only the six bound fields are cleared; tv_save keeps its reference.
     */
    @Override
    public void reset(T target) {
        target.toolbar = null;
        target.im_back = null;
        target.toolbar_title = null;
        target.swipe_wallet = null;
        target.recycle_wallet = null;
        target.linear_no = null;
    }
}
