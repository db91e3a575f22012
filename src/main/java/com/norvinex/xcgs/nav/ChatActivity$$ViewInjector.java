package com.norvinex.xcgs.nav;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.norvinex.xcgs.R;
import com.norvinex.xcgs.simplerefresh.SimpleRefreshLayout;
import com.norvinex.xcgs.widget.StateButton;

/**
 * ButterKnife runs this injector when initView calls ButterKnife.inject(this). It fills the
 * package-private view fields of ChatActivity.
 */
public class ChatActivity$$ViewInjector<T extends com.norvinex.xcgs.nav.ChatActivity>
  implements ButterKnife.Injector<T>
{
  public void inject(ButterKnife.Finder finder, T target, Object source)
  {
    // findRequiredView throws if the layout lacks the id, so activity_member_chat must contain
    // every id bound here.
    target.toolbar = ((Toolbar)finder.castView((View)finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'"), R.id.toolbar, "field 'toolbar'"));
    target.im_back = ((ImageView)finder.castView((View)finder.findRequiredView(source, R.id.im_back, "field 'im_back'"), R.id.im_back, "field 'im_back'"));
    target.toolbar_title = ((TextView)finder.castView((View)finder.findRequiredView(source, R.id.toolbar_title, "field 'toolbar_title'"), R.id.toolbar_title, "field 'toolbar_title'"));
    // The refresh layout is found under R.id.messages, not under a name matching the field.
    target.uploadmore = ((SimpleRefreshLayout)finder.castView((View)finder.findRequiredView(source, R.id.messages, "field 'uploadmore'"), R.id.messages, "field 'uploadmore'"));
    target.lv_chat = ((ListView)finder.castView((View)finder.findRequiredView(source, R.id.lv_chat, "field 'lv_chat'"), R.id.lv_chat, "field 'lv_chat'"));
    target.linear_no = ((LinearLayout)finder.castView((View)finder.findRequiredView(source, R.id.linear_no, "field 'linear_no'"), R.id.linear_no, "field 'linear_no'"));
    target.et_content = ((EditText)finder.castView((View)finder.findRequiredView(source, R.id.et_content, "field 'et_content'"), R.id.et_content, "field 'et_content'"));
    target.ivAdd = ((ImageView)finder.castView((View)finder.findRequiredView(source, R.id.ivAdd, "field 'ivAdd'"), R.id.ivAdd, "field 'ivAdd'"));
    target.btn_send = ((StateButton)finder.castView((View)finder.findRequiredView(source, R.id.btn_send, "field 'btn_send'"), R.id.btn_send, "field 'btn_send'"));
  }

  /**
   * Clears every bound view field so the activity no longer holds references to the views.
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
