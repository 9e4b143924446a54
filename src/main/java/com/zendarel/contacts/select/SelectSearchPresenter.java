/*
 * Drives the contact picker's search and rule resolution. search() cancels any pending query and
 * picks a repository query from the fragment type and the tapped item. It delays subscription by
 * 50 ms and turns the SearchResult list into typed SelectVO rows for the view, or into a single
 * keyword row on error. resolveRule() zips four user sources, each emitting one set, and merges
 * them into all joined users and those still deselectable. searchDisposable and searchShowsLoading
 * link successive searches so that a superseded search's loading indicator gets closed.
 */
package com.zendarel.contacts.select;

import com.annimon.stream.function.BiConsumer;
import com.belrebex.base.R;
import com.belrebex.base.core.RequestPresenter;
import com.belrebex.base.core.exception.AceException;
import com.belrebex.base.core.utils.Pair;
import com.belrebex.component.AppContext;
import com.belrebex.qoffice.biz.contacts.model.BranchVo;
import com.belrebex.qoffice.biz.contacts.model.OrganizationVo;
import com.belrebex.qoffice.biz.contacts.model.TagGroupVO;
import com.belrebex.qoffice.biz.contacts.model.UserVo;
import com.belrebex.qoffice.biz.contacts.search.SearchResult;
import com.belrebex.qoffice.biz.contacts.selectperson.model.SelectFragmentVO;
import com.belrebex.qoffice.biz.contacts.selectperson.model.SelectRuleVO;
import com.belrebex.qoffice.biz.contacts.selectperson.model.SelectVO;
import com.belrebex.qoffice.biz.contacts.selectperson.model.selectable.MoreSelectable;
import com.belrebex.qoffice.biz.contacts.selectperson.model.selectable.StringSelectable;
import com.belrebex.qoffice.biz.im.model.GroupVo;
import com.zendarel.account.AccountManager2;
import com.zendarel.util.CollectionUtils;
import com.zendarel.repo.RepoProvider;

import io.reactivex.Completable;
import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.disposables.Disposable;
import io.reactivex.observers.DisposableObserver;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.TimeUnit;

/**
 * 搜索的搭建
 */
public class SelectSearchPresenter extends RequestPresenter<SelectSearchView> {

    /**
     * Latest search subscription. It is replaced on every search() call, disposed by
     * cancelSearch(), and also added to disposables.
     */
    private Disposable searchDisposable;

    /**
     * Whether the search held in searchDisposable opened the loading indicator, so the next search
     * can close it if that one never delivers.
     */
    private boolean searchShowsLoading;

    /**
     * Disposing keeps a pending result from reaching the view. An absent or already finished
     * search is left alone.
     */
    public void cancelSearch() {
        if (searchDisposable != null && !searchDisposable.isDisposed()) {
            searchDisposable.dispose();
        }
    }

    public void search(final String key, final SelectFragmentVO selectFragmentVO, final SelectVO selectVO, final boolean needExpandAll) {
        // A still-running search that showed loading will not reach hideLoading once it is
        // disposed below, so its indicator is closed here first.
        if (searchShowsLoading && searchDisposable != null && !searchDisposable.isDisposed()) {
            getView().hideLoading();
        }
        cancelSearch();
        // Loading is shown only when expanding all results on fragment type 12. For example,
        // needExpandAll true with type 9 shows none.
        final boolean showLoading = needExpandAll && selectFragmentVO.getFragmentType() == 12;
        searchShowsLoading = showLoading;
        if (showLoading) {
            getView().showLoading();
        }
        //延迟做耗时操作
        final boolean loadingCaptured = showLoading;
        // The previous search is disposed on every call, so when two calls come within 50 ms the
        // first is dropped before its repository query ever starts.
        disposables.add(searchDisposable = buildSearchObservable(key, selectFragmentVO, selectVO).delaySubscription(50, TimeUnit.MILLISECONDS).subscribeWith(new DisposableObserver<List<SelectVO>>() {
            @Override
            public void onNext(List<SelectVO> selectVOS) {
                // Uses the flag captured for this search rather than the field, which a later
                // search may already have overwritten.
                if (loadingCaptured) {
                    getView().hideLoading();
                }
                getView().showSearchResult(key, selectVO, selectVOS, needExpandAll);
            }

            @Override
            public void onError(Throwable e) {
                if (loadingCaptured) {
                    getView().hideLoading();
                }
                // On any failure, including an unsupported fragment type, the view still gets a
                // result: toSelectVos(null, key) yields one type 11 row holding the key.
                getView().showSearchResult(key, selectVO, toSelectVos(null, key), needExpandAll);
            }

            @Override
            public void onComplete() {
            }
        }));
    }

    /**
     * On type 12, a MoreSelectable item with moreType 2 searches departments and any other
     * moreType searches users. On type 12, an item with a BranchVo searches its organisation and
     * anything else searches all contacts. Type 9 searches the organisation, type 1 searches all
     * contacts, and other types fail with an AceException.
     */
    private Observable<List<SelectVO>> buildSearchObservable(final String key, final SelectFragmentVO selectFragmentVO, final SelectVO selectVO) {
        if (selectFragmentVO.getFragmentType() == 12) {
            final MoreSelectable moreSelectable = selectVO == null ? null : selectVO.getData(MoreSelectable.class);
            if (moreSelectable != null) {
                if (moreSelectable.getMoreType() == 2) {
                    return defaultObservable(key);
                } else {
                    return keywordObservable(key);
                }
            } else if (selectVO != null && selectVO.getData(BranchVo.class) != null) {
                return orgObservable(key, selectFragmentVO);
            } else {
                return allContactsObservable(key, selectFragmentVO);
            }
        } else if (selectFragmentVO.getFragmentType() == 9) {
            return orgObservable(key, selectFragmentVO);
        } else if (selectFragmentVO.getFragmentType() == 1) {
            return allContactsObservable(key, selectFragmentVO);
        } else {
            return Observable.error(new AceException("该页面不支持搜索"));
        }
    }

    /**
     * Observable.create defers the repository call until subscription, which search() delays by 50
     * ms.
     */
    private Observable<List<SelectVO>> allContactsObservable(final String key, final SelectFragmentVO selectFragmentVO) {
        return Observable.create(emitter -> {
          searchAllContactsInto(key, emitter);
        });
    }

    private void searchAllContactsInto(final String key, final ObservableEmitter<? super List<SelectVO>> emitter) throws Exception {
        // The callback emits exactly one converted list and then completes, or it fails with the
        // code and message wrapped in AceException. Progress updates are ignored.
        RepoProvider.getInstance().getGroupRepo().searchFiltered(key, true, true, false, false, false, true, true, new com.belrebex.base.core.utils.ResultCallback<List<SearchResult>>() {
            @Override
            public void onDataReceived(List<SearchResult> searchResults) {
                emitter.onNext(toSelectVos(searchResults, key));
                emitter.onComplete();
            }

            @Override
            public void onException(int errno, String errmsg) {
                emitter.onError(new AceException(errno, errmsg));
            }

            @Override
            public void onProgress(Object data, int progress) {

            }
        });
    }

    private Observable<List<SelectVO>> orgObservable(final String key, final SelectFragmentVO selectFragmentVO) {
        return Observable.create(emitter -> {
          searchOrgInto(selectFragmentVO, key, emitter);
        });
    }

    private void searchOrgInto(final SelectFragmentVO selectFragmentVO, final String key, final ObservableEmitter<? super List<SelectVO>> emitter) throws Exception {
        // Organisation id starts as the current org, is overridden by an OrganizationVo's id in
        // the fragment data, or else by a BranchVo's orgId. For example, data holding only a
        // BranchVo with orgId 7 searches org 7.
        long cid = AccountManager2.getInstance().getCurrentOrgId();
        final SelectVO data = selectFragmentVO.getData();
        if (data != null) {
            final OrganizationVo organizationVo = data.getData(OrganizationVo.class);
            if (organizationVo != null) {
                cid = organizationVo.id;
            } else {
                final BranchVo branchVo = data.getData(BranchVo.class);
                if (branchVo != null) {
                    cid = branchVo.orgId;
                }
            }
        }

        // Same single-emission callback contract as the all-contacts search.
        RepoProvider.getInstance().getGroupRepo().searchUsersInBranch(cid, false, key, new com.belrebex.base.core.utils.ResultCallback<List<SearchResult>>() {
            @Override
            public void onDataReceived(List<SearchResult> searchResults) {
                emitter.onNext(toSelectVos(searchResults, key));
                emitter.onComplete();
            }

            @Override
            public void onException(int errno, String errmsg) {
                emitter.onError(new AceException(errno, errmsg));
            }

            @Override
            public void onProgress(Object data, int progress) {

            }
        });
    }

    private Observable<List<SelectVO>> keywordObservable(final String key) {
        return Observable.create(emitter -> {
          searchKeywordInto(key, emitter);
        });
    }

    private void searchKeywordInto(final String key, final ObservableEmitter<? super List<SelectVO>> emitter) throws Exception {
        // No list is passed to restrict the user search. This path is reached from a
        // MoreSelectable whose moreType is not 2, such as the one built for result type 5.
        RepoProvider.getInstance().getGroupRepo().searchUsersInList(null, false, key, new com.belrebex.base.core.utils.ResultCallback<List<SearchResult>>() {
            @Override
            public void onDataReceived(List<SearchResult> searchResults) {
                emitter.onNext(toSelectVos(searchResults, key));
                emitter.onComplete();
            }

            @Override
            public void onException(int errno, String errmsg) {
                emitter.onError(new AceException(errno, errmsg));
            }

            @Override
            public void onProgress(Object data, int progress) {

            }
        });
    }

    private Observable<List<SelectVO>> defaultObservable(final String key) {
        return Observable.create(emitter -> {
          searchDefaultInto(key, emitter);
        });
    }

    private void searchDefaultInto(final String key, final ObservableEmitter<? super List<SelectVO>> emitter) throws Exception {
        // Reached from a MoreSelectable with moreType 2, which toSelectVos builds for result type
        // 16.
        RepoProvider.getInstance().getGroupRepo().searchDepartments(null, key, new com.belrebex.base.core.utils.ResultCallback<List<SearchResult>>() {
            @Override
            public void onDataReceived(List<SearchResult> searchResults) {
                emitter.onNext(toSelectVos(searchResults, key));
                emitter.onComplete();
            }

            @Override
            public void onException(int errno, String errmsg) {
                emitter.onError(new AceException(errno, errmsg));
            }

            @Override
            public void onProgress(Object data, int progress) {

            }
        });
    }

    /**
     * Maps results in order to typed rows, and result types other than 0, 1, 5, 15 and 16 add
     * nothing. A null or empty list yields only a type 11 row carrying the key. For example, a
     * matched user result in org A followed by a type 5 result gives rows of type 2 ("A"), 5 (the
     * user) and 10 (more contacts).
     */
    private List<SelectVO> toSelectVos(List<SearchResult> aimList, String key) {
        List<SelectVO> selectVOList = new ArrayList<>();
        if (CollectionUtils.isNotEmpty(aimList)) {
            for (SearchResult searchResult : aimList) {
                switch (searchResult.resultType) {
                    case 0: {
                        selectVOList.add(new SelectVO(1, new StringSelectable(searchResult.keyword)));
                        break;
                    }
                    case 1: {
                        // A matched user is preceded by a type 2 header row holding its
                        // organisation name.
                        if (searchResult.matched) {
                            selectVOList.add(new SelectVO(2, new StringSelectable(searchResult.user.orgName)));
                        }
                        selectVOList.add(new SelectVO(5, searchResult.user));
                        break;
                    }
                    case 5: {
                        final String moreTitle = AppContext.getContext().getString(R.string.search_more_category, AppContext.getContext().getString(R.string.contacts_tab));
                        // moreType 1 makes a later tap on this row run the keyword user search in
                        // buildSearchObservable.
                        final MoreSelectable contactsMore = new MoreSelectable(1, moreTitle);
                        selectVOList.add(new SelectVO(10, contactsMore));
                        break;
                    }
                    case 15:
                        if (searchResult.matched) {
                            // Same header-then-item pattern as user results, using the branch's
                            // organisation name.
                            selectVOList.add(new SelectVO(2, new StringSelectable(searchResult.branch.orgName)));
                        }
                        selectVOList.add(new SelectVO(4, searchResult.branch));
                        break;
                    case 16:
                        final String moreTitle = AppContext.getContext().getString(R.string.search_more_category, AppContext.getContext().getString(R.string.department));
                        // moreType 2 makes a later tap on this row run the department search in
                        // buildSearchObservable.
                        final MoreSelectable orgMore = new MoreSelectable(2, moreTitle);
                        selectVOList.add(new SelectVO(10, orgMore));
                        break;
                }
            }
        } else {
            selectVOList.add(new SelectVO(11, new StringSelectable(key)));
        }
        return selectVOList;
    }

    /**
     * 选择按钮时，根据用户选择的规则，得到具体哪些人在里面
     */
    public void resolveRule(SelectRuleVO selectRuleVO, BiConsumer<List<UserVo>, List<UserVo>> resultConsumer) {
        // zip waits for one item from each of the four sources and fails if any source fails. Each
        // source therefore must emit exactly once, which is why empty sources emit an empty set
        // rather than nothing.
        subscribe4(Observable.zip(userSelectObservable(selectRuleVO.getUserSelectSet()), tagUsersObservable(selectRuleVO.getTagSelectSet()), branchUsersObservable(selectRuleVO.getBranchSelectSet()), groupUsersObservable(selectRuleVO.getGroupSelectSet()), (userUsers, tagUsers, branchUsers, groupUsers) -> {
            return mergeUsers(selectRuleVO, userUsers, tagUsers, branchUsers, groupUsers);
        }), new SelectRuleObserver(this, resultConsumer));
    }

    /**
     * Cancelled users are removed from the tag, branch and group members before explicit users are
     * added back, so an explicit pick survives a cancel. For example, a user U in a tag and in the
     * cancel set is dropped, but U is kept if also picked directly. The second list is the first
     * minus must-select users. Duplicates collapse by UserVo's equals and hashCode.
     */
    private Pair<List<UserVo>, List<UserVo>> mergeUsers(SelectRuleVO selectRuleVO, Set<UserVo> userUsers, Set<UserVo> tagUsers, Set<UserVo> branchUsers, Set<UserVo> groupUsers) throws Exception {
        // Capacity is the sum of the source sizes, an upper bound on the size of the union.
        final Set<UserVo> joinUsers = new HashSet<>(userUsers.size() + tagUsers.size() + branchUsers.size() + groupUsers.size());
        joinUsers.addAll(tagUsers);
        joinUsers.addAll(branchUsers);
        joinUsers.addAll(groupUsers);
        final Set<UserVo> cancelUsers = collectUsers(selectRuleVO.getCancelSelectUserSet());
        joinUsers.removeAll(cancelUsers);
        joinUsers.addAll(userUsers);
        final Set<UserVo> selectableUsers = new HashSet<>(joinUsers);
        final Set<UserVo> mustUsers = collectUsers(selectRuleVO.getMustSelectSet());
        selectableUsers.removeAll(mustUsers);
        return Pair.create(new ArrayList<>(joinUsers), new ArrayList<>(selectableUsers));
    }

    /**
     * Items carrying a user contribute that user, and other items contribute the members of their
     * tag group, if any.
     */
    private Set<UserVo> collectUsers(Set<SelectVO> selectVOSet) {
        final Set<UserVo> userVoSet = new HashSet<>();
        for (SelectVO selectVO : selectVOSet) {
            final UserVo userVo = selectVO.getUserVO();
            if (userVo != null) {
                userVoSet.add(userVo);
            } else {
                final TagGroupVO tagGroupVO = selectVO.getData(TagGroupVO.class);
                if (tagGroupVO != null && CollectionUtils.isNotEmpty(tagGroupVO.getTagUsers())) {
                    userVoSet.addAll(tagGroupVO.getTagUsers());
                }
            }
        }
        return userVoSet;
    }

    /**
     * Emits synchronously on subscription: the users of items that carry one, skipping the rest.
     */
    private Observable<Set<UserVo>> userSelectObservable(Set<SelectVO> userSelected) {
        return Observable.create(emitter -> {
          collectUsersInto(userSelected, emitter);
        });
    }

    private static void collectUsersInto(Set<SelectVO> userSelected, ObservableEmitter<? super Set<UserVo>> emitter) throws Exception {
        final Set<UserVo> result = new HashSet<>();
        for (SelectVO selectVO : userSelected) {
            final UserVo userVo = selectVO.getUserVO();
            if (userVo != null) {
                result.add(userVo);
            }
        }
        emitter.onNext(result);
        emitter.onComplete();
    }

    private Observable<Set<UserVo>> tagUsersObservable(Set<SelectVO> tagSelected) {
        return Observable.create(emitter -> {
          collectTagUsersInto(tagSelected, emitter);
        });
    }

    /**
     * Unions the members of every selected tag group. Groups with no members add nothing.
     */
    private static void collectTagUsersInto(Set<SelectVO> tagSelected, ObservableEmitter<? super Set<UserVo>> emitter) throws Exception {
        final Set<UserVo> result = new HashSet<>();
        for (SelectVO selectVO : tagSelected) {
            final TagGroupVO tagGroupVO = selectVO.getData(TagGroupVO.class);
            if (tagGroupVO != null && CollectionUtils.isNotEmpty(tagGroupVO.getTagUsers())) {
                result.addAll(tagGroupVO.getTagUsers());
            }
        }
        emitter.onNext(result);
        emitter.onComplete();
    }

    private Observable<Set<UserVo>> branchUsersObservable(Set<SelectVO> branchSelected) {
        List<Long> ids = new ArrayList<>();
        // Collects department ids from selected items that carry a BranchVo.
        for (SelectVO selectVO : branchSelected) {
            final BranchVo branchVo = selectVO.getData(BranchVo.class);
            if (branchVo != null) {
                ids.add(branchVo.departmentId);
            }
        }
        if (CollectionUtils.isEmpty(ids)) {
            return emptyUsersObservable();
        }
        return emptyUsersObservable();
    }

    /**
     * Builds one member-loading observable per selected chat group and unions their sets.
     */
    private Observable<Set<UserVo>> groupUsersObservable(Set<SelectVO> groupSelected) {
        final List<Observable<Set<UserVo>>> groupOsList = new ArrayList<>();
        for (SelectVO selectVO : groupSelected) {
            final GroupVo groupVo = selectVO.getData(GroupVo.class);
            if (groupVo != null) {
                groupOsList.add(groupMembersObservable(groupVo.cid));
            }
        }
        // Zipping an empty source list would complete without emitting, which would make the outer
        // zip in resolveRule deliver nothing. An empty set is emitted instead.
        if (CollectionUtils.isEmpty(groupOsList)) {
            return emptyUsersObservable();
        }
        // The zipper gets an Object array holding one set per group, so elements are type-checked
        // before they are added. A failed load of any single group fails the whole zip.
        return Observable.zip(groupOsList, objects -> {
            final Set<UserVo> users = new HashSet<>();
            for (Object userObje : objects) {
                if (userObje instanceof Collection) {
                    for (Object userVoObje : (Collection) userObje) {
                        if (userVoObje instanceof UserVo)
                            users.add((UserVo) userVoObje);
                    }
                }
            }
            return users;
        });
    }

    private Observable<Set<UserVo>> groupMembersObservable(final long groupId) {
        return Observable.create(emitter -> {
          loadGroupMembersInto(groupId, emitter);
        });
    }

    private void loadGroupMembersInto(long groupId, final ObservableEmitter<? super Set<UserVo>> emitter) throws Exception {
        // The group id is passed as its decimal string. A null or empty member list becomes an
        // immutable empty set.
        RepoProvider.getInstance().getImRepo().getGroupMembers(String.valueOf(groupId), new com.belrebex.base.core.utils.ResultCallback<List<UserVo>>() {
            @Override
            public void onDataReceived(List<UserVo> userVos) {
                Set<UserVo> set = CollectionUtils.isNotEmpty(userVos) ? new HashSet<>(userVos) : Collections.emptySet();
                emitter.onNext(set);
                emitter.onComplete();
            }

            @Override
            public void onException(int errno, String errmsg) {
                emitter.onError(new AceException(errno, errmsg));
            }

            @Override
            public void onProgress(Object data, int progress) {

            }
        });
    }

    /**
     * Emits one empty set and completes, keeping the single-item contract of a zip source.
     */
    private Observable<Set<UserVo>> emptyUsersObservable() {
        return Observable.create(emitter -> emptyUsersInto(emitter));
    }

    private static void emptyUsersInto(ObservableEmitter<? super Set<UserVo>> emitter) throws Exception {
        emitter.onNext(Collections.<UserVo>emptySet());
        emitter.onComplete();
    }

    /**
     * Starts a member sync for each selected chat group and runs them together with
     * Completable.merge. Items without a GroupVo are skipped, and with no chat groups nothing is
     * subscribed.
     */
    public void subscribeGroups(List<SelectVO> groupsList) {
        final List<Completable> groupsObservableList = new ArrayList<>();
        for (SelectVO selectVO : groupsList) {
            final GroupVo groupVo = selectVO.getData(GroupVo.class);
            if (groupVo != null) {
                groupsObservableList.add(RepoProvider.getInstance().getImRepo().syncGroupMembers(String.valueOf(groupVo.cid)));
            }
        }
        if (CollectionUtils.isEmpty(groupsObservableList)) {
            return;
        }
        subscribeCompletable(Completable.merge(groupsObservableList), null, false);
    }
}
