/*
 * Binds the contact screen's seven views to the fields of ContactUsActivity and clears them again.
 * inject finds each required view by resource id in the given source, casts it to the field's type
 * and assigns it. reset nulls the same fields. The activity reads these fields in its own
 * initView, so inject has to have run before then.
 */
package com.norvinex.xcgs.nav;

import butterknife.ButterKnife;

import com.norvinex.xcgs.R;

public class ContactUsActivity$$ViewInjector<T extends ContactUsActivity> implements ButterKnife.Injector<T> {
  @Override
  public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    // The description string names the field in the error ButterKnife raises when the id is
    // missing from the layout or the view cannot be cast.
    target.toolbar = finder.castView(finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'"), R.id.toolbar, "field 'toolbar'");
    target.im_back = finder.castView(finder.findRequiredView(source, R.id.im_back, "field 'im_back'"), R.id.im_back, "field 'im_back'");
    target.toolbar_title = finder.castView(finder.findRequiredView(source, R.id.toolbar_title, "field 'toolbar_title'"), R.id.toolbar_title, "field 'toolbar_title'");
    target.relative_web = finder.castView(finder.findRequiredView(source, R.id.relative_web, "field 'relative_web'"), R.id.relative_web, "field 'relative_web'");
    target.relative_accounts = finder.castView(finder.findRequiredView(source, R.id.relative_accounts, "field 'relative_accounts'"), R.id.relative_accounts, "field 'relative_accounts'");
    target.relative_service = finder.castView(finder.findRequiredView(source, R.id.relative_service, "field 'relative_service'"), R.id.relative_service, "field 'relative_service'");
    target.relative_tv_business = finder.castView(finder.findRequiredView(source, R.id.relative_tv_business, "field 'relative_tv_business'"), R.id.relative_tv_business, "field 'relative_tv_business'");
  }

  @Override
  public void reset(T target) {
    // Nulls exactly the fields inject assigned, so the activity keeps no view references after
    // reset.
    target.toolbar = null;
    target.im_back = null;
    target.toolbar_title = null;
    target.relative_web = null;
    target.relative_accounts = null;
    target.relative_service = null;
    target.relative_tv_business = null;
  }
}
