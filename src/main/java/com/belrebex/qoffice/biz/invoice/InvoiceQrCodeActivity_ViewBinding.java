/*
 * Binds InvoiceQrCodeActivity's image view by id when constructed, and clears it on unbind, which
 * can run only once.
 */
package com.belrebex.qoffice.biz.invoice;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belrebex.haxc.R;

public class InvoiceQrCodeActivity_ViewBinding implements Unbinder {
  private InvoiceQrCodeActivity target;

  @UiThread
  public InvoiceQrCodeActivity_ViewBinding(InvoiceQrCodeActivity target, View source) {
    this.target = target;

    target.mIvCode = Utils.findRequiredViewAsType(source, R.id.iv_code, "field 'mIvCode'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    InvoiceQrCodeActivity target = this.target;
    // A null target means unbind already ran, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIvCode = null;
  }
}
