/*
 * Binds MeetRemindDetailActivity's views into its fields and routes ten of them to its onClick.
 * Each view is looked up in the decor view or in the given root, required to exist and cast to its
 * field's type. The clickable views are also kept in the view_ fields so unbind can detach their
 * listeners. unbind clears every bound field and listener, and can run only once.
 */
package com.belrebex.qoffice.biz.workbench.meetremind;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belrebex.base.core.widget.fonticon.FontIcon;
import com.belrebex.component.widget.recyclerview.AutoLoadRecyclerView;
import com.belrebex.haxc.R;

/**
 * ButterKnife binding for MeetRemindDetailActivity (the build runs no ButterKnife processor): its @BindView
 * fields, and its @OnClick views calling onClick.
 */
public class MeetRemindDetailActivity_ViewBinding implements Unbinder {
  /**
   * Null after unbind, which is how a second unbind is detected.
   */
  private MeetRemindDetailActivity target;

  /**
   * Clickable views are kept here so unbind can remove their listeners after the target's fields
   * are nulled.
   */
  private View view_back;
  private View view_moreFi;
  private View view_commentTv;
  private View view_cancelTv;
  private View view_editTv;
  private View view_forceRemindTv;
  private View view_refuseTv;
  private View view_smallSignTv;
  private View view_bigSignTv;
  private View view_laterSignTv;

  @UiThread
  public MeetRemindDetailActivity_ViewBinding(MeetRemindDetailActivity target) {
    // Looks views up in the whole window, so the activity's layout must already be set or the
    // required lookups throw.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MeetRemindDetailActivity_ViewBinding(final MeetRemindDetailActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws IllegalStateException when the id is missing; the text names the
    // field and method for that message.
    view = Utils.findRequiredView(source, R.id.back, "field 'backFi' and method 'onClick'");
    // castView throws when the found view is not a FontIcon, so the layout must use that class for
    // this id.
    target.backFi = Utils.castView(view, R.id.back, "field 'backFi'", FontIcon.class);
    view_back = view;
    // ButterKnife's debouncing listener ignores a click that comes right after another on any
    // bound view until the next frame. All ten handlers pass the clicked view to the one onClick
    // method.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Fields with no click handler use findRequiredViewAsType, which finds and casts in one step.
    target.titleTv = Utils.findRequiredViewAsType(source, R.id.title, "field 'titleTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.more_fi, "field 'moreFi' and method 'onClick'");
    target.moreFi = Utils.castView(view, R.id.more_fi, "field 'moreFi'", FontIcon.class);
    view_moreFi = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.rv_comments, "field 'recyclerView'", AutoLoadRecyclerView.class);
    target.bottomContainer = Utils.findRequiredViewAsType(source, R.id.ll_container, "field 'bottomContainer'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.comment_tv, "field 'commentTv' and method 'onClick'");
    target.commentTv = Utils.castView(view, R.id.comment_tv, "field 'commentTv'", TextView.class);
    view_commentTv = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.cancel_tv, "field 'cancelTv' and method 'onClick'");
    target.cancelTv = Utils.castView(view, R.id.cancel_tv, "field 'cancelTv'", TextView.class);
    view_cancelTv = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Divider views are bound as plain View, with no cast.
    target.cancelVerticalLine = Utils.findRequiredView(source, R.id.cancel_vertical_line, "field 'cancelVerticalLine'");
    target.forceRemindVerticalLine = Utils.findRequiredView(source, R.id.force_remind_vertical_line, "field 'forceRemindVerticalLine'");
    view = Utils.findRequiredView(source, R.id.edit_tv, "field 'editTv' and method 'onClick'");
    target.editTv = Utils.castView(view, R.id.edit_tv, "field 'editTv'", TextView.class);
    view_editTv = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.editVerticalLine = Utils.findRequiredView(source, R.id.edit_vertical_line, "field 'editVerticalLine'");
    view = Utils.findRequiredView(source, R.id.force_remind_tv, "field 'forceRemindTv' and method 'onClick'");
    target.forceRemindTv = Utils.castView(view, R.id.force_remind_tv, "field 'forceRemindTv'", TextView.class);
    view_forceRemindTv = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.refuse_tv, "field 'refuseTv' and method 'onClick'");
    target.refuseTv = Utils.castView(view, R.id.refuse_tv, "field 'refuseTv'", TextView.class);
    view_refuseTv = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.refuseVerticalLine = Utils.findRequiredView(source, R.id.refuse_vertical_line, "field 'refuseVerticalLine'");
    // staffMarkTv is a plain View too, so the layout may use any view class for it.
    target.staffMarkTv = Utils.findRequiredView(source, R.id.staff_mark_tv, "field 'staffMarkTv'");
    target.bottomTopLine = Utils.findRequiredView(source, R.id.bottom_top_line, "field 'bottomTopLine'");
    target.bottomLayout = Utils.findRequiredViewAsType(source, R.id.bottom_layout, "field 'bottomLayout'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.small_sign_tv, "field 'smallSignTv' and method 'onClick'");
    target.smallSignTv = Utils.castView(view, R.id.small_sign_tv, "field 'smallSignTv'", TextView.class);
    view_smallSignTv = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.big_sign_tv, "field 'bigSignTv' and method 'onClick'");
    target.bigSignTv = Utils.castView(view, R.id.big_sign_tv, "field 'bigSignTv'", TextView.class);
    view_bigSignTv = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.later_sign_tv, "field 'laterSignTv' and method 'onClick'");
    target.laterSignTv = Utils.castView(view, R.id.later_sign_tv, "field 'laterSignTv'", TextView.class);
    view_laterSignTv = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The last binding; any missing id above throws before this runs, leaving the target partly
    // bound.
    target.signDialogRootLayout = Utils.findRequiredViewAsType(source, R.id.sign_dialog_root_layout, "field 'signDialogRootLayout'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MeetRemindDetailActivity target = this.target;
    // A second unbind throws here instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Drops the activity's references to every bound view.
    target.backFi = null;
    target.titleTv = null;
    target.moreFi = null;
    target.recyclerView = null;
    target.bottomContainer = null;
    target.commentTv = null;
    target.cancelTv = null;
    target.cancelVerticalLine = null;
    target.forceRemindVerticalLine = null;
    target.editTv = null;
    target.editVerticalLine = null;
    target.forceRemindTv = null;
    target.refuseTv = null;
    target.refuseVerticalLine = null;
    target.staffMarkTv = null;
    target.bottomTopLine = null;
    target.bottomLayout = null;
    target.smallSignTv = null;
    target.bigSignTv = null;
    target.laterSignTv = null;
    target.signDialogRootLayout = null;

    // Listeners come off the kept views, since the target's fields are already null, and then
    // those references are dropped too.
    view_back.setOnClickListener(null);
    view_back = null;
    view_moreFi.setOnClickListener(null);
    view_moreFi = null;
    view_commentTv.setOnClickListener(null);
    view_commentTv = null;
    view_cancelTv.setOnClickListener(null);
    view_cancelTv = null;
    view_editTv.setOnClickListener(null);
    view_editTv = null;
    view_forceRemindTv.setOnClickListener(null);
    view_forceRemindTv = null;
    view_refuseTv.setOnClickListener(null);
    view_refuseTv = null;
    view_smallSignTv.setOnClickListener(null);
    view_smallSignTv = null;
    view_bigSignTv.setOnClickListener(null);
    view_bigSignTv = null;
    view_laterSignTv.setOnClickListener(null);
    view_laterSignTv = null;
  }
}
