/*
 * Binds the views of SelectPersonNewActivity's layout into the activity's eleven view fields, and
 * unbind() sets those same fields back to null. Each lookup goes through ButterKnife's Utils,
 * which throws when a required id is missing from the source or its view has a different class.
 * The quoted field name is passed in so that such a failure names the field. Binding happens once,
 * in a constructor, and unbind() may then be called only once.
 */
package com.belrebex.qoffice.biz.contacts.selectperson;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belrebex.base.core.widget.CustomizedButton;
import com.belrebex.base.core.widget.fonticon.FontIcon;
import com.belrebex.component.widget.textview.NestedEditText;
import com.belrebex.haxc.R;

/** Binds SelectPersonNewActivity's views (its @BindView fields). */
public class SelectPersonNewActivity_ViewBinding implements Unbinder {
  /**
   * The bound activity, held until unbind() clears it; null afterwards marks the bindings as gone.
   */
  private SelectPersonNewActivity target;

  @UiThread
  public SelectPersonNewActivity_ViewBinding(SelectPersonNewActivity target) {
    // With no root given, lookups start from the window's decor view, so every id must be inside
    // the activity's window content.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SelectPersonNewActivity_ViewBinding(SelectPersonNewActivity target, View source) {
    this.target = target;

    // The order of lookups does not matter, but each id must resolve to the stated class or
    // construction fails before later fields are set.
    target.back = Utils.findRequiredViewAsType(source, R.id.back, "field 'back'", FontIcon.class);
    target.titleTv = Utils.findRequiredViewAsType(source, R.id.title_tv, "field 'titleTv'", TextView.class);
    target.headerLayout = Utils.findRequiredViewAsType(source, R.id.header_layout, "field 'headerLayout'", RelativeLayout.class);
    target.searchFi = Utils.findRequiredViewAsType(source, R.id.search_fi, "field 'searchFi'", FontIcon.class);
    target.selectContentLayout = Utils.findRequiredViewAsType(source, R.id.select_content_layout, "field 'selectContentLayout'", LinearLayout.class);
    target.selectBottomLayout = Utils.findRequiredViewAsType(source, R.id.select_bottom_layout, "field 'selectBottomLayout'", RelativeLayout.class);
    target.chooseTv = Utils.findRequiredViewAsType(source, R.id.choose_tv, "field 'chooseTv'", TextView.class);
    target.confirmBtn = Utils.findRequiredViewAsType(source, R.id.confirm_btn, "field 'confirmBtn'", CustomizedButton.class);
    target.searchEt = Utils.findRequiredViewAsType(source, R.id.search_et, "field 'searchEt'", NestedEditText.class);
    target.searchLayout = Utils.findRequiredViewAsType(source, R.id.search_layout, "field 'searchLayout'", LinearLayout.class);
    target.deleteIv = Utils.findRequiredViewAsType(source, R.id.delete_iv, "field 'deleteIv'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SelectPersonNewActivity target = this.target;
    // A second unbind() fails here, because the line below has already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the fields means the views are released even when a field clearing
    // later throws.
    this.target = null;

    // Each field bound in the constructor is nulled here. A field added there must be added here
    // too.
    target.back = null;
    target.titleTv = null;
    target.headerLayout = null;
    target.searchFi = null;
    target.selectContentLayout = null;
    target.selectBottomLayout = null;
    target.chooseTv = null;
    target.confirmBtn = null;
    target.searchEt = null;
    target.searchLayout = null;
    target.deleteIv = null;
  }
}
