/*
 * Lists phone contacts that matched accounts, and lets the user send a friend request or open a
 * verification screen for each one. onCreate binds the views and builds one list that both the
 * index and the adapter read, then asks for contact-read permission. If the permission is granted,
 * the matched contacts load from the friend repository; only those with a uid are kept, and they
 * are sorted and appended to the shared list before the index is rebuilt and the adapter
 * refreshed. If it is denied, the list stays empty and the empty view is reworded. Row button
 * clicks come back through onBtnStatusClick.
 */
package com.belrebex.qoffice.biz.friends;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zendarel.link.LinkHandler;
import com.zendarel.message.TrackEvents;
import com.zendarel.repo.RepoProvider;
import com.belrebex.base.core.MBaseActivity;
import com.belrebex.base.core.utils.DataCallback;
import com.belrebex.base.core.widget.emptyview.StandardEmptyView;
import com.belrebex.haxc.R;
import com.belrebex.qoffice.biz.contacts.model.MatchedContactsIndex;
import com.belrebex.qoffice.biz.contacts.search.SearchActivity;
import com.belrebex.qoffice.biz.friends.adapter.MatchedContactsAdapter;
import com.belrebex.qoffice.biz.friends.data.PhoneContactState;
import com.belrebex.qoffice.biz.friends.data.SourceEnum;
import com.belrebex.qoffice.biz.friends.model.ContactsMatchedVo;
import com.tbruyelle.rxpermissions2.RxPermissions;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class AddContactsFriendActivity extends MBaseActivity implements MatchedContactsAdapter.OnBtnStatusClickListener {

    @BindView(R.id.contacts_listview)
    ListView mContactListView;
    @BindView(com.belrebex.base.R.id.no_record_emptyview)
    StandardEmptyView noRecordEmptyview;
    /**
     * contactsIndex and adapter are built on this same instance in initViews, so fill it in place;
     * if it were reassigned, they would keep reading the old list.
     */
    public List<ContactsMatchedVo> matchedContacts = new ArrayList<>();

    private MatchedContactsAdapter adapter;
    private MatchedContactsIndex contactsIndex;

    public static void start(Activity activity) {
        Intent intent = new Intent(activity, AddContactsFriendActivity.class);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_contacts_friend);
        ButterKnife.bind(this);
        initViews();
        // Held true while the permission request is pending, and set back to false in
        // onPermissionResult.
        setSuppressNotice(true);
        // The lambda receives the user's answer; onPermissionResult may throw, which RxJava's
        // consumer signature allows.
        new RxPermissions(this).request(Manifest.permission.READ_CONTACTS).subscribe(granted -> onPermissionResult(granted));
    }

    private void onPermissionResult(Boolean granted) throws Exception {
        setSuppressNotice(false);
        if (granted) {
            loadMatchedContacts();
        } else {
            // The list stays empty, so the ListView keeps showing this empty view with the
            // permission messages.
            noRecordEmptyview.setTitle(com.belrebex.base.R.string.addressbook_no_permission_tip);
            noRecordEmptyview.setSubTitle(com.belrebex.base.R.string.addressbook_no_permission_sub_tip);
        }
    }

    private void loadMatchedContacts() {
        RepoProvider.getInstance().getFriendDataRepo().loadMatchedContacts(new DataCallback<List<ContactsMatchedVo>>(this) {
            @Override
            public void onDataSuccess(List<ContactsMatchedVo> list) {
                List<ContactsMatchedVo> contactsMatchedVos = filterWithUid(list);
                // filterWithUid returns null for an empty response and an empty list when no entry
                // has a uid; both cases leave the shared list untouched.
                if (contactsMatchedVos == null || contactsMatchedVos.size() == 0)
                    return;
                Collections.sort(contactsMatchedVos);
                matchedContacts.addAll(contactsMatchedVos);
                // The index is rebuilt after addAll so that it covers the new rows before the
                // adapter redraws.
                contactsIndex.updateIndexer();
                refreshAdapter();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on each return to this screen, so row states are recomputed through
        // updateContactStates before the redraw.
        refreshAdapter();
    }

    private void refreshAdapter() {
        if (adapter != null) {
            adapter.updateContactStates();
            adapter.notifyDataSetChanged();
        }
    }


    /**
     * Keeps entries with a non-empty uid, in input order; for example, [a with uid "7", b with uid
     * ""] gives [a]. Null or empty input gives null, not an empty list.
     */
    private List<ContactsMatchedVo> filterWithUid(List<ContactsMatchedVo> list) {
        if (list == null || list.size() == 0) {
            return null;
        }

        List<ContactsMatchedVo> result = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            ContactsMatchedVo contactsMatchedVo = list.get(i);
            if (!TextUtils.isEmpty(contactsMatchedVo.getUid())) {
                result.add(contactsMatchedVo);
            }
        }
        return result;
    }

    private void initViews() {
        initBackButton();
        mContactListView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        mContactListView.setEmptyView(noRecordEmptyview);
        contactsIndex = new MatchedContactsIndex(matchedContacts);
        adapter = new MatchedContactsAdapter(this, matchedContacts, contactsIndex);
        mContactListView.setAdapter(adapter);
        adapter.setOnBtnStatusClickListener(this);
    }

    @Override
    public void onBtnStatusClick(ContactsMatchedVo matchedVo, PhoneContactState state) {
        // Only UnInvited rows act, and clicks in any other state are ignored. A type of 2 sends
        // the request at once; any other type opens VerificationActivity.
        if (state == PhoneContactState.UnInvited) {
            if (matchedVo.getType() == 2) {
                sendFriendRequest(matchedVo.getUid(), matchedVo.getMobile());
            } else {
                startVerification(matchedVo.getUid(), matchedVo.getMobile());
            }
        }
    }

    private void startVerification(String uid, String mobile) {

        LinkHandler.sendMessage(TrackEvents.CONTACT_FRIEND_INVITE);

        VerificationActivity.start(this, uid, mobile, SourceEnum.SOURCE_MOBILE, "");
    }

    private void sendFriendRequest(String uid, String mobile) {

        // The standard verification text is used, so the user is not asked for a message.
        String verifyInfo = getString(com.belrebex.base.R.string.friend_verification_normal);
        showProgressDialog();
        RepoProvider.getInstance().getFriendDataRepo().addFriendRequest(uid, mobile, SourceEnum.SOURCE_MOBILE, "", verifyInfo, new DataCallback<Void>(this) {
            @Override
            public void onException(int errCode, String errMsg) {
                // super handles the error first, and then the progress dialog is hidden so it does
                // not stay on screen.
                super.onException(errCode, errMsg);
                hideProgressDialog();
            }

            @Override
            public void onDataSuccess(Void aVoid) {
                // Marks the row as sent in the adapter's state map, keyed by uid, so the redraw
                // shows the new state without reloading contacts.
                adapter.getStateMap().put(uid, PhoneContactState.Sended);
                hideProgressDialog();
                showToastRes(com.belrebex.base.R.string.add_friend_req_send);
                adapter.notifyDataSetChanged();
            }
        });

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Rows are redrawn only for a RESULT_OK answer to request code 10000.
        if (RESULT_OK == resultCode && 10000 == requestCode) {
            adapter.notifyDataSetChanged();
        }
    }

    @OnClick(R.id.img_search)
    public void onViewClicked() {
        SearchActivity.start(this, 11, "");
    }

}
