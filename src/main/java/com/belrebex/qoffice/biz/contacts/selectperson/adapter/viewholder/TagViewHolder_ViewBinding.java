/*
 * Connects a TagViewHolder to its item view. The constructor first lets the base binding fill the
 * inherited fields. It then looks up the tag row's check box, label, layout and "next" controls by
 * id and stores them on the holder. unbind reverses this, clearing the holder's fields before
 * handing off to the base unbinder.
 */
package com.belrebex.qoffice.biz.contacts.selectperson.adapter.viewholder;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.belrebex.base.core.widget.fonticon.FontIcon;
import com.belrebex.haxc.R;

public class TagViewHolder_ViewBinding extends BaseViewHolder_ViewBinding {
  /**
   * Holder being bound; unbind sets it to null, which is how a second unbind call is detected.
   */
  private TagViewHolder target;

  @UiThread
  public TagViewHolder_ViewBinding(TagViewHolder target, View source) {
    // The base binding runs first, so inherited holder fields are set before this class adds its
    // own.
    super(target, source);

    this.target = target;

    target.selectCb = Utils.findRequiredViewAsType(source, R.id.select_cb, "field 'selectCb'", CheckBox.class);
    target.tagTv = Utils.findRequiredViewAsType(source, R.id.tag_tv, "field 'tagTv'", TextView.class);
    target.tagLayout = Utils.findRequiredViewAsType(source, R.id.tag_layout, "field 'tagLayout'", RelativeLayout.class);
    target.nextFi = Utils.findRequiredViewAsType(source, R.id.next_fi, "field 'nextFi'", FontIcon.class);
    target.nextTv = Utils.findRequiredViewAsType(source, R.id.next_tv, "field 'nextTv'", TextView.class);
    target.nextLayout = Utils.findRequiredViewAsType(source, R.id.next_layout, "field 'nextLayout'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    TagViewHolder target = this.target;
    if (target == null) {
      // Unbinding twice is treated as an error rather than ignored.
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.selectCb = null;
    target.tagTv = null;
    target.tagLayout = null;
    target.nextFi = null;
    target.nextTv = null;
    target.nextLayout = null;

    // This class clears its own fields before the base class clears the inherited ones.
    super.unbind();
  }
}
