/*
 * Binds the views of the mobile-number screen into the activity's fields. inject looks up each
 * required view by its resource id through the finder and casts it to the field's type. reset sets
 * every one of those fields back to null. The descriptions in quotes name the field that a failed
 * lookup or cast is reported against.
 */
package com.norvinex.xcgs.nav;

import android.view.View;

import butterknife.ButterKnife;

import com.norvinex.xcgs.R;

/**
 * Typed to the activity so that inject can write the activity's package-private view fields
 * directly on target.
 */
public class SetAccountMobileActivity$$ViewInjector<T extends com.norvinex.xcgs.nav.SetAccountMobileActivity> implements ButterKnife.Injector<T> {
	@Override 
	public void inject(ButterKnife.Finder finder, final T target, Object source) {
		// One local is reused for every lookup, and each field takes two steps: findRequiredView
		// locates the view under source, then castView converts it to the field's declared type.
		View view;
		view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
		target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
		view = finder.findRequiredView(source, R.id.im_back, "field 'im_back'");
		target.im_back = finder.castView(view, R.id.im_back, "field 'im_back'");
		view = finder.findRequiredView(source, R.id.toolbar_title, "field 'toolbar_title'");
		target.toolbar_title = finder.castView(view, R.id.toolbar_title, "field 'toolbar_title'");
		view = finder.findRequiredView(source, R.id.tv_save, "field 'tv_save'");
		target.tv_save = finder.castView(view, R.id.tv_save, "field 'tv_save'");
		view = finder.findRequiredView(source, R.id.tv_bc, "field 'tv_bc'");
		target.tv_bc = finder.castView(view, R.id.tv_bc, "field 'tv_bc'");
		// Here the field name and the layout id differ: tv_change is filled from
		// R.id.tv_change_city, while the description string uses the field name.
		view = finder.findRequiredView(source, R.id.tv_change_city, "field 'tv_change'");
		target.tv_change = finder.castView(view, R.id.tv_change_city, "field 'tv_change'");
		view = finder.findRequiredView(source, R.id.tv_phone, "field 'tv_phone'");
		target.tv_phone = finder.castView(view, R.id.tv_phone, "field 'tv_phone'");
		view = finder.findRequiredView(source, R.id.im_delete, "field 'im_delete'");
		target.im_delete = finder.castView(view, R.id.im_delete, "field 'im_delete'");
		view = finder.findRequiredView(source, R.id.ed_code, "field 'ed_code'");
		target.ed_code = finder.castView(view, R.id.ed_code, "field 'ed_code'");
		view = finder.findRequiredView(source, R.id.im_code_delete, "field 'im_code_delete'");
		target.im_code_delete = finder.castView(view, R.id.im_code_delete, "field 'im_code_delete'");
		view = finder.findRequiredView(source, R.id.tv_code, "field 'tv_code'");
		target.tv_code = finder.castView(view, R.id.tv_code, "field 'tv_code'");
		view = finder.findRequiredView(source, R.id.relative_hui_bind, "field 'relative_hui_bind'");
		target.relative_hui_bind = finder.castView(view, R.id.relative_hui_bind, "field 'relative_hui_bind'");
		view = finder.findRequiredView(source, R.id.relative_light_bind, "field 'relative_light_bind'");
		target.relative_light_bind = finder.castView(view, R.id.relative_light_bind, "field 'relative_light_bind'");
	}

	/**
	 * Clears each field that inject assigned, in the same order, so the activity keeps no
	 * references to views after it is reset; any later code that touches these fields will see
	 * null.
	 */
	@Override public void reset(T target) {
		target.toolbar = null;
		target.im_back = null;
		target.toolbar_title = null;
		target.tv_save = null;
		target.tv_bc = null;
		target.tv_change = null;
		target.tv_phone = null;
		target.im_delete = null;
		target.ed_code = null;
		target.im_code_delete = null;
		target.tv_code = null;
		target.relative_hui_bind = null;
		target.relative_light_bind = null;
	}
}
