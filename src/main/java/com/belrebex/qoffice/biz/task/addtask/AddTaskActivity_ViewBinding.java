/*
 * Binds the add-task screen's views into AddTaskActivity fields and routes clicks on ten views to
 * its handler methods. The constructor looks up each view by id and fails if any is missing. Views
 * that also get a click listener are kept in private fields of this binding. unbind() uses those
 * fields to detach the listeners and clears the activity's view fields, so the binding can be torn
 * down exactly once.
 */
package com.belrebex.qoffice.biz.task.addtask;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belrebex.base.core.widget.avatar.AvatarImageView;
import com.belrebex.base.core.widget.fonticon.FontIcon;
import com.belrebex.haxc.R;
import com.belrebex.qoffice.biz.workbench.widget.SelectMemberView;

/**
 * Holds the target between construction and unbind; the listeners below call into it.
 */
public class AddTaskActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from the constructor until unbind; null is the "already cleared" marker that unbind
   * checks.
   */
  private AddTaskActivity target;

  /**
   * Must run on the UI thread; each lookup is required, so a missing id or a view of the wrong
   * class throws at bind time rather than leaving a null field.
   */
  @UiThread
  public AddTaskActivity_ViewBinding(AddTaskActivity target, View source) {
    this.target = target;

    // Reused for each view that needs a listener, so the same instance is cast into the activity
    // field and stored in this binding's holder field.
    View view;
    // The description string only feeds the exception message, naming the field that could not be
    // bound.
    target.mTvParentTask = Utils.findRequiredViewAsType(source, R.id.tv_parent_task, "field 'mTvParentTask'", TextView.class);
    target.mEditTask = Utils.findRequiredViewAsType(source, R.id.edit_task, "field 'mEditTask'", EditText.class);
    target.mTextCount = Utils.findRequiredViewAsType(source, R.id.text_count, "field 'mTextCount'", TextView.class);
    target.mImgHeadUser = Utils.findRequiredViewAsType(source, R.id.img_head_user, "field 'mImgHeadUser'", AvatarImageView.class);
    target.mImgAttender1 = Utils.findRequiredViewAsType(source, R.id.img_attender1, "field 'mImgAttender1'", AvatarImageView.class);
    target.mImgAttender2 = Utils.findRequiredViewAsType(source, R.id.img_attender2, "field 'mImgAttender2'", AvatarImageView.class);
    target.mImgAttender3 = Utils.findRequiredViewAsType(source, R.id.img_attender3, "field 'mImgAttender3'", AvatarImageView.class);
    target.mTvEllipsis = Utils.findRequiredViewAsType(source, R.id.tv_ellipsis, "field 'mTvEllipsis'", TextView.class);
    target.mTvAttenderCount = Utils.findRequiredViewAsType(source, R.id.tv_attender_count, "field 'mTvAttenderCount'", TextView.class);
    target.mTvDeadline = Utils.findRequiredViewAsType(source, R.id.tv_deadline, "field 'mTvDeadline'", TextView.class);
    // One lookup serves both the mIconStar field and the onClickStar listener, hence the combined
    // description.
    view = Utils.findRequiredView(source, R.id.icon_star, "field 'mIconStar' and method 'onClickStar'");
    target.mIconStar = Utils.castView(view, R.id.icon_star, "field 'mIconStar'", FontIcon.class);
    starView = view;
    // Debounced so a burst of taps arriving together triggers the handler once, not repeatedly.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickStar();
      }
    });
    target.mTvRemindTime = Utils.findRequiredViewAsType(source, R.id.tv_remind_time, "field 'mTvRemindTime'", TextView.class);
    // The activity field is named tittleTV but the view id is R.id.title.
    target.tittleTV = Utils.findRequiredViewAsType(source, R.id.title, "field 'tittleTV'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rl_remind_time, "field 'mRlRemindTime' and method 'onSelectRemindTime'");
    target.mRlRemindTime = Utils.castView(view, R.id.rl_remind_time, "field 'mRlRemindTime'", RelativeLayout.class);
    remindTimeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onSelectRemindTime();
      }
    });
    // Stored as a plain View with no cast, since the field only needs the base type; taps clear
    // the deadline via onClearDeadline.
    view = Utils.findRequiredView(source, R.id.icon_arrow_layout, "field 'mNoneDeadline' and method 'onClearDeadline'");
    target.mNoneDeadline = view;
    clearDeadlineView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClearDeadline();
      }
    });
    // Field only, with no listener, so it needs no holder for unbind.
    target.mArrowDeadline = Utils.findRequiredView(source, R.id.icon_arrow_deadline, "field 'mArrowDeadline'");
    view = Utils.findRequiredView(source, R.id.smv_notifier, "field 'mSmvNotifier' and method 'onSelectNotifier'");
    target.mSmvNotifier = Utils.castView(view, R.id.smv_notifier, "field 'mSmvNotifier'", SelectMemberView.class);
    notifierView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onSelectNotifier();
      }
    });
    // This view and those below get a listener only; no activity field is set, and the holder
    // exists solely so unbind can detach the listener.
    view = Utils.findRequiredView(source, R.id.tv_finish, "method 'onFinishClick'");
    finishView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onFinishClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.back, "method 'onBackClick'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBackClick();
      }
    });
    // Taps on the content area go to handleKeyBoard.
    view = Utils.findRequiredView(source, R.id.rl_content, "method 'handleKeyBoard'");
    contentView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.handleKeyBoard();
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_head_user, "method 'onSelectHead'");
    headUserView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onSelectHead();
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_attend_member, "method 'onSelectAttenders'");
    attendMemberView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onSelectAttenders();
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_deadline, "method 'onSelectDeadline'");
    deadlineView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onSelectDeadline();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // Local copy lets the activity's fields be cleared after this.target is already null, so a
    // re-entrant call fails fast.
    AddTaskActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this the activity's view fields are null, so any later use of them throws
    // NullPointerException.
    target.mTvParentTask = null;
    target.mEditTask = null;
    target.mTextCount = null;
    target.mImgHeadUser = null;
    target.mImgAttender1 = null;
    target.mImgAttender2 = null;
    target.mImgAttender3 = null;
    target.mTvEllipsis = null;
    target.mTvAttenderCount = null;
    target.mTvDeadline = null;
    target.mIconStar = null;
    target.mTvRemindTime = null;
    target.tittleTV = null;
    target.mRlRemindTime = null;
    target.mNoneDeadline = null;
    target.mArrowDeadline = null;
    target.mSmvNotifier = null;

    // Removing each listener drops the anonymous class that refers back to the activity.
    starView.setOnClickListener(null);
    starView = null;
    remindTimeView.setOnClickListener(null);
    remindTimeView = null;
    clearDeadlineView.setOnClickListener(null);
    clearDeadlineView = null;
    notifierView.setOnClickListener(null);
    notifierView = null;
    finishView.setOnClickListener(null);
    finishView = null;
    backView.setOnClickListener(null);
    backView = null;
    contentView.setOnClickListener(null);
    contentView = null;
    headUserView.setOnClickListener(null);
    headUserView = null;
    attendMemberView.setOnClickListener(null);
    attendMemberView = null;
    deadlineView.setOnClickListener(null);
    deadlineView = null;
  }

  /**
   * Declared after use, which Java permits; set in the constructor and cleared in unbind.
   */
  private View starView;

  private View remindTimeView;

  private View clearDeadlineView;

  private View notifierView;

  private View finishView;

  private View backView;

  private View contentView;

  private View headUserView;

  private View attendMemberView;

  private View deadlineView;
}
