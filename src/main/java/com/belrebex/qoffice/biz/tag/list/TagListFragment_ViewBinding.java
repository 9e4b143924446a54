/*
 * Finds the fragment's RecyclerView by id in its root view and nulls it on unbind, which may be
 * called only once; a second call throws.
 */
package com.belrebex.qoffice.biz.tag.list;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belrebex.base.R;

public class TagListFragment_ViewBinding implements Unbinder {
  private TagListFragment fragment;

  @UiThread
  public TagListFragment_ViewBinding(TagListFragment fragment, View source) {
    this.fragment = fragment;

    // The id comes from the base module's R, so the fragment layout must declare recycler_view.
    fragment.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TagListFragment fragment = this.fragment;
    if (fragment == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.fragment = null;

    fragment.recyclerView = null;
  }
}
