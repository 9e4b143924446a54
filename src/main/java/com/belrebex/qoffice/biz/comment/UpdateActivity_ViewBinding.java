/*
 * Binds the views of UpdateActivity's layout to its fields, routes clicks on three views to
 * onViewClicked, and undoes all of it in unbind. The constructor looks up each required view by
 * id, failing if one is missing or of the wrong type. It keeps the three clickable views so their
 * listeners can be removed later. unbind may run only once; a second call throws.
 */
package com.belrebex.qoffice.biz.comment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belrebex.base.core.widget.fonticon.FontIconWidget;
import com.belrebex.haxc.R;

public class UpdateActivity_ViewBinding implements Unbinder {
	private UpdateActivity target;

	private View closeView;
	private View updateBackgroudView;
	private View updateView;

	@UiThread
	public UpdateActivity_ViewBinding(final UpdateActivity target, View source) {
		this.target = target;

		View view;
		target.dialogDesc = Utils.findRequiredViewAsType(source, R.id.dialog_desc, "field 'dialogDesc'", TextView.class);
		target.versionContent = Utils.findRequiredViewAsType(source, com.belrebex.base.R.id.version_content, "field 'versionContent'", TextView.class);
		target.dialogContainer = Utils.findRequiredViewAsType(source, R.id.dialogContainer, "field 'dialogContainer'", LinearLayout.class);
		// close is both a field and a click target, so its view is also kept in closeView for
		// unbind.
		view = Utils.findRequiredView(source, R.id.close, "field 'close' and method 'onViewClicked'");
		target.close = Utils.castView(view, R.id.close, "field 'close'", FontIconWidget.class);
		closeView = view;
		// DebouncingOnClickListener filters rapid repeated clicks before calling doClick, so a
		// quick double tap does not run onViewClicked twice.
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onViewClicked(p0);
			}
		});
		target.progress = Utils.findRequiredViewAsType(source, R.id.progress, "field 'progress'", ProgressBar.class);
		view = Utils.findRequiredView(source, com.belrebex.base.R.id.update_backgroud, "field 'updateBackgroud' and method 'onViewClicked'");
		target.updateBackgroud = Utils.castView(view, com.belrebex.base.R.id.update_backgroud, "field 'updateBackgroud'", TextView.class);
		updateBackgroudView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onViewClicked(p0);
			}
		});
		target.updateLayout = Utils.findRequiredViewAsType(source, com.belrebex.base.R.id.update_layout, "field 'updateLayout'", LinearLayout.class);
		target.percent = Utils.findRequiredViewAsType(source, com.belrebex.base.R.id.percent, "field 'percent'", TextView.class);
		// The update view has no field, only a click handler, so this binding holds it only in
		// updateView.
		view = Utils.findRequiredView(source, com.belrebex.base.R.id.update, "method 'onViewClicked'");
		updateView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onViewClicked(p0);
			}
		});
	}

	@Override
	@CallSuper
	public void unbind() {
		UpdateActivity target = this.target;
		// target doubles as the bound flag: null means unbind has already run.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.dialogDesc = null;
		target.versionContent = null;
		target.dialogContainer = null;
		target.close = null;
		target.progress = null;
		target.updateBackgroud = null;
		target.updateLayout = null;
		target.percent = null;

		// The listeners capture target, so removing them stops the views from holding references
		// to the activity.
		closeView.setOnClickListener(null);
		closeView = null;
		updateBackgroudView.setOnClickListener(null);
		updateBackgroudView = null;
		updateView.setOnClickListener(null);
		updateView = null;
	}
}
