/*
 * Assigns the activity's seven bound view fields from views found by id under the given root, and
 * clears them again on unbind. The lookups are required lookups, so a missing or wrongly typed
 * view fails while binding rather than at first use.
 */
package com.belrebex.qoffice.biz.clouddisk.sharefilelist;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belrebex.haxc.R;

public class FileAttributesActivity_ViewBinding implements Unbinder {
  private FileAttributesActivity target;

  @UiThread
  public FileAttributesActivity_ViewBinding(FileAttributesActivity target, View source) {
    this.target = target;

    target.adminSizeTv = Utils.findRequiredViewAsType(source, R.id.admin_size_tv, "field 'adminSizeTv'", TextView.class);
    target.editSizeTv = Utils.findRequiredViewAsType(source, R.id.edit_size_tv, "field 'editSizeTv'", TextView.class);
    target.downloadSizeTv = Utils.findRequiredViewAsType(source, R.id.download_size_tv, "field 'downloadSizeTv'", TextView.class);
    target.browseSizeTv = Utils.findRequiredViewAsType(source, R.id.browse_size_tv, "field 'browseSizeTv'", TextView.class);
    target.dirNameTv = Utils.findRequiredViewAsType(source, R.id.dir_name_tv, "field 'dirNameTv'", TextView.class);
    target.delBtn = Utils.findRequiredView(source, R.id.del_btn, "field 'delBtn'");
    target.quitBtn = Utils.findRequiredView(source, R.id.quit_btn, "field 'quitBtn'");
  }

  @Override
  @CallSuper
  public void unbind() {
    FileAttributesActivity target = this.target;
    // target is nulled on the first unbind, so a second call throws here instead of clearing the
    // fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.adminSizeTv = null;
    target.editSizeTv = null;
    target.downloadSizeTv = null;
    target.browseSizeTv = null;
    target.dirNameTv = null;
    target.delBtn = null;
    target.quitBtn = null;
  }
}
