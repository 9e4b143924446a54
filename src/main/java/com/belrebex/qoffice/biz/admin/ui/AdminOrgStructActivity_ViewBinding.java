/*
 * Connects AdminOrgStructActivity's annotated fields to views in its layout and routes the six
 * click targets to onViewClicked. Each field is written directly on the activity. The extra view
 * references are kept only so that unbind can detach the click listeners, and unbind may be called
 * only once.
 */
package com.belrebex.qoffice.biz.admin.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belrebex.base.core.widget.fonticon.FontIcon;
import com.belrebex.haxc.R;

public class AdminOrgStructActivity_ViewBinding implements Unbinder {
  private AdminOrgStructActivity target;

  private View viewBack;

  private View viewAddUserBtn;

  private View viewAddDeptBtn;

  private View viewDelDeptBtn;

  private View viewEditDeptBtn;

  private View viewImgSearch;

  /**
   * findRequiredView fails with the given description when an id is missing from the layout, so
   * the layout must contain all seven ids. DebouncingOnClickListener drops repeated taps that
   * arrive before the previous one is handled.
   */
  @UiThread
  public AdminOrgStructActivity_ViewBinding(final AdminOrgStructActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.back, "field 'back' and method 'onViewClicked'");
    target.back = Utils.castView(view, R.id.back, "field 'back'", FontIcon.class);
    viewBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.listView = Utils.findRequiredViewAsType(source, com.belrebex.base.R.id.recycler_view, "field 'listView'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.add_user_btn, "field 'addUserBtn' and method 'onViewClicked'");
    target.addUserBtn = Utils.castView(view, R.id.add_user_btn, "field 'addUserBtn'", TextView.class);
    viewAddUserBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.add_dept_btn, "field 'addDeptBtn' and method 'onViewClicked'");
    target.addDeptBtn = Utils.castView(view, R.id.add_dept_btn, "field 'addDeptBtn'", TextView.class);
    viewAddDeptBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.del_dept_btn, "field 'delDeptBtn' and method 'onViewClicked'");
    // delDeptBtn and editDeptLayout are declared as plain View, so no cast is needed.
    target.delDeptBtn = view;
    viewDelDeptBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.edit_dept_btn, "field 'editDeptLayout' and method 'onViewClicked'");
    target.editDeptLayout = view;
    viewEditDeptBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The search icon has no field; it is bound only for its click.
    view = Utils.findRequiredView(source, com.belrebex.base.R.id.img_search, "method 'onViewClicked'");
    viewImgSearch = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  /**
   * Clears the activity's fields and removes the listeners, so the views stop holding a reference
   * to the activity.
   */
  @Override
  @CallSuper
  public void unbind() {
    AdminOrgStructActivity target = this.target;
    // A second call throws because target was set to null on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.back = null;
    target.title = null;
    target.listView = null;
    target.addUserBtn = null;
    target.addDeptBtn = null;
    target.delDeptBtn = null;
    target.editDeptLayout = null;

    viewBack.setOnClickListener(null);
    viewBack = null;
    viewAddUserBtn.setOnClickListener(null);
    viewAddUserBtn = null;
    viewAddDeptBtn.setOnClickListener(null);
    viewAddDeptBtn = null;
    viewDelDeptBtn.setOnClickListener(null);
    viewDelDeptBtn = null;
    viewEditDeptBtn.setOnClickListener(null);
    viewEditDeptBtn = null;
    viewImgSearch.setOnClickListener(null);
    viewImgSearch = null;
  }
}
