/*
 * Connects GroupDetailAdminActivity's annotated fields and click methods to its views. The
 * constructor fills six view fields and attaches debounced click listeners for permission_move and
 * no_speak_layout. unbind reverses this and may run only once.
 */
package com.belrebex.qoffice.biz.im;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belrebex.component.widget.switchbutton.SwitchButton;
import com.belrebex.haxc.R;

public class GroupDetailAdminActivity_ViewBinding implements Unbinder {
  private GroupDetailAdminActivity target;

  /**
   * Kept only so unbind can detach the permission_move click listener; the other field does the
   * same for no_speak_layout.
   */
  private View view2131298672;

  private View view2131298527;

  @UiThread
  public GroupDetailAdminActivity_ViewBinding(final GroupDetailAdminActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is absent or the view has another type. The quoted
    // text names the field in that error.
    target.mShadowView = Utils.findRequiredViewAsType(source, R.id.msg_shadow, "field 'mShadowView'", SwitchButton.class);
    target.mOnlyAdminManageBt = Utils.findRequiredViewAsType(source, R.id.only_admin_manager, "field 'mOnlyAdminManageBt'", SwitchButton.class);
    target.mJoinAuth = Utils.findRequiredViewAsType(source, R.id.enter_auth, "field 'mJoinAuth'", SwitchButton.class);
    target.mBida = Utils.findRequiredViewAsType(source, R.id.msg_bida, "field 'mBida'", SwitchButton.class);
    target.mAtView = Utils.findRequiredViewAsType(source, R.id.at_buttom, "field 'mAtView'", SwitchButton.class);
    target.atTextView = Utils.findRequiredViewAsType(source, R.id.at_text, "field 'atTextView'", TextView.class);
    view = Utils.findRequiredView(source, R.id.permission_move, "method 'permission_move'");
    view2131298672 = view;
    // DebouncingOnClickListener drops rapid repeat clicks before calling the activity method.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.permission_move();
      }
    });
    view = Utils.findRequiredView(source, R.id.no_speak_layout, "method 'setNoSpeak'");
    view2131298527 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setNoSpeak();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    GroupDetailAdminActivity target = this.target;
    // A second unbind finds target already null and throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mShadowView = null;
    target.mOnlyAdminManageBt = null;
    target.mJoinAuth = null;
    target.mBida = null;
    target.mAtView = null;
    target.atTextView = null;

    // Detaching the listeners releases the anonymous classes that capture target.
    view2131298672.setOnClickListener(null);
    view2131298672 = null;
    view2131298527.setOnClickListener(null);
    view2131298527 = null;
  }
}
