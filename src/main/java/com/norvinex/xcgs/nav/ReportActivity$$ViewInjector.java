/*
 * Binds ReportActivity's eight view fields from the layout and nulls them again in reset. Each
 * lookup fails with an error naming the field if the id is absent or the view has a different
 * type. edexplain is the one field whose id differs from its name: it is looked up under
 * R.id.content, so a change to that layout id must be made here too.
 */
package com.norvinex.xcgs.nav;

import butterknife.ButterKnife;

import com.norvinex.xcgs.R;

public class ReportActivity$$ViewInjector<T extends ReportActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    target.toolbar = finder.castView(finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'"), R.id.toolbar, "field 'toolbar'");
    target.im_back = finder.castView(finder.findRequiredView(source, R.id.im_back, "field 'im_back'"), R.id.im_back, "field 'im_back'");
    target.toolbar_title = finder.castView(finder.findRequiredView(source, R.id.toolbar_title, "field 'toolbar_title'"), R.id.toolbar_title, "field 'toolbar_title'");
    target.tv_name = finder.castView(finder.findRequiredView(source, R.id.tv_name, "field 'tv_name'"), R.id.tv_name, "field 'tv_name'");
    target.tv_explain = finder.castView(finder.findRequiredView(source, R.id.tv_explain, "field 'tv_explain'"), R.id.tv_explain, "field 'tv_explain'");
    target.recycleView_content = finder.castView(finder.findRequiredView(source, R.id.recycleView_content, "field 'recycleView_content'"), R.id.recycleView_content, "field 'recycleView_content'");
    target.edexplain = finder.castView(finder.findRequiredView(source, R.id.content, "field 'edexplain'"), R.id.content, "field 'edexplain'");
    target.relative_submit = finder.castView(finder.findRequiredView(source, R.id.relative_submit, "field 'relative_submit'"), R.id.relative_submit, "field 'relative_submit'");
  }

  /**
   * Clears the same eight fields that inject sets; keep both lists in step.
   */
  @Override public void reset(T target) {
    target.toolbar = null;
    target.im_back = null;
    target.toolbar_title = null;
    target.tv_name = null;
    target.tv_explain = null;
    target.recycleView_content = null;
    target.edexplain = null;
    target.relative_submit = null;
  }
}
