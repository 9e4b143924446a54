/*
 * Binds the views of a ReaderFragment: the constructor looks up each required view in the source
 * view and assigns it to a fragment field, then wires the back view's click to the fragment's
 * onViewClicked. unbind reverses this by clearing every field and the click listener, and it may
 * run only once per binding.
 */
package com.belrebex.qoffice.biz.clouddisk.download;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belrebex.base.core.widget.FileIcon;
import com.belrebex.base.core.widget.TitleTopBar;
import com.belrebex.core.widget.ChatBgView;
import com.belrebex.haxc.R;

public class ReaderFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; a null value is how a second unbind call is detected.
   */
  private ReaderFragment target;

  /**
   * Kept so unbind can detach the click listener, because the fragment has no field for this view.
   */
  private View backView;

  @UiThread
  public ReaderFragment_ViewBinding(final ReaderFragment target, View source) {
    this.target = target;

    // findRequiredView and findRequiredViewAsType throw if the id is missing from the source or,
    // for the typed form, if the view has the wrong class; the quoted text names the member in
    // that error.
    target.bottomContent = Utils.findRequiredViewAsType(source, R.id.content_layout, "field 'bottomContent'", LinearLayout.class);
    target.container_view = Utils.findRequiredView(source, R.id.ll_container, "field 'container_view'");
    target.fileType = Utils.findRequiredViewAsType(source, com.belrebex.base.R.id.file_type, "field 'fileType'", FileIcon.class);
    target.fileName = Utils.findRequiredViewAsType(source, R.id.file_name, "field 'fileName'", TextView.class);
    target.tipTv = Utils.findRequiredViewAsType(source, R.id.tip_tv, "field 'tipTv'", TextView.class);
    target.fileInfoLayout = Utils.findRequiredViewAsType(source, R.id.file_info_layout, "field 'fileInfoLayout'", LinearLayout.class);
    target.water = Utils.findRequiredViewAsType(source, R.id.water, "field 'water'", ChatBgView.class);
    target.mTxtTitle = Utils.findRequiredViewAsType(source, R.id.title_layout, "field 'mTxtTitle'", TitleTopBar.class);
    View view;
    view = Utils.findRequiredView(source, R.id.back, "method 'onViewClicked'");
    backView = view;
    // The debouncing listener drops a repeated click that arrives before the previous one has been
    // handled, so rapid taps on back reach onViewClicked once.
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
    ReaderFragment target = this.target;
    // Calling unbind twice fails here instead of clearing fields that no longer belong to this
    // binding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.bottomContent = null;
    target.container_view = null;
    target.fileType = null;
    target.fileName = null;
    target.tipTv = null;
    target.fileInfoLayout = null;
    target.water = null;
    target.mTxtTitle = null;

    // The listener holds a reference to the fragment, so it is removed before the view reference
    // is dropped.
    backView.setOnClickListener(null);
    backView = null;
  }
}
