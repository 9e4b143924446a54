/*
 * Binds SelectChatActivity's list, layout and button fields after the search base binding has run.
 * It also hooks four views to activity methods through debouncing click listeners. Those four
 * clickable views are kept in fields so unbind can detach their listeners. unbind nulls the
 * activity fields, removes those listeners, then lets the superclass clear its own bindings.
 */
package com.belrebex.qoffice.biz.im;

import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belrebex.base.R;
import com.belrebex.base.core.widget.CustomizedButton;

public class SelectChatActivity_ViewBinding extends SearchBaseActivity_ViewBinding {
	/**
	 * Kept apart from the superclass's target so this class can detect a repeated unbind on its
	 * own.
	 */
	private SelectChatActivity target;

	private View backView;
	private View multiSelectView;
	private View confirmView;
	private View searchView;

	@UiThread
	public SelectChatActivity_ViewBinding(final SelectChatActivity target, View source) {
		// The superclass binds first, so its fields are ready before the views below are looked
		// up.
		super(target, source);

		this.target = target;

		View view;
		// Unqualified ids come from com.belrebex.base.R. The com.belrebex.haxc.R ids are written in
		// full because both R classes are used here.
		target.mListView = Utils.findRequiredViewAsType(source, R.id.listview, "field 'mListView'", ListView.class);
		target.mSearchListView = Utils.findRequiredViewAsType(source, com.belrebex.haxc.R.id.search_listview, "field 'mSearchListView'", ListView.class);
		target.mBottomView = Utils.findRequiredView(source, com.belrebex.haxc.R.id.select_bottom_layout, "field 'mBottomView'");
		// One lookup serves both the mMultiView field and the multiClick handler, and castView
		// then checks that the view is a TextView.
		view = Utils.findRequiredView(source, com.belrebex.haxc.R.id.multi_select, "field 'mMultiView' and method 'multiClick'");
		target.mMultiView = Utils.castView(view, com.belrebex.haxc.R.id.multi_select, "field 'mMultiView'", TextView.class);
		multiSelectView = view;
		// DebouncingOnClickListener filters rapid repeat taps before calling multiClick.
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.multiClick();
			}
		});
		target.mSelectRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mSelectRecyclerView'", RecyclerView.class);
		view = Utils.findRequiredView(source, com.belrebex.haxc.R.id.btn_confirm, "field 'mConfirmBtn' and method 'confirm'");
		target.mConfirmBtn = Utils.castView(view, com.belrebex.haxc.R.id.btn_confirm, "field 'mConfirmBtn'", CustomizedButton.class);
		confirmView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.confirm();
			}
		});
		target.mChatLayout = Utils.findRequiredView(source, com.belrebex.haxc.R.id.select_chat_layout, "field 'mChatLayout'");
		target.mContactLayout = Utils.findRequiredView(source, com.belrebex.haxc.R.id.select_contact_layout, "field 'mContactLayout'");
		target.mChooseContact = Utils.findRequiredView(source, com.belrebex.haxc.R.id.choose_contact, "field 'mChooseContact'");
		// The search and back views are kept only for their click handlers and get no field on the
		// activity.
		view = Utils.findRequiredView(source, com.belrebex.haxc.R.id.search, "method 'clickSearch'");
		searchView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.clickSearch();
			}
		});
		view = Utils.findRequiredView(source, com.belrebex.haxc.R.id.back, "method 'onBack'");
		backView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onBack();
			}
		});
	}

	@Override
	public void unbind() {
		SelectChatActivity target = this.target;
		// A second unbind throws here, before anything is cleared.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.mListView = null;
		target.mSearchListView = null;
		target.mBottomView = null;
		target.mMultiView = null;
		target.mSelectRecyclerView = null;
		target.mConfirmBtn = null;
		target.mChatLayout = null;
		target.mContactLayout = null;
		target.mChooseContact = null;

		// Each listener holds the target, so it is removed along with the field references.
		multiSelectView.setOnClickListener(null);
		multiSelectView = null;
		confirmView.setOnClickListener(null);
		confirmView = null;
		searchView.setOnClickListener(null);
		searchView = null;
		backView.setOnClickListener(null);
		backView = null;

		// Runs last, so the superclass clears its own bindings after this class has dropped its
		// references and listeners.
		super.unbind();
	}
}
