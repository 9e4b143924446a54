/*
 * Extends the base shortcut binding. The parent binds its views first, then this class adds the
 * title and edit views. Unbind clears those two before handing over to the parent.
 */
package com.belrebex.qoffice.biz.work.workmanager.adapter.managerholder;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.belrebex.haxc.R;
import com.belrebex.qoffice.biz.work.adapter.workholder.BaseShortcutHolder_ViewBinding;

public class CommonToolsHolder_ViewBinding extends BaseShortcutHolder_ViewBinding {
  private CommonToolsHolder target;

  @UiThread
  public CommonToolsHolder_ViewBinding(CommonToolsHolder target, View source) {
    super(target, source);

    this.target = target;

    target.mLlEdit = Utils.findRequiredViewAsType(source, R.id.ll_edit, "field 'mLlEdit'", LinearLayout.class);
    // tv_title comes from the base module's R, while ll_edit comes from this module's R, matching
    // the ids in the holder's annotations.
    target.mTvTitle = Utils.findRequiredViewAsType(source, com.belrebex.base.R.id.tv_title, "field 'mTvTitle'", TextView.class);
  }

  @Override
  public void unbind() {
    CommonToolsHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mLlEdit = null;
    target.mTvTitle = null;

    super.unbind();
  }
}
