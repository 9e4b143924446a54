/*
 * Wires the three header views of an AddViewHolder to its fields by finding each by id in the
 * given row view, and nulls them again on unbind. The constructor does the binding. unbind then
 * drops its holder reference, so a second call throws instead of clearing the fields again.
 */
package com.belrebex.qoffice.biz.tag.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belrebex.haxc.R;

public class AddOREditTagAdapter$AddViewHolder_ViewBinding implements Unbinder {
  private AddOREditTagAdapter.AddViewHolder holder;

  @UiThread
  public AddOREditTagAdapter$AddViewHolder_ViewBinding(AddOREditTagAdapter.AddViewHolder holder,
      View source) {
    this.holder = holder;

    holder.tagNameEt = Utils.findRequiredViewAsType(source, R.id.tag_name_et, "field 'tagNameEt'", EditText.class);
    holder.memberLayout = Utils.findRequiredViewAsType(source, R.id.member_layout, "field 'memberLayout'", LinearLayout.class);
    // Unlike the other two ids, add_layout is taken from the base module's R, so that is where the
    // header layout's add button id must be declared.
    holder.addLayout = Utils.findRequiredViewAsType(source, com.belrebex.base.R.id.add_layout, "field 'addLayout'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AddOREditTagAdapter.AddViewHolder holder = this.holder;
    if (holder == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.holder = null;

    holder.tagNameEt = null;
    holder.memberLayout = null;
    holder.addLayout = null;
  }
}
