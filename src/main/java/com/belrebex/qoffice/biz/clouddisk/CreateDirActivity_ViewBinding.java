/*
 * Connects CreateDirActivity's annotated fields to the views in its layout, routes clicks to its
 * handlers, and undoes all of it in unbind. The constructor looks up each required view, casts it
 * to the field's type and assigns it. btnRight and icon_del both go to onViewClicked(View), which
 * switches on the view id. user_layout goes to the no-argument onViewClicked and
 * visible_range_layout to onVisibleRangeClicked. The four clickable views are kept in fields only
 * so unbind can remove their listeners.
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
import com.belrebex.component.widget.switchbutton.SwitchButton;
import com.belrebex.component.widget.textview.NoneEmojiEditText;
import com.belrebex.haxc.R;

public class CreateDirActivity_ViewBinding implements Unbinder {
  private CreateDirActivity target;

  private View btnRightView;

  private View iconDelView;

  private View visibleRangeLayoutView;

  private View userLayoutView;

  @UiThread
  public CreateDirActivity_ViewBinding(final CreateDirActivity target, View source) {
    this.target = target;

    View view;
    // The findRequiredView methods throw when the id is absent from the layout; the description
    // string names the field or method in that error.
    target.topBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'topBar'", TitleTopBar.class);
    view = Utils.findRequiredView(source, com.belrebex.base.R.id.btnRight, "field 'btnRight' and method 'onViewClicked'");
    target.btnRight = Utils.castView(view, com.belrebex.base.R.id.btnRight, "field 'btnRight'", TextView.class);
    btnRightView = view;
    // ButterKnife's DebouncingOnClickListener drops clicks that follow too closely on a previous
    // one before passing the click to the activity.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.etName = Utils.findRequiredViewAsType(source, R.id.et_name, "field 'etName'", NoneEmojiEditText.class);
    view = Utils.findRequiredView(source, R.id.icon_del, "field 'iconDel' and method 'onViewClicked'");
    target.iconDel = Utils.castView(view, R.id.icon_del, "field 'iconDel'", ImageView.class);
    iconDelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.adminSizeTv = Utils.findRequiredViewAsType(source, R.id.admin_size_tv, "field 'adminSizeTv'", TextView.class);
    target.safeBtn = Utils.findRequiredViewAsType(source, R.id.safe_btn, "field 'safeBtn'", SwitchButton.class);
    target.selectTv = Utils.findRequiredViewAsType(source, R.id.select_tv, "field 'selectTv'", TextView.class);
    // Bound as a plain View, since the activity only changes its visibility.
    target.maskLayout = Utils.findRequiredView(source, R.id.mask_layout, "field 'maskLayout'");
    view = Utils.findRequiredView(source, R.id.user_layout, "method 'onViewClicked'");
    userLayoutView = view;
    // This and the visible-range listener call no-argument handlers, so they do not depend on the
    // view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.visible_range_layout, "method 'onVisibleRangeClicked'");
    visibleRangeLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onVisibleRangeClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    CreateDirActivity target = this.target;
    // A second unbind finds target already null and throws, so each binding can be unbound only
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling these fields and clearing the listeners below drops the references between the views
    // and the activity.
    target.topBar = null;
    target.btnRight = null;
    target.etName = null;
    target.iconDel = null;
    target.adminSizeTv = null;
    target.safeBtn = null;
    target.selectTv = null;
    target.maskLayout = null;

    btnRightView.setOnClickListener(null);
    btnRightView = null;
    iconDelView.setOnClickListener(null);
    iconDelView = null;
    userLayoutView.setOnClickListener(null);
    userLayoutView = null;
    visibleRangeLayoutView.setOnClickListener(null);
    visibleRangeLayoutView = null;
  }
}
