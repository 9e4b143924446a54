/*
 * Shows a bottom action bar with a backup layout and a restore layout, of which setType shows one.
 * Clicks on the backup, delete and restore buttons go to an OperateListener, but only when the
 * network status check passes. show and hide slide the bar in and out and skip the animation when
 * already in that state.
 */
package com.chinamobile.mcloud.sms.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;

import com.chinamobile.mcloud.common.module.netstate.NetCompat;
import com.chinamobile.mcloud.common.util.Util;
import com.chinamobile.mcloud.common.util.ViewHelper;
import com.chinamobile.mcloud.sms.R;

public class BottomView extends LinearLayout implements View.OnClickListener {
	/**
	 * setType shows the backup layout only for this value; any other value shows the restore
	 * layout.
	 */
	public static final int TYPE_BACKUP = 0;

	public static final int TYPE_RESTORE = 1;

	private Context context;

	private View backLayout;

	private View restoreLayout;

	private OperateListener listener;

	public BottomView(Context context) {
		this(context, null);
	}

	public BottomView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public BottomView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView(context);
	}

	private void initView(Context context) {
		this.context = context;
		LayoutInflater inflater = LayoutInflater.from(context);
		// The layout is attached to this view, so its children become children of the bar.
		View mView = inflater.inflate(R.layout.mcloud_sdk_sms_view_bottom, this, true);

		backLayout = (View) ViewHelper.findView(mView, R.id.ll_bottom_back);
		restoreLayout = (View) ViewHelper.findView(mView, R.id.ll_bottom_restore);

		ViewHelper.setOnClick(mView, R.id.btn_backup, this);
		ViewHelper.setOnClick(mView, R.id.btn_delete, this);
		ViewHelper.setOnClick(mView, R.id.btn_restore, this);
	}

	@Override
	public void onClick(View v) {
		// A status below 2 gets a toast and drops the click before any listener is called.
		if (NetCompat.getStatus() < 2) {
			Util.toast(context, getResources().getString(R.string.mcloud_sdk_sms_net_no_available));
			return;
		}
		int id = v.getId();
		// With no listener set, clicks do nothing.
		if (id == R.id.btn_backup) {
			if (listener != null)
				listener.onBackup();
		} else if (id == R.id.btn_delete) {
			if (listener != null)
				listener.onDelete();
		} else if (id == R.id.btn_restore) {
			if (listener != null)
				listener.onRestore();
		}
	}

	/**
	 * For example, type 1 hides backLayout and shows restoreLayout; exactly one is ever visible.
	 */
	public void setType(int type) {
		backLayout.setVisibility(type == TYPE_BACKUP ? VISIBLE : GONE);
		restoreLayout.setVisibility(type != TYPE_BACKUP ? VISIBLE : GONE);
	}

	public void show() {
		// Returns early so the slide-up animation does not replay on a bar already showing.
		if (getVisibility() == VISIBLE) {
			return;
		}
		setVisibility(VISIBLE);
		Animation anim = AnimationUtils.loadAnimation(context, R.anim.mcloud_sdk_sms_menu_slide_panel_up);
		startAnimation(anim);
	}

	public void hide() {
		if (getVisibility() == GONE) {
			return;
		}
		// Visibility is set to GONE before the slide-down animation starts.
		setVisibility(GONE);
		Animation anim = AnimationUtils.loadAnimation(context, R.anim.mcloud_sdk_sms_menu_slide_panel_down);
		startAnimation(anim);
	}

	public void setOnOperateListener(OperateListener listener) {
		this.listener = listener;
	}

	/**
	 * Every callback has an empty default, so a caller overrides only what it needs.
	 */
	public static abstract class OperateListener {

		public void onBackup() {

		}

		public void onDelete() {

		}

		public void onRestore() {

		}

	}

}
