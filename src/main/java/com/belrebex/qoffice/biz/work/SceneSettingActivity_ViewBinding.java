/*
 * Binds the activity's RecyclerView and routes right_tv clicks to complete(), undoing both on
 * unbind.
 */
package com.belrebex.qoffice.biz.work;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belrebex.haxc.R;

public class SceneSettingActivity_ViewBinding implements Unbinder {
  private SceneSettingActivity target;

  /**
   * Kept so that unbind can remove the click listener, which otherwise would still hold the
   * activity.
   */
  private View rightTvView;

  @UiThread
  public SceneSettingActivity_ViewBinding(final SceneSettingActivity target, View source) {
    this.target = target;

    View view;
    target.mRvList = Utils.findRequiredViewAsType(source, R.id.rv_list, "field 'mRvList'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.right_tv, "method 'complete'");
    rightTvView = view;
    // DebouncingOnClickListener drops a click that follows another before the next frame, so a
    // quick double tap does not send the save twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.complete(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SceneSettingActivity target = this.target;
    // A second unbind throws because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRvList = null;

    rightTvView.setOnClickListener(null);
    rightTvView = null;
  }
}
