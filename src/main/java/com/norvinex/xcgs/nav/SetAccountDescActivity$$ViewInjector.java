/*
 * Binds the eight view fields of SetAccountDescActivity, namely the toolbar parts, both save
 * buttons, the signature editor and two counters, by resource id through the ButterKnife finder.
 * findRequiredView makes each id mandatory and castView converts the found view to the field's
 * type. reset nulls the same eight fields, so both methods must change together.
 */
package com.norvinex.xcgs.nav;

import butterknife.ButterKnife;

import com.norvinex.xcgs.R;

public class SetAccountDescActivity$$ViewInjector<T extends SetAccountDescActivity> implements ButterKnife.Injector<T> {
    @Override
    public void inject(final ButterKnife.Finder finder, final T target, Object source) {
        target.toolbar = finder.castView(finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'"), R.id.toolbar, "field 'toolbar'");
        target.im_back = finder.castView(finder.findRequiredView(source, R.id.im_back, "field 'im_back'"), R.id.im_back, "field 'im_back'");
        target.toolbar_title = finder.castView(finder.findRequiredView(source, R.id.toolbar_title, "field 'toolbar_title'"), R.id.toolbar_title, "field 'toolbar_title'");
        target.tv_save = finder.castView(finder.findRequiredView(source, R.id.tv_save, "field 'tv_save'"), R.id.tv_save, "field 'tv_save'");
        target.tv_hui_save = finder.castView(finder.findRequiredView(source, R.id.tv_hui_save, "field 'tv_hui_save'"), R.id.tv_hui_save, "field 'tv_hui_save'");
        target.ed_signature = finder.castView(finder.findRequiredView(source, R.id.ed_signature, "field 'ed_signature'"), R.id.ed_signature, "field 'ed_signature'");
        target.tv_add_num = finder.castView(finder.findRequiredView(source, R.id.tv_add_num, "field 'tv_add_num'"), R.id.tv_add_num, "field 'tv_add_num'");
        target.tv_sub_num = finder.castView(finder.findRequiredView(source, R.id.tv_sub_num, "field 'tv_sub_num'"), R.id.tv_sub_num, "field 'tv_sub_num'");
    }

    @Override
    public void reset(T target) {
        target.toolbar = null;
        target.im_back = null;
        target.toolbar_title = null;
        target.tv_save = null;
        target.tv_hui_save = null;
        target.ed_signature = null;
        target.tv_add_num = null;
        target.tv_sub_num = null;
    }
}
