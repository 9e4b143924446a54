/*
 * Searches contacts as the user types and opens a person's detail page for the chosen row. Each
 * text change trims the input and, depending on the type extra read in onCreate, queries either
 * device contacts or matched local contacts. The results fill the adapter behind a reserved first
 * row. Tapping that first row treats the typed text as a mobile number: it is looked up first in
 * the local contacts database, and then, if nothing is found, through the friend data source
 * behind a progress dialog. The adapter and data source are set in onCreate, before any text
 * change can arrive.
 */
package com.belrebex.qoffice.biz.friends;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.belrebex.component.AppContext;
import com.zendarel.link.LinkHandler;
import com.zendarel.message.TrackEvents;
import com.zendarel.repo.RepoProvider;
import com.belrebex.base.core.utils.DataCallback;
import com.belrebex.base.core.utils.DensityUtils;
import com.belrebex.base.core.widget.dialog.ConfirmDialog;
import com.belrebex.base.core.widget.swipeback.SwipeBackActivity;
import com.belrebex.haxc.R;
import com.belrebex.qoffice.biz.contacts.model.Contacts;
import com.belrebex.qoffice.biz.contacts.model.UserVo;
import com.belrebex.qoffice.biz.contacts.search.SearchResult;
import com.belrebex.qoffice.biz.friends.adapter.FriendsSearchAdapter;
import com.belrebex.qoffice.biz.friends.data.FriendDataSource;
import com.belrebex.qoffice.biz.friends.data.SourceEnum;
import com.belrebex.qoffice.biz.friends.model.ContactsMatchedVo;
import com.belrebex.qoffice.biz.friends.model.SimpleUser;
import com.belrebex.qoffice.biz.persondetail.activity.PersonDetailActivity;

import java.util.ArrayList;
import java.util.List;

public class FriendsSearchActivity extends SwipeBackActivity implements AdapterView.OnItemClickListener {
	/**
	 * Callers pass 1 for device-contact search or 2 for matched-contact search;
	 * onSearchTextChanged has no branch for any other value.
	 */
	public static void start(Activity activity, int type) {
		Intent intent = new Intent(activity, FriendsSearchActivity.class);
		intent.putExtra("type", type);
		activity.startActivity(intent);
	}

	@BindView(R.id.back)
	View back;
	@BindView(com.belrebex.base.R.id.et_search)
	EditText searchInput;
	@BindView(com.belrebex.base.R.id.img_delete)
	View imgDelete;
	@BindView(R.id.search_list)
	ListView searchList;
	@BindView(com.belrebex.base.R.id.empty_view)
	TextView emptyView;

	private FriendsSearchAdapter searchAdapter;
	/**
	 * Chooses the query in onSearchTextChanged; it stays 1 when the intent carries no type extra.
	 */
	private int searchType = 1;
	/**
	 * Created on the first not-found response and reused for later ones.
	 */
	private ConfirmDialog tipDialog;
	private FriendDataSource dataManager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_friends_search);
		ButterKnife.bind(this);
		searchType = getIntent().getIntExtra("type", 1);
		dataManager = RepoProvider.getInstance().getFriendDataRepo();
		setupListeners();
	}

	private void setupListeners() {
		searchInput.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// Because of the trim, input made only of spaces counts as empty and hides the
				// list.
				onSearchTextChanged(s.toString().trim());
			}
		});
		// Enter only closes the keyboard; both branches return false, so the EditText still
		// handles the key itself.
		searchInput.setOnKeyListener((v, keyCode, event) -> {
			if (keyCode == KeyEvent.KEYCODE_ENTER) {
				DensityUtils.hideSoftInput(FriendsSearchActivity.this, searchInput);
				return false;
			}
			return false;
		});
		DensityUtils.showSoftInput(this, searchInput);

		// Starts with no list and an empty key; rows appear only after the first search callback
		// calls setList.
		searchAdapter = new FriendsSearchAdapter(FriendsSearchActivity.this, null, "");
		searchList.setAdapter(searchAdapter);
		searchList.setOnItemClickListener(this);
	}

	/**
	 * The search below still runs for an empty key, so clearing the text refreshes the adapter
	 * while the list stays hidden.
	 */
	private void onSearchTextChanged(String key) {
		if (TextUtils.isEmpty(key)) {
			searchList.setVisibility(View.GONE);
		} else {
			searchList.setVisibility(View.VISIBLE);
			searchAdapter.setSearchKey(key);
		}
		switch (searchType) {
			case 1:
				searchContacts(key);
				break;

			case 2:
				searchMatchedContacts(key);
				break;
		}
	}

	@OnClick({R.id.back, com.belrebex.base.R.id.et_search, com.belrebex.base.R.id.img_delete})
	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.back) {
			finish();
		} else if (id == com.belrebex.base.R.id.et_search) {
		} else if (id == com.belrebex.base.R.id.img_delete) {
			// Clearing the text fires afterTextChanged, which starts a new search with an empty
			// key.
			searchInput.setText("");
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// the first row stands for a search by the typed text
		if (position == 0) {
			LinkHandler.sendMessage(TrackEvents.CLICK_SEARCH_MOBILE);
			String text = searchInput.getText().toString().trim();
			// Only the first local match is opened, because the loop breaks after one pass; the
			// numeric uid is turned into a string for the detail page.
			List<UserVo> list = AppContext.getInstance().getContactsDbManager().getUserVosByMobile(text);

			if (null != list && list.size() > 0) {
				for (UserVo vo : list) {
					PersonDetailActivity.startWithMobile(this, vo.name, vo.uid + "",
							vo.mobile, SourceEnum.SOURCE_NET);
					break;
				}
			} else {
				// searchUser declares a checked exception, so the call is wrapped here; a failure
				// is only printed.
				try {
					searchUser(text);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

		} else {
			// Any other position maps to a contact from the last search; the person is identified
			// by phone number, and no uid is passed.
			Contacts contacts = searchAdapter.getContacts(position);
			PersonDetailActivity.startWithMobile(this, contacts.getName(), null,
					contacts.getPhoneNumber(), SourceEnum.SOURCE_NET);
		}
	}

	@Override
	protected void onPause() {
		// Hides the keyboard each time the screen pauses, before the base class pause logic runs.
		DensityUtils.hideSoftInput(this, searchInput);
		super.onPause();
	}

	/**
	 * Keeps only results that carry a Contacts object. Example: three results, one with no
	 * contacts, give [null, c1, c2], size 3, so the empty view is hidden; no usable results give
	 * [null], size 1, and the empty view shows.
	 */
	private void searchContacts(String key) {
		RepoProvider.getInstance().getGroupRepo().searchDeviceContacts(key, new DataCallback<List<SearchResult>>(this) {
			@Override
			public void onDataSuccess(List<SearchResult> data) {
				ArrayList<Contacts> list = new ArrayList<>();
				for (int i = 0; i < data.size(); i++) {
					Contacts contacts = data.get(i).contacts;
					if (contacts != null) {
						list.add(contacts);
					}
				}
				// The null at index 0 is the reserved row that onItemClick handles at position 0,
				// which is why a list with no matches has size 1.
				list.add(0, null);
				searchAdapter.setList(list);
				if (list.size() == 1) {
					emptyView.setVisibility(View.VISIBLE);
				} else {
					emptyView.setVisibility(View.GONE);
				}
			}
		});
	}

	/**
	 * Same flow as searchContacts, except that it reads matchedContacts and converts each one with
	 * toContacts before adding it.
	 */
	private void searchMatchedContacts(String key) {
		RepoProvider.getInstance().getGroupRepo().searchLocalContacts(key, new DataCallback<List<SearchResult>>(this) {
			@Override
			public void onDataSuccess(List<SearchResult> data) {
				ArrayList<Contacts> list = new ArrayList<>();
				for (int i = 0; i < data.size(); i++) {
					ContactsMatchedVo contacts = data.get(i).matchedContacts;
					if (contacts != null) {
						list.add(contacts.toContacts());
					}
				}
				list.add(0, null);
				searchAdapter.setList(list);
				if (list.size() == 1) {
					emptyView.setVisibility(View.VISIBLE);
				} else {
					emptyView.setVisibility(View.GONE);
				}
			}
		});
	}

	/**
	 * Both callback paths hide the progress dialog shown here. A server code of 500 counts as an
	 * unknown user and opens the tip dialog; other errors go to the default DataCallback handling;
	 * a null success payload only closes the dialog.
	 */
	private void searchUser(String mobile) throws Exception {
		showProgressDialog();
		dataManager.fetchUserInfo(mobile, new DataCallback<SimpleUser>(this) {
			@Override
			public void onException(int code, String msg) {
				FriendsSearchActivity.this.hideProgressDialog();
				if (code == 500) {
					showUserNotExist();
				} else {
					super.onException(code, msg);
				}
			}

			@Override
			public void onDataSuccess(SimpleUser data) {
				FriendsSearchActivity.this.hideProgressDialog();
				if (data != null) {
					PersonDetailActivity.startWithFriend(FriendsSearchActivity.this, null, data,
							SourceEnum.SOURCE_NET);
				}
			}
		});
	}

	/**
	 * The confirm action does nothing, so the dialog only informs the user; its message is set
	 * again on every call.
	 */
	private void showUserNotExist() {
		if (tipDialog == null) {
			tipDialog = new ConfirmDialog(FriendsSearchActivity.this, new ConfirmDialog.ConfirmListener() {
				@Override
				public void onConfirm() {

				}
			});
		}
		tipDialog.setContent("", getString(com.belrebex.base.R.string.user_does_not_exist));
		tipDialog.show();
	}
}
