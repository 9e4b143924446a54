/*
 * Finds title_tv and web_view in the source view and casts them into WebViewHolder's titleTv and
 * webView fields; a missing or wrongly typed view throws at construction. unbind nulls those
 * fields and its own target, so a second unbind throws IllegalStateException. No click listeners
 * are attached, so there is nothing else to undo.
 */
package com.belrebex.qoffice.biz.enterpriseserve.adapter.viewholder;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belrebex.haxc.R;
import com.belrebex.qoffice.biz.enterpriseserve.widget.MeasureWebView;

public class WebViewHolder_ViewBinding implements Unbinder {
  private WebViewHolder target;

  @UiThread
  public WebViewHolder_ViewBinding(WebViewHolder target, View source) {
    this.target = target;

    target.titleTv = Utils.findRequiredViewAsType(source, R.id.title_tv, "field 'titleTv'", TextView.class);
    target.webView = Utils.findRequiredViewAsType(source, R.id.web_view, "field 'webView'", MeasureWebView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WebViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleTv = null;
    target.webView = null;
  }
}
