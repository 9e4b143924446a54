/*
 * Binds a SearchBaseActivity's search edit and cancel view, sends cancel clicks to cancelSearch()
 * and then lets the activity attach its text watcher. unbind() drops both fields and the cancel
 * listener, and throws if called a second time.
 */
package com.belrebex.qoffice.biz.im;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belrebex.haxc.R;

/** Binds the search bar of a SearchBaseActivity: its text and its cancel key. */
public class SearchBaseActivity_ViewBinding implements Unbinder {
  private SearchBaseActivity target;

  private View viewSearchCancel;

  @UiThread
  public SearchBaseActivity_ViewBinding(final SearchBaseActivity target, View source) {
    this.target = target;

    target.mSearchEdit = Utils.findRequiredViewAsType(source, R.id.search_edit, "field 'mSearchEdit'", EditText.class);
    View view = Utils.findRequiredView(source, R.id.search_cancel, "field 'mSearchCancel' and method 'cancelSearch'");
    target.mSearchCancel = view;
    viewSearchCancel = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.cancelSearch();
      }
    });
    // This call must come last, because bindSearchBar() adds its watcher to mSearchEdit, which is
    // null until the lookup above.
    target.bindSearchBar();
  }

  @Override
  @CallSuper
  public void unbind() {
    SearchBaseActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSearchEdit = null;
    target.mSearchCancel = null;

    // Removing the listener stops the old view from calling cancelSearch() on the cleared target.
    viewSearchCancel.setOnClickListener(null);
    viewSearchCancel = null;
  }
}
