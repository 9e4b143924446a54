/*
 * Looks up the four views of SceneEmptyHolder by id and assigns them to its fields, then sets
 * those fields back to null in unbind. The title id resolves through the imported base R, while
 * the other ids use the fully qualified app R. The same pairing is used by the holder's
 * annotations.
 */
package com.belrebex.qoffice.biz.work.workmanager.adapter.managerholder;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belrebex.base.R;

public class SceneEmptyHolder_ViewBinding implements Unbinder {
  private SceneEmptyHolder target;

  @UiThread
  public SceneEmptyHolder_ViewBinding(SceneEmptyHolder target, View source) {
    this.target = target;

    // Each lookup throws if its id is missing or the view has the wrong class. A layout without
    // any one of these four views fails when the holder is created, not later when it is used.
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    target.mTvDesc = Utils.findRequiredViewAsType(source, com.belrebex.haxc.R.id.tv_desc, "field 'mTvDesc'", TextView.class);
    target.mTvAdd = Utils.findRequiredViewAsType(source, com.belrebex.haxc.R.id.tv_add, "field 'mTvAdd'", TextView.class);
    target.mLlAddContainer = Utils.findRequiredViewAsType(source, com.belrebex.haxc.R.id.ll_add_container, "field 'mLlAddContainer'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SceneEmptyHolder target = this.target;
    // Unbinding twice is rejected. The first call clears target, so the next call finds null and
    // throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvTitle = null;
    target.mTvDesc = null;
    target.mTvAdd = null;
    target.mLlAddContainer = null;
  }
}
