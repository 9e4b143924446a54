/*
 * Binds ManagerLoginActivity's layout views to its fields by id and wires the code and submit
 * buttons to its onViewClicked, then undoes all of it in unbind. Each lookup fails if the view is
 * missing or has the wrong type, and the error message names the field. The two clickable views
 * are kept so that unbind can clear their listeners.
 */
package com.belrebex.qoffice.biz.enterpriseserve;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belrebex.base.core.widget.CustomizedButton;
import com.belrebex.haxc.R;

public class ManagerLoginActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, so a second unbind finds it null and throws.
   */
  private ManagerLoginActivity target;

  /**
   * Kept only so that unbind can detach the click listener.
   */
  private View cbCodeView;

  private View cbSubmitView;

  @UiThread
  public ManagerLoginActivity_ViewBinding(final ManagerLoginActivity target, View source) {
    this.target = target;

    View view;
    target.mTitleLayout = Utils.findRequiredViewAsType(source, R.id.title_layout, "field 'mTitleLayout'", LinearLayout.class);
    target.mContentLayout = Utils.findRequiredViewAsType(source, R.id.content_layout, "field 'mContentLayout'", LinearLayout.class);
    target.llLoginContainer = Utils.findRequiredViewAsType(source, R.id.rlLoginContainer, "field 'llLoginContainer'", RelativeLayout.class);
    target.etNumber = Utils.findRequiredViewAsType(source, R.id.et_number, "field 'etNumber'", EditText.class);
    target.etPassword = Utils.findRequiredViewAsType(source, R.id.et_password, "field 'etPassword'", EditText.class);
    target.etCode = Utils.findRequiredViewAsType(source, R.id.et_code, "field 'etCode'", EditText.class);
    // The same view serves as both a field and a click source, so it is found once, cast, and
    // stored for unbind.
    view = Utils.findRequiredView(source, R.id.cb_code, "field 'cbCode' and method 'onViewClicked'");
    target.cbCode = Utils.castView(view, R.id.cb_code, "field 'cbCode'", CustomizedButton.class);
    cbCodeView = view;
    // DebouncingOnClickListener drops a click that arrives while an earlier one is still pending,
    // so a quick double tap calls onViewClicked only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.codeLayout = Utils.findRequiredViewAsType(source, R.id.code_layout, "field 'codeLayout'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.cb_submit, "field 'cbSubmit' and method 'onViewClicked'");
    target.cbSubmit = Utils.castView(view, R.id.cb_submit, "field 'cbSubmit'", CustomizedButton.class);
    cbSubmitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ManagerLoginActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields lets the views go with the layout while the activity object lives on.
    target.mTitleLayout = null;
    target.mContentLayout = null;
    target.llLoginContainer = null;
    target.etNumber = null;
    target.etPassword = null;
    target.etCode = null;
    target.cbCode = null;
    target.codeLayout = null;
    target.cbSubmit = null;

    // The listeners are removed from the kept views so that they no longer reference the target.
    cbCodeView.setOnClickListener(null);
    cbCodeView = null;
    cbSubmitView.setOnClickListener(null);
    cbSubmitView = null;
  }
}
