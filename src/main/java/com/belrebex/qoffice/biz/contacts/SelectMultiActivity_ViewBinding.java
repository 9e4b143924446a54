/*
 * Connects the SelectMultiActivity layout to its fields and click handlers, and releases them
 * again in unbind. The constructor looks up each required view under source and stores it on the
 * target. For the confirm, clear, search and back views it also keeps a private reference and
 * attaches a debouncing click listener that calls the matching target method. unbind nulls the
 * target fields and detaches those four listeners, and it may run only once.
 */
package com.belrebex.qoffice.biz.contacts;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belrebex.base.core.widget.CustomizedButton;
import com.belrebex.haxc.R;

public class SelectMultiActivity_ViewBinding implements Unbinder {
  private SelectMultiActivity target;

  private View confirmView;

  private View searchCloseView;

  private View searchView;

  private View backView;

  @UiThread
  public SelectMultiActivity_ViewBinding(final SelectMultiActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is missing from source, and the quoted text names the
    // field and method only for that error message.
    view = Utils.findRequiredView(source, R.id.btn_confirm, "field 'mConfirmBtn' and method 'confirm'");
    target.mConfirmBtn = Utils.castView(view, R.id.btn_confirm, "field 'mConfirmBtn'", CustomizedButton.class);
    confirmView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.confirm();
      }
    });
    target.mTitleView = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitleView'", TextView.class);
    // The search box and its clear icon are looked up by ids from the base module's R class, not
    // this module's.
    target.mSearchTextView = Utils.findRequiredViewAsType(source, com.belrebex.base.R.id.et_search, "field 'mSearchTextView'", EditText.class);
    view = Utils.findRequiredView(source, com.belrebex.base.R.id.img_delete, "field 'mSearchCloseView' and method 'onClearText'");
    target.mSearchCloseView = Utils.castView(view, com.belrebex.base.R.id.img_delete, "field 'mSearchCloseView'", ImageView.class);
    searchCloseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClearText();
      }
    });
    view = Utils.findRequiredView(source, R.id.search, "field 'mSearchView' and method 'onSearch'");
    target.mSearchView = view;
    searchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSearch();
      }
    });
    // mSearchLayout gets no listener, so no private reference is kept for it in unbind.
    target.mSearchLayout = Utils.findRequiredView(source, R.id.et_search_layout, "field 'mSearchLayout'");
    // The back view has no target field and only its listener is bound, so backView is the sole
    // reference to it.
    view = Utils.findRequiredView(source, R.id.back, "method 'onBack'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBack();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SelectMultiActivity target = this.target;
    // A second call finds target already null and throws, which makes unbinding one-shot.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mConfirmBtn = null;
    target.mTitleView = null;
    target.mSearchTextView = null;
    target.mSearchCloseView = null;
    target.mSearchView = null;
    target.mSearchLayout = null;

    // Clearing the listeners removes the anonymous classes' hold on the activity, which they
    // capture as target.
    confirmView.setOnClickListener(null);
    confirmView = null;
    searchCloseView.setOnClickListener(null);
    searchCloseView = null;
    searchView.setOnClickListener(null);
    searchView = null;
    backView.setOnClickListener(null);
    backView = null;
  }
}
