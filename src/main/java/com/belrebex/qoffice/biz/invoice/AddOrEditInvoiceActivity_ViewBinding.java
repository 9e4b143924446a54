/*
 * Sets the invoice form's title, seven input fields and tip bar on AddOrEditInvoiceActivity, and
 * routes the save and back buttons to save() and onBack(View) through debouncing listeners. The
 * two button views are kept in fields so unbind can remove their listeners. unbind then sets every
 * bound field to null and may run only once.
 */
package com.belrebex.qoffice.biz.invoice;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belrebex.base.core.widget.TipBar;
import com.belrebex.haxc.R;

public class AddOrEditInvoiceActivity_ViewBinding implements Unbinder {
  private AddOrEditInvoiceActivity target;

  /**
   * Kept so unbind can detach the save button's listener; backView below serves the same purpose
   * for the back button.
   */
  private View saveView;

  private View backView;

  @UiThread
  public AddOrEditInvoiceActivity_ViewBinding(final AddOrEditInvoiceActivity target, View source) {
    this.target = target;

    View view;
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTvTitle'", TextView.class);
    target.mEtName = Utils.findRequiredViewAsType(source, R.id.et_name, "field 'mEtName'", EditText.class);
    target.mEtTaxNum = Utils.findRequiredViewAsType(source, R.id.et_tax_num, "field 'mEtTaxNum'", EditText.class);
    target.mEtAddress = Utils.findRequiredViewAsType(source, R.id.et_address, "field 'mEtAddress'", EditText.class);
    target.mEtPhoneNum = Utils.findRequiredViewAsType(source, R.id.et_phone_num, "field 'mEtPhoneNum'", EditText.class);
    target.mEtBankName = Utils.findRequiredViewAsType(source, R.id.et_bank_name, "field 'mEtBankName'", EditText.class);
    target.mEtBankAccount = Utils.findRequiredViewAsType(source, R.id.et_bank_account, "field 'mEtBankAccount'", EditText.class);
    target.mEtRemark = Utils.findRequiredViewAsType(source, R.id.et_remark, "field 'mEtRemark'", EditText.class);
    target.mTipBar = Utils.findRequiredViewAsType(source, R.id.tb_bar, "field 'mTipBar'", TipBar.class);
    // DebouncingOnClickListener ignores rapid repeat clicks, so a double tap does not call save
    // twice and start two requests.
    view = Utils.findRequiredView(source, R.id.btn_save, "method 'save'");
    saveView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.save();
      }
    });
    view = Utils.findRequiredView(source, R.id.back, "method 'onBack'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBack(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    AddOrEditInvoiceActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes a second unbind throw on the check above.
    this.target = null;

    target.mTvTitle = null;
    target.mEtName = null;
    target.mEtTaxNum = null;
    target.mEtAddress = null;
    target.mEtPhoneNum = null;
    target.mEtBankName = null;
    target.mEtBankAccount = null;
    target.mEtRemark = null;
    target.mTipBar = null;

    // Removing the listeners drops their captured reference to the activity, so the views no
    // longer hold it.
    saveView.setOnClickListener(null);
    saveView = null;
    backView.setOnClickListener(null);
    backView = null;
  }
}
