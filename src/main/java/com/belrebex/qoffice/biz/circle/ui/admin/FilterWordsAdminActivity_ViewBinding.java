/*
 * Connects FilterWordsAdminActivity to its layout. It assigns the word list and count label fields
 * and routes taps on the add and back views to addWord and clickBack through debouncing listeners.
 * unbind clears both fields and both listeners, and throws if run a second time.
 */
package com.belrebex.qoffice.biz.circle.ui.admin;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belrebex.haxc.R;

public class FilterWordsAdminActivity_ViewBinding implements Unbinder {
  private FilterWordsAdminActivity target;

  private View addView;

  private View backView;

  @UiThread
  public FilterWordsAdminActivity_ViewBinding(final FilterWordsAdminActivity target,
      View source) {
    this.target = target;

    View view;
    target.mWordList = Utils.findRequiredViewAsType(source, R.id.word_list, "field 'mWordList'", RecyclerView.class);
    target.mTvWordCount = Utils.findRequiredViewAsType(source, R.id.tv_word_count, "field 'mTvWordCount'", TextView.class);
    // add_layout comes from the base module's R, matching the activity's OnClick annotation; the
    // other ids come from the app's R.
    view = Utils.findRequiredView(source, com.belrebex.base.R.id.add_layout, "method 'addWord'");
    addView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.addWord();
      }
    });
    view = Utils.findRequiredView(source, R.id.back, "method 'clickBack'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickBack();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    FilterWordsAdminActivity target = this.target;
    // Because target is nulled right after this check, a second unbind fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mWordList = null;
    target.mTvWordCount = null;

    // Detaching the listeners lets the activity be released after unbind.
    addView.setOnClickListener(null);
    addView = null;
    backView.setOnClickListener(null);
    backView = null;
  }
}
