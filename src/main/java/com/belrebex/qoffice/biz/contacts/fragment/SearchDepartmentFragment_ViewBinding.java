/*
 * Looks up the fragment's list, no-result view and no-result text by id in the inflated layout and
 * assigns them to its fields; a missing required view makes the lookup throw. unbind sets those
 * fields back to null and can run only once.
 */
package com.belrebex.qoffice.biz.contacts.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belrebex.haxc.R;

public class SearchDepartmentFragment_ViewBinding implements Unbinder {
  private SearchDepartmentFragment target;

  @UiThread
  public SearchDepartmentFragment_ViewBinding(SearchDepartmentFragment target, View source) {
    this.target = target;

    target.mListView = Utils.findRequiredViewAsType(source, R.id.search_listview, "field 'mListView'", ListView.class);
    target.noResultView = Utils.findRequiredView(source, com.belrebex.base.R.id.no_result_view, "field 'noResultView'");
    target.noResultTV = Utils.findRequiredViewAsType(source, com.belrebex.base.R.id.tv_no_result, "field 'noResultTV'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SearchDepartmentFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields are, so a second unbind throws instead of touching a released
    // fragment.
    this.target = null;

    target.mListView = null;
    target.noResultView = null;
    target.noResultTV = null;
  }
}
