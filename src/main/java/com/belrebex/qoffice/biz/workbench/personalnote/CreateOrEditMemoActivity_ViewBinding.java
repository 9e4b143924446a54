/*
 * Looks up each annotated view of CreateOrEditMemoActivity in the given root and stores it in the
 * activity's fields. It then wires twelve click targets to the activity's handlers through
 * debouncing listeners. Every lookup is required and throws on a missing id, so the constructor
 * only works once the layout holding these ids is in place. unbind reverses this once: it clears
 * the activity's fields and every listener set here, and a second call throws.
 */
package com.belrebex.qoffice.biz.workbench.personalnote;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belrebex.base.core.widget.SmileEditText;
import com.belrebex.component.widget.scrollview.CustomScrollView;
import com.belrebex.core.widget.progress.RecordProgressView;
import com.belrebex.haxc.R;

/**
 * Binds the annotated views and click handlers of CreateOrEditMemoActivity, in the form ButterKnife's
 * processor writes (the build runs no ButterKnife processor).
 */
public class CreateOrEditMemoActivity_ViewBinding implements Unbinder {
  /**
   * The bound activity: set by the constructor and nulled by unbind. Its being null is what makes
   * a second unbind throw.
   */
  private CreateOrEditMemoActivity target;
  /**
   * Each of these keeps a clicked view so that unbind can remove the listener set on it without
   * looking the view up again.
   */
  private View leftImgView;
  private View rightTvView;
  private View remindTimeLayoutView;
  private View msgRemindTvView;
  private View phoneRemindTvView;
  private View remindFrequencyLayoutView;
  private View appRemindTvView;
  private View waterPayView;
  private View cardPayView;
  private View birthMemoView;
  private View monthPayView;
  private View weekPayView;

  /**
   * Binds against the window's decor view, so the whole activity hierarchy is searched; call it
   * after setContentView.
   */
  @UiThread
  public CreateOrEditMemoActivity_ViewBinding(CreateOrEditMemoActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CreateOrEditMemoActivity_ViewBinding(final CreateOrEditMemoActivity target, View source) {
    this.target = target;
    View view;
    // findRequiredViewAsType throws IllegalStateException naming the field when the id is absent,
    // and the cast to the given class fails on a view of another type. A layout change therefore
    // shows up here rather than later as a null.
    target.mScrollView = Utils.findRequiredViewAsType(source, R.id.scroll_view, "field 'mScrollView'", CustomScrollView.class);
    target.mTitleTv = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitleTv'", TextView.class);
    target.mRightTv = Utils.findRequiredViewAsType(source, R.id.right_tv, "field 'mRightTv'", TextView.class);
    target.mContentEt = Utils.findRequiredViewAsType(source, R.id.content_et, "field 'mContentEt'", SmileEditText.class);
    target.mRemindTimeTv = Utils.findRequiredViewAsType(source, R.id.remind_time_tv, "field 'mRemindTimeTv'", TextView.class);
    target.mTextCount = Utils.findRequiredViewAsType(source, R.id.text_count, "field 'mTextCount'", TextView.class);
    target.mRecordView = Utils.findRequiredViewAsType(source, R.id.record_view, "field 'mRecordView'", RecordProgressView.class);
    target.appRemindTv = Utils.findRequiredViewAsType(source, R.id.app_remind_tv, "field 'appRemindTv'", TextView.class);
    target.msgRemindTv = Utils.findRequiredViewAsType(source, R.id.msg_remind_tv, "field 'msgRemindTv'", TextView.class);
    target.phoneRemindTv = Utils.findRequiredViewAsType(source, R.id.phone_remind_tv, "field 'phoneRemindTv'", TextView.class);
    target.remindFrequencyTitleTv = Utils.findRequiredViewAsType(source, R.id.remind_frequency_title_tv, "field 'remindFrequencyTitleTv'", TextView.class);
    target.remindFrequencyTv = Utils.findRequiredViewAsType(source, R.id.remind_frequency_tv, "field 'remindFrequencyTv'", TextView.class);
    target.remindFrequencyLayout = Utils.findRequiredViewAsType(source, R.id.remind_frequency_layout, "field 'remindFrequencyLayout'", RelativeLayout.class);
    target.rlCountHint = Utils.findRequiredViewAsType(source, R.id.rl_count_hint, "field 'rlCountHint'", LinearLayout.class);
    // From here on, views are bound for clicks; the string names the handler in the error thrown
    // when the id is missing.
    view = Utils.findRequiredView(source, R.id.left_img, "method 'clickBack'");
    leftImgView = view;
    // ButterKnife's DebouncingOnClickListener shares one enabled flag across all its instances and
    // re-enables it on the next main-thread post. Two taps in the same frame, even on different
    // views here, therefore run only one handler.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickBack();
      }
    });
    // right_tv is also bound above as the field mRightTv; the field and the click binding are
    // independent of each other.
    view = Utils.findRequiredView(source, R.id.right_tv, "method 'clickRightBtn'");
    rightTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickRightBtn();
      }
    });
    view = Utils.findRequiredView(source, R.id.remind_time_layout, "method 'clickRemindTime'");
    remindTimeLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickRemindTime();
      }
    });
    // These four views share the activity's onClick and pass it the tapped view, so the handler
    // tells them apart by the view it receives.
    view = Utils.findRequiredView(source, R.id.msg_remind_tv, "method 'onClick'");
    msgRemindTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.phone_remind_tv, "method 'onClick'");
    phoneRemindTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.remind_frequency_layout, "method 'onClick'");
    remindFrequencyLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.app_remind_tv, "method 'onClick'");
    appRemindTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The following five handlers take no argument, and each view maps to its own method.
    view = Utils.findRequiredView(source, R.id.water_pay, "method 'waterPay'");
    waterPayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.waterPay();
      }
    });
    view = Utils.findRequiredView(source, R.id.card_pay, "method 'cardPay'");
    cardPayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.cardPay();
      }
    });
    view = Utils.findRequiredView(source, R.id.birth_memo, "method 'birthMemo'");
    birthMemoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.birthMemo();
      }
    });
    view = Utils.findRequiredView(source, R.id.month_pay, "method 'monthPay'");
    monthPayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.monthPay();
      }
    });
    view = Utils.findRequiredView(source, R.id.week_pay, "method 'weekPay'");
    weekPayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.weekPay();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    CreateOrEditMemoActivity target = this.target;
    // A second call finds target null and throws, so callers must not unbind twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Dropping this reference means the binding no longer refers to the activity once the fields
    // below are cleared.
    this.target = null;
    target.mScrollView = null;
    target.mTitleTv = null;
    target.mRightTv = null;
    target.mContentEt = null;
    target.mRemindTimeTv = null;
    target.mTextCount = null;
    target.mRecordView = null;
    target.appRemindTv = null;
    target.msgRemindTv = null;
    target.phoneRemindTv = null;
    target.remindFrequencyTitleTv = null;
    target.remindFrequencyTv = null;
    target.remindFrequencyLayout = null;
    target.rlCountHint = null;
    // Removing each listener releases the anonymous class that holds the activity as target; the
    // view fields are then nulled so that the binding keeps no views.
    leftImgView.setOnClickListener(null);
    leftImgView = null;
    rightTvView.setOnClickListener(null);
    rightTvView = null;
    remindTimeLayoutView.setOnClickListener(null);
    remindTimeLayoutView = null;
    msgRemindTvView.setOnClickListener(null);
    msgRemindTvView = null;
    phoneRemindTvView.setOnClickListener(null);
    phoneRemindTvView = null;
    remindFrequencyLayoutView.setOnClickListener(null);
    remindFrequencyLayoutView = null;
    appRemindTvView.setOnClickListener(null);
    appRemindTvView = null;
    waterPayView.setOnClickListener(null);
    waterPayView = null;
    cardPayView.setOnClickListener(null);
    cardPayView = null;
    birthMemoView.setOnClickListener(null);
    birthMemoView = null;
    monthPayView.setOnClickListener(null);
    monthPayView = null;
    weekPayView.setOnClickListener(null);
    weekPayView = null;
  }
}
