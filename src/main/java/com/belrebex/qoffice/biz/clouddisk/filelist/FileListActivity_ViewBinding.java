/*
 * Binds the twelve view fields of a FileListActivity: the constructor resolves each view id in the
 * source view and assigns it to the matching activity field, and unbind sets all twelve back to
 * null. Ids come from two R classes, the app's own and the base module's. No listeners are
 * attached here, so unbinding has nothing else to release.
 */
package com.belrebex.qoffice.biz.clouddisk.filelist;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belrebex.base.core.widget.designtablayout.TabLayout;
import com.belrebex.base.core.widget.emptyview.StandardEmptyView;
import com.belrebex.base.core.widget.fonticon.FontIcon;
import com.belrebex.haxc.R;
import com.belrebex.qoffice.biz.clouddisk.widget.FilterTabLayout;

public class FileListActivity_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind; a null value marks the bindings as already released.
   */
  private FileListActivity target;

  @UiThread
  public FileListActivity_ViewBinding(FileListActivity target, View source) {
    this.target = target;

    // A required lookup throws if the id is missing, or if the found view is not the class given
    // as the last argument.
    target.titleTv = Utils.findRequiredViewAsType(source, R.id.title, "field 'titleTv'", TextView.class);
    target.back = Utils.findRequiredViewAsType(source, R.id.back, "field 'back'", FontIcon.class);
    target.helpIv = Utils.findRequiredViewAsType(source, R.id.help_iv, "field 'helpIv'", FontIcon.class);
    // action_search, tab_layout, recycler_view and emptyview resolve through the base module's R
    // class; every other id uses the app's R.
    target.actionSearch = Utils.findRequiredViewAsType(source, com.belrebex.base.R.id.action_search, "field 'actionSearch'", FontIcon.class);
    target.tabLayout = Utils.findRequiredViewAsType(source, com.belrebex.base.R.id.tab_layout, "field 'tabLayout'", TabLayout.class);
    target.docTabLayout = Utils.findRequiredViewAsType(source, R.id.doc_tab_layout, "field 'docTabLayout'", FilterTabLayout.class);
    // bottomMenuLayout, createDirTv and apTip are bound as plain View, so their lookups make no
    // class check.
    target.bottomMenuLayout = Utils.findRequiredView(source, R.id.bottom_menu_layout, "field 'bottomMenuLayout'");
    target.recyclerView = Utils.findRequiredViewAsType(source, com.belrebex.base.R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    target.emptyView = Utils.findRequiredViewAsType(source, com.belrebex.base.R.id.emptyview, "field 'emptyView'", StandardEmptyView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'refreshLayout'", SwipeRefreshLayout.class);
    target.createDirTv = Utils.findRequiredView(source, R.id.create_dir_tv, "field 'createDirTv'");
    target.apTip = Utils.findRequiredView(source, R.id.ap_tip, "field 'apTip'");
  }

  @Override
  @CallSuper
  public void unbind() {
    FileListActivity target = this.target;
    // A second unbind throws instead of silently repeating the clear.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleTv = null;
    target.back = null;
    target.helpIv = null;
    target.actionSearch = null;
    target.tabLayout = null;
    target.docTabLayout = null;
    target.bottomMenuLayout = null;
    target.recyclerView = null;
    target.emptyView = null;
    target.refreshLayout = null;
    target.createDirTv = null;
    target.apTip = null;
  }
}
