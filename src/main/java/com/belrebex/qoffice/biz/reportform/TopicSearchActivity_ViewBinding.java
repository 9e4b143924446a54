/*
 * Butter Knife binding for TopicSearchActivity: the constructor finds each required view in
 * source, stores it in the activity, and wires the clear icon to textClear and the search view to
 * search. viewTextClear and viewSearch keep the clicked views so that unbind can detach their
 * listeners after clearing the activity's fields.
 */
package com.belrebex.qoffice.biz.reportform;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belrebex.base.R;

public class TopicSearchActivity_ViewBinding implements Unbinder {
  private TopicSearchActivity target;

  private View viewTextClear;

  private View viewSearch;

  @UiThread
  public TopicSearchActivity_ViewBinding(final TopicSearchActivity target, View source) {
    this.target = target;

    View view;
    target.mEditText = Utils.findRequiredViewAsType(source, R.id.et_search, "field 'mEditText'", EditText.class);
    view = Utils.findRequiredView(source, R.id.img_delete, "field 'mClearView' and method 'textClear'");
    target.mClearView = view;
    viewTextClear = view;
    // DebouncingOnClickListener drops a click that follows another too quickly, so a rapid double
    // tap does not run textClear or search twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.textClear();
      }
    });
    view = Utils.findRequiredView(source, com.belrebex.haxc.R.id.search, "field 'mSearchView' and method 'search'");
    target.mSearchView = view;
    viewSearch = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.search();
      }
    });
    target.mListView = Utils.findRequiredViewAsType(source, R.id.listview, "field 'mListView'", ListView.class);
    target.mNoResultView = Utils.findRequiredView(source, R.id.no_result_view, "field 'mNoResultView'");
    target.mNoResultTextView = Utils.findRequiredViewAsType(source, R.id.tv_no_result, "field 'mNoResultTextView'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TopicSearchActivity target = this.target;
    // A second unbind throws, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mEditText = null;
    target.mClearView = null;
    target.mSearchView = null;
    target.mListView = null;
    target.mNoResultView = null;
    target.mNoResultTextView = null;

    // Removing the listeners stops a later click from calling into the unbound activity.
    viewTextClear.setOnClickListener(null);
    viewTextClear = null;
    viewSearch.setOnClickListener(null);
    viewSearch = null;
  }
}
