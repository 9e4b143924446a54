/*
 * Adds the title and edit views of CustomToolsHolder on top of the base shortcut binding, whose
 * constructor runs first. On unbind it clears these two before handing over to the parent's
 * unbind.
 */
package com.belrebex.qoffice.biz.work.workmanager.adapter.managerholder;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.belrebex.base.R;
import com.belrebex.qoffice.biz.work.adapter.workholder.BaseShortcutHolder_ViewBinding;

/**
 * R here is com.belrebex.base.R, so tv_title comes from the base module, while ll_edit needs the
 * full com.belrebex.haxc.R name.
 */
public class CustomToolsHolder_ViewBinding extends BaseShortcutHolder_ViewBinding {
  private CustomToolsHolder target;

  @UiThread
  public CustomToolsHolder_ViewBinding(CustomToolsHolder target, View source) {
    super(target, source);

    this.target = target;

    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    target.mLlEdit = Utils.findRequiredViewAsType(source, com.belrebex.haxc.R.id.ll_edit, "field 'mLlEdit'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    CustomToolsHolder target = this.target;
    // Target is nulled at once through the local copy, so a second call throws before it reaches
    // the parent unbind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvTitle = null;
    target.mLlEdit = null;

    super.unbind();
  }
}
