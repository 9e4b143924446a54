/*
 * Shows the user's friends and pending friend requests grouped by state, and lets the user accept,
 * re-request or delete entries. Each resume loads friends and then syncs from the server. Both
 * results replace the adapter data and the friends field, which accept and delete later change in
 * place. On first use, a confirm dialog can lead to the contacts permission, a background contact
 * load and a server match, after which the list reloads. Accepting a request older than
 * expiryMillis offers VerificationActivity instead, and its request code 10000 comes back through
 * onActivityResult.
 */
package com.belrebex.qoffice.biz.friends;

import com.zendarel.schedulers.AppSchedulers;
import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zendarel.chat.OneTimeRunner;
import com.zendarel.contacts.OrgAdminService;
import com.zendarel.functions.BooleanConsumer;
import com.zendarel.link.LinkHandler;
import com.zendarel.message.TrackEvents;
import com.zendarel.repo.RepoProvider;
import com.zendarel.util.CollectionUtils;
import com.zendarel.utils.ToastUtils;
import com.belrebex.base.core.MBaseActivity;
import com.belrebex.base.core.exception.AceException;
import com.belrebex.base.core.utils.DataCallback;
import com.belrebex.base.core.utils.DensityUtils;
import com.belrebex.base.core.utils.FriendState;
import com.belrebex.base.core.utils.PreferenceUtils;
import com.belrebex.base.core.utils.RxSchedulers;
import com.belrebex.base.core.widget.dialog.ConfirmDialog;
import com.belrebex.component.widget.recyclerview.RecycleViewDivider;
import com.belrebex.core.eventbus.EventFriendPush;
import com.belrebex.core.eventbus.EventFriendUpdate;
import com.belrebex.core.widget.dialog.ActionSheetDialog;
import com.belrebex.haxc.R;
import com.belrebex.qoffice.biz.contacts.addressbook.ContactsLoader;
import com.belrebex.qoffice.biz.contacts.model.Contacts;
import com.belrebex.qoffice.biz.friends.adapter.FriendsReqListAdapter;
import com.belrebex.qoffice.biz.friends.data.FriendDataSource;
import com.belrebex.qoffice.biz.friends.data.SourceEnum;
import com.belrebex.qoffice.biz.friends.model.FriendVo;
import com.belrebex.qoffice.biz.friends.model.SimpleUser;
import com.belrebex.qoffice.biz.im.ChatDetailActivity;
import com.tbruyelle.rxpermissions2.RxPermissions;

import de.greenrobot.event.EventBus;

import io.reactivex.observers.DisposableObserver;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class NewFriendsActivity extends MBaseActivity implements FriendsReqListAdapter.OnItemActionListener {
    @BindView(R.id.back) View back;
    @BindView(R.id.empty_view) View emptyView;
    @BindView(R.id.friend_list) RecyclerView friendList;
    /**
     * Created in setupViews with no initial data. Every list shown afterwards goes through its
     * setData.
     */
    private FriendsReqListAdapter reqAdapter;

    private FriendDataSource friendRepo;
    private ActionSheetDialog deleteDialog;

    /**
     * Holds the list most recently sorted and handed to the adapter. updateFriendState and
     * removeFriend search this list, change it, and pass it back to setData.
     */
    private List<FriendVo> friends = new ArrayList<>();

    /**
     * Built once and reused. deadlineFriend records which request it refers to, because the
     * confirm listener is created only on the first show and reads the field rather than a
     * captured argument.
     */
    private ConfirmDialog deadlineDialog;
    private FriendVo deadlineFriend;
    // Friend requests older than seven days can no longer be accepted directly.
    private long expiryMillis = 7L * 24 * 3600 * 1000L;

    public static void start(Context context) {
        context.startActivity(new Intent(context, NewFriendsActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_friends_request);
        ButterKnife.bind(this);
        friendRepo = RepoProvider.getInstance().getFriendDataRepo();
        setupViews();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Loading runs on every resume, so returning from VerificationActivity or another screen
        // refreshes the list. Any exception thrown while starting the loads is only printed.
        try {
            loadFriendRequests();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void setupViews() {

        // The matching prompt has two gates. The first is the first_match preference, which is
        // cleared only after a successful match in onMatchSuccess. The second is a OneTimeRunner
        // keyed by new_friends_upload_contacts.
        if (PreferenceUtils.getInstance().getBooleanOrDefault("first_match", true)) {
            new OneTimeRunner(this).runOnceLegacy("new_friends_upload_contacts", () -> {
                showMatchPhoneDialog();
            });
        }

        reqAdapter = new FriendsReqListAdapter(this, null, emptyView);
        reqAdapter.setOnItemActionListener(this);
        friendList.setLayoutManager(new LinearLayoutManager(this));
        RecycleViewDivider itemDecoration =
                new RecycleViewDivider(this, 0, DensityUtils.dp2px(this,
                        10.0F), getResources()
                        .getColor(R.color.activity_bg));
        itemDecoration.setShowLastLine(false);
        friendList.addItemDecoration(itemDecoration);
        friendList.setAdapter(reqAdapter);
    }

    /**
     * Only the confirm action runs code, and it starts the permission request. Cancelling runs
     * nothing here, so first_match stays true.
     */
    private void showMatchPhoneDialog() {
        ConfirmDialog c = new ConfirmDialog(this, () -> {
            requestContactsPermission();
        });

        c.setTitleAndContent("", getString(R.string.new_friend_match_phone));
        // The confirm and cancel labels are the Chinese words for yes and no.
        c.setConfirmText("是");
        c.setCancelText("否");

        c.show();
    }
    private void requestContactsPermission() {
        // The gesture-check skip is turned on before the system permission prompt.
        // onContactsPermissionResult turns it off again whichever way the user answers.
        setSkipGestureCheck(true);
        new RxPermissions(this).request(Manifest.permission.READ_CONTACTS).subscribe((isSuccess) -> {
            onContactsPermissionResult(isSuccess);
        });
    }

    private void onContactsPermissionResult(Boolean isSuccess) throws Exception{
        setSkipGestureCheck(false);
        if (isSuccess) {
            loadContacts();
        } else {
            // On denial only a toast asking to grant the permission in settings is shown, and no
            // match is attempted.
            ToastUtils.show(this, "请在设置中授予权限");
        }
    }

    private void loadContacts() {
        // The progress dialog stays up through both the contact load and the match. It is hidden
        // in onError here, or later in onMatchSuccess or onMatchError.
        showProgressDialog();
        RepoProvider.getInstance()
                .getContactGroupRepo()
                .loadContacts(ContactsLoader.LoaderType.Normal)
                .subscribeOn(AppSchedulers.background())
                .observeOn(AppSchedulers.mainThread())
                .subscribeWith(new DisposableObserver<List<Contacts>>() {
                    @Override
                    public void onError(Throwable throwable) {
                        hideProgressDialog();
                        showToast(getString(R.string.cant_get_phones));
                    }

                    @Override
                    public void onComplete() {
                    }

                    @Override
                    public void onNext(List<Contacts> contacts) {
                        matchContacts(contacts);
                    }
                });
    }
    public void matchContacts(List<Contacts> contacts) {
        // Returns early if the activity has already gone while contacts were loading, since the
        // match callbacks would touch its views and dialogs.
        if (isActivityGone()) {
            return;
        }
        // The subscription is kept in the activity's disposables. The result and any error arrive
        // on the main thread through the two method references.
        disposables.add(RepoProvider.getInstance()
                .getFriendDataRepo()
                .matchContacts(contacts, false)
                .compose(RxSchedulers.schedulerToMainTransformer())
                .subscribe(
                        this::onMatchSuccess,
                        this::onMatchError)
        );
    }

    private void onMatchSuccess(List users) throws Exception {
        // first_match is cleared here and nowhere else in this class, so a declined or failed
        // match leaves the prompt available in setupViews.
        PreferenceUtils.getInstance().putBoolean2("first_match", false);
        hideProgressDialog();
        loadFriends();
    }

    private void onMatchError(Throwable e) throws Exception {
        hideProgressDialog();
        // Only an AceException with code -90008 selects the no-contacts message. Every other
        // failure, including errors that are not AceException, gets the generic match-failed text.
        if(e instanceof AceException && ((AceException) e).getCode() == -90008){
            showToast(getString(R.string.match_failed_no_contacts));
        }else{
            showToast(getString(R.string.match_failed));
        }
    }

    private void loadFriendRequests() throws Exception {
        // Two loads run: the local friend load and the server sync. Each success callback replaces
        // both the adapter data and friends, so whichever finishes last decides what is shown.
        loadFriends();
        friendRepo.syncFriendsFromServer(new DataCallback<List<FriendVo>>(this) {
            @Override
            public void onDataSuccess(List<FriendVo> friendReqVos) {
                List<FriendVo> sortedReqs = sortByState(friendReqVos);
                reqAdapter.setData(sortedReqs);
                friends = sortedReqs;

                // The org info lookup runs only for a non-empty result. The uids are collected in
                // sorted order, and the returned Map<String, Boolean> is passed to the adapter
                // unchanged.
                if (CollectionUtils.isNotEmpty(sortedReqs)) {
                    ArrayList<String> uids = new ArrayList<>();
                    for (FriendVo item : sortedReqs) {
                        uids.add(item.getUid());
                    }
                    OrgAdminService.getInstance()
                            .getDisplayOrgInfoBatch(uids)
                            .compose(RxSchedulers.ioToMainTransformer())
                            .subscribe(new BooleanConsumer<Map<String, Boolean>>() {
                                @Override
                                public void accept(Map<String, Boolean> unused) throws Exception {
                                    reqAdapter.setStatusMap(unused);
                                }
                            });
                }
            }
        });
    }

    private void loadFriends() {
        friendRepo.getFriendVosAsync(new DataCallback<List<FriendVo>>(this) {
            @Override
            public void onDataSuccess(List<FriendVo> friendVos) {
                List<FriendVo> sortedReqs = sortByState(friendVos);
                reqAdapter.setData(sortedReqs);
                friends = sortedReqs;
            }

            // Load errors are ignored, so the previous list stays on screen.
            @Override
            public void onException(int errorCode, String desc) {
            }
        });
    }

    /**
     * Splits the input into four groups and joins them in this order: TO_ACCEPT, then TO_ADD, then
     * WAITING, then every other state. Input order is kept within each group. For example,
     * [WAITING a, TO_ACCEPT b, ADDED c, TO_ACCEPT d] becomes [b, d, a, c]. Null or empty input
     * returns a new empty list, never null.
     */
    private List<FriendVo> sortByState(List<FriendVo> reqs) {
        List<FriendVo> p = new ArrayList<>();
        List<FriendVo> apply = new ArrayList<>();
        List<FriendVo> listen = new ArrayList<>();
        List<FriendVo> friend = new ArrayList<>();
        List<FriendVo> sortedReqs = new ArrayList<>();

        if (CollectionUtils.isNotEmpty(reqs)) {
            for (FriendVo req : reqs) {
                if (req.getState() == FriendState.TO_ACCEPT) {
                    p.add(req);
                } else if (req.getState() == FriendState.TO_ADD) {
                    apply.add(req);
                } else if (req.getState() == FriendState.WAITING) {
                    listen.add(req);
                } else {
                    friend.add(req);
                }
            }
            sortedReqs.addAll(p);
            sortedReqs.addAll(apply);
            sortedReqs.addAll(listen);
            sortedReqs.addAll(friend);
        }
        return sortedReqs;
    }

    @OnClick({ R.id.back })
    @Override
    public void onClick(View v) {
        // Only the back view is bound to this handler, so any other id is ignored.
        if (v.getId() == R.id.back) {
            finish();
        }
    }

    @Override
    public void onBtnStatusClick(FriendVo vo) {
        try {
            if (vo.getState() == FriendState.ADDED) {
                return;
            } else if (vo.getState() == FriendState.TO_ACCEPT) {
                LinkHandler.sendMessage(TrackEvents.ACCEPT_FRIEND_CLICK);
                acceptFriend(vo);
            } else if (vo.getState() == FriendState.WAITING) {
                return;
            } else if (vo.getState() == FriendState.TO_ADD) {
                LinkHandler.sendMessage(TrackEvents.ADD_FRIEND_CLICK);
                startVerification(vo);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void acceptFriend(FriendVo vo) throws Exception {
        // Example: a request modified 8 days ago gives 691,200,000 ms, which exceeds 604,800,000,
        // so the deadline dialog opens and nothing is sent. Exactly 7 days still passes, because
        // the test is strictly greater than.
        if (System.currentTimeMillis() - vo.getModifyTime() > expiryMillis) {
            showDeadlineDialog(vo);
            return;
        }
        SimpleUser user = new SimpleUser().transfer(vo);
        showProgressDialog();

        friendRepo.addFriend2(user, new DataCallback<Void>(this) {
            @Override
            public void onDataSuccess(Void unused) {
                hideProgressDialog();
                // The local entry is set to ADDED. Then a chat with the new friend opens, using
                // the request's content_new, or an empty string when that is null.
                updateFriendState(vo.getUid(), (short) FriendState.ADDED);

                ChatDetailActivity.startAccepted(NewFriendsActivity.this,
                        vo.getUid(),
                        vo.getName(),
                        vo.getContent_new() == null ? "" : vo.getContent_new());

                // finish only schedules the close, so the EventBus post below still runs.
                finish();

                EventBus.getDefault().post(new EventFriendUpdate());
            }
        });
    }

    private void startVerification(FriendVo vo) throws Exception {
        // Always passes SOURCE_MOBILE and an empty tribName. VerificationActivity is started for a
        // result with request code 10000.
        VerificationActivity.start(this,vo.getUid(),vo.getMobile(),SourceEnum.SOURCE_MOBILE,"");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 10000 is the request code VerificationActivity.start uses. A successful send only
        // redraws the adapter here, and onResume reloads the data afterwards.
        if (resultCode == RESULT_OK && requestCode == 10000) {
            reqAdapter.notifyDataSetChanged();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Changes the first entry with a matching uid in place and resends the list to the adapter.
     * uid must not be null, because equals is called on it. If nothing matches, nothing changes.
     */
    private void updateFriendState(String uid, Short state) {
        if (friends == null) {
            return;
        }

        for (int i = 0; i < friends.size(); i++) {
            FriendVo vo = friends.get(i);
            if (uid.equals(vo.getUid())) {
                vo.setState(state);
                reqAdapter.setData(friends);
                break;
            }
        }
    }

    /**
     * Removes only the first entry whose uid matches. TextUtils.equals is used, so a null uid
     * matches an entry whose uid is also null. The break right after the removal stops the loop
     * before it reads the changed list again.
     */
    private void removeFriend(String uid) {
        if (friends == null) {
            return;
        }

        for (int i = 0; i < friends.size(); i++) {
            FriendVo vo = friends.get(i);
            if (TextUtils.equals(uid, vo.getUid())) {
                friends.remove(vo);
                reqAdapter.setData(friends);
                break;
            }
        }
    }


    public void showDeleteDialog(int position, FriendVo friendVo) {
        String[] menuList;
        menuList = new String[]{getString(R.string.my_friend_del)};
        deleteDialog = new ActionSheetDialog(this, menuList, new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position1, long id) {
                // The tapped row's text is compared with the delete label, so the action depends
                // on the label string rather than on the row position. The dialog is dismissed for
                // any tap.
                String item = (String) parent.getAdapter()
                        .getItem(position1);
                if (item.equals(getString(R.string.my_friend_del))) {
                    LinkHandler.sendMessage(TrackEvents.DELETE_FRIEND_CLICK);
                    deleteFriend(position, friendVo.getUid());
                }
                deleteDialog.dismiss();
            }
        });
        deleteDialog.show();
    }

    private void deleteFriend(int position, String uid) {
        // On failure a toast is shown and the list is left unchanged. On success the entry is
        // removed locally instead of reloading.
        friendRepo.removeFriend2(uid, new DataCallback<Void>(this) {

            @Override
            public void onException(int errorCode, String desc) {
                showToastRes(R.string.my_friend_del_fail);
            }

            @Override
            public void onDataSuccess(Void aVoid) {
                removeFriend(uid);
            }
        });
    }


    @Override
    public void onItemLongClick(int position, FriendVo friendVo) {
        showDeleteDialog(position, friendVo);
    }

    /**
     * Handles EventFriendPush on the main thread, following greenrobot EventBus's
     * onEventMainThread naming. It reloads the friend list without a server sync.
     */
    public void onEventMainThread(EventFriendPush event) {
        loadFriends();
    }

    public void showDeadlineDialog(FriendVo vo) {
        // Set on every call so that a reused dialog acts on the latest request.
        deadlineFriend = vo;
        if (deadlineDialog == null) {
            deadlineDialog = new ConfirmDialog(this, new ConfirmDialog.ConfirmListener() {
                @Override
                public void onConfirm() {
                    try {
                        startVerification(deadlineFriend);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

            // The text view is inflated only when the dialog is first created, so the message is
            // fixed from then on.
            TextView tv = (TextView) View.inflate(this, R.layout.dialog_text_view, null);
            tv.setText(getString(R.string.invite_friend_deadline));
            deadlineDialog.setCustomView(tv);
        }
        deadlineDialog.show();

    }

    @Override
    protected void onDestroy() {
        // The sync is stopped and the unread count under the "6" key is cleared before the base
        // class tears down.
        friendRepo.stopSync();
        RepoProvider.getInstance().getImRepo().clearUnread("6");
        super.onDestroy();
    }
}
