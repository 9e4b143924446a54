/*
 * Assigns sixteen SearchActivity view fields from the inflated layout, and unbind sets the same
 * sixteen back to null. Unlike the message list binder, it attaches no listeners, so it keeps no
 * view references and unbind only clears fields. The fields must be at least package-visible in
 * SearchActivity so that this class, in the same package, can write them.
 */
package com.belrebex.qoffice.biz.contacts.search;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belrebex.base.R;
import com.belrebex.base.core.widget.designtablayout.TabLayout;
import com.belrebex.component.widget.AutoLoadListView;
import com.belrebex.core.widget.tagview.FlowLayoutIconView;

/**
 * Each findRequired call throws if its id is missing. Ids come from both com.belrebex.base.R and
 * com.belrebex.haxc.R, so the inflated layout must contain every one of them before the binder is
 * constructed.
 */
public class SearchActivity_ViewBinding implements Unbinder {
  /**
   * Held only so unbind can reach the fields; it is nulled on the first unbind.
   */
  private SearchActivity target;

  @UiThread
  public SearchActivity_ViewBinding(SearchActivity target, View source) {
    this.target = target;

    // The quoted string names the field in the error raised when the view is missing or, for the
    // typed lookups, of another class.
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tab_layout, "field 'tabLayout'", TabLayout.class);
    target.mContactHistoryFlowLayout = Utils.findRequiredViewAsType(source, com.belrebex.haxc.R.id.flow_user_history, "field 'mContactHistoryFlowLayout'", FlowLayoutIconView.class);
    target.mAppHistoryFlowLayout = Utils.findRequiredViewAsType(source, com.belrebex.haxc.R.id.flow_app_history, "field 'mAppHistoryFlowLayout'", FlowLayoutIconView.class);
    // historyView, noHistoryTv and the other fields set through plain findRequiredView are kept as
    // View, so no class check is made for them.
    target.historyView = Utils.findRequiredView(source, com.belrebex.haxc.R.id.sv_history_layout, "field 'historyView'");
    target.editText = Utils.findRequiredViewAsType(source, R.id.et_search, "field 'editText'", EditText.class);
    target.noHistoryTv = Utils.findRequiredView(source, com.belrebex.haxc.R.id.no_history_tv, "field 'noHistoryTv'");
    target.noResultTV = Utils.findRequiredViewAsType(source, R.id.tv_no_result, "field 'noResultTV'", TextView.class);
    // listView must be an AutoLoadListView and searchFindList, below, a RecyclerView, or the typed
    // lookup fails.
    target.listView = Utils.findRequiredViewAsType(source, com.belrebex.haxc.R.id.global_search_listview, "field 'listView'", AutoLoadListView.class);
    target.deleteImg = Utils.findRequiredView(source, R.id.img_delete, "field 'deleteImg'");
    target.noResultView = Utils.findRequiredView(source, R.id.no_result_view, "field 'noResultView'");
    target.hintScrollView = Utils.findRequiredView(source, com.belrebex.haxc.R.id.sv_search_hint, "field 'hintScrollView'");
    target.clearBtn = Utils.findRequiredView(source, com.belrebex.haxc.R.id.clear_btn, "field 'clearBtn'");
    target.mContactView = Utils.findRequiredView(source, com.belrebex.haxc.R.id.contact_update_layout, "field 'mContactView'");
    target.noResultFixText = Utils.findRequiredView(source, com.belrebex.haxc.R.id.no_result_fix, "field 'noResultFixText'");
    target.searchFindView = Utils.findRequiredView(source, com.belrebex.haxc.R.id.linear_search_find, "field 'searchFindView'");
    target.searchFindList = Utils.findRequiredViewAsType(source, com.belrebex.haxc.R.id.search_find_list, "field 'searchFindList'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SearchActivity target = this.target;
    // Calling unbind twice throws, since target is cleared before the fields are.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every field set in the constructor is nulled here, so a field added above needs a matching
    // line below.
    target.tabLayout = null;
    target.mContactHistoryFlowLayout = null;
    target.mAppHistoryFlowLayout = null;
    target.historyView = null;
    target.editText = null;
    target.noHistoryTv = null;
    target.noResultTV = null;
    target.listView = null;
    target.deleteImg = null;
    target.noResultView = null;
    target.hintScrollView = null;
    target.clearBtn = null;
    target.mContactView = null;
    target.noResultFixText = null;
    target.searchFindView = null;
    target.searchFindList = null;
  }
}
