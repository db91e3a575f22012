/*
 * Binds the nickname screen's views into the activity's fields. inject finds each required view by
 * id and casts it to the field's type, and reset nulls each of those fields.
 */
package com.norvinex.xcgs.nav;

import android.view.View;

import butterknife.ButterKnife;

import com.norvinex.xcgs.R;

/**
 * Typed to the activity so that its package-private view fields can be assigned directly.
 */
public class SetAccountNickActivity$$ViewInjector<T extends com.norvinex.xcgs.nav.SetAccountNickActivity> implements ButterKnife.Injector<T> {
	@Override 
	public void inject(ButterKnife.Finder finder, final T target, Object source) {
		View view;
		view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
		target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
		view = finder.findRequiredView(source, R.id.im_back, "field 'im_back'");
		target.im_back = finder.castView(view, R.id.im_back, "field 'im_back'");
		view = finder.findRequiredView(source, R.id.toolbar_title, "field 'toolbar_title'");
		target.toolbar_title = finder.castView(view, R.id.toolbar_title, "field 'toolbar_title'");
		view = finder.findRequiredView(source, R.id.ed_nick, "field 'ed_nick'");
		target.ed_nick = finder.castView(view, R.id.ed_nick, "field 'ed_nick'");
		view = finder.findRequiredView(source, R.id.tv_save, "field 'tv_save'");
		target.tv_save = finder.castView(view, R.id.tv_save, "field 'tv_save'");
		// tv_hui_save and tv_save are two separate views that the activity switches between for
		// the grey and the active save button.
		view = finder.findRequiredView(source, R.id.tv_hui_save, "field 'tv_hui_save'");
		target.tv_hui_save = finder.castView(view, R.id.tv_hui_save, "field 'tv_hui_save'");
		view = finder.findRequiredView(source, R.id.im_delete, "field 'im_delete'");
		target.im_delete = finder.castView(view, R.id.im_delete, "field 'im_delete'");
	}

	/**
	 * Undoes inject field by field, leaving every view reference null.
	 */
	@Override public void reset(T target) {
		target.toolbar = null;
		target.im_back = null;
		target.toolbar_title = null;
		target.ed_nick = null;
		target.tv_save = null;
		target.tv_hui_save = null;
		target.im_delete = null;
	}
}
