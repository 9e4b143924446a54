/*
 * Binds the views of a CreateOrRenameActivity layout to that activity's fields and wires up their
 * clicks. The constructor looks up the title bar, the right-hand button, the name editor and the
 * delete icon in the given source view, and fails if any of them is absent. Clicks on the two
 * clickable views go to the same target.onViewClicked handler through debounced listeners. unbind
 * nulls the activity's fields and detaches both listeners; a second call throws.
 */
package com.belrebex.qoffice.biz.clouddisk;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belrebex.base.core.widget.TitleTopBar;
import com.belrebex.component.widget.textview.NoneEmojiEditText;
import com.belrebex.haxc.R;

public class CreateOrRenameActivity_ViewBinding implements Unbinder {
  private CreateOrRenameActivity target;

  /**
   * Kept apart from target.btnRight so that unbind can still detach the listener after the
   * activity field has been cleared.
   */
  private View btnRightView;
  private View iconDelView;

  @UiThread
  public CreateOrRenameActivity_ViewBinding(final CreateOrRenameActivity target, View source) {
    this.target = target;

    View view;
    target.topBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'topBar'", TitleTopBar.class);
    view = Utils.findRequiredView(source, com.belrebex.base.R.id.btnRight, "field 'btnRight' and method 'onViewClicked'");
    target.btnRight = Utils.castView(view, com.belrebex.base.R.id.btnRight, "field 'btnRight'", TextView.class);
    btnRightView = view;
    // The listener is debounced, so rapid repeat taps reach onViewClicked once. Both views share
    // that handler, so it must tell them apart by the view it receives.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.etName = Utils.findRequiredViewAsType(source, R.id.et_name, "field 'etName'", NoneEmojiEditText.class);
    view = Utils.findRequiredView(source, R.id.icon_del, "field 'iconDel' and method 'onViewClicked'");
    target.iconDel = Utils.castView(view, R.id.icon_del, "field 'iconDel'", ImageView.class);
    iconDelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    CreateOrRenameActivity target = this.target;
    // A null target means unbind has already run, so a second call throws instead of returning
    // quietly.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.topBar = null;
    target.btnRight = null;
    target.etName = null;
    target.iconDel = null;

    btnRightView.setOnClickListener(null);
    btnRightView = null;
    iconDelView.setOnClickListener(null);
    iconDelView = null;
  }
}
