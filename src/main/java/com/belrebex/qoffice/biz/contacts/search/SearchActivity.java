/*
 * Runs the search screen. Every edit of the box calls search, which either shows the empty state
 * or asks ContactSearchRepository through runSearch and passes the answer to showResults. The
 * field keyword ties these steps together: it is set before each request, compared in showResults
 * to drop stale answers, and reused by searchMore and openMessages. Taps go through openResult,
 * which opens a detail screen by result type or re-runs the keyword in one section. Opened persons
 * and apps go into two lists saved as JSON in preferences under per-account keys; the lists are
 * loaded once in onCreate and written after each change.
 */
package com.belrebex.qoffice.biz.contacts.search;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.google.gson.reflect.TypeToken;
import com.zendarel.account.AccountManager2;
import com.zendarel.chat.CommonHelper;
import com.zendarel.repo.RepoProvider;
import com.zendarel.utils.JsonUtils;
import com.belrebex.base.core.utils.DataCallback;
import com.belrebex.base.core.utils.PreferenceUtils;
import com.belrebex.base.core.utils.ResultCallback;
import com.belrebex.base.core.widget.designtablayout.TabLayout;
import com.belrebex.base.core.widget.swipeback.SwipeBackActivity;
import com.belrebex.component.widget.AutoLoadListView;
import com.belrebex.core.widget.tagview.FlowLayoutIconView;
import com.belrebex.core.widget.tagview.IconTagItem;
import com.belrebex.haxc.R;
import com.belrebex.qoffice.biz.contacts.data.impl.ContactSearchRepository;
import com.belrebex.qoffice.biz.contacts.model.Contacts;
import com.belrebex.qoffice.biz.contacts.model.MessageVO;
import com.belrebex.qoffice.biz.contacts.model.UserVo;
import com.belrebex.qoffice.biz.contacts.orgstruct.OrgStructActivity;
import com.belrebex.qoffice.biz.enterpriseserve.model.AppInfoVo;
import com.belrebex.qoffice.biz.friends.VerificationActivity;
import com.belrebex.qoffice.biz.friends.data.PhoneContactState;
import com.belrebex.qoffice.biz.friends.data.SourceEnum;
import com.belrebex.qoffice.biz.friends.model.ContactsMatchedVo;
import com.belrebex.qoffice.biz.im.ChatDetailActivity;
import com.belrebex.qoffice.biz.persondetail.activity.PersonDetailActivity;
import com.belrebex.qoffice.biz.rolodex.RolodexInfoActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * The search screen. The type it is started with picks what is searched: 0 everything (contacts,
 * groups, chat records, apps, services, with a "more" row under each section that searches that
 * section alone), 1 and 14 the persons of the given organisations (of one department when
 * departmentId is set), 13 the shared contacts of them, 4 the public services, 8 the rolodex, 11 the
 * phone's contacts matched with accounts (to add as friends), 15 the apps. Each keystroke searches
 * anew; a result that comes back for an older keyword is dropped. With an empty box the global
 * search shows the contacts and apps opened from it lately (kept per user, newest first, at most
 * eight each), the others a hint. A tap on a result opens it.
 */
public class SearchActivity extends SwipeBackActivity implements SearchResultAdapter.ContactActionListener {

    /**
     * Applies to each list separately; the oldest entries are dropped from the tail.
     */
    private static final int MAX_HISTORY = 8;
    /** The sections of two "more" rows whose numbers the start types already use. */
    private static final int MORE_MOBILE = 104;
    /**
     * Result row 13 maps here and runs the message search like type 12, while start type 13 means
     * shared contacts.
     */
    private static final int MORE_GROUP_CHAT = 113;

    TabLayout tabLayout;
    FlowLayoutIconView<HistoryItem> mContactHistoryFlowLayout;
    FlowLayoutIconView<HistoryItem> mAppHistoryFlowLayout;
    View historyView;
    EditText editText;
    View noHistoryTv;
    TextView noResultTV;
    AutoLoadListView listView;
    View deleteImg;
    View noResultView;
    View hintScrollView;
    View clearBtn;
    View mContactView;
    View noResultFixText;
    View searchFindView;
    RecyclerView searchFindList;

    /**
     * The start type; searchMore does not change it, so the next keystroke searches by this type
     * again.
     */
    private int type;
    /**
     * Passed only to the department search in runSearch.
     */
    private boolean includeOuter;
    /**
     * Null when the caller gave none.
     */
    private ArrayList<Long> orgIds;
    /**
     * When above 0 and orgIds is not empty, runSearch narrows the person search to this department
     * of the first organisation.
     */
    private long departmentId;
    private String keyword = "";
    /**
     * Replaced by showResults rather than filled in place; the adapter is handed the new list each
     * time.
     */
    private List<SearchResult> results = new ArrayList<>();
    private SearchResultAdapter adapter;
    /**
     * Newest first; loaded in onCreate before the first showHistory.
     */
    private List<UserVo> userHistory = new ArrayList<>();
    private List<AppInfoVo> appHistory = new ArrayList<>();

    public static void start(Context context) {
        // Global search with an empty box, so the history shows.
        start(context, 0, "");
    }

    public static void start(Context context, int type, String keyword) {
        start(context, false, type, keyword, null, 0);
    }

    public static void start(Context context, int type, String keyword, String hint) {
        Intent intent = createIntent(context, false, type, keyword, null, 0);
        intent.putExtra("hint", hint);
        context.startActivity(intent);
    }

    public static void start(Context context, int type, List<Long> orgIds) {
        start(context, false, type, "", orgIds, 0);
    }

    public static void startSearch(Activity activity, int type, String keyword) {
        start(activity, type, keyword);
    }

    public static void start(Context context, boolean includeOuter, int type, String keyword, List<Long> orgIds,
                             long departmentId) {
        context.startActivity(createIntent(context, includeOuter, type, keyword, orgIds, departmentId));
    }

    private static Intent createIntent(Context context, boolean includeOuter, int type, String keyword,
                                       List<Long> orgIds, long departmentId) {
        Intent intent = new Intent(context, SearchActivity.class);
        intent.putExtra("includeOuter", includeOuter);
        intent.putExtra("type", type);
        intent.putExtra("keyword", keyword);
        if (orgIds != null) {
            // Copied into an ArrayList, which putExtra stores as a Serializable and onCreate casts
            // back.
            intent.putExtra("orgIds", new ArrayList<>(orgIds));
        }
        intent.putExtra("departmentId", departmentId);
        // Starting an activity from a context that is not an Activity needs a new task.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        return intent;
    }

    @Override
    @SuppressWarnings("unchecked")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        ButterKnife.bind(this);
        initBackButton();

        type = getIntent().getIntExtra("type", 0);
        includeOuter = getIntent().getBooleanExtra("includeOuter", false);
        // Null when no ids were given; runSearch checks for that where it reads the first id.
        orgIds = (ArrayList<Long>) getIntent().getSerializableExtra("orgIds");
        departmentId = getIntent().getLongExtra("departmentId", 0);
        String hint = getIntent().getStringExtra("hint");
        if (!TextUtils.isEmpty(hint)) {
            editText.setHint(hint);
        }

        adapter = new SearchResultAdapter(this, results);
        adapter.setActionListener(this);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // List positions count header views, so these are taken off before indexing
                // results.
                position -= listView.getHeaderViewsCount();
                if (position >= 0 && position < results.size()) {
                    openResult(results.get(position));
                }
            }
        });

        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Trimmed, so "  li " and "li" give the same search; there is no delay, so each
                // edit sends a request.
                search(s.toString().trim());
            }
        });
        deleteImg.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // This goes through the TextWatcher, which runs search("") and brings back the
                // history or the hint.
                editText.setText("");
            }
        });
        clearBtn.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // Clears both lists and their saved copies, then redraws the empty history.
                userHistory.clear();
                appHistory.clear();
                saveHistory();
                showHistory();
            }
        });
        // Opening from the history does not save again, so the order stays as it is.
        mContactHistoryFlowLayout.setItemClickListener(position -> openUserRecord(userHistory.get(position)));
        // openApp saves, so a tapped app moves to the head of the history.
        mAppHistoryFlowLayout.setItemClickListener(position -> openApp(appHistory.get(position)));

        // This must run before the search("") below, since showHistory reads these lists.
        loadHistory();
        String keyword = getIntent().getStringExtra("keyword");
        if (!TextUtils.isEmpty(keyword)) {
            // setText fires the TextWatcher, so this starts the first search; the caret is placed
            // after the text.
            editText.setText(keyword);
            editText.setSelection(keyword.length());
        } else {
            // No text change happens here, so the empty state is set up directly.
            search("");
        }
    }

    private void search(final String keyword) {
        // Set before the request so showResults can tell which answer is current.
        this.keyword = keyword;
        deleteImg.setVisibility(keyword.isEmpty() ? View.GONE : View.VISIBLE);
        if (keyword.isEmpty()) {
            // An empty box sends no request; an answer still pending is dropped by showResults
            // because its keyword no longer matches.
            results.clear();
            adapter.setItemsWithKeyword(results, keyword);
            listView.setVisibility(View.GONE);
            noResultView.setVisibility(View.GONE);
            // Only the global search (type 0) has a history; the other types show the hint view.
            if (type == 0) {
                hintScrollView.setVisibility(View.GONE);
                showHistory();
            } else {
                historyView.setVisibility(View.GONE);
                hintScrollView.setVisibility(View.VISIBLE);
            }
            return;
        }
        historyView.setVisibility(View.GONE);
        hintScrollView.setVisibility(View.GONE);
        // The callback keeps this call's keyword, so each answer is checked against the one typed
        // last.
        runSearch(type, keyword, new DataCallback<List<SearchResult>>(this) {
            @Override
            public void onDataSuccess(List<SearchResult> data) {
                showResults(keyword, data);
            }
        });
    }

    /**
     * Searches one kind of thing: the start types, and the sections of a "more" row.
     */
    private void runSearch(int searchType, String keyword, ResultCallback<List<SearchResult>> callback) {
        ContactSearchRepository repo = RepoProvider.getInstance().getGroupRepo();
        switch (searchType) {
            case 1:
            case 5:
            case 14:
                // Example: orgIds [5, 9] with departmentId 12 searches department 12 of
                // organisation 5 only; without a department or without orgIds, every given
                // organisation is searched.
                if (departmentId > 0 && orgIds != null && orgIds.size() > 0) {
                    List<Long> branches = new ArrayList<>();
                    branches.add(departmentId);
                    repo.searchUsersInBranches(orgIds.get(0), branches, keyword, includeOuter, callback);
                } else {
                    // the organisations' own members (the shared address book is type 13)
                    repo.searchUsersInList(orgIds, false, keyword, callback);
                }
                break;
            case 3:
                repo.searchTitledContacts(keyword, true, callback);
                break;
            case 28:
                repo.searchServices(keyword, callback);
                break;
            case 2:
            case 4:
                repo.searchPublicServices(keyword, callback);
                break;
            case 8:
                repo.searchRolodexAsync(keyword, callback);
                break;
            case 11:
                repo.searchLocalContacts(keyword, callback);
                break;
            case 12:
            case MORE_GROUP_CHAT:
                repo.searchMessagesAsync(keyword, callback);
                break;
            case 13:
            case 22:
                // The first organisation, or null when none were given, goes as a separate
                // argument beside the full list.
                repo.searchSharedUsers(orgIds, orgIds != null && orgIds.size() > 0 ? orgIds.get(0) : null, keyword,
                        callback);
                break;
            case 15:
            case 25:
                repo.searchApps(keyword, false, true, callback);
                break;
            case 16:
                repo.searchDepartments(orgIds, keyword, callback);
                break;
            case 19:
                repo.searchFriends(keyword, callback);
                break;
            case 26:
                repo.searchContactsAndMessages(keyword, true, callback);
                break;
            case MORE_MOBILE:
                repo.searchMobileList(keyword, callback);
                break;
            // Type 0, and any type not listed above, falls back to the combined search.
            default:
                repo.search(keyword, callback);
                break;
        }
    }

    private void showResults(String keyword, List<SearchResult> data) {
        // A late answer to an older keyword is dropped.
        if (!keyword.equals(this.keyword)) {
            return;
        }
        // Copied, so the screen holds its own list; a null answer counts as no results.
        results = data == null ? new ArrayList<>() : new ArrayList<>(data);
        adapter.setItemsWithKeyword(results, keyword);
        if (results.isEmpty()) {
            listView.setVisibility(View.GONE);
            noResultView.setVisibility(View.VISIBLE);
            // The no-result text is formatted with the keyword.
            noResultTV.setText(getString(com.belrebex.base.R.string.no_result_hint, keyword));
        } else {
            noResultView.setVisibility(View.GONE);
            listView.setVisibility(View.VISIBLE);
        }
    }

    private void openResult(SearchResult result) {
        switch (result.resultType) {
            // Persons are saved to the history before they are opened.
            case 1:
            case 21:
                saveUserRecord(result.user);
                openUserRecord(result.user);
                break;
            case 8:
                // Saved as a UserVo without a uid, so reopening it from the history goes by
                // mobile.
                saveContactRecord(result.contacts);
                PersonDetailActivity.startWithMobile(this, result.contacts.name, "", result.contacts.phoneNumber,
                        SourceEnum.SOURCE_MOBILE);
                break;
            case 18:
                PersonDetailActivity.startWithFriend(this, result.friend, null, SourceEnum.SOURCE_NULL);
                break;
            case 7:
                ChatDetailActivity.startChat(this, String.valueOf(result.group.cid));
                break;
            case 10:
            case 11:
                // Result 10 opens as chat type 1 and result 11 as type 2; openMessages adds group
                // members only for type 2.
                openMessages(result.message, result.resultType == 10 ? 1 : 2);
                break;
            case 15:
                OrgStructActivity.start(this, result.branch.orgId, result.branch.departmentId, result.branch.name);
                break;
            case 6:
                CommonHelper.showTitledCallDialog(this, result.service.phone, result.service.subService, "");
                break;
            case 9:
                RolodexInfoActivity.startWithInfo(this, result.rolodex.getCard().RolodexInfoFromDb());
                break;
            case 23:
                openApp(result.app);
                break;
            case 27:
                ChatDetailActivity.openChat(this, result.openAccount.openId, result.openAccount.name, 3);
                break;
            case 2:
            case 3:
            case 5:
            case 12:
            case 16:
            case 19:
            case 22:
            case 25:
            case 26:
            case 28:
                // These "more" rows already carry the section type that runSearch takes; for
                // example, result 28 searches the services alone.
                searchMore(result.resultType);
                break;
            // These three numbers mean other sections in runSearch, so they are remapped: 4 to the
            // mobile list, 13 to messages and 14 to the rolodex (8).
            case 4:
                searchMore(MORE_MOBILE);
                break;
            case 13:
                searchMore(MORE_GROUP_CHAT);
                break;
            case 14:
                searchMore(8);
                break;
            // Other result types do nothing on tap.
            default:
                break;
        }
    }

    /**
     * A "more" row: the same keyword searched in that section alone, in this screen.
     */
    private void searchMore(final int sectionType) {
        // Taken at tap time, so typing after the tap makes this answer stale and showResults drops
        // it.
        final String keyword = this.keyword;
        runSearch(sectionType, keyword, new DataCallback<List<SearchResult>>(this) {
            @Override
            public void onDataSuccess(List<SearchResult> data) {
                showResults(keyword, data);
            }
        });
    }

    private void openMessages(MessageVO message, int chatType) {
        // A single hit opens the chat at that message's time instead of a list.
        if (message.count <= 1) {
            ChatDetailActivity.openChatAtTime(this, message.cid, message.name, chatType, message.sendTime, false);
            return;
        }
        List<SimpleMessage> messages = new ArrayList<>();
        // mids, messages and times are read at the same index, forming one entry per hit.
        for (int i = 0; i < message.mids.size(); i++) {
            SimpleMessage simpleMessage = new SimpleMessage();
            simpleMessage.cid = message.cid;
            simpleMessage.name = message.name;
            simpleMessage.mid = message.mids.get(i);
            simpleMessage.message = message.messages.get(i);
            simpleMessage.sendTime = message.times.get(i);
            simpleMessage.type = chatType;
            if (chatType == 2) {
                simpleMessage.members = simpleMessage.transformMembers(message.members);
            }
            messages.add(simpleMessage);
        }
        MessageListActivity.start(this, messages, message.name, keyword);
    }

    private void openUserRecord(UserVo user) {
        // A positive uid opens the account's detail; entries built from phone contacts have a null
        // uid and open by name and mobile.
        if (user.uid != null && user.uid > 0) {
            PersonDetailActivity.startWithParams(this, user.orgId, String.valueOf(user.uid), user.name, user.mobile,
                    SourceEnum.SOURCE_CONTACTS, null);
        } else {
            PersonDetailActivity.startWithMobile(this, user.name, "", user.mobile, SourceEnum.SOURCE_MOBILE);
        }
    }

    private void openApp(AppInfoVo app) {
        saveAppRecord(app);
        CommonHelper.openApp(this, app);
    }

    @Override
    public void onAppClick(AppInfoVo app) {
        // Unlike openApp, this path does not add the app to the history.
        CommonHelper.openApp(this, app);
    }

    /**
     * An uninvited phone contact: type 2 gets a friend request at once, the others the verification
     * screen.
     */
    @Override
    public void onBtnStatusClick(final ContactsMatchedVo matchedContacts, PhoneContactState state, int contactType) {
        // Only an uninvited contact reacts; the other button states do nothing.
        if (state != PhoneContactState.UnInvited) {
            return;
        }
        if (matchedContacts.getType() != 2) {
            VerificationActivity.start(this, matchedContacts.getUid(), matchedContacts.getMobile(),
                    SourceEnum.SOURCE_MOBILE, "");
            return;
        }
        showProgressDialog();
        RepoProvider.getInstance().getFriendDataRepo().addFriendRequest(matchedContacts.getUid(),
                matchedContacts.getMobile(), SourceEnum.SOURCE_MOBILE, "",
                getString(com.belrebex.base.R.string.friend_verification_normal), new DataCallback<Void>(this) {
                    @Override
                    public void onException(int errCode, String errMsg) {
                        // The progress dialog has to close on failure just as on success.
                        super.onException(errCode, errMsg);
                        hideProgressDialog();
                    }

                    @Override
                    public void onDataSuccess(Void aVoid) {
                        // Recording Sended in the adapter's state map changes that row's button
                        // once the list is redrawn below.
                        adapter.getPhoneContactStates().put(matchedContacts.getUid(), PhoneContactState.Sended);
                        hideProgressDialog();
                        showToastRes(com.belrebex.base.R.string.add_friend_req_send);
                        adapter.notifyDataSetChanged();
                    }
                });
    }

    /**
     * Keeps a person opened from the results at the head of the history.
     */
    public void saveUserRecord(UserVo user) {
        if (user == null) {
            return;
        }
        for (int i = userHistory.size() - 1; i >= 0; i--) {
            UserVo old = userHistory.get(i);
            // String.valueOf turns a null uid into "null", so two phone contacts without a uid
            // count as duplicates when their mobiles match; equals is not used here because it
            // needs a uid.
            if (TextUtils.equals(String.valueOf(old.uid), String.valueOf(user.uid))
                    && TextUtils.equals(old.mobile, user.mobile)) {
                userHistory.remove(i);
            }
        }
        // The newest entry goes to index 0, and the loop then trims the tail: a ninth entry pushes
        // out the oldest.
        userHistory.add(0, user);
        while (userHistory.size() > MAX_HISTORY) {
            userHistory.remove(userHistory.size() - 1);
        }
        // Every change is written at once, so the history outlives the screen.
        saveHistory();
    }

    /**
     * A phone contact opened from the results goes into the history as a person without account.
     */
    public void saveContactRecord(Contacts contact) {
        if (contact != null) {
            // setFromContacts leaves uid null, which openUserRecord later uses to choose the
            // mobile path.
            saveUserRecord(new UserVo().setFromContacts(contact));
        }
    }

    public void saveAppRecord(AppInfoVo app) {
        if (app == null) {
            return;
        }
        for (int i = appHistory.size() - 1; i >= 0; i--) {
            // Duplicates are found by app id alone.
            if (TextUtils.equals(appHistory.get(i).getAppId(), app.getAppId())) {
                appHistory.remove(i);
            }
        }
        appHistory.add(0, app);
        while (appHistory.size() > MAX_HISTORY) {
            appHistory.remove(appHistory.size() - 1);
        }
        saveHistory();
    }

    private String historyKey(String kind) {
        // One key per kind and account, such as "search_history_user_" followed by the account id,
        // so the accounts on one device keep separate histories.
        return "search_history_" + kind + "_" + AccountManager2.getInstance().getUserId();
    }

    private void loadHistory() {
        List<UserVo> users = JsonUtils.fromJson(PreferenceUtils.getInstance().getString(historyKey("user")),
                new TypeToken<List<UserVo>>() {
                }.getType());
        List<AppInfoVo> apps = JsonUtils.fromJson(PreferenceUtils.getInstance().getString(historyKey("app")),
                new TypeToken<List<AppInfoVo>>() {
                }.getType());
        // A null parse result becomes an empty list that can be added to.
        userHistory = users == null ? new ArrayList<>() : users;
        appHistory = apps == null ? new ArrayList<>() : apps;
    }

    private void saveHistory() {
        // Both lists are written each time, even when only one of them changed.
        PreferenceUtils.getInstance().putString(historyKey("user"), JsonUtils.toJson(userHistory));
        PreferenceUtils.getInstance().putString(historyKey("app"), JsonUtils.toJson(appHistory));
    }

    private void showHistory() {
        List<HistoryItem> users = new ArrayList<>();
        for (UserVo user : userHistory) {
            // Persons are shown by name only, without an icon.
            users.add(new HistoryItem(user.name, null));
        }
        List<HistoryItem> apps = new ArrayList<>();
        for (AppInfoVo app : appHistory) {
            apps.add(new HistoryItem(app.getName(), app.getIcon()));
        }
        mContactHistoryFlowLayout.setData(users);
        mAppHistoryFlowLayout.setData(apps);
        boolean empty = users.isEmpty() && apps.isEmpty();
        // The history view is shown even when both lists are empty, so that the no-history text
        // can appear; the clear button appears only when there is something to clear.
        historyView.setVisibility(View.VISIBLE);
        noHistoryTv.setVisibility(empty ? View.VISIBLE : View.GONE);
        clearBtn.setVisibility(empty ? View.GONE : View.VISIBLE);
    }

    /**
     * A history entry as the flow layout shows it.
     */
    static class HistoryItem implements IconTagItem {
        private final String name;
        /**
         * Null for persons, and the app's icon for apps.
         */
        private final String icon;

        HistoryItem(String name, String icon) {
            this.name = name;
            this.icon = icon;
        }

        @Override
        public String getName() {
            return name;
        }

        @Override
        public String getIcon() {
            return icon;
        }
    }
}
