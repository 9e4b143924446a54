/*
 * Connects InviteActivity's views to its fields and sends clicks on the action_all view to
 * activeAll. Every lookup is required, so a missing id or wrong widget type fails during binding.
 * unbind nulls the fields, removes the click listener and may run only once.
 */
package com.belrebex.qoffice.biz.contacts;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belrebex.base.R;
import com.belrebex.core.widget.letter.LetterView;

public class InviteActivity_ViewBinding implements Unbinder {
  private InviteActivity target;

  /**
   * Kept so unbind can remove the click listener it installed.
   */
  private View actionAllView;

  @UiThread
  public InviteActivity_ViewBinding(final InviteActivity target, View source) {
    this.target = target;

    View view;
    target.mListView = Utils.findRequiredViewAsType(source, R.id.listview, "field 'mListView'", ListView.class);
    target.mLetterView = Utils.findRequiredViewAsType(source, com.belrebex.haxc.R.id.letter, "field 'mLetterView'", LetterView.class);
    // One view serves both as the mActiveAll field and as the click source for activeAll.
    view = Utils.findRequiredView(source, R.id.action_all, "field 'mActiveAll' and method 'activeAll'");
    target.mActiveAll = view;
    actionAllView = view;
    // ButterKnife's debouncing listener ignores a repeated click that arrives before the first one
    // is handled, so a double tap opens one dialog.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.activeAll();
      }
    });
    target.mActiveAllDesc = Utils.findRequiredView(source, R.id.action_all_desc, "field 'mActiveAllDesc'");
    target.mEmptyView = Utils.findRequiredView(source, R.id.no_record_emptyview, "field 'mEmptyView'");
  }

  @Override
  @CallSuper
  public void unbind() {
    InviteActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mListView = null;
    target.mLetterView = null;
    target.mActiveAll = null;
    target.mActiveAllDesc = null;
    target.mEmptyView = null;

    // Removing the listener drops its reference to the activity held through the captured target.
    actionAllView.setOnClickListener(null);
    actionAllView = null;
  }
}
