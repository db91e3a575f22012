/*
 * Binds the eighteen view fields of AccountProfileActivity to views found by id, and clears them
 * again. inject resolves each id in the given source through the ButterKnife Finder and assigns
 * the view to the matching field. reset nulls the same fields, so after reset the activity holds
 * no view references until inject runs again. A field added to the activity needs a matching line
 * in both methods.
 */
package com.norvinex.xcgs.nav;

import butterknife.ButterKnife;

import com.norvinex.xcgs.R;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * The bound on T lets inject and reset assign the activity's view fields directly, which works
 * because those fields are package-private and in the same package.
 */
public class AccountProfileActivity$$ViewInjector<T extends com.norvinex.xcgs.nav.AccountProfileActivity>
  implements ButterKnife.Injector<T>
{
  /**
   * findRequiredView fails with the quoted field description when an id has no view in source.
   * castView then returns the view as the field's declared type, so im_photo comes back as a
   * CircleImageView and each row as a RelativeLayout.
   */
  @Override
  public void inject(ButterKnife.Finder finder, T target, Object source)
  {
    target.toolbar = finder.castView(finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'"), R.id.toolbar, "field 'toolbar'");
    target.im_back = finder.castView(finder.findRequiredView(source, R.id.im_back, "field 'im_back'"), R.id.im_back, "field 'im_back'");
    target.toolbar_title = finder.castView(finder.findRequiredView(source, R.id.toolbar_title, "field 'toolbar_title'"), R.id.toolbar_title, "field 'toolbar_title'");
    target.im_photo = finder.castView(finder.findRequiredView(source, R.id.im_photo, "field 'im_photo'"), R.id.im_photo, "field 'im_photo'");
    target.relative_nickname = finder.castView(finder.findRequiredView(source, R.id.relative_nickname, "field 'relative_nickname'"), R.id.relative_nickname, "field 'relative_nickname'");
    target.tv_name = finder.castView(finder.findRequiredView(source, R.id.tv_name, "field 'tv_name'"), R.id.tv_name, "field 'tv_name'");
    target.relative_num = finder.castView(finder.findRequiredView(source, R.id.relative_num, "field 'relative_num'"), R.id.relative_num, "field 'relative_num'");
    target.tv_num = finder.castView(finder.findRequiredView(source, R.id.tv_num, "field 'tv_num'"), R.id.tv_num, "field 'tv_num'");
    target.relative_signature = finder.castView(finder.findRequiredView(source, R.id.relative_signature, "field 'relative_signature'"), R.id.relative_signature, "field 'relative_signature'");
    target.tv_signature = finder.castView(finder.findRequiredView(source, R.id.tv_signature, "field 'tv_signature'"), R.id.tv_signature, "field 'tv_signature'");
    target.relative_sex = finder.castView(finder.findRequiredView(source, R.id.relative_sex, "field 'relative_sex'"), R.id.relative_sex, "field 'relative_sex'");
    target.tv_sex = finder.castView(finder.findRequiredView(source, R.id.tv_sex, "field 'tv_sex'"), R.id.tv_sex, "field 'tv_sex'");
    target.relative_bth = finder.castView(finder.findRequiredView(source, R.id.relative_bth, "field 'relative_bth'"), R.id.relative_bth, "field 'relative_bth'");
    target.tv_birthday = finder.castView(finder.findRequiredView(source, R.id.tv_birthday, "field 'tv_birthday'"), R.id.tv_birthday, "field 'tv_birthday'");
    target.relative_home = finder.castView(finder.findRequiredView(source, R.id.relative_home, "field 'relative_home'"), R.id.relative_home, "field 'relative_home'");
    target.tv_home = finder.castView(finder.findRequiredView(source, R.id.tv_home, "field 'tv_home'"), R.id.tv_home, "field 'tv_home'");
    target.relative_code = finder.castView(finder.findRequiredView(source, R.id.relative_code, "field 'relative_code'"), R.id.relative_code, "field 'relative_code'");
    // im_vip is bound like the other fields even though the activity may later hide it, so the
    // view must still exist in the layout.
    target.im_vip = finder.castView(finder.findRequiredView(source, R.id.im_vip, "field 'im_vip'"), R.id.im_vip, "field 'im_vip'");
  }

  /**
   * Nulls the fields in the same order inject sets them; a field left out here would keep its view
   * after reset.
   */
  @Override
  public void reset(T target)
  {
    target.toolbar = null;
    target.im_back = null;
    target.toolbar_title = null;
    target.im_photo = null;
    target.relative_nickname = null;
    target.tv_name = null;
    target.relative_num = null;
    target.tv_num = null;
    target.relative_signature = null;
    target.tv_signature = null;
    target.relative_sex = null;
    target.tv_sex = null;
    target.relative_bth = null;
    target.tv_birthday = null;
    target.relative_home = null;
    target.tv_home = null;
    target.relative_code = null;
    target.im_vip = null;
  }
}
