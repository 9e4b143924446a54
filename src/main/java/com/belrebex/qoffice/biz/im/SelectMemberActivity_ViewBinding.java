/*
 * Binds SelectMemberActivity's list, letter index, select-all layout and checkbox after the search
 * base binding. Taps on the confirm button reach complete through a debouncing listener. unbind
 * nulls those fields, detaches the button listener, then lets the superclass clear its bindings;
 * calling it twice throws.
 */
package com.belrebex.qoffice.biz.im;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belrebex.base.R;
import com.belrebex.core.widget.letter.LetterView;

public class SelectMemberActivity_ViewBinding extends SearchBaseActivity_ViewBinding {
	private SelectMemberActivity target;

	/**
	 * Only the confirm button has a handler, so it is the one view kept for detaching in unbind.
	 */
	private View confirmView;

	@UiThread
	public SelectMemberActivity_ViewBinding(final SelectMemberActivity target, View source) {
		super(target, source);

		this.target = target;

		View view;
		target.mListView = Utils.findRequiredViewAsType(source, R.id.listview, "field 'mListView'", ListView.class);
		target.mLetterView = Utils.findRequiredViewAsType(source, com.belrebex.haxc.R.id.letter, "field 'mLetterView'", LetterView.class);
		target.mCheckAllLayout = Utils.findRequiredView(source, com.belrebex.haxc.R.id.checkbox_layout, "field 'mCheckAllLayout'");
		target.mCheckALl = Utils.findRequiredViewAsType(source, R.id.check_box, "field 'mCheckALl'", CheckBox.class);
		view = Utils.findRequiredView(source, com.belrebex.haxc.R.id.btn_confirm, "method 'complete'");
		confirmView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.complete();
			}
		});
	}

	@Override
	public void unbind() {
		SelectMemberActivity target = this.target;
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.mListView = null;
		target.mLetterView = null;
		target.mCheckAllLayout = null;
		target.mCheckALl = null;

		confirmView.setOnClickListener(null);
		confirmView = null;

		// Called last, after this class has removed its own references and listener.
		super.unbind();
	}
}
