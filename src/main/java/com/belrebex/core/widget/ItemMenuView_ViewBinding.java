/*
 * Connects each annotated field of ItemMenuView to its child view inside source. Each child is
 * looked up by id, and a missing view or one of the wrong class fails with the quoted field name.
 * Bare R ids here come from the base package and the others from haxc, matching the field
 * annotations. unbind clears every field set here and can succeed only once.
 */
package com.belrebex.core.widget;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.belrebex.base.R;
import com.belrebex.base.core.widget.fonticon.FontIcon;
import com.belrebex.base.core.widget.fonticon.FontIconWidget;
import com.belrebex.component.widget.switchbutton.SwitchButton;

public class ItemMenuView_ViewBinding implements Unbinder {
  private ItemMenuView target;

  /**
   * Must be called on the UI thread, after the layout has been inflated into source.
   */
  @UiThread
  public ItemMenuView_ViewBinding(ItemMenuView target, View source) {
    this.target = target;

    target.icon = Utils.findRequiredViewAsType(source, R.id.icon, "field 'icon'", FontIconWidget.class);
    target.titleTv = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'titleTv'", TextView.class);
    target.subTitleTv = Utils.findRequiredViewAsType(source, R.id.tv_sub_title, "field 'subTitleTv'", TextView.class);
    // line and iconLayout are typed as plain View, so they are looked up without a class check.
    target.line = Utils.findRequiredView(source, com.belrebex.haxc.R.id.line, "field 'line'");
    target.rootLayout = Utils.findRequiredViewAsType(source, R.id.root_layout, "field 'rootLayout'", RelativeLayout.class);
    target.switchBtn = Utils.findRequiredViewAsType(source, com.belrebex.haxc.R.id.item_switch_btn, "field 'switchBtn'", SwitchButton.class);
    target.moreIcon = Utils.findRequiredViewAsType(source, com.belrebex.haxc.R.id.more_icon, "field 'moreIcon'", FontIcon.class);
    target.rightTv = Utils.findRequiredViewAsType(source, com.belrebex.haxc.R.id.right_tv, "field 'rightTv'", TextView.class);
    target.editText = Utils.findRequiredViewAsType(source, com.belrebex.haxc.R.id.editText, "field 'editText'", EditText.class);
    target.iconLayout = Utils.findRequiredView(source, com.belrebex.haxc.R.id.icon_layout, "field 'iconLayout'");
    target.imgView = Utils.findRequiredViewAsType(source, com.belrebex.haxc.R.id.image_view, "field 'imgView'", SimpleDraweeView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ItemMenuView target = this.target;
    // A second call throws instead of clearing the fields silently, because target was already set
    // to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before the fields, so the first call alone passes the check above.
    this.target = null;

    target.icon = null;
    target.titleTv = null;
    target.subTitleTv = null;
    target.line = null;
    target.rootLayout = null;
    target.switchBtn = null;
    target.moreIcon = null;
    target.rightTv = null;
    target.editText = null;
    target.iconLayout = null;
    target.imgView = null;
  }
}
