/*
 * Binds the follows screen's views to the fields of a MyFollowsActivity and clears those fields
 * again. inject looks up each view by resource id in source, casts it to the field's declared type
 * and stores it. reset sets the same ten fields back to null. The activity's initView reads these
 * fields without null checks, so inject has to have run before it.
 */
package com.norvinex.xcgs.nav;

import butterknife.ButterKnife;

import com.norvinex.xcgs.R;

public class MyFollowsActivity$$ViewInjector<T extends com.norvinex.xcgs.nav.MyFollowsActivity> implements ButterKnife.Injector<T> {
    /**
     * findRequiredView fails when the id is absent from source, quoting the field name in its
     * message; castView then converts the view to the field's type.
     */
    @Override
    public void inject(ButterKnife.Finder finder, T target, Object source) {
        target.toolbar = finder.castView(finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'"), R.id.toolbar, "field 'toolbar'");
        target.im_back = finder.castView(finder.findRequiredView(source, R.id.im_back, "field 'im_back'"), R.id.im_back, "field 'im_back'");
        target.toolbar_title = finder.castView(finder.findRequiredView(source, R.id.toolbar_title, "field 'toolbar_title'"), R.id.toolbar_title, "field 'toolbar_title'");
        target.swipe_attention = finder.castView(finder.findRequiredView(source, R.id.swipe_attention, "field 'swipe_attention'"), R.id.swipe_attention, "field 'swipe_attention'");
        target.recycleView_att_member = finder.castView(finder.findRequiredView(source, R.id.recycleView_att_member, "field 'recycleView_att_member'"), R.id.recycleView_att_member, "field 'recycleView_att_member'");
        // Three fields take views from differently named ids: linear_nodata from linear_no_data,
        // tv_yaoqing from tv_invitation and tv_save_disable from tv_hui_save.
        target.linear_nodata = finder.castView(finder.findRequiredView(source, R.id.linear_no_data, "field 'linear_nodata'"), R.id.linear_no_data, "field 'linear_nodata'");
        target.tv_no_title = finder.castView(finder.findRequiredView(source, R.id.tv_no_title, "field 'tv_no_title'"), R.id.tv_no_title, "field 'tv_no_title'");
        target.tv_yaoqing = finder.castView(finder.findRequiredView(source, R.id.tv_invitation, "field 'tv_yaoqing'"), R.id.tv_invitation, "field 'tv_yaoqing'");
        target.tv_save_disable = finder.castView(finder.findRequiredView(source, R.id.tv_hui_save, "field 'tv_save_disable'"), R.id.tv_hui_save, "field 'tv_save_disable'");
        target.tv_save = finder.castView(finder.findRequiredView(source, R.id.tv_save, "field 'tv_save'"), R.id.tv_save, "field 'tv_save'");
    }

    /**
     * Only drops the references; listeners and texts set in initView are not touched.
     */
    @Override
    public void reset(T target) {
        target.toolbar = null;
        target.im_back = null;
        target.toolbar_title = null;
        target.swipe_attention = null;
        target.recycleView_att_member = null;
        target.linear_nodata = null;
        target.tv_no_title = null;
        target.tv_yaoqing = null;
        target.tv_save_disable = null;
        target.tv_save = null;
    }
}
