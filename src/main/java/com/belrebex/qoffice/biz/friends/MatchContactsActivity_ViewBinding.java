/*
 * Binds the back view and the match button of the contact-matching activity and sends their
 * clicks, filtered for quick repeats, to its onClick. unbind nulls both fields and detaches the
 * listeners; a second call throws IllegalStateException.
 */
package com.belrebex.qoffice.biz.friends;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belrebex.haxc.R;

public class MatchContactsActivity_ViewBinding implements Unbinder {
	private MatchContactsActivity target;

	private View backView;
	private View btnMatchView;

	@UiThread
	public MatchContactsActivity_ViewBinding(final MatchContactsActivity target, View source) {
		this.target = target;

		View view;
		// The description string names the field and method in the error raised when the view is
		// missing.
		view = Utils.findRequiredView(source, R.id.back, "field 'back' and method 'onClick'");
		target.back = view;
		backView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.onClick(v);
			}
		});
		view = Utils.findRequiredView(source, R.id.btn_match, "field 'btnMatch' and method 'onClick'");
		// castView checks that the found view is a Button and names the field if it is not.
		target.btnMatch = Utils.castView(view, R.id.btn_match, "field 'btnMatch'", Button.class);
		btnMatchView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.onClick(v);
			}
		});
	}

	@Override
	@CallSuper
	public void unbind() {
		MatchContactsActivity target = this.target;
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		// Clearing target before the cleanup makes a later unbind fail the check above.
		this.target = null;

		target.back = null;
		target.btnMatch = null;

		backView.setOnClickListener(null);
		backView = null;
		btnMatchView.setOnClickListener(null);
		btnMatchView = null;
	}
}
