/*
 * Sets and clears the footer holder's two view fields. The constructor fails if either id is
 * missing in source, and unbind throws on a second call because it nulls target before clearing
 * the fields.
 */
package com.belrebex.qoffice.biz.task.taskdetail.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belrebex.base.R;

/**
 * Connects LoadHolder's progress bar and text to the footer layout, using com.belrebex.base ids as
 * the annotations do.
 */
public class TaskDetailListAdapter$LoadHolder_ViewBinding implements Unbinder {
  private TaskDetailListAdapter.LoadHolder target;

  @UiThread
  public TaskDetailListAdapter$LoadHolder_ViewBinding(TaskDetailListAdapter.LoadHolder target, View source) {
    this.target = target;

    target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'mProgressBar'", ProgressBar.class);
    target.mTextView = Utils.findRequiredViewAsType(source, R.id.load_more, "field 'mTextView'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TaskDetailListAdapter.LoadHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this the holder must not touch its footer views; both references are gone.
    target.mProgressBar = null;
    target.mTextView = null;
  }
}
