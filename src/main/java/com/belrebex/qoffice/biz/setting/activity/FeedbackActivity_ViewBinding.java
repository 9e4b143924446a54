/*
 * Looks up the feedback screen's five views by id and stores them in the activity's fields. The
 * activity attaches its own click listeners, so unbind only nulls the fields; it works once and
 * throws if called again.
 */
package com.belrebex.qoffice.biz.setting.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belrebex.haxc.R;

public class FeedbackActivity_ViewBinding implements Unbinder {
  private FeedbackActivity target;

  @UiThread
  public FeedbackActivity_ViewBinding(FeedbackActivity target, View source) {
    this.target = target;

    // Each lookup fails with the quoted field description if its id is absent or the view has the
    // wrong class. A layout that lacks any of these views therefore cannot be bound.
    target.btnSubmit = Utils.findRequiredViewAsType(source, R.id.submit, "field 'btnSubmit'", TextView.class);
    target.etOpinion = Utils.findRequiredViewAsType(source, R.id.etFeedbackOpinion, "field 'etOpinion'", EditText.class);
    target.btnBack = Utils.findRequiredView(source, R.id.back, "field 'btnBack'");
    target.suggestContainer = Utils.findRequiredViewAsType(source, R.id.suggest_container, "field 'suggestContainer'", RelativeLayout.class);
    target.mPicRecycleView = Utils.findRequiredViewAsType(source, R.id.suggest_recycleview, "field 'mPicRecycleView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FeedbackActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnSubmit = null;
    target.etOpinion = null;
    target.btnBack = null;
    target.suggestContainer = null;
    target.mPicRecycleView = null;
  }
}
