/*
 * ButterKnife binding for CircleDetailActivity. The constructor fills the four view fields from
 * source and wires the send and back views to sendComment and goBack(View) through debouncing
 * listeners, so fast repeat taps run once. unbind clears the fields and listeners and drops the
 * target.
 */
package com.belrebex.qoffice.biz.circle.ui.detail;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belrebex.component.widget.recyclerview.AutoLoadRecyclerView;
import com.belrebex.haxc.R;

public class CircleDetailActivity_ViewBinding implements Unbinder {
  private CircleDetailActivity target;

  private View commentSendView;

  private View backView;

  @UiThread
  public CircleDetailActivity_ViewBinding(final CircleDetailActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup throws, naming the field or method, if its id is missing from the inflated
    // layout.
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.rv_detail, "field 'mRecyclerView'", AutoLoadRecyclerView.class);
    target.mBottomContainer = Utils.findRequiredView(source, R.id.bottomContainer, "field 'mBottomContainer'");
    target.mEdComment = Utils.findRequiredViewAsType(source, R.id.et_comment, "field 'mEdComment'", EditText.class);
    // This id comes from the base module's R, while the others come from the app's R, so both
    // layouts must define the ids they use.
    target.mRoot = Utils.findRequiredView(source, com.belrebex.base.R.id.rl_root, "field 'mRoot'");
    view = Utils.findRequiredView(source, R.id.comment_send, "method 'sendComment'");
    commentSendView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.sendComment();
      }
    });
    view = Utils.findRequiredView(source, R.id.back, "method 'goBack'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // Unlike sendComment, goBack receives the clicked view.
        target.goBack(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    CircleDetailActivity target = this.target;
    // Allowed only once: the nulled target makes a second call throw.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.mBottomContainer = null;
    target.mEdComment = null;
    target.mRoot = null;

    // Clearing the listeners releases the anonymous classes that hold the activity.
    commentSendView.setOnClickListener(null);
    commentSendView = null;
    backView.setOnClickListener(null);
    backView = null;
  }
}
