/*
 * Finds a tag-group row holder's check box, name text, count text and detail container in the
 * inflated row and stores them in its fields. Unbinding clears all four fields, and it can be done
 * only once.
 */
package com.belrebex.qoffice.biz.tag.list.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belrebex.base.R;

public class TagAdapter$NormalViewHolder_ViewBinding implements Unbinder {
  private TagAdapter.NormalViewHolder target;

  @UiThread
  public TagAdapter$NormalViewHolder_ViewBinding(TagAdapter.NormalViewHolder target, View source) {
    this.target = target;

    // The check box id comes from the base module's resources and the other three ids come from
    // the app's resources. Any layout or id change must keep each view under the resource class
    // named here.
    target.checkBox = Utils.findRequiredViewAsType(source, R.id.check_box, "field 'checkBox'", CheckBox.class);
    target.nameTv = Utils.findRequiredViewAsType(source, com.belrebex.haxc.R.id.name_tv, "field 'nameTv'", TextView.class);
    target.countTv = Utils.findRequiredViewAsType(source, com.belrebex.haxc.R.id.count_tv, "field 'countTv'", TextView.class);
    // The adapter removes this layout's background right after binding, so the view must exist and
    // be a LinearLayout.
    target.showDetailLayout = Utils.findRequiredViewAsType(source, com.belrebex.haxc.R.id.show_detail_layout, "field 'showDetailLayout'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TagAdapter.NormalViewHolder target = this.target;
    // Unbinding a second time throws, because the target is nulled on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.checkBox = null;
    target.nameTv = null;
    target.countTv = null;
    target.showDetailLayout = null;
  }
}
