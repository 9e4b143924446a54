/*
 * Connects SelectAllMemberActivity's recyclerList field to the list view inside the given source
 * view, and unbind clears that field again. A second unbind throws because the first one nulls
 * target.
 */
package com.belrebex.qoffice.biz.im;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belrebex.base.R;

public class SelectAllMemberActivity_ViewBinding implements Unbinder {
	private SelectAllMemberActivity target;

	@UiThread
	public SelectAllMemberActivity_ViewBinding(SelectAllMemberActivity target, View source) {
		this.target = target;

		// Binding fails at once if the layout has no list view or that view is not a RecyclerView.
		target.recyclerList = Utils.findRequiredViewAsType(source, R.id.list, "field 'recyclerList'", RecyclerView.class);
	}

	@Override
	@CallSuper
	public void unbind() {
		SelectAllMemberActivity target = this.target;
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.recyclerList = null;
	}
}
