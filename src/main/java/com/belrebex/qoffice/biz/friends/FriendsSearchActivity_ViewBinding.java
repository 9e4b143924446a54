/*
 * Connects the search activity's layout views to its fields and forwards clicks on the back
 * button, the search box and the delete icon to its onClick. The constructor finds each view under
 * the given root, fails at once if one is missing, and keeps the three clickable views so unbind
 * can detach their listeners. After unbind the activity's view fields are null, and a second
 * unbind throws.
 */
package com.belrebex.qoffice.biz.friends;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belrebex.haxc.R;

public class FriendsSearchActivity_ViewBinding implements Unbinder {
	private FriendsSearchActivity target;

	private View backView;
	private View searchInputView;
	private View imgDeleteView;

	@UiThread
	public FriendsSearchActivity_ViewBinding(final FriendsSearchActivity target, View source) {
		this.target = target;

		View view;
		// The description string is used in the error raised when the view is missing from the
		// layout.
		view = Utils.findRequiredView(source, R.id.back, "field 'back' and method 'onClick'");
		target.back = view;
		backView = view;
		// DebouncingOnClickListener drops rapid repeat clicks before calling onClick.
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.onClick(v);
			}
		});
		view = Utils.findRequiredView(source, com.belrebex.base.R.id.et_search, "field 'searchInput' and method 'onClick'");
		// castView checks that the found view is an EditText and names the field if it is not.
		target.searchInput = Utils.castView(view, com.belrebex.base.R.id.et_search, "field 'searchInput'", EditText.class);
		searchInputView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.onClick(v);
			}
		});
		view = Utils.findRequiredView(source, com.belrebex.base.R.id.img_delete, "field 'imgDelete' and method 'onClick'");
		target.imgDelete = view;
		imgDeleteView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.onClick(v);
			}
		});
		target.searchList = Utils.findRequiredViewAsType(source, R.id.search_list, "field 'searchList'", ListView.class);
		target.emptyView = Utils.findRequiredViewAsType(source, com.belrebex.base.R.id.empty_view, "field 'emptyView'", TextView.class);
	}

	@Override
	@CallSuper
	public void unbind() {
		FriendsSearchActivity target = this.target;
		// Because target is cleared first, a repeated call fails here and the fields are not
		// nulled twice.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.back = null;
		target.searchInput = null;
		target.imgDelete = null;
		target.searchList = null;
		target.emptyView = null;

		backView.setOnClickListener(null);
		backView = null;
		searchInputView.setOnClickListener(null);
		searchInputView = null;
		imgDeleteView.setOnClickListener(null);
		imgDeleteView = null;
	}
}
