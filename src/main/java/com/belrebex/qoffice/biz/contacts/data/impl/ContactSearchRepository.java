/*
 * Collects search matches from many separate sources and turns them into one flat list of titled
 * sections for display. Organisation users, shared contacts, friends, departments, groups, chat
 * history, device contacts, rolodex cards, public services, apps and local accounts are each
 * searched separately. Blocking searches are wrapped as Observables that turn failures into an
 * empty list, and the combined searches zip them and rebuild the list in a fixed index order with
 * buildPlainSection or buildSection before passing it through RxSchedulers.toMain() to a
 * ResultCallback. Single-source searches forward to a helper's async API, often through
 * TitledCallback to add a heading. Title rows carry resultType 0 and trailing "more" rows carry a
 * per-section type; collectUnique removes duplicates and fills in user data.
 */
package com.belrebex.qoffice.biz.contacts.data.impl;

import android.content.Context;
import android.text.TextUtils;

import com.zendarel.account.AccountManager2;
import com.zendarel.apps.AppSearcher;
import com.zendarel.util.CollectionUtils;
import com.zendarel.openaccount.OpenAccountRepositoryImpl;
import com.zendarel.repo.RepoProvider;
import com.zendarel.rolodex.RolodexSearcher;
import com.zendarel.service.ServiceManager;
import com.belrebex.base.R;
import com.belrebex.base.core.utils.DensityUtils;
import com.belrebex.base.core.utils.ResultCallback;
import com.belrebex.base.core.utils.RxSchedulers;
import com.belrebex.component.AppContext;
import com.belrebex.qoffice.biz.contacts.model.UserVo;
import com.belrebex.qoffice.biz.contacts.search.SearchResult;
import com.belrebex.qoffice.biz.friends.model.FriendVo;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.functions.Function;
import io.reactivex.observers.DisposableObserver;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Holds one instance of each search helper for as long as the repository lives, so cursor state in
 * the two user loaders carries over between calls until reset() rewinds it.
 */
public class ContactSearchRepository {
    /**
     * Loader for the account's own organisations. It is also used by searchByIds and by the async
     * user-list searches further down.
     */
    private UserSearchLoader userSearch;
    /**
     * Second loader for shared-contact organisations. Keeping it separate means searching one set
     * of organisations does not move the cursor of the other.
     */
    private UserSearchLoader userSearchAll;
    private GroupSearchImpl groupSearch;
    private DeviceContactsSearchImpl deviceContactsSearch;
    private ServiceSearchLoader serviceSearch;
    private ContactSearcher contactSearcher;
    private ContactSearcher2 contactSearcher2;
    private LocalContactsSearchImpl localContactsSearch;
    private ContactSearchRepository2 contactSearch2;
    private RolodexSearcher rolodexSearch;
    private AppSearcher appSearch;
    private OpenAccountRepositoryImpl openAccountRepo;
    private ChatMessageSearchImpl chatMessageSearch;

    /**
     * Returns the same message-search instance that contactsAndMessagesObservable uses, so callers
     * and this class share its state.
     */
    public ChatMessageSearchImpl getChatMessageSearch() {
        return chatMessageSearch;
    }

    /**
     * Returns the same contact helper that contactsAndMessagesObservable and searchContactsAsync
     * use.
     */
    public ContactSearchRepository2 getContactSearch() {
        return contactSearch2;
    }

    /**
     * The fields have no initializers, so each check here finds null and every helper is created
     * once per repository.
     */
    public ContactSearchRepository() {
        if (userSearch == null) {
            userSearch = new UserSearchLoader();
        }
        if (userSearchAll == null) {
            userSearchAll = new UserSearchLoader();
        }
        if (groupSearch == null) {
            groupSearch = new GroupSearchImpl();
        }
        if (deviceContactsSearch == null) {
            deviceContactsSearch = new DeviceContactsSearchImpl();
        }
        if (serviceSearch == null) {
            serviceSearch = new ServiceSearchLoader();
        }
        if (contactSearch2 == null) {
            contactSearch2 = new ContactSearchRepository2();
        }
        if (chatMessageSearch == null) {
            chatMessageSearch = new ChatMessageSearchImpl();
        }
        if (rolodexSearch == null) {
            rolodexSearch = new RolodexSearcher();
        }

        if (contactSearcher == null) {
            contactSearcher = new ContactSearcher();
        }
        if (contactSearcher2 == null) {
            contactSearcher2 = new ContactSearcher2();
        }
        if (localContactsSearch == null) {
            localContactsSearch = new LocalContactsSearchImpl();
        }
        if (appSearch == null) {
            appSearch = new AppSearcher();
        }
        if (openAccountRepo == null) {
            openAccountRepo = new OpenAccountRepositoryImpl();
        }
    }

    /**
     * Each Observable factory in this class follows one pattern: run a blocking search on
     * subscribe, turn a thrown error or a null result into an empty list, emit once and complete.
     * This matters because zip emits only after every source has emitted, and an error from any
     * one source would end the whole combined search.
     */
    private Observable<List<SearchResult>> localAccountsObservable(final String keyword) {
        return Observable.create(new ObservableOnSubscribe<List<SearchResult>>() {
            @Override
            public void subscribe(ObservableEmitter<List<SearchResult>> e) throws Exception {
                List<SearchResult> list = null;
                try {
                    list = openAccountRepo.searchLocalAccounts(keyword);
                } catch (Throwable ignored) {
                }
                e.onNext(list != null ? list : new ArrayList<SearchResult>());
                e.onComplete();
            }
        }).compose(RxSchedulers.background());
    }

    /**
     * The combined searches ask for 6 matches while sections show only 5. The sixth match is what
     * lets buildPlainSection see more than five and append its "more" row.
     */
    private Observable<List<SearchResult>> userSearchObservable(final String keyword, final int limit) {
        return Observable.create(new ObservableOnSubscribe<List<SearchResult>>() {
            @Override
            public void subscribe(ObservableEmitter<List<SearchResult>> e) throws Exception {
                // Organisation ids come from the account manager here, while
                // userSearchAllObservable reads them from the share-contacts manager. The boolean
                // passed to searchWithCursor is false here and true there.
                List<Long> orgs = AccountManager2.getInstance().getOrgIds();
                List<SearchResult> list = null;
                try {
                    list = userSearch.searchWithCursor(null, orgs, false, keyword, limit);
                } catch (Throwable ignored) {
                }
                e.onNext(list != null ? list : new ArrayList<SearchResult>());
                e.onComplete();
            }
        }).compose(RxSchedulers.background());
    }

    /**
     * Rewinds both user loaders so the next cursor search starts again from its first results.
     */
    public void reset() {
        if (userSearch != null) userSearch.resetCursor();
        if (userSearchAll != null) userSearchAll.resetCursor();
    }

    /**
     * Same shape as userSearchObservable, but it uses the separate userSearchAll loader so the two
     * cursors advance independently.
     */
    private Observable<List<SearchResult>> userSearchAllObservable(final String keyword, final int limit) {
        return Observable.create(new ObservableOnSubscribe<List<SearchResult>>() {
            @Override
            public void subscribe(ObservableEmitter<List<SearchResult>> e) throws Exception {
                List<Long> orgs = AppContext.getInstance().getShareContactsManager().getOrganizationIds();
                List<SearchResult> list = null;
                try {
                    list = userSearchAll.searchWithCursor(null, orgs, true, keyword, limit);
                } catch (Throwable ignored) {
                }
                e.onNext(list != null ? list : new ArrayList<SearchResult>());
                e.onComplete();
            }
        }).compose(RxSchedulers.background());
    }

    /**
     * The organisation list is passed in rather than read inside, so searchByIds can reuse this
     * with its own id list. Branch results are capped at 6.
     */
    private Observable<List<SearchResult>> contactSearcherObservable(final List<Long> orgs, final String keyword) {
        return Observable.create(new ObservableOnSubscribe<List<SearchResult>>() {
            @Override
            public void subscribe(ObservableEmitter<List<SearchResult>> e) throws Exception {
                List<SearchResult> list = null;
                try {
                    list = contactSearcher.searchBranches(orgs, keyword, 6);
                } catch (Throwable ignored) {
                }
                e.onNext(list != null ? list : new ArrayList<SearchResult>());
                e.onComplete();
            }
        }).compose(RxSchedulers.background());
    }

    /**
     * No limit is passed for device contacts, so the section builders alone decide how many rows
     * show.
     */
    private Observable<List<SearchResult>> deviceContactsObservable(final String keyword) {
        return Observable.create(new ObservableOnSubscribe<List<SearchResult>>() {
            @Override
            public void subscribe(ObservableEmitter<List<SearchResult>> e) throws Exception {
                List<SearchResult> syncList = null;
                try {
                    syncList = deviceContactsSearch.searchDeviceContacts(keyword);
                } catch (Throwable ignored) {
                }
                e.onNext(syncList != null ? syncList : new ArrayList<SearchResult>());
                e.onComplete();
            }
        }).compose(RxSchedulers.background());
    }

    /**
     * Feeds the friends section in search(), searchFiltered() and searchCombined().
     */
    private Observable<List<SearchResult>> contactSearch2Observable(final String keyword) {
        return Observable.create(new ObservableOnSubscribe<List<SearchResult>>() {
            @Override
            public void subscribe(ObservableEmitter<List<SearchResult>> e) throws Exception {
                List<SearchResult> list = null;
                try {
                    list = contactSearcher2.search(keyword);
                } catch (Throwable ignored) {
                }
                e.onNext(list != null ? list : new ArrayList<SearchResult>());
                e.onComplete();
            }
        }).compose(RxSchedulers.background());
    }

    /**
     * Group matches are capped at 6, the same as the other section sources.
     */
    private Observable<List<SearchResult>> groupSearchObservable(final String keyword) {
        return Observable.create(new ObservableOnSubscribe<List<SearchResult>>() {
            @Override
            public void subscribe(ObservableEmitter<List<SearchResult>> e) throws Exception {
                List<SearchResult> list = null;
                try {
                    list = groupSearch.searchGroups(keyword, 6);
                } catch (Throwable ignored) {
                }
                e.onNext(list != null ? list : new ArrayList<SearchResult>());
                e.onComplete();
            }
        }).compose(RxSchedulers.background());
    }

    /**
     * Looks up users among an explicit id list instead of the account's organisations; only
     * searchByIds uses it.
     */
    private Observable<List<SearchResult>> usersByListObservable(final List<Long> ids, final String keyword) {
        return Observable.create(new ObservableOnSubscribe<List<SearchResult>>() {
            @Override
            public void subscribe(ObservableEmitter<List<SearchResult>> e) throws Exception {
                List<SearchResult> list = null;
                try {
                    list = userSearch.searchUsers(ids, false, keyword, 6);
                } catch (Throwable ignored) {
                }
                e.onNext(list != null ? list : new ArrayList<SearchResult>());
                e.onComplete();
            }
        }).compose(RxSchedulers.background());
    }

    /**
     * If the flag check itself throws, the catch still leaves the list null, so an empty list is
     * emitted.
     */
    private Observable<List<SearchResult>> rolodexObservable(final String keyword) {
        return Observable.create(new ObservableOnSubscribe<List<SearchResult>>() {
            @Override
            public void subscribe(ObservableEmitter<List<SearchResult>> e) throws Exception {
                List<SearchResult> list = null;
                try {
                    // searched only when the feature is enabled
                    if (RepoProvider.getInstance().getLocaleRepo().isEnabled("8")) {
                        list = rolodexSearch.search(keyword, 6);
                    }
                } catch (Throwable ignored) {
                }
                e.onNext(list != null ? list : new ArrayList<SearchResult>());
                e.onComplete();
            }
        }).compose(RxSchedulers.background());
    }

    /**
     * Public-service matches fill the last section of search().
     */
    private Observable<List<SearchResult>> servicesObservable(final String keyword) {
        return Observable.create(new ObservableOnSubscribe<List<SearchResult>>() {
            @Override
            public void subscribe(ObservableEmitter<List<SearchResult>> e) throws Exception {
                List<SearchResult> list = null;
                try {
                    list = serviceSearch.search(keyword, 6);
                } catch (Throwable ignored) {
                }
                e.onNext(list != null ? list : new ArrayList<SearchResult>());
                e.onComplete();
            }
        }).compose(RxSchedulers.background());
    }

    /**
     * With showAll false the raw app list comes back with no heading, which is how search() shows
     * apps first with no title. With showAll true it is wrapped by buildPlainSection with -1,
     * which keeps every app under the common_app title.
     */
    private Observable<List<SearchResult>> appsObservable(final String keyword, final boolean showAll) {
        return Observable.create(new ObservableOnSubscribe<List<SearchResult>>() {
            @Override
            public void subscribe(ObservableEmitter<List<SearchResult>> e) throws Exception {
                List<SearchResult> list = null;
                try {
                    list = appSearch.search(keyword, showAll);
                } catch (Throwable ignored) {
                }
                if (list == null) {
                    list = new ArrayList<>();
                } else if (showAll) {
                    list = buildPlainSection(-1,
                            AppContext.getContext().getString(R.string.common_app), list);
                }
                e.onNext(list);
                e.onComplete();
            }
        }).compose(RxSchedulers.background());
    }

    /**
     * Combines eleven searches into one list. Sources are added in exactly the order the zip
     * function reads them back by index, so adding or moving a source means changing both places
     * together.
     */
    public void search(String keyword, final ResultCallback<List<SearchResult>> callback) {
        List<Observable<List<SearchResult>>> list = new ArrayList<>();
        list.add(appsObservable(keyword, false));
        list.add(localAccountsObservable(keyword));
        list.add(userSearchObservable(keyword, 6));
        list.add(userSearchAllObservable(keyword, 6));
        list.add(contactSearch2Observable(keyword));
        list.add(contactSearcherObservable(AccountManager2.getInstance().getOrgIds(), keyword));
        list.add(groupSearchObservable(keyword));
        list.add(contactsAndMessagesObservable(keyword));
        list.add(deviceContactsObservable(keyword));
        list.add(rolodexObservable(keyword));
        list.add(servicesObservable(keyword));
        // zip waits for one emission from each of the eleven sources. Because every source emits
        // once and completes, the function below runs once per search.
        Observable.zip(list, new Function<Object[], List<SearchResult>>() {
            @Override
            public List<SearchResult> apply(Object[] argv) throws Exception {
                List<SearchResult> result = new ArrayList<>();
                List<List<SearchResult>> partialResults = new ArrayList<>(argv.length);
                // Null slots are replaced with empty lists so that indexes 0 to 10 all exist
                // before the fixed reads below. For example, when the rolodex flag is off, index 9
                // holds an empty list and its section adds no rows.
                for (byte i = 0; i < argv.length; ++i) {
                    List<SearchResult> partial;
                    if (argv[i] != null) {
                        partial = (List<SearchResult>) argv[i];
                    } else {
                        partial = new ArrayList<>();
                    }
                    partialResults.add(partial);
                }
                // Apps come first with no title row. Each later section gets a title, at most five
                // items, and a "more" row typed with the first argument when its source returned
                // six or more matches.
                result.addAll(partialResults.get(0));
                result.addAll(buildPlainSection(28, AppContext.getContext().getString(R.string.servicenostring),
                        partialResults.get(1)));
                result.addAll(buildPlainSection(5, AppContext.getContext().getString(R.string.contact_search_tab),
                        partialResults.get(2)));
                result.addAll(buildPlainSection(22, AppContext.getContext().getString(R.string.share_contacts),
                        partialResults.get(3)));
                result.addAll(buildPlainSection(19, AppContext.getContext().getString(R.string.my_friends),
                        partialResults.get(4)));
                result.addAll(buildPlainSection(16, AppContext.getContext().getString(R.string.department),
                        partialResults.get(5)));
                result.addAll(buildPlainSection(3, AppContext.getContext().getString(R.string.my_trib),
                        partialResults.get(6)));
                // Index 7 holds contacts and then messages joined together (up to 60 each). As
                // with the other sections, only the first five rows show, followed by a more row
                // of type 26.
                result.addAll(buildPlainSection(26, AppContext.getContext().getString(R.string.chat_record),
                        partialResults.get(7)));
                result.addAll(buildPlainSection(4, AppContext.getContext().getString(R.string.mobile_list),
                        partialResults.get(8)));
                result.addAll(buildPlainSection(14, AppContext.getContext().getString(R.string.single_rolex),
                        partialResults.get(9)));
                result.addAll(buildPlainSection(2, AppContext.getContext().getString(R.string.public_service_phone),
                        partialResults.get(10)));
                return result;
            }
        }).compose(RxSchedulers.toMain())
                .subscribe(new DisposableObserver<List<SearchResult>>() {
                    @Override
                    public void onNext(List<SearchResult> searchResults) {
                        callback.onDataReceived(searchResults);
                    }
                    // If the combine step throws, for example from a bad cast, the error lands
                    // here and is ignored, so the callback is never called.
                    @Override
                    public void onError(Throwable t) {
                    }
                    @Override
                    public void onComplete() {
                    }
                });
    }

    /**
     * Each flag turns one source on. The flags are tested in the same order when building the list
     * and when reading argv, which keeps the running index aligned.
     */
    public void searchFiltered(String keyword, final boolean orgs, final boolean departments, final boolean mobile, final boolean rolodex, final boolean group, final boolean friends, final boolean shared, final ResultCallback<List<SearchResult>> callback) {
        List<Observable<List<SearchResult>>> list = new ArrayList<>();
        if (orgs) {
            list.add(userSearchObservable(keyword, 6));
        }
        if (departments) {
            list.add(contactSearcherObservable(AccountManager2.getInstance().getOrgIds(), keyword));
        }
        if (shared) {
            list.add(userSearchAllObservable(keyword, 6));
        }
        if (friends) {
            list.add(contactSearch2Observable(keyword));
        }
        if (mobile) {
            list.add(deviceContactsObservable(keyword));
        }
        if (rolodex) {
            list.add(rolodexObservable(keyword));
        }
        if (group) {
            list.add(groupSearchObservable(keyword));
        }
        // When every flag is false the source list is empty. zip over no sources completes without
        // emitting, so the callback is not called.
        Observable.zip(list, new Function<Object[], List<SearchResult>>() {
            @Override
            public List<SearchResult> apply(Object[] argv) throws Exception {
                List<SearchResult> result = new ArrayList<>();
                // i advances only for sections that are turned on. Example: with departments and
                // group on and the rest off, the list holds [departments, group]; argv[0] goes to
                // the department section, i becomes 1, and group reads argv[1].
                int i = 0;
                if (orgs) {
                    // buildSection pairs a collectUnique subset id with the type used for the more
                    // row. The more types here (5, 16, 22, 19, 4, 14, 3) match the section types
                    // search() uses for the same sources.
                    result.addAll(buildSection(1, 5,
                            AppContext.getContext().getString(R.string.contacts_tab), (List<SearchResult>) argv[i++]));
                }
                if (departments) {
                    result.addAll(buildSection(15, 16,
                            AppContext.getContext().getString(R.string.department), (List<SearchResult>) argv[i++]));
                }
                if (shared) {
                    result.addAll(buildSection(21, 22,
                            AppContext.getContext().getString(R.string.share_contacts), (List<SearchResult>) argv[i++]));
                }
                if (friends) {
                    result.addAll(buildSection(18, 19,
                            AppContext.getContext().getString(R.string.my_friends), (List<SearchResult>) argv[i++]));
                }
                if (mobile) {
                    result.addAll(buildSection(8, 4,
                            AppContext.getContext().getString(R.string.mobile_list), (List<SearchResult>) argv[i++]));
                }
                if (rolodex) {
                    result.addAll(buildSection(9, 14,
                            AppContext.getContext().getString(R.string.single_rolex), (List<SearchResult>) argv[i++]));
                }
                if (group) {
                    // Group is checked last, so it reads argv[i] without advancing. A section
                    // added after it would need this changed to i++.
                    result.addAll(buildSection(7, 3,
                            AppContext.getContext().getString(R.string.my_trib), (List<SearchResult>) argv[i]));
                }
                return result;
            }
        }).compose(RxSchedulers.toMain())
                .subscribe(new DisposableObserver<List<SearchResult>>() {
                    @Override
                    public void onNext(List<SearchResult> searchResults) {
                        callback.onDataReceived(searchResults);
                    }
                    @Override
                    public void onError(Throwable t) {
                    }
                    @Override
                    public void onComplete() {
                    }
                });
    }

    // Keeps up to 5 distinct items under a title row; a "more" row of moreType follows once the limit is reached.
    private List<SearchResult> buildSection(int subsetId, int moreType, String title, List<SearchResult> raw) {
        List<SearchResult> list = new ArrayList<>();
        int count = 5;
        // Empty input yields an empty list with no title. So does input where collectUnique keeps
        // nothing, such as device contacts that all lack phone numbers.
        if (raw.size() > 0) {
            collectUnique(subsetId, count, raw, list);
            if (list.size() > 0) {
                SearchResult tmp = new SearchResult();
                tmp.keyword = title;
                tmp.resultType = 0;
                list.add(0, tmp);
                // The size check counts the title row. Seven distinct users: collectUnique keeps
                // 5, the title makes 6 rows, and 6 > 5 adds the more row. Four users give 5 rows
                // and no more row. Exactly five unique entries still get a more row.
                if (list.size() > count) {
                    tmp = new SearchResult();
                    tmp.resultType = moreType;
                    list.add(tmp);
                }
            }
        }
        return list;
    }

    // Copies items into unique, dropping duplicates and filling in user data depending on the subset type.
    private void collectUnique(int subsetId, int max, List<SearchResult> input, List<SearchResult> unique) {
        final int n = input.size();
        SearchResult item;
        // One set holds whichever id the subset uses. A long uid is boxed to a Long before it is
        // stored or looked up.
        Set<Object> uids = new HashSet<>();
        for (int i = 0; i < n; ++i) {
            item = input.get(i);
            // A subset id not listed below matches no case and adds nothing, so an unknown id
            // gives an empty result.
            switch (subsetId) {
                case 1:
                case 21: {
                    // Items in subsets 1 and 21 must carry a user. Duplicates are detected by the
                    // user's uid.
                    UserVo vo = input.get(i).user;
                    long uid = vo.uid;
                    if (!uids.contains(uid)) {
                        uids.add(uid);
                        unique.add(item);
                    }
                    break;
                }
                case 18: {
                    FriendVo friend = item.friend;
                    // The friend's uid is a string parsed as a long, so a non-numeric uid throws
                    // NumberFormatException and ends the whole collection. Kept items are changed
                    // in place to carry a user built from the friend.
                    long cid = Long.parseLong(friend.getUid());
                    if (!uids.contains(cid)) {
                        uids.add(cid);
                        item.user = new UserVo();
                        item.user.setFromFriend(friend);
                        unique.add(item);
                    }
                    break;
                }
                case 7: {
                    // Items without a group are skipped instead of failing. Duplicates are
                    // detected by the group's cid.
                    if (item.group != null && !uids.contains(item.group.cid)) {
                        uids.add(item.group.cid);
                        unique.add(item);
                    }
                    break;
                }
                case 8: {
                    // Device contacts are not deduplicated. Only entries with a phone number are
                    // kept, and each gains a user built from the contact.
                    if (!TextUtils.isEmpty(item.contacts.getPhoneNumber())) {
                        UserVo uvo = new UserVo();
                        item.user = uvo.setFromContacts(item.contacts);

                        // When known users share the contact's mobile number, the first match's
                        // name, uid and title replace the device values, so the row points at that
                        // account.
                        List<UserVo> list2 = ServiceManager.getInstance().getContactManager().getUserVosByMobile(uvo.mobile);
                        if (list2 != null && list2.size() > 0) {
                            UserVo uvo2 = list2.get(0);
                            uvo.name = uvo2.name;
                            uvo.uid = uvo2.uid;
                            uvo.title = uvo2.title;
                        }

                        // item.user is set again to uvo, so the value returned by
                        // setFromContacts is not what remains.
                        item.user = uvo;
                        unique.add(item);
                    }
                    break;
                }
                case 9: {
                    // A rolodex card is kept only when its conversion yields a mobile number.
                    // These items are not deduplicated.
                    UserVo vo = new UserVo();
                    vo.setFromRolodex(item.rolodex);
                    if (!TextUtils.isEmpty(vo.mobile)) {
                        item.user = vo;
                        unique.add(item);
                    }
                    break;
                }
                case 15: {
                    // Departments pass through unchanged and are not deduplicated.
                    unique.add(item);
                    break;
                }
            }
            // The check runs after every item, kept or not. With max 5 the loop ends as soon as
            // the fifth unique item is added. When max equals the input size, as in the async
            // searches below, the loop runs to the end of the input.
            if (unique.size() >= max) {
                break;
            }
        }
    }

    /**
     * Loads up to 200 users from the given organisations, then deduplicates them by uid with no
     * further cap, since max equals the input size. Loader errors and progress are dropped, so the
     * callback gets nothing on failure.
     */
    public void searchUsersInList(List<Long> orgs, boolean includeOuter, String keyword, final ResultCallback<List<SearchResult>> callback) {
        userSearch.loadUsersAsync(orgs, includeOuter, keyword, 200, false, new ResultCallback<List<SearchResult>>() {
            @Override
            public void onDataReceived(List<SearchResult> sources) {
                List<SearchResult> result = new ArrayList<>();
                collectUnique(1, sources.size(), sources, result);
                callback.onDataReceived(result);
            }

            @Override
            public void onException(int errno, String reason) {
            }

            @Override
            public void onProgress(Object data, int percent) {
            }
        });
    }

    public void searchUsersInBranches(long orgId, List<Long> branches, String keyword, boolean includeOuter,
                                      final ResultCallback<List<SearchResult>> callback) {
        // The largest int is passed as the limit, unlike the 200 used by searchUsersInList.
        // collectUnique still removes repeated uids.
        userSearch.loadDepartmentUsersAsync(orgId, branches, keyword, Integer.MAX_VALUE,
                false, new ResultCallback<List<SearchResult>>() {
                    @Override
                    public void onDataReceived(List<SearchResult> sources) {
                        List<SearchResult> result = new ArrayList<>();
                        collectUnique(1, sources.size(), sources, result);
                        callback.onDataReceived(result);
                    }

                    @Override
                    public void onException(int errno, String reason) {
                    }

                    @Override
                    public void onProgress(Object data, int percent) {
                    }
                });
    }

    public void searchUsersInBranch(long orgId, boolean includeOuter, String keyword, final ResultCallback<List<SearchResult>> callback) {
        // Wraps the single id in a one-element list so the list-based loader can be reused.
        List<Long> branches = new ArrayList<>();
        branches.add(orgId);
        userSearch.loadUsersAsync(branches, includeOuter, keyword, Integer.MAX_VALUE,
                false, new ResultCallback<List<SearchResult>>() {
                    @Override
                    public void onDataReceived(List<SearchResult> sources) {
                        List<SearchResult> result = new ArrayList<>();
                        collectUnique(1, sources.size(), sources, result);
                        callback.onDataReceived(result);
                    }

                    @Override
                    public void onException(int errno, String reason) {
                    }

                    @Override
                    public void onProgress(Object data, int percent) {
                    }
                });
    }

    /**
     * Subset 8 keeps only contacts that have phone numbers and fills in matching users. No title
     * row is added, unlike searchMobileList.
     */
    public void searchDeviceContacts(String keyword, final ResultCallback<List<SearchResult>> callback) {
        deviceContactsSearch.searchDeviceContactsAsync(keyword, new ResultCallback<List<SearchResult>>() {
            @Override
            public void onDataReceived(List<SearchResult> sources) {
                List<SearchResult> result = new ArrayList<>();
                collectUnique(8, sources.size(), sources, result);
                callback.onDataReceived(result);
            }

            @Override
            public void onException(int errno, String reason) {
            }

            @Override
            public void onProgress(Object data, int percent) {
            }
        });
    }

    /**
     * ids is used both as the user id list and as the organisation list for the department search.
     * The two sections come back in that order.
     */
    public void searchByIds(List<Long> ids, Long orgId, String keyword, final ResultCallback<List<SearchResult>> callback) {
        List<Observable<List<SearchResult>>> list = new ArrayList<>();
        list.add(usersByListObservable(ids, keyword));
        list.add(contactSearcherObservable(ids, keyword));
        Observable.zip(list, new Function<Object[], List<SearchResult>>() {
            @Override
            public List<SearchResult> apply(Object[] argv) throws Exception {
                List<SearchResult> result = new ArrayList<>();
                List<List<SearchResult>> partialResults = new ArrayList<>(2);
                for (byte i = 0; i < argv.length; ++i) {
                    List<SearchResult> partial;
                    if (argv[i] != null) {
                        partial = (List<SearchResult>) argv[i];
                    } else {
                        partial = new ArrayList<>();
                    }
                    partialResults.add(partial);
                }
                result.addAll(
                        buildPlainSection(5,
                                AppContext.getContext().getString(R.string.contacts_tab),
                                partialResults.get(0)));
                result.addAll(buildPlainSection(16,
                        AppContext.getContext().getString(R.string.department),
                        partialResults.get(1)));
                return result;
            }
        }).compose(RxSchedulers.toMain())
                .subscribe(new DisposableObserver<List<SearchResult>>() {
                    @Override
                    public void onNext(List<SearchResult> searchResults) {
                        callback.onDataReceived(searchResults);
                    }
                    @Override
                    public void onError(Throwable t) {
                    }
                    @Override
                    public void onComplete() {
                    }
                });
    }

    /**
     * A contacts title is added only when found is false and qxb is true. found is also forwarded
     * to the loader, with a fixed limit of 50.
     */
    public void searchUsersWithTitle(List<Long> orgIds, Long orgId, String keyword, boolean found, boolean qxb, final ResultCallback<List<SearchResult>> callback) {
        ResultCallback<List<SearchResult>> resultCallback = callback;
        if (!found && qxb) {
            String title = AppContext.getContext().getString(R.string.contacts_tab);
            resultCallback = new TitledCallback(title, callback);
        }
        userSearch.loadUsersAsync(orgIds, false, keyword, 50, found, resultCallback);
    }

    /**
     * Zips four sources in a fixed order: own organisations, shared contacts, friends and device
     * contacts. Each section shows at most five rows plus a possible more row.
     */
    public void searchCombined(List<Long> orgIds, Long orgId, String keyword, final ResultCallback<List<SearchResult>> callback) {
        List<Observable<List<SearchResult>>> list = new ArrayList<>();
        list.add(userSearchObservable(keyword, 6));
        list.add(userSearchAllObservable(keyword, 6));
        list.add(contactSearch2Observable(keyword));
        list.add(deviceContactsObservable(keyword));
        Observable.zip(list, new Function<Object[], List<SearchResult>>() {
            @Override
            public List<SearchResult> apply(Object[] argv) throws Exception {
                List<SearchResult> result = new ArrayList<>();
                List<List<SearchResult>> partialResults = new ArrayList<>(4);
                for (byte i = 0; i < argv.length; ++i) {
                    List<SearchResult> partial;
                    if (argv[i] != null) {
                        partial = (List<SearchResult>) argv[i];
                    } else {
                        partial = new ArrayList<>();
                    }
                    partialResults.add(partial);
                }
                result.addAll(
                        buildPlainSection(5,
                                AppContext.getContext().getString(R.string.contacts_tab),
                                partialResults.get(0)));
                result.addAll(buildPlainSection(22,
                        AppContext.getContext().getString(R.string.share_contacts),
                        partialResults.get(1)));
                result.addAll(buildPlainSection(19,
                        AppContext.getContext().getString(R.string.my_friends),
                        partialResults.get(2)));
                result.addAll(
                        buildPlainSection(4,
                                AppContext.getContext().getString(R.string.mobile_list),
                                partialResults.get(3)));
                return result;
            }
        }).compose(RxSchedulers.toMain())
                .subscribe(new DisposableObserver<List<SearchResult>>() {
                    @Override
                    public void onNext(List<SearchResult> searchResults) {
                        callback.onDataReceived(searchResults);
                    }
                    @Override
                    public void onError(Throwable t) {
                    }
                    @Override
                    public void onComplete() {
                    }
                });
    }

    /**
     * Always adds a title. It uses the shared-contact loader with the flag set to true and a limit
     * of 200.
     */
    public void searchSharedUsers(List<Long> orgIds, Long orgId, String keyword, final ResultCallback<List<SearchResult>> callback) {
        ResultCallback<List<SearchResult>> resultCallback = callback;
        String title = AppContext.getContext().getString(R.string.share_contacts);
        resultCallback = new TitledCallback(title, resultCallback);
        userSearchAll.loadUsersAsync(orgIds, true, keyword, 200, false, resultCallback);
    }

    /**
     * The department search is given the caller's id list directly, and a non-empty result gains
     * the department title.
     */
    public void searchDepartments(List<Long> ids, String keyword, final ResultCallback<List<SearchResult>> callback) {
        ResultCallback<List<SearchResult>> resultCallback = callback;
        String title = AppContext.getContext().getString(R.string.department);
        resultCallback = new TitledCallback(title, resultCallback);
        contactSearcher.searchContacts(ids, keyword, resultCallback);
    }

    /**
     * Searches groups through groupSearch. The title row is added only when multiType is true.
     */
    public void searchTitledContacts(String keyword, boolean multiType, final ResultCallback<List<SearchResult>> callback) {
        ResultCallback<List<SearchResult>> callback1 = callback;
        if (multiType) {
            String title = AppContext.getContext().getString(R.string.my_trib);
            callback1 = new TitledCallback(title, callback);
        }
        groupSearch.searchGroupsAsync(keyword, callback1);
    }

    /**
     * A non-empty result gains its section title before reaching the caller. Failures are not
     * passed on.
     */
    public void searchPublicServices(String keyword, final ResultCallback<List<SearchResult>> callback) {
        String title = AppContext.getContext().getString(R.string.public_service_phone);
        serviceSearch.searchAsync(keyword, new TitledCallback(title, callback));
    }

    public void searchServices(String keyword, final ResultCallback<List<SearchResult>> callback) {
        String title = AppContext.getContext().getString(R.string.servicenostring);
        // Runs the account search asynchronously, unlike localAccountsObservable, which searches
        // only local accounts.
        openAccountRepo.searchAccounts(keyword, new TitledCallback<List<SearchResult>>(title, callback));
    }

    /**
     * showAll is passed to the app search unchanged. The title is added only for multiType
     * callers.
     */
    public void searchApps(String keyword, boolean multiType, boolean showAll, final ResultCallback<List<SearchResult>> callback) {
        ResultCallback<List<SearchResult>> callback1 = callback;
        if (multiType) {
            String title = AppContext.getContext().getString(R.string.common_app);
            callback1 = new TitledCallback(title, callback);
        }
        appSearch.search(keyword, showAll, callback1);
    }

    /**
     * Unlike searchDeviceContacts, results are not filtered or enriched here; they are only
     * titled.
     */
    public void searchMobileList(String keyword, final ResultCallback<List<SearchResult>> callback) {
        String title = AppContext.getContext().getString(R.string.mobile_list);
        deviceContactsSearch.searchDeviceContactsAsync(keyword, new TitledCallback(title, callback));
    }

    /**
     * Forwards straight to the local helper. No title row is added.
     */
    public void searchLocalContacts(String keyword, final ResultCallback<List<SearchResult>> callback) {
        localContactsSearch.searchContactsAsync(keyword, callback);
    }

    public void searchFriends(String keyword, ResultCallback<List<SearchResult>> callback) {
        String title = AppContext.getContext().getString(R.string.my_friends);
        contactSearcher2.searchAsync(keyword, new TitledCallback<List<SearchResult>>(title, callback));
    }

    private Observable<List<SearchResult>> contactsAndMessagesObservable(final String keyword) {
        return Observable.create(new ObservableOnSubscribe<List<SearchResult>>() {
            @Override
            public void subscribe(ObservableEmitter<List<SearchResult>> e) throws Exception {
                // Contacts come first, then messages, each capped at 60. Because both calls share
                // one try, a failure in the contact search also skips messages, while a failure in
                // the message search keeps the contacts already added.
                List<SearchResult> list = new ArrayList<>();
                try {
                    list.addAll(contactSearch2.searchContacts(keyword, 60));
                    list.addAll(chatMessageSearch.searchMessages(keyword, 60));
                } catch (Throwable ignored) {
                }
                e.onNext(list);
                e.onComplete();
            }
        }).compose(RxSchedulers.background());
    }

    public void searchContactsAndMessages(String keyword, final boolean showMoreButtons, final ResultCallback<List<SearchResult>> callback) {
        List<Observable<List<SearchResult>>> list = new ArrayList<>();
        list.add(contactsAndMessagesObservable(keyword));
        // With a single source, zip just maps that one emission, while keeping the same scheduling
        // and callback handling as the other combined searches.
        Observable.zip(list, new Function<Object[], List<SearchResult>>() {
            @Override
            public List<SearchResult> apply(Object[] argv) throws Exception {
                List<SearchResult> result = new ArrayList<>();
                for (int i = 0; i < list.size(); i++) {
                    if (argv[i] != null) {
                        result.addAll((List<SearchResult>) argv[i]);
                    }
                }
                // The chat-record title is added only for a non-empty result and only when
                // showMoreButtons is set. No more row is ever added here.
                if (showMoreButtons && result.size() > 0) {
                    SearchResult tmp = new SearchResult();
                    tmp.keyword = AppContext.getContext().getString(R.string.chat_record);
                    tmp.resultType = 0;
                    result.add(0, tmp);
                }
                return result;
            }
        }).compose(RxSchedulers.toMain())
                .subscribe(new DisposableObserver<List<SearchResult>>() {
                    @Override
                    public void onNext(List<SearchResult> searchResults) {
                        callback.onDataReceived(searchResults);
                    }
                    @Override
                    public void onError(Throwable t) {
                    }
                    @Override
                    public void onComplete() {
                    }
                });
    }

    /**
     * The three forwarding searches below pass the caller's callback straight through, so their
     * results arrive without title rows.
     */
    public void searchContactsAsync(String keyword, final ResultCallback<List<SearchResult>> callback) {
        contactSearch2.searchAsync(keyword, callback);
    }

    public void searchMessagesAsync(String keyword, final ResultCallback<List<SearchResult>> callback) {
        chatMessageSearch.searchMessagesAsync(keyword, callback);
    }

    public void searchRolodexAsync(String keyword, final ResultCallback<List<SearchResult>> callback) {
        rolodexSearch.search(keyword, callback);
    }

    // Prepends a title row to non-empty results before passing them on.
    class TitledCallback<T extends List> implements ResultCallback<T> {
        private String title;
        /**
         * Raw type. The wrapped callback receives the same list object after the title has been
         * inserted.
         */
        private ResultCallback callback;

        TitledCallback(String title, ResultCallback callback) {
            this.title = title;
            this.callback = callback;
        }

        @Override
        public void onDataReceived(T list) {
            if (callback != null) {
                // The title is inserted in place at index 0 of the producer's list, so that list
                // must be modifiable. An empty list is passed through with no title.
                if (CollectionUtils.isNotEmpty(list)) {
                    SearchResult tmp = new SearchResult();
                    tmp.keyword = title;
                    tmp.resultType = 0;
                    list.add(0, tmp);
                }
                callback.onDataReceived(list);
            }
        }

        @Override
        public void onException(int errno, String reason) {
        }

        @Override
        public void onProgress(Object data, int percent) {
        }
    }

    // A subsetId of -1 keeps every item; otherwise at most 5 are shown.
    private List<SearchResult> buildPlainSection(int subsetId, String title, List<SearchResult> raw) {
        List<SearchResult> list = new ArrayList<>();
        if (raw.size() > 0) {
            SearchResult tmp = new SearchResult();
            tmp.keyword = title;
            tmp.resultType = 0;
            list.add(tmp);

            // count limits how many raw items are copied: at most 5 unless subsetId is -1.
            int count = raw.size();
            if (subsetId != -1 && count > 5) {
                count = 5;
            }
            for (int i = 0; i < count; ++i) {
                list.add(raw.get(i));
            }

            // This check uses the raw size, not count, so a -1 section with more than five items
            // still gets a trailing row typed -1. Example: 8 items with subsetId 5 give a title, 5
            // items and a more row of type 5, for 7 rows; 3 items give 4 rows and no more row.
            if (raw.size() > 5) {
                tmp = new SearchResult();
                tmp.resultType = subsetId;
                list.add(tmp);
            }
        }

        return list;
    }

    /**
     * Returns the entry of the search_hints array at the index DensityUtils.randomInt gives for
     * its length, so separate calls can return different hints.
     */
    public static String getSearchHint(Context context) {
        String[] hints = context.getResources().getStringArray(com.belrebex.haxc.R.array.search_hints);
        int index = DensityUtils.randomInt(hints.length);
        return hints[index];
    }
}
