/*
 * Connects DownloadFragment's fields to views in an inflated layout, and routes taps on stop,
 * cancel and back to onViewClicked. The constructor looks up each required view by id and casts it
 * to its field's type. unbind reverses this by nulling the fields and removing the three
 * listeners, and it may run only once.
 */
package com.belrebex.qoffice.biz.clouddisk.download;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belrebex.base.R;
import com.belrebex.base.core.widget.CustomizedButton;
import com.belrebex.base.core.widget.FileIcon;

public class DownloadFragment_ViewBinding implements Unbinder {
  /**
   * unbind sets this to null, which also guards against a second unbind.
   */
  private DownloadFragment target;

  /**
   * Kept so that unbind can detach the click listeners.
   */
  private View stopTvView;
  private View cancleTvView;
  private View backView;

  @UiThread
  public DownloadFragment_ViewBinding(final DownloadFragment target, View source) {
    this.target = target;

    // file_type and progressBar come from the base module's R, while the other ids are qualified
    // with the app's R. Each lookup throws if the view is missing or has the wrong type.
    target.fileType = Utils.findRequiredViewAsType(source, R.id.file_type, "field 'fileType'", FileIcon.class);
    target.fileName = Utils.findRequiredViewAsType(source, com.belrebex.haxc.R.id.file_name, "field 'fileName'", TextView.class);
    target.statusTv = Utils.findRequiredViewAsType(source, com.belrebex.haxc.R.id.status_tv, "field 'statusTv'", TextView.class);
    target.tipTv = Utils.findRequiredViewAsType(source, com.belrebex.haxc.R.id.tip_tv, "field 'tipTv'", TextView.class);
    target.fileSize = Utils.findRequiredViewAsType(source, com.belrebex.haxc.R.id.file_size, "field 'fileSize'", TextView.class);
    target.statusLayout = Utils.findRequiredViewAsType(source, com.belrebex.haxc.R.id.status_layout, "field 'statusLayout'", LinearLayout.class);
    target.downloadTv = Utils.findRequiredViewAsType(source, com.belrebex.haxc.R.id.download_tv, "field 'downloadTv'", CustomizedButton.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
    View view;
    // stop_tv is both a field and a click target, so the raw view is found first and then cast for
    // the field.
    view = Utils.findRequiredView(source, com.belrebex.haxc.R.id.stop_tv, "field 'stopTv' and method 'onViewClicked'");
    target.stopTv = Utils.castView(view, com.belrebex.haxc.R.id.stop_tv, "field 'stopTv'", CustomizedButton.class);
    stopTvView = view;
    // Debounced clicks forward to onViewClicked, which dispatches on the view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, com.belrebex.haxc.R.id.cancle_tv, "field 'cancleTv' and method 'onViewClicked'");
    target.cancleTv = Utils.castView(view, com.belrebex.haxc.R.id.cancle_tv, "field 'cancleTv'", CustomizedButton.class);
    cancleTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.downloadLayout = Utils.findRequiredViewAsType(source, com.belrebex.haxc.R.id.download_layout, "field 'downloadLayout'", LinearLayout.class);
    // back has no field; only its listener is bound.
    view = Utils.findRequiredView(source, com.belrebex.haxc.R.id.back, "method 'onViewClicked'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    DownloadFragment target = this.target;
    // A second unbind throws instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Once these fields are nulled, DownloadFragment's null checks are what keep late callbacks
    // away from views after onDestroyView.
    target.fileType = null;
    target.fileName = null;
    target.statusTv = null;
    target.tipTv = null;
    target.fileSize = null;
    target.statusLayout = null;
    target.downloadTv = null;
    target.progressBar = null;
    target.stopTv = null;
    target.cancleTv = null;
    target.downloadLayout = null;

    // Removing the listeners stops late taps from reaching a fragment whose views are gone.
    stopTvView.setOnClickListener(null);
    stopTvView = null;
    cancleTvView.setOnClickListener(null);
    cancleTvView = null;
    backView.setOnClickListener(null);
    backView = null;
  }
}
