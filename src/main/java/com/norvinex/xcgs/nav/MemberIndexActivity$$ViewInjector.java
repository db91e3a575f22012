/*
 * Binds each view field of MemberIndexActivity to the view with its layout id, and later clears
 * those fields again. Butter Knife calls inject with a finder and a source to search, and every
 * field is assigned in one pass. reset sets the same fields back to null so the activity no longer
 * holds the views. The activity's fields have package access, so this class has to stay in the
 * same package to assign them. Every field filled in inject needs a matching line in reset.
 */
package com.norvinex.xcgs.nav;

import android.view.View;

import butterknife.ButterKnife;

import com.norvinex.xcgs.R;


/**
 * T is MemberIndexActivity or a subclass, so each assignment below is checked against the field
 * types the activity declares.
 */
public class MemberIndexActivity$$ViewInjector<T extends MemberIndexActivity>
        implements ButterKnife.Injector<T> {

    @Override
    public void inject(final ButterKnife.Finder finder, T target, Object source) {
        // fl_activity is the content frame that the activity makes visible only after the member's
        // info reply has arrived.
        target.fl_activity = finder.castView(finder.findRequiredView(source, R.id.fl_activity, "field 'fl_activity'"),
                R.id.fl_activity, "field 'fl_activity'");
        target.refreshLayout = finder.castView(finder.findRequiredView(source, R.id.refreshLayout, "field 'refreshLayout'"),
                R.id.refreshLayout, "field 'refreshLayout'");
        target.scrollView = finder.castView(finder.findRequiredView(source, R.id.scrollView, "field 'scrollView'"),
                R.id.scrollView, "field 'scrollView'");
        // magicIndicator and magicIndicatorTitle are two separate indicator views. The activity
        // binds both to the same pager and shows the title copy only while the first one sits
        // under the toolbar.
        target.magicIndicator = finder.castView(finder.findRequiredView(source, R.id.magic_indicator, "field 'magicIndicator'"),
                R.id.magic_indicator, "field 'magicIndicator'");
        target.magicIndicatorTitle = finder.castView(finder.findRequiredView(source, R.id.magic_indicator_title, "field 'magicIndicatorTitle'"),
                R.id.magic_indicator_title, "field 'magicIndicatorTitle'");
        target.toolbar = finder.castView(finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'"),
                R.id.toolbar, "field 'toolbar'");
        target.im_white_back = finder.castView(finder.findRequiredView(source, R.id.im_white_back, "field 'im_white_back'"),
                R.id.im_white_back, "field 'im_white_back'");
        target.im_white_share = finder.castView(finder.findRequiredView(source, R.id.im_white_share, "field 'im_white_share'"),
                R.id.im_white_share, "field 'im_white_share'");
        target.tv_title = finder.castView(finder.findRequiredView(source, R.id.tv_title, "field 'tv_title'"),
                R.id.tv_title, "field 'tv_title'");
        target.relative_home = finder.castView(finder.findRequiredView(source, R.id.relative_home, "field 'relative_home'"),
                R.id.relative_home, "field 'relative_home'");
        target.im_code = finder.castView(finder.findRequiredView(source, R.id.im_code, "field 'im_code'"),
                R.id.im_code, "field 'im_code'");
        target.relative_information = finder.castView(finder.findRequiredView(source, R.id.relative_information, "field 'relative_information'"),
                R.id.relative_information, "field 'relative_information'");
        target.relative_add = finder.castView(finder.findRequiredView(source, R.id.relative_add, "field 'relative_add'"),
                R.id.relative_add, "field 'relative_add'");
        target.im_add_member = finder.castView(finder.findRequiredView(source, R.id.im_add_member, "field 'im_add_member'"),
                R.id.im_add_member, "field 'im_add_member'");
        target.relative_message = finder.castView(finder.findRequiredView(source, R.id.relative_message, "field 'relative_message'"),
                R.id.relative_message, "field 'relative_message'");
        target.relative_attention = finder.castView(finder.findRequiredView(source, R.id.relative_attention, "field 'relative_attention'"),
                R.id.relative_attention, "field 'relative_attention'");
        target.im_heading = finder.castView(finder.findRequiredView(source, R.id.im_heading, "field 'im_heading'"),
                R.id.im_heading, "field 'im_heading'");
        target.tv_name = finder.castView(finder.findRequiredView(source, R.id.tv_name, "field 'tv_name'"),
                R.id.tv_name, "field 'tv_name'");
        target.tv_vip = finder.castView(finder.findRequiredView(source, R.id.tv_vip, "field 'tv_vip'"),
                R.id.tv_vip, "field 'tv_vip'");
        target.im_back_pic = finder.castView(finder.findRequiredView(source, R.id.im_back_pic, "field 'im_back_pic'"),
                R.id.im_back_pic, "field 'im_back_pic'");
        target.tv_signature = finder.castView(finder.findRequiredView(source, R.id.tv_signature, "field 'tv_signature'"),
                R.id.tv_signature, "field 'tv_signature'");
        // Here the field name and the id differ: tv_province is filled from the view with id
        // tv_loc. The description string carries the field name, so a failure message points at
        // the field rather than the id.
        target.tv_province = finder.castView(finder.findRequiredView(source, R.id.tv_loc, "field 'tv_province'"),
                R.id.tv_loc, "field 'tv_province'");
        target.linear_address = finder.castView(finder.findRequiredView(source, R.id.linear_address, "field 'linear_address'"),
                R.id.linear_address, "field 'linear_address'");
        // tv_city is likewise bound to the view whose id is tv_cur_city, not to an id named after
        // the field.
        target.tv_city = finder.castView(finder.findRequiredView(source, R.id.tv_cur_city, "field 'tv_city'"),
                R.id.tv_cur_city, "field 'tv_city'");
        target.tv_attention = finder.castView(finder.findRequiredView(source, R.id.tv_attention, "field 'tv_attention'"),
                R.id.tv_attention, "field 'tv_attention'");
        target.tv_vermicelli = finder.castView(finder.findRequiredView(source, R.id.tv_vermicelli, "field 'tv_vermicelli'"),
                R.id.tv_vermicelli, "field 'tv_vermicelli'");
        target.viewpager = finder.castView(finder.findRequiredView(source, R.id.viewpager, "field 'viewpager'"),
                R.id.viewpager, "field 'viewpager'");
        target.im_vip = finder.castView(finder.findRequiredView(source, R.id.im_vip, "field 'im_vip'"),
                R.id.im_vip, "field 'im_vip'");
        target.im_sex = finder.castView(finder.findRequiredView(source, R.id.im_sex, "field 'im_sex'"),
                R.id.im_sex, "field 'im_sex'");
        target.relative_money = finder.castView(finder.findRequiredView(source, R.id.relative_money, "field 'relative_money'"),
                R.id.relative_money, "field 'relative_money'");
        target.tv_money = finder.castView(finder.findRequiredView(source, R.id.tv_money, "field 'tv_money'"),
                R.id.tv_money, "field 'tv_money'");
        target.relative_map = finder.castView(finder.findRequiredView(source, R.id.relative_map, "field 'relative_map'"),
                R.id.relative_map, "field 'relative_map'");
        target.tv_address = finder.castView(finder.findRequiredView(source, R.id.tv_address, "field 'tv_address'"),
                R.id.tv_address, "field 'tv_address'");
        target.im_tel = finder.castView(finder.findRequiredView(source, R.id.im_tel, "field 'im_tel'"),
                R.id.im_tel, "field 'im_tel'");
        target.relative_clock = finder.castView(finder.findRequiredView(source, R.id.relative_clock, "field 'relative_clock'"),
                R.id.relative_clock, "field 'relative_clock'");
        target.tv_business = finder.castView(finder.findRequiredView(source, R.id.tv_business, "field 'tv_business'"),
                R.id.tv_business, "field 'tv_business'");
        target.tv_tag = finder.castView(finder.findRequiredView(source, R.id.tv_tag, "field 'tv_tag'"),
                R.id.tv_tag, "field 'tv_tag'");
        target.relative_list = finder.castView(finder.findRequiredView(source, R.id.relative_list, "field 'relative_list'"),
                R.id.relative_list, "field 'relative_list'");
        target.tv_more = finder.castView(finder.findRequiredView(source, R.id.tv_more, "field 'tv_more'"),
                R.id.tv_more, "field 'tv_more'");
        target.recycle_discounts = finder.castView(finder.findRequiredView(source, R.id.recycle_discounts, "field 'recycle_discounts'"),
                R.id.recycle_discounts, "field 'recycle_discounts'");
        // These four divider fields are declared as plain View, so the found view is assigned
        // directly with no castView step.
        target.view_line1 = finder.findRequiredView(source, R.id.view_line1, "field 'view_line1'");
        target.view_line2 = finder.findRequiredView(source, R.id.view_line2, "field 'view_line2'");
        target.view_line4 = finder.findRequiredView(source, R.id.view_line4, "field 'view_line4'");
        target.view_line = finder.findRequiredView(source, R.id.view_line, "field 'view_line'");
        target.collapse = finder.castView(finder.findRequiredView(source, R.id.collapse, "field 'collapse'"),
                R.id.collapse, "field 'collapse'");
        target.linear_click = finder.castView(finder.findRequiredView(source, R.id.linear_click, "field 'linear_click'"),
                R.id.linear_click, "field 'linear_click'");
        target.linear_attention = finder.castView(finder.findRequiredView(source, R.id.linear_attention, "field 'linear_attention'"),
                R.id.linear_attention, "field 'linear_attention'");
        // linear_praise is bound to the id ll_like, which is why the activity's click switch
        // matches R.id.ll_like for this view rather than an id named after the field.
        target.linear_praise = finder.castView(finder.findRequiredView(source, R.id.ll_like, "field 'linear_praise'"),
                R.id.ll_like, "field 'linear_praise'");
        target.linear_no = finder.castView(finder.findRequiredView(source, R.id.linear_no, "field 'linear_no'"),
                R.id.linear_no, "field 'linear_no'");
        // This is the last binding. A new view field on the activity needs its own line here and a
        // matching null assignment in reset.
        target.tv_access_num = finder.castView(finder.findRequiredView(source, R.id.tv_access_num, "field 'tv_access_num'"),
                R.id.tv_access_num, "field 'tv_access_num'");
    }

    /**
     * Nulls every field that inject assigned, in the same order, so the activity drops its
     * references to the views. It does no lookups, so a missing id cannot make it fail.
     */
    @Override
    public void reset(T target) {
        target.fl_activity = null;
        target.refreshLayout = null;
        target.scrollView = null;
        target.magicIndicator = null;
        target.magicIndicatorTitle = null;
        target.toolbar = null;
        target.im_white_back = null;
        target.im_white_share = null;
        target.tv_title = null;
        target.relative_home = null;
        target.im_code = null;
        target.relative_information = null;
        target.relative_add = null;
        target.im_add_member = null;
        target.relative_message = null;
        target.relative_attention = null;
        target.im_heading = null;
        target.tv_name = null;
        target.tv_vip = null;
        target.im_back_pic = null;
        target.tv_signature = null;
        target.tv_province = null;
        target.linear_address = null;
        target.tv_city = null;
        target.tv_attention = null;
        target.tv_vermicelli = null;
        target.viewpager = null;
        target.im_vip = null;
        target.im_sex = null;
        target.relative_money = null;
        target.tv_money = null;
        target.relative_map = null;
        target.tv_address = null;
        target.im_tel = null;
        target.relative_clock = null;
        target.tv_business = null;
        target.tv_tag = null;
        target.relative_list = null;
        target.tv_more = null;
        target.recycle_discounts = null;
        target.view_line1 = null;
        target.view_line2 = null;
        target.view_line4 = null;
        target.view_line = null;
        target.collapse = null;
        target.linear_click = null;
        target.linear_attention = null;
        target.linear_praise = null;
        target.linear_no = null;
        target.tv_access_num = null;
    }
}
