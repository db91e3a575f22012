/*
 * Binds the city switcher's views for ButterKnife. inject finds each required view by id in the
 * source and assigns it to the SwitchCityActivity field of the same role, and reset nulls them all
 * again. Several field names differ from their ids, so renaming either side must keep this mapping
 * in step.
 */
package com.norvinex.xcgs.nav;

import android.view.View;

import butterknife.ButterKnife;

import com.norvinex.xcgs.R;

public class SwitchCityActivity$$ViewInjector<T extends SwitchCityActivity> implements ButterKnife.Injector<T> {

  /**
   * A missing id or a view of the wrong type makes the binding fail with an exception naming the
   * field given in the message string.
   */
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.im_back, "field 'im_back'");
    target.im_back = finder.castView(view, R.id.im_back, "field 'im_back'");
    view = finder.findRequiredView(source, R.id.toolbar_title, "field 'toolbar_title'");
    target.toolbar_title = finder.castView(view, R.id.toolbar_title, "field 'toolbar_title'");
    view = finder.findRequiredView(source, R.id.tv_close, "field 'tv_close'");
    target.tv_close = finder.castView(view, R.id.tv_close, "field 'tv_close'");
    // The id lv_all_city feeds mListView, which is declared as a PinnedSectionListView, so the
    // layout view at that id must be of that class.
    view = finder.findRequiredView(source, R.id.lv_all_city, "field 'mListView'");
    target.mListView = finder.castView(view, R.id.lv_all_city, "field 'mListView'");
    view = finder.findRequiredView(source, R.id.tv_letter_overlay, "field 'overlay'");
    target.overlay = finder.castView(view, R.id.tv_letter_overlay, "field 'overlay'");
    view = finder.findRequiredView(source, R.id.side_letter_bar, "field 'mLetterBar'");
    target.mLetterBar = finder.castView(view, R.id.side_letter_bar, "field 'mLetterBar'");
    view = finder.findRequiredView(source, R.id.et_search, "field 'searchBox'");
    target.searchBox = finder.castView(view, R.id.et_search, "field 'searchBox'");
    // emptyView is a ViewGroup field, so the view at empty_view must be a layout container, not a
    // plain widget.
    view = finder.findRequiredView(source, R.id.empty_view, "field 'emptyView'");
    target.emptyView = finder.castView(view, R.id.empty_view, "field 'emptyView'");
    view = finder.findRequiredView(source, R.id.lv_search_result, "field 'mResultListView'");
    target.mResultListView = finder.castView(view, R.id.lv_search_result, "field 'mResultListView'");
    view = finder.findRequiredView(source, R.id.tv_clear, "field 'clearBtn'");
    target.clearBtn = finder.castView(view, R.id.tv_clear, "field 'clearBtn'");
    view = finder.findRequiredView(source, R.id.linear_search, "field 'linear_search'");
    target.linear_search = finder.castView(view, R.id.linear_search, "field 'linear_search'");
    view = finder.findRequiredView(source, R.id.linear_ed, "field 'linear_ed'");
    target.linear_ed = finder.castView(view, R.id.linear_ed, "field 'linear_ed'");
    view = finder.findRequiredView(source, R.id.im_delete, "field 'im_delete'");
    target.im_delete = finder.castView(view, R.id.im_delete, "field 'im_delete'");
    // view_line is stored without castView because its field is a plain View, so any view type is
    // accepted.
    view = finder.findRequiredView(source, R.id.view_line, "field 'view_line'");
    target.view_line = view;
    // The tv_save id binds to the field tv_sel, which SwitchCityActivity uses as its select
    // button.
    view = finder.findRequiredView(source, R.id.tv_save, "field 'tv_sel'");
    target.tv_sel = finder.castView(view, R.id.tv_save, "field 'tv_sel'");
  }

  /**
   * After this every bound field is null, so activity handlers that touch them must not run later.
   */
  @Override public void reset(T target) {
    target.toolbar = null;
    target.im_back = null;
    target.toolbar_title = null;
    target.tv_close = null;
    target.mListView = null;
    target.overlay = null;
    target.mLetterBar = null;
    target.searchBox = null;
    target.emptyView = null;
    target.mResultListView = null;
    target.clearBtn = null;
    target.linear_search = null;
    target.linear_ed = null;
    target.im_delete = null;
    target.view_line = null;
    target.tv_sel = null;
  }
}
