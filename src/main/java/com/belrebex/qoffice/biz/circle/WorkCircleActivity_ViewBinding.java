/*
 * Binds WorkCircleActivity's annotated fields and click handlers to views in its layout. The
 * constructor looks up each id in the source view, stores it in the activity's field, and wires
 * three debounced click listeners to addCircle, sendComment and onViewClicked. unbind undoes all
 * of this and may run only once.
 */
package com.belrebex.qoffice.biz.circle;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belrebex.base.core.widget.fonticon.FontIcon;
import com.belrebex.base.core.widget.tipsview.TipsView;
import com.belrebex.component.widget.rollviewpager.hintview.CommonHintView;
import com.belrebex.haxc.R;

public class WorkCircleActivity_ViewBinding implements Unbinder {
  /**
   * Null after unbind, which marks the bindings as cleared.
   */
  private WorkCircleActivity activity;

  /**
   * The three views with click listeners are kept so unbind can remove those listeners.
   */
  private View addCircleView;

  private View commentSendView;

  private View commentSmileView;

  @UiThread
  public WorkCircleActivity_ViewBinding(final WorkCircleActivity target, View source) {
    this.activity = target;

    View view;
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.rv_list, "field 'mRecyclerView'", RecyclerView.class);
    target.mBottomContainer = Utils.findRequiredView(source, R.id.bottomContainer, "field 'mBottomContainer'");
    target.mEdComment = Utils.findRequiredViewAsType(source, R.id.et_comment, "field 'mEdComment'", EditText.class);
    // One view serves as both the mFiAddCircle field and the addCircle click target.
    view = Utils.findRequiredView(source, R.id.add_circle, "field 'mFiAddCircle' and method 'addCircle'");
    target.mFiAddCircle = Utils.castView(view, R.id.add_circle, "field 'mFiAddCircle'", FontIcon.class);
    addCircleView = view;
    // The debouncing listener drops rapid repeat taps before calling the activity.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.addCircle();
      }
    });
    target.chvEmoji = Utils.findRequiredViewAsType(source, R.id.chv_emoji, "field 'chvEmoji'", CommonHintView.class);
    target.vpEmoji = Utils.findRequiredViewAsType(source, R.id.vp_emoji, "field 'vpEmoji'", ViewPager.class);
    target.rlSmile = Utils.findRequiredViewAsType(source, R.id.rl_smile, "field 'rlSmile'", RelativeLayout.class);
    target.mRoot = Utils.findRequiredView(source, com.belrebex.base.R.id.rl_root, "field 'mRoot'");
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTvTitle'", TextView.class);
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.srl_circle, "field 'mRefreshLayout'", SwipeRefreshLayout.class);
    target.mTipsView = Utils.findRequiredViewAsType(source, R.id.tiv_mask, "field 'mTipsView'", TipsView.class);
    view = Utils.findRequiredView(source, R.id.comment_send, "method 'sendComment'");
    commentSendView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.sendComment();
      }
    });
    view = Utils.findRequiredView(source, R.id.comment_smile, "method 'onViewClicked'");
    commentSmileView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    WorkCircleActivity target = this.activity;
    // A second call throws instead of clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.activity = null;

    target.mRecyclerView = null;
    target.mBottomContainer = null;
    target.mEdComment = null;
    target.mFiAddCircle = null;
    target.chvEmoji = null;
    target.vpEmoji = null;
    target.rlSmile = null;
    target.mRoot = null;
    target.mTvTitle = null;
    target.mRefreshLayout = null;
    target.mTipsView = null;

    // The listeners are removed so the views no longer call back into the activity.
    addCircleView.setOnClickListener(null);
    addCircleView = null;
    commentSendView.setOnClickListener(null);
    commentSendView = null;
    commentSmileView.setOnClickListener(null);
    commentSmileView = null;
  }
}
