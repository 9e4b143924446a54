/*
 * Binds GraffitiActivity's annotated fields to views found under source and routes clicks on the
 * four colour buttons, the revoke view and the finish view to the activity's handlers. Each
 * listener is a DebouncingOnClickListener. Every view given a listener is kept in a field here so
 * that unbind can detach it. unbind clears the target first and then the activity's view fields
 * and the listeners, and a second call throws. The activity's onCreate creates this through
 * ButterKnife.bind, and its onDestroy calls unbind.
 */
package com.belrebex.qoffice.biz.selector;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belrebex.haxc.R;

public class GraffitiActivity_ViewBinding implements Unbinder {
  private GraffitiActivity target;

  private View rlColor1View;
  private View rlColor2View;
  private View rlColor3View;
  private View rlColor4View;
  private View revokeView;
  private View finishView;

  @UiThread
  public GraffitiActivity_ViewBinding(GraffitiActivity target, View source) {
    this.target = target;

    // The quoted description is used in the message ButterKnife throws when the id is missing from
    // the layout or the view has the wrong type.
    target.mTiTleLayout = Utils.findRequiredView(source, R.id.title_layout, "field 'mTiTleLayout'");
    target.mBottomView = Utils.findRequiredViewAsType(source, R.id.show_album_bottom, "field 'mBottomView'", RelativeLayout.class);
    target.mContainer = Utils.findRequiredViewAsType(source, R.id.frame_container, "field 'mContainer'", FrameLayout.class);
    target.mViewColor1 = Utils.findRequiredView(source, R.id.view_color_1, "field 'mViewColor1'");
    View view;
    // One lookup serves both the field and the click handler, so the listener is attached to the
    // same view the field holds.
    view = Utils.findRequiredView(source, R.id.rl_color_1, "field 'mRlColor1' and method 'onColorSelected'");
    target.mRlColor1 = Utils.castView(view, R.id.rl_color_1, "field 'mRlColor1'", RelativeLayout.class);
    rlColor1View = view;
    // ButterKnife's debouncing listener ignores a further click that arrives before its posted
    // re-enable runs, so a quick double tap triggers onColorSelected once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onColorSelected(p0);
      }
    });
    // Colour swatches are bound only as fields; their colours are set in onCreate and they get no
    // click handler.
    target.mViewColor2 = Utils.findRequiredView(source, R.id.view_color_2, "field 'mViewColor2'");
    view = Utils.findRequiredView(source, R.id.rl_color_2, "field 'mRlColor2' and method 'onColorSelected'");
    target.mRlColor2 = Utils.castView(view, R.id.rl_color_2, "field 'mRlColor2'", RelativeLayout.class);
    rlColor2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onColorSelected(p0);
      }
    });
    target.mViewColor3 = Utils.findRequiredView(source, R.id.view_color_3, "field 'mViewColor3'");
    view = Utils.findRequiredView(source, R.id.rl_color_3, "field 'mRlColor3' and method 'onColorSelected'");
    target.mRlColor3 = Utils.castView(view, R.id.rl_color_3, "field 'mRlColor3'", RelativeLayout.class);
    rlColor3View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onColorSelected(p0);
      }
    });
    target.mViewColor4 = Utils.findRequiredView(source, R.id.view_color_4, "field 'mViewColor4'");
    view = Utils.findRequiredView(source, R.id.rl_color_4, "field 'mRlColor4' and method 'onColorSelected'");
    target.mRlColor4 = Utils.castView(view, R.id.rl_color_4, "field 'mRlColor4'", RelativeLayout.class);
    rlColor4View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onColorSelected(p0);
      }
    });
    // mTxtRevoke is both a field, whose visibility the activity toggles, and the trigger for
    // graffitiRevoke.
    view = Utils.findRequiredView(source, R.id.txt_revoke, "field 'mTxtRevoke' and method 'graffitiRevoke'");
    target.mTxtRevoke = Utils.castView(view, R.id.txt_revoke, "field 'mTxtRevoke'", TextView.class);
    revokeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.graffitiRevoke(p0);
      }
    });
    // The finish view is given no field, only a listener, which calls the finish(View) overload
    // rather than Activity.finish.
    view = Utils.findRequiredView(source, R.id.txt_finish, "method 'finish'");
    finishView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.finish(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    GraffitiActivity target = this.target;
    // The target is taken and cleared before anything else, so a repeated unbind fails at once
    // instead of clearing the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields stops the destroyed activity from holding its view tree through them.
    target.mTiTleLayout = null;
    target.mBottomView = null;
    target.mContainer = null;
    target.mViewColor1 = null;
    target.mRlColor1 = null;
    target.mViewColor2 = null;
    target.mRlColor2 = null;
    target.mViewColor3 = null;
    target.mRlColor3 = null;
    target.mViewColor4 = null;
    target.mRlColor4 = null;
    target.mTxtRevoke = null;

    // The listeners capture the activity, so they are removed from the views as well as dropped
    // here, which breaks the link from each view back to the activity.
    rlColor1View.setOnClickListener(null);
    rlColor1View = null;
    rlColor2View.setOnClickListener(null);
    rlColor2View = null;
    rlColor3View.setOnClickListener(null);
    rlColor3View = null;
    rlColor4View.setOnClickListener(null);
    rlColor4View = null;
    revokeView.setOnClickListener(null);
    revokeView = null;
    finishView.setOnClickListener(null);
    finishView = null;
  }
}
