/*
 * Asks for the contacts permission, reads the phone's contacts, sends them to be matched, then
 * moves on to the contacts-friends screen. start skips this screen once a match has succeeded,
 * because onMatchSuccess stores false under the first_match preference. Tapping the match button
 * requests READ_CONTACTS. If it is granted, contacts load on a background scheduler and are
 * matched through the friend data repository, and either outcome hides the progress dialog shown
 * before loading. Both subscriptions are added to disposables.
 */
package com.belrebex.qoffice.biz.friends;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import butterknife.BindView;
import butterknife.OnClick;

import com.zendarel.link.LinkHandler;
import com.zendarel.message.TrackEvents;
import com.zendarel.repo.RepoProvider;
import com.zendarel.utils.ToastUtils;
import com.belrebex.base.core.exception.AceException;
import com.belrebex.base.core.utils.PreferenceUtils;
import com.belrebex.base.core.utils.RxSchedulers;
import com.belrebex.base.core.widget.swipeback.SwipeBackActivity;
import com.belrebex.haxc.R;
import com.belrebex.qoffice.biz.contacts.addressbook.ContactsLoader;
import com.belrebex.qoffice.biz.contacts.model.Contacts;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.observers.DisposableObserver;

import java.util.List;

public class MatchContactsActivity extends SwipeBackActivity {
	public static void start(Activity activity) {
		// The flag defaults to true, so the screen shows until a match has succeeded once.
		boolean isFirst = PreferenceUtils.getInstance().getBooleanOrDefault("first_match", true);
		if (isFirst) {
			activity.startActivity(new Intent(activity, MatchContactsActivity.class));
		} else {
			AddContactsFriendActivity.start(activity);
		}
	}

	@BindView(R.id.back)
	View back;
	@BindView(R.id.btn_match)
	Button btnMatch;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public int getLayoutId() {
		return R.layout.activity_match_contacts;
	}

	@OnClick({R.id.back, R.id.btn_match})
	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.back) {
			finish();
		} else if (id == R.id.btn_match) {
			LinkHandler.sendMessage(TrackEvents.CLICK_MATCH_CONTACTS);
			// Gesture checks are skipped while the permission prompt is up; onPermissionResult
			// turns them back on before acting on the answer.
			setSkipGestureCheck(true);
			new RxPermissions(this).request(Manifest.permission.READ_CONTACTS).subscribe(aBoolean -> onPermissionResult(aBoolean));
		}
	}

	private void onPermissionResult(Boolean aBoolean) throws Exception {
		setSkipGestureCheck(false);
		if (aBoolean) {
			uploadContacts();
		} else {
			// A denial only shows a toast; the user stays on this screen and can tap again.
			ToastUtils.show(this, "请在设置中授予权限");
		}
	}

	private void uploadContacts() {
		showProgressDialog();
		disposables.add(RepoProvider.getInstance().getContactGroupRepo()
				.loadContacts(ContactsLoader.LoaderType.Normal)
				.subscribeOn(com.zendarel.schedulers.AppSchedulers.background())
				.observeOn(com.zendarel.schedulers.AppSchedulers.mainThread())
				.subscribeWith(new DisposableObserver<List<Contacts>>() {
					@Override
					public void onNext(List<Contacts> value) {
						matchContacts(value);
					}

					@Override
					public void onError(Throwable e) {
						showLoadContactsError();
					}

					@Override
					public void onComplete() {

					}
				}));
	}

	public void matchContacts(List<Contacts> contacts) {
		// Returns early if the activity is gone by the time the contacts arrive.
		if (isActivityGone()) {
			return;
		}
		disposables.add(RepoProvider.getInstance()
				.getFriendDataRepo()
				.matchContacts(contacts, false)
				.compose(RxSchedulers.applySchedulers())
				.subscribe(list -> onMatchSuccess(list), throwable -> onMatchError(throwable)));
	}

	/**
	 * The preference is written before finish, so the next start goes straight to
	 * AddContactsFriendActivity.
	 */
	private void onMatchSuccess(List list) throws Exception {
		PreferenceUtils.getInstance().putBoolean2("first_match", false);
		hideProgressDialog();
		AddContactsFriendActivity.start(this);
		finish();
	}

	private void onMatchError(Throwable throwable) throws Exception {
		hideProgressDialog();
		// Only an AceException with code -90008 selects the no-contacts message; every other error
		// shows the general match failure.
		if (throwable instanceof AceException && ((AceException) throwable).getCode() == -90008) {
			showToast(getString(com.belrebex.base.R.string.match_failed_no_contacts));
		}else{
			showToast(getString(com.belrebex.base.R.string.match_failed));
		}
	}

	/**
	 * Used when contacts cannot be loaded at all, before any match is tried.
	 */
	public void showLoadContactsError() {
		hideProgressDialog();
		showToast(getString(com.belrebex.base.R.string.cant_get_phones));
	}
}
