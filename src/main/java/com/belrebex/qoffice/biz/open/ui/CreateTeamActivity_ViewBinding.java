/*
 * Binds CreateTeamActivity's five view fields from the inflated layout and routes clicks on the
 * area and industry rows to onItemClick. Both row views are kept so that unbind can detach their
 * listeners. unbind nulls every field and may run only once.
 */
package com.belrebex.qoffice.biz.open.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belrebex.haxc.R;
import com.belrebex.qoffice.biz.workbench.widget.SelectMemberView;

public class CreateTeamActivity_ViewBinding implements Unbinder {
  private CreateTeamActivity target;

  private View viewSelectArea;

  private View viewSelectIndustry;

  @UiThread
  public CreateTeamActivity_ViewBinding(final CreateTeamActivity target, View source) {
    this.target = target;

    View view;
    target.mEdtTeamName = Utils.findRequiredViewAsType(source, R.id.edt_team_name, "field 'mEdtTeamName'", EditText.class);
    target.mTxtArea = Utils.findRequiredViewAsType(source, R.id.txt_area, "field 'mTxtArea'", TextView.class);
    target.mTxtIndustry = Utils.findRequiredViewAsType(source, R.id.txt_industry, "field 'mTxtIndustry'", TextView.class);
    target.mSelectMemberView = Utils.findRequiredViewAsType(source, R.id.smv_member, "field 'mSelectMemberView'", SelectMemberView.class);
    target.mBtnCreateTeam = Utils.findRequiredViewAsType(source, R.id.btn_create_team, "field 'mBtnCreateTeam'", Button.class);
    // Both rows share one handler, which tells them apart by view id. DebouncingOnClickListener
    // ignores taps that follow one another in quick succession, so a double tap opens only one
    // picker.
    view = Utils.findRequiredView(source, R.id.ll_select_area, "method 'onItemClick'");
    viewSelectArea = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onItemClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_select_industry, "method 'onItemClick'");
    viewSelectIndustry = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onItemClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    CreateTeamActivity target = this.target;
    // Unbinding twice throws, because target becomes null on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mEdtTeamName = null;
    target.mTxtArea = null;
    target.mTxtIndustry = null;
    target.mSelectMemberView = null;
    target.mBtnCreateTeam = null;

    // The anonymous listeners hold the activity, so they are removed here to release it together
    // with the fields.
    viewSelectArea.setOnClickListener(null);
    viewSelectArea = null;
    viewSelectIndustry.setOnClickListener(null);
    viewSelectIndustry = null;
  }
}
