/*
 * Looks up each view DiskIndexActivity needs in the given root and stores it in the activity's
 * fields. It then wires six views to the activity's onViewClicked and keeps those six in its own
 * fields, so unbind can take their listeners off again. unbind clears every field it set on the
 * activity and may run only once per binding.
 */
package com.belrebex.qoffice.biz.clouddisk.index;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belrebex.base.core.widget.TitleTopBar;
import com.belrebex.base.core.widget.fonticon.FontIcon;
import com.belrebex.haxc.R;
import com.belrebex.qoffice.biz.clouddisk.widget.BaseItemMenu;

/**
 * Binds the views and click handlers of DiskIndexActivity; every click goes to onViewClicked(View).
 */
public class DiskIndexActivity_ViewBinding implements Unbinder {
  /**
   * unbind sets this to null, which is how a second unbind is detected and refused with an
   * exception.
   */
  private DiskIndexActivity target;
  /**
   * The six clickable views are held here so unbind can remove their listeners; help_iv has no
   * field on the activity and is held only here.
   */
  private View helpIvView;
  private View closeBtnView;
  private View actionSearchView;
  private View myFileItemView;
  private View publicItemView;
  private View shareItemView;

  @UiThread
  public DiskIndexActivity_ViewBinding(final DiskIndexActivity target, View source) {
    this.target = target;

    View view;
    // Each findRequired call throws when source lacks the id, with the field or method named in
    // its message, so the layout must contain every one of these views.
    target.titleTopBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleTopBar'", TitleTopBar.class);
    target.back = Utils.findRequiredViewAsType(source, R.id.back, "field 'back'", FontIcon.class);
    target.allSizeView = Utils.findRequiredViewAsType(source, R.id.all_size_view, "field 'allSizeView'", TextView.class);
    view = Utils.findRequiredView(source, R.id.my_file_item, "field 'myFileItem' and method 'onViewClicked'");
    // castView also fails when the view it finds is not a BaseItemMenu.
    target.myFileItem = Utils.castView(view, R.id.my_file_item, "field 'myFileItem'", BaseItemMenu.class);
    myFileItemView = view;
    // Debounced: after one click is handled, further clicks on any debounced view are ignored
    // until the main thread has run once more, so a double tap does not call onViewClicked twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.public_item, "field 'publicItem' and method 'onViewClicked'");
    target.publicItem = Utils.castView(view, R.id.public_item, "field 'publicItem'", BaseItemMenu.class);
    publicItemView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.orgNameTitle = Utils.findRequiredViewAsType(source, R.id.org_name_title, "field 'orgNameTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.share_item, "field 'shareItem' and method 'onViewClicked'");
    target.shareItem = Utils.castView(view, R.id.share_item, "field 'shareItem'", BaseItemMenu.class);
    shareItemView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.bannerView = Utils.findRequiredView(source, R.id.banner_view, "field 'bannerView'");
    view = Utils.findRequiredView(source, R.id.close_btn, "field 'closeBtn' and method 'onViewClicked'");
    target.closeBtn = view;
    closeBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.webUrl = Utils.findRequiredViewAsType(source, R.id.web_url, "field 'webUrl'", TextView.class);
    view = Utils.findRequiredView(source, R.id.action_search, "field 'searchBtn' and method 'onViewClicked'");
    target.searchBtn = view;
    actionSearchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.help_iv, "method 'onViewClicked'");
    helpIvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    DiskIndexActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The fields go back to null so the activity holds no views after unbind.
    target.titleTopBar = null;
    target.back = null;
    target.allSizeView = null;
    target.myFileItem = null;
    target.publicItem = null;
    target.orgNameTitle = null;
    target.shareItem = null;
    target.bannerView = null;
    target.closeBtn = null;
    target.webUrl = null;
    target.searchBtn = null;

    // Each listener comes off its stored view before the view is dropped, so the views no longer
    // call into the activity.
    helpIvView.setOnClickListener(null);
    helpIvView = null;
    closeBtnView.setOnClickListener(null);
    closeBtnView = null;
    actionSearchView.setOnClickListener(null);
    actionSearchView = null;
    myFileItemView.setOnClickListener(null);
    myFileItemView = null;
    publicItemView.setOnClickListener(null);
    publicItemView = null;
    shareItemView.setOnClickListener(null);
    shareItemView = null;
  }
}
