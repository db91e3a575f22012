/*
 * Binds the eleven widget fields of SetPasswordActivity to the views with matching ids and nulls
 * them again in reset. These are the toolbar parts, the two password fields with their clear and
 * eye icons, and the grey and active complete buttons.
 */
package com.norvinex.xcgs.nav;

import android.view.View;

import butterknife.ButterKnife;

import com.norvinex.xcgs.R;

public class SetPasswordActivity$$ViewInjector<T extends SetPasswordActivity> implements ButterKnife.Injector<T> {
    @Override
    public void inject(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
        target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
        view = finder.findRequiredView(source, R.id.im_back, "field 'im_back'");
        target.im_back = finder.castView(view, R.id.im_back, "field 'im_back'");
        view = finder.findRequiredView(source, R.id.toolbar_title, "field 'toolbar_title'");
        target.toolbar_title = finder.castView(view, R.id.toolbar_title, "field 'toolbar_title'");
        view = finder.findRequiredView(source, R.id.ed_two_password, "field 'ed_two_password'");
        target.ed_two_password = finder.castView(view, R.id.ed_two_password, "field 'ed_two_password'");
        view = finder.findRequiredView(source, R.id.im_two_delete, "field 'im_two_delete'");
        target.im_two_delete = finder.castView(view, R.id.im_two_delete, "field 'im_two_delete'");
        view = finder.findRequiredView(source, R.id.im_two_eyes, "field 'im_two_eyes'");
        target.im_two_eyes = finder.castView(view, R.id.im_two_eyes, "field 'im_two_eyes'");
        view = finder.findRequiredView(source, R.id.ed_new_password, "field 'ed_new_password'");
        target.ed_new_password = finder.castView(view, R.id.ed_new_password, "field 'ed_new_password'");
        view = finder.findRequiredView(source, R.id.im_three_delete, "field 'im_three_delete'");
        target.im_three_delete = finder.castView(view, R.id.im_three_delete, "field 'im_three_delete'");
        view = finder.findRequiredView(source, R.id.im_eyes_three, "field 'im_eyes_three'");
        target.im_eyes_three = finder.castView(view, R.id.im_eyes_three, "field 'im_eyes_three'");
        view = finder.findRequiredView(source, R.id.relative_hui_complete, "field 'relative_hui_complete'");
        target.relative_hui_complete = finder.castView(view, R.id.relative_hui_complete, "field 'relative_hui_complete'");
        view = finder.findRequiredView(source, R.id.relative_light_complete, "field 'relative_light_complete'");
        target.relative_light_complete = finder.castView(view, R.id.relative_light_complete, "field 'relative_light_complete'");
    }

    @Override
    public void reset(T target) {
        // Clearing every field lets the views be released; the activity must not touch them
        // afterwards.
        target.toolbar = null;
        target.im_back = null;
        target.toolbar_title = null;
        target.ed_two_password = null;
        target.im_two_delete = null;
        target.im_two_eyes = null;
        target.ed_new_password = null;
        target.im_three_delete = null;
        target.im_eyes_three = null;
        target.relative_hui_complete = null;
        target.relative_light_complete = null;
    }
}
