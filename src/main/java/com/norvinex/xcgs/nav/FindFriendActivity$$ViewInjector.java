/*
 * Binds the seven views of FindFriendActivity to its package-private fields: the toolbar parts,
 * three clickable rows and the recommendation list. inject finds each id in source and casts the
 * view to the field's type, and reset sets the same seven fields back to null. findRequiredView
 * fails with the quoted field description when an id is missing, so the layout must contain every
 * id listed.
 */
package com.norvinex.xcgs.nav;

import android.view.View;

import butterknife.ButterKnife;

import com.norvinex.xcgs.R;

public class FindFriendActivity$$ViewInjector<T extends com.norvinex.xcgs.nav.FindFriendActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.im_back, "field 'im_back'");
    target.im_back = finder.castView(view, R.id.im_back, "field 'im_back'");
    view = finder.findRequiredView(source, R.id.toolbar_title, "field 'toolbar_title'");
    target.toolbar_title = finder.castView(view, R.id.toolbar_title, "field 'toolbar_title'");
    view = finder.findRequiredView(source, R.id.relative_qq, "field 'relative_qq'");
    target.relative_qq = finder.castView(view, R.id.relative_qq, "field 'relative_qq'");
    view = finder.findRequiredView(source, R.id.relative_wei, "field 'relative_wei'");
    target.relative_wei = finder.castView(view, R.id.relative_wei, "field 'relative_wei'");
    view = finder.findRequiredView(source, R.id.relative_tx, "field 'relative_tx'");
    target.relative_tx = finder.castView(view, R.id.relative_tx, "field 'relative_tx'");
    view = finder.findRequiredView(source, R.id.recycle_tui, "field 'recycle_tui'");
    target.recycle_tui = finder.castView(view, R.id.recycle_tui, "field 'recycle_tui'");
  }

  /**
   * Mirrors inject field for field; any field added to inject needs a matching line here, or the
   * target keeps holding that view.
   */
  @Override public void reset(T target) {
    target.toolbar = null;
    target.im_back = null;
    target.toolbar_title = null;
    target.relative_qq = null;
    target.relative_wei = null;
    target.relative_tx = null;
    target.recycle_tui = null;
  }
}
