/*
 * Binds the eleven view fields of a received-record row holder to views in the item layout by id,
 * and nulls them all on unbind. The constructor must run before unbind, and unbind works only
 * once. It clears target before clearing the fields, so a repeat call throws IllegalStateException
 * instead of touching a released holder.
 */
package com.belrebex.qoffice.biz.trail.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belrebex.base.core.widget.avatar.AvatarImageView;
import com.belrebex.haxc.R;

public class MyReceivedRecordAdapter$RecordViewHolder_ViewBinding implements Unbinder {
  private MyReceivedRecordAdapter.RecordViewHolder target;

  @UiThread
  public MyReceivedRecordAdapter$RecordViewHolder_ViewBinding(
      MyReceivedRecordAdapter.RecordViewHolder target, View source) {
    // target is kept so that unbind can later release the same holder's fields.
    this.target = target;

    // Every lookup is required and typed, so each id must exist in the row layout with the
    // matching view type; the adapter's record binding then uses these fields without null checks.
    target.mTxtName = Utils.findRequiredViewAsType(source, R.id.txt_name, "field 'mTxtName'", TextView.class);
    target.mAvatarImageView = Utils.findRequiredViewAsType(source, R.id.ai_avatar, "field 'mAvatarImageView'", AvatarImageView.class);
    target.mTxtStartTime = Utils.findRequiredViewAsType(source, R.id.txt_start_time, "field 'mTxtStartTime'", TextView.class);
    target.mTxtStartAddress = Utils.findRequiredViewAsType(source, R.id.txt_start_address, "field 'mTxtStartAddress'", TextView.class);
    target.mTxtEndTime = Utils.findRequiredViewAsType(source, R.id.txt_end_time, "field 'mTxtEndTime'", TextView.class);
    target.mTxtEndAddress = Utils.findRequiredViewAsType(source, R.id.txt_end_address, "field 'mTxtEndAddress'", TextView.class);
    target.mTxtAbnormalClose = Utils.findRequiredViewAsType(source, R.id.txt_abnormal_close, "field 'mTxtAbnormalClose'", TextView.class);
    target.mTxtCrossDay = Utils.findRequiredViewAsType(source, R.id.txt_cross_day, "field 'mTxtCrossDay'", TextView.class);
    target.mTxtDistance = Utils.findRequiredViewAsType(source, R.id.txt_distance, "field 'mTxtDistance'", TextView.class);
    target.mTxtTime = Utils.findRequiredViewAsType(source, R.id.txt_time, "field 'mTxtTime'", TextView.class);
    target.mRlRecordContainer = Utils.findRequiredViewAsType(source, R.id.rl_record_container, "field 'mRlRecordContainer'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyReceivedRecordAdapter.RecordViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The field nulling mirrors the lookups above, so a field added to one list must be added to
    // the other.
    target.mTxtName = null;
    target.mAvatarImageView = null;
    target.mTxtStartTime = null;
    target.mTxtStartAddress = null;
    target.mTxtEndTime = null;
    target.mTxtEndAddress = null;
    target.mTxtAbnormalClose = null;
    target.mTxtCrossDay = null;
    target.mTxtDistance = null;
    target.mTxtTime = null;
    target.mRlRecordContainer = null;
  }
}
