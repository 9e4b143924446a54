/*
 * Connects the admin-list activity to its layout. The constructor finds the add and delete
 * buttons, the list, the title bar and the back view, and stores the typed ones in the activity's
 * fields. It routes clicks on add, delete and back to onViewClicked, onDelClicked and
 * onBackClicked. The clicked views are kept in fields so unbind can detach their listeners. unbind
 * nulls the activity's fields, removes the three click listeners and throws IllegalStateException
 * if called again.
 */
package com.belrebex.qoffice.biz.clouddisk.index;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belrebex.base.R;
import com.belrebex.base.core.widget.TitleTopBar;

public class EditDiskAdminActivity_ViewBinding implements Unbinder {
  private EditDiskAdminActivity target;

  private View addBtnView;

  private View delBtnView;

  private View backView;

  @UiThread
  public EditDiskAdminActivity_ViewBinding(final EditDiskAdminActivity target, View source) {
    this.target = target;

    View view;
    // One lookup serves both the field and the click handler, so the description names both for
    // the error raised when the id is missing.
    view = Utils.findRequiredView(source, R.id.add_btn, "field 'addBtn' and method 'onViewClicked'");
    target.addBtn = Utils.castView(view, R.id.add_btn, "field 'addBtn'", TextView.class);
    addBtnView = view;
    // Butter Knife's DebouncingOnClickListener ignores rapid repeat clicks, so one tap cannot
    // start the action twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked();
      }
    });
    view = Utils.findRequiredView(source, com.belrebex.haxc.R.id.del_btn, "field 'delBtn' and method 'onDelClicked'");
    target.delBtn = Utils.castView(view, com.belrebex.haxc.R.id.del_btn, "field 'delBtn'", TextView.class);
    delBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onDelClicked();
      }
    });
    target.listView = Utils.findRequiredViewAsType(source, R.id.list_view, "field 'listView'", RecyclerView.class);
    target.titleTopBar = Utils.findRequiredViewAsType(source, com.belrebex.haxc.R.id.top_bar_layout, "field 'titleTopBar'", TitleTopBar.class);
    // The back view has no field in the activity; it is looked up only to attach onBackClicked.
    view = Utils.findRequiredView(source, com.belrebex.haxc.R.id.back, "method 'onBackClicked'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBackClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    EditDiskAdminActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.addBtn = null;
    target.delBtn = null;
    target.listView = null;
    target.titleTopBar = null;

    // Detaching the listeners stops these views from keeping the activity reachable through the
    // anonymous listeners after unbind.
    addBtnView.setOnClickListener(null);
    addBtnView = null;
    delBtnView.setOnClickListener(null);
    delBtnView = null;
    backView.setOnClickListener(null);
    backView = null;
  }
}
