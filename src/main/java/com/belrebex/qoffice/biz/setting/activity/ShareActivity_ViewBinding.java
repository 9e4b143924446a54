/*
 * Binds ShareActivity's views. The constructor looks up each required view in source by id,
 * assigns it to the matching field, and routes scanIcon clicks through a debouncing listener to
 * swichLog. unbind clears those fields and the listener and may run only once.
 */
package com.belrebex.qoffice.biz.setting.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belrebex.core.widget.imageview.IconView;
import com.belrebex.haxc.R;

public class ShareActivity_ViewBinding implements Unbinder {
  private ShareActivity target;

  private View scanIconView;

  @UiThread
  public ShareActivity_ViewBinding(final ShareActivity target, View source) {
    this.target = target;

    View view;
    target.ivUban = Utils.findRequiredViewAsType(source, R.id.share_uban, "field 'ivUban'", IconView.class);
    target.ivQQ = Utils.findRequiredViewAsType(source, R.id.share_qq, "field 'ivQQ'", IconView.class);
    target.ivWeChat = Utils.findRequiredViewAsType(source, R.id.share_wechat, "field 'ivWeChat'", IconView.class);
    target.ivMoment = Utils.findRequiredViewAsType(source, R.id.share_moment, "field 'ivMoment'", IconView.class);
    // One lookup serves both the erweima field and the swichLog click. The view is also kept in
    // scanIconView so that unbind can detach the listener.
    view = Utils.findRequiredView(source, R.id.scanIcon, "field 'erweima' and method 'swichLog'");
    target.erweima = Utils.castView(view, R.id.scanIcon, "field 'erweima'", ImageView.class);
    scanIconView = view;
    // DebouncingOnClickListener can drop clicks that arrive in very quick succession, so swichLog
    // may count fewer taps than the user made.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.swichLog(v);
      }
    });
    target.shareTo = Utils.findRequiredViewAsType(source, R.id.share_to, "field 'shareTo'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ShareActivity target = this.target;
    // target is nulled right after this check, so a second unbind call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivUban = null;
    target.ivQQ = null;
    target.ivWeChat = null;
    target.ivMoment = null;
    target.erweima = null;
    target.shareTo = null;

    scanIconView.setOnClickListener(null);
    scanIconView = null;
  }
}
