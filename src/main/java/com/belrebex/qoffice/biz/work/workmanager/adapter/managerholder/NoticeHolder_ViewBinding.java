/*
 * Fills NoticeHolder's switch and description fields from the item view by id, and clears them
 * again in unbind. Each instance serves one target and can be unbound only once.
 */
package com.belrebex.qoffice.biz.work.workmanager.adapter.managerholder;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belrebex.component.widget.switchbutton.SwitchButton;
import com.belrebex.haxc.R;

public class NoticeHolder_ViewBinding implements Unbinder {
  private NoticeHolder target;

  @UiThread
  public NoticeHolder_ViewBinding(NoticeHolder target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing from the view tree or the view has a
    // different type. The layout must therefore contain both ids with these widget types.
    target.mSwitchNotice = Utils.findRequiredViewAsType(source, R.id.switch_notice, "field 'mSwitchNotice'", SwitchButton.class);
    target.mTvDesc = Utils.findRequiredViewAsType(source, R.id.tv_desc, "field 'mTvDesc'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NoticeHolder target = this.target;
    // A second call to unbind throws here, because target was already set to null by the first
    // call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSwitchNotice = null;
    target.mTvDesc = null;
  }
}
