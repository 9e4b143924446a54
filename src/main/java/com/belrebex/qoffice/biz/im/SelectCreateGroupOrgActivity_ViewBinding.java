/*
 * Connects SelectCreateGroupOrgActivity's selectList to the select_list view, failing at bind time
 * if that view is missing or is not a ListView. unbind nulls the field, and a second call throws
 * because target is already cleared.
 */
package com.belrebex.qoffice.biz.im;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belrebex.base.R;

public class SelectCreateGroupOrgActivity_ViewBinding implements Unbinder {
	private SelectCreateGroupOrgActivity target;

	@UiThread
	public SelectCreateGroupOrgActivity_ViewBinding(SelectCreateGroupOrgActivity target, View source) {
		this.target = target;

		target.selectList = Utils.findRequiredViewAsType(source, R.id.select_list, "field 'selectList'", ListView.class);
	}

	@Override
	@CallSuper
	public void unbind() {
		SelectCreateGroupOrgActivity target = this.target;
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		// Cleared before the field, so any repeated call is caught by the check above.
		this.target = null;

		target.selectList = null;
	}
}
