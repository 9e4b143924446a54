/*
 * Connects TaskDetailActivity's layout to the activity. The constructor looks up each view by id,
 * stores it in the matching activity field and wires click handling, and unbind reverses all of
 * it. The more, prompt, comment, phone, mail and back views get debounced listeners that all
 * forward to target.onClick, so the activity tells them apart by the clicked view. The binding
 * keeps its own references to those six views so unbind can detach their listeners. Construct it
 * once after the layout exists, and call unbind at most once.
 */
package com.belrebex.qoffice.biz.task.taskdetail;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belrebex.base.core.widget.fonticon.FontIcon;
import com.belrebex.base.core.widget.task.SectionSeekBar;
import com.belrebex.haxc.R;

public class TaskDetailActivity_ViewBinding implements Unbinder {
  /**
   * Nulled by unbind, which is how a second unbind call is detected.
   */
  private TaskDetailActivity target;

  /**
   * Held so unbind can clear the click listener, which captures the activity.
   */
  private View viewBtnMore;

  private View viewBtnPrompt;

  private View viewBtnComment;

  private View viewBtnPhone;

  private View viewBtnMail;

  /**
   * The back view has no activity field, so this is the only reference through which its listener
   * can be removed.
   */
  private View viewBack;

  @UiThread
  public TaskDetailActivity_ViewBinding(final TaskDetailActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is missing from source. The description string only names
    // the field and method in that error message.
    view = Utils.findRequiredView(source, R.id.btn_more, "field 'btnMore' and method 'onClick'");
    target.btnMore = view;
    viewBtnMore = view;
    // DebouncingOnClickListener drops taps on any debounced view until the current click has been
    // handled, so a quick double tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Views without click handling are looked up and type-checked in one step, and a wrong view
    // type fails here with an error naming the field.
    target.mListTaskDetail = Utils.findRequiredViewAsType(source, R.id.list_task_detail, "field 'mListTaskDetail'", ListView.class);
    view = Utils.findRequiredView(source, R.id.btn_prompt, "field 'llPrompt' and method 'onClick'");
    // castView checks that the view just found is a LinearLayout, so one lookup serves both the
    // field and the listener.
    target.llPrompt = Utils.castView(view, R.id.btn_prompt, "field 'llPrompt'", LinearLayout.class);
    viewBtnPrompt = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.fiPrompt = Utils.findRequiredViewAsType(source, R.id.fi_prompt, "field 'fiPrompt'", FontIcon.class);
    target.mTvPrompt = Utils.findRequiredViewAsType(source, R.id.tv_prompt, "field 'mTvPrompt'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_comment, "field 'llComment' and method 'onClick'");
    target.llComment = Utils.castView(view, R.id.btn_comment, "field 'llComment'", LinearLayout.class);
    viewBtnComment = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.fiComment = Utils.findRequiredViewAsType(source, R.id.fi_comment, "field 'fiComment'", FontIcon.class);
    target.mTvComment = Utils.findRequiredViewAsType(source, R.id.tv_comment, "field 'mTvComment'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_phone, "field 'llPhone' and method 'onClick'");
    target.llPhone = Utils.castView(view, R.id.btn_phone, "field 'llPhone'", LinearLayout.class);
    viewBtnPhone = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.fiPhone = Utils.findRequiredViewAsType(source, R.id.fi_phone, "field 'fiPhone'", FontIcon.class);
    target.mTvPhone = Utils.findRequiredViewAsType(source, R.id.tv_phone, "field 'mTvPhone'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_mail, "field 'llMail' and method 'onClick'");
    target.llMail = Utils.castView(view, R.id.btn_mail, "field 'llMail'", LinearLayout.class);
    viewBtnMail = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.fiMail = Utils.findRequiredViewAsType(source, R.id.fi_mail, "field 'fiMail'", FontIcon.class);
    target.mTvMail = Utils.findRequiredViewAsType(source, R.id.tv_mail, "field 'mTvMail'", TextView.class);
    target.rlProgressContainer = Utils.findRequiredViewAsType(source, R.id.rl_progress_container, "field 'rlProgressContainer'", RelativeLayout.class);
    target.mSeekBar = Utils.findRequiredViewAsType(source, R.id.ssb_progress, "field 'mSeekBar'", SectionSeekBar.class);
    target.mTxtProgress = Utils.findRequiredViewAsType(source, R.id.txt_progress, "field 'mTxtProgress'", TextView.class);
    target.mBtnSetProgress = Utils.findRequiredViewAsType(source, R.id.btn_set_progress, "field 'mBtnSetProgress'", Button.class);
    view = Utils.findRequiredView(source, R.id.back, "method 'onClick'");
    viewBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Clears the activity's fields first and then removes every listener, so the views stop holding
   * callbacks that capture the activity.
   */
  @Override
  @CallSuper
  public void unbind() {
    TaskDetailActivity target = this.target;
    // A second call throws rather than silently succeeding, because the fields were already
    // cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnMore = null;
    target.mListTaskDetail = null;
    target.llPrompt = null;
    target.fiPrompt = null;
    target.mTvPrompt = null;
    target.llComment = null;
    target.fiComment = null;
    target.mTvComment = null;
    target.llPhone = null;
    target.fiPhone = null;
    target.mTvPhone = null;
    target.llMail = null;
    target.fiMail = null;
    target.mTvMail = null;
    target.rlProgressContainer = null;
    target.mSeekBar = null;
    target.mTxtProgress = null;
    target.mBtnSetProgress = null;

    // Each listener is removed before its view reference is dropped, since the reference is the
    // only handle for detaching it.
    viewBtnMore.setOnClickListener(null);
    viewBtnMore = null;
    viewBtnPrompt.setOnClickListener(null);
    viewBtnPrompt = null;
    viewBtnComment.setOnClickListener(null);
    viewBtnComment = null;
    viewBtnPhone.setOnClickListener(null);
    viewBtnPhone = null;
    viewBtnMail.setOnClickListener(null);
    viewBtnMail = null;
    viewBack.setOnClickListener(null);
    viewBack = null;
  }
}
