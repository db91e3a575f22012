/*
 * Binds the chat screen's views to the matching ChatActivity fields and clears them again.
 * `inject` looks up each required view by its resource id and casts it to the field's type.
 * `reset` sets every one of those same nine fields back to null. `inject` must run before the
 * activity touches any of the fields.
 */
package com.norvinex.xcgs.nav;

import butterknife.ButterKnife;

import com.norvinex.xcgs.R;

public class ChatActivity$$ViewInjector<T extends com.norvinex.xcgs.nav.ChatActivity>
  implements ButterKnife.Injector<T>
{
  /**
   * Each lookup goes through `findRequiredView`, so the field-name text passed with it describes a
   * missing id. `castView` then converts the view to the declared field type.
   */
  public void inject(ButterKnife.Finder finder, T target, Object source)
  {
    target.toolbar = finder.castView(finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'"), R.id.toolbar, "field 'toolbar'");
    target.im_back = finder.castView(finder.findRequiredView(source, R.id.im_back, "field 'im_back'"), R.id.im_back, "field 'im_back'");
    target.toolbar_title = finder.castView(finder.findRequiredView(source, R.id.toolbar_title, "field 'toolbar_title'"), R.id.toolbar_title, "field 'toolbar_title'");
    // The `uploadmore` refresh layout is bound to the `R.id.messages` view, not to a view with its
    // own name.
    target.uploadmore = finder.castView(finder.findRequiredView(source, R.id.messages, "field 'uploadmore'"), R.id.messages, "field 'uploadmore'");
    target.lv_chat = finder.castView(finder.findRequiredView(source, R.id.lv_chat, "field 'lv_chat'"), R.id.lv_chat, "field 'lv_chat'");
    target.linear_no = finder.castView(finder.findRequiredView(source, R.id.linear_no, "field 'linear_no'"), R.id.linear_no, "field 'linear_no'");
    target.et_content = finder.castView(finder.findRequiredView(source, R.id.et_content, "field 'et_content'"), R.id.et_content, "field 'et_content'");
    target.ivAdd = finder.castView(finder.findRequiredView(source, R.id.ivAdd, "field 'ivAdd'"), R.id.ivAdd, "field 'ivAdd'");
    target.btn_send = finder.castView(finder.findRequiredView(source, R.id.btn_send, "field 'btn_send'"), R.id.btn_send, "field 'btn_send'");
  }

  /**
   * Nulls the same nine fields that `inject` fills.
   */
  public void reset(T target)
  {
    target.toolbar = null;
    target.im_back = null;
    target.toolbar_title = null;
    target.uploadmore = null;
    target.lv_chat = null;
    target.linear_no = null;
    target.et_content = null;
    target.ivAdd = null;
    target.btn_send = null;
  }
}
