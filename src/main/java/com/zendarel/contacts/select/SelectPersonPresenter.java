/*
 * Builds the rows of a person-picker screen: dispatchFragment maps a fragment's type code to a
 * loader, and each loader gathers groups, tag groups, frequent users, or branches and members,
 * wraps each in a SelectVO with an item type code, and hands the list to
 * SelectPersonView.showSelectItems. Some loaders read synchronously from the fragment or a
 * repository; others subscribe to an RxJava Observable through subscribe4 and turn failures into
 * showError via ErrorHandler. The SelectRuleVO only decides whether a select-all row of type 8
 * leads the list, in the loaders that check isMultipleChoice.
 */
package com.zendarel.contacts.select;

import com.zendarel.account.AccountManager2;
import com.zendarel.chat.ErrorHandler;
import com.zendarel.util.CollectionUtils;
import com.zendarel.repo.RepoProvider;
import com.belrebex.base.core.RequestPresenter;
import com.belrebex.base.core.exception.AceException;
import com.belrebex.core.eventbus.EventQueryOrgItems;
import com.belrebex.qoffice.biz.contacts.data.impl.TagGroupRepository;
import com.belrebex.qoffice.biz.contacts.model.BranchVo;
import com.belrebex.qoffice.biz.contacts.model.FrequentUserVo;
import com.belrebex.qoffice.biz.contacts.model.OrganizationVo;
import com.belrebex.qoffice.biz.contacts.model.TagGroupVO;
import com.belrebex.qoffice.biz.contacts.model.UserVo;
import com.belrebex.qoffice.biz.contacts.selectperson.model.SelectFragmentVO;
import com.belrebex.qoffice.biz.contacts.selectperson.model.SelectRuleVO;
import com.belrebex.qoffice.biz.contacts.selectperson.model.SelectVO;
import com.belrebex.qoffice.biz.contacts.selectperson.model.selectable.AppointBranchesSelectable;
import com.belrebex.qoffice.biz.contacts.selectperson.model.selectable.StringSelectable;
import com.belrebex.qoffice.biz.im.model.GroupVo;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Holds no state of its own; each dispatch builds a fresh list, so calls share no data.
 */
public class SelectPersonPresenter extends RequestPresenter<SelectPersonView> {
    /**
     * Routes on the fragment type code alone: types 4 and 5 share loadGroups, 13 to 15 fall
     * through to handleNoop, and an unknown code shows an error instead of items.
     */
    public void dispatchFragment(SelectFragmentVO fragmentVO, SelectRuleVO rule) {
        int type = fragmentVO.getFragmentType();
        switch (type) {
            case 2:
                showFrequentUsers(fragmentVO, rule);
                break;
            case 4:
                loadGroups(fragmentVO, rule);
                break;
            case 5:
                loadGroups(fragmentVO, rule);
                break;
            case 7:
                loadTagGroups(fragmentVO, rule);
                break;
            case 12:
                showList(fragmentVO, rule);
                break;
            case 11:
                showSelectedList(fragmentVO, rule);
                break;
            case 6:
                showGroupMembers(fragmentVO, rule);
                break;
            case 8:
                showTagGroupUsers(fragmentVO, rule);
                break;
            case 9:
                loadOrgItems(fragmentVO, rule);
                break;
            case 10:
                loadBranches(fragmentVO, rule);
                break;
            case 13:
                //无需处理
            case 14:
                //无需处理
            case 15:
                //无需处理
                handleNoop(fragmentVO, rule);
                break;
            default:
                getView().showError("不存在当前fragment类型");
        }
    }

    /**
     * Shows the fragment's prepared list as it stands, with no wrapping and no select-all row.
     */
    private void showList(SelectFragmentVO fragmentVO, SelectRuleVO rule) {
        getView().showSelectItems(fragmentVO.getList());
    }

    /**
     * Same pass-through as showList, reached for fragment type 11.
     */
    private void showSelectedList(SelectFragmentVO fragmentVO, SelectRuleVO rule) {
        getView().showSelectItems(fragmentVO.getList());
    }

    /**
     * 加载群组列表
     */
    private void loadGroups(SelectFragmentVO fragmentVO, SelectRuleVO rule) {
        // Fetches every group from the friend repository; the fragment type is checked per group
        // when the rows are built.
        Observable<List<GroupVo>> observable = RepoProvider.getInstance().getFriendRepo().getAllGroups();
        subscribe4(observable, new ResultCallback<List<GroupVo>>() {
            @Override
            public void processData(List<GroupVo> groupVos) {
                List<SelectVO> selectVOList = new ArrayList<>();
                if (CollectionUtils.isNotEmpty(groupVos)) {
                    for (GroupVo groupVo : groupVos) {
                        // For fragment type 4 each group becomes a row of item type 6.
                        if (fragmentVO.getFragmentType() == 4) {
                            selectVOList.add(new SelectVO(6, groupVo));
                        } else if (fragmentVO.getFragmentType() == 5) {

                        }
                    }
                }
                getView().showSelectItems(selectVOList);
            }

            @Override
            public void processError(Throwable throwable) {
                // ErrorHandler translates the failure and only its message reaches the view; the
                // error code is not used.
                ErrorHandler.handleError(throwable, (errorCode, errorMsg) -> {
                    showErrorMessage(errorCode, errorMsg);
                });
            }

            private void showErrorMessage(Integer errorCode, String errorMsg) {
                getView().showError(errorMsg);
            }
        });
    }

    /**
     * 显示群组成员
     */
    private void showGroupMembers(SelectFragmentVO fragmentVO, SelectRuleVO rule) {
        // Without a fragment or a GroupVo in it, the view gets null rather than an empty list.
        if (fragmentVO == null || fragmentVO.getRealData(GroupVo.class) == null) {
            getView().showSelectItems(null);
            return;
        }
        GroupVo groupVo = fragmentVO.getRealData(GroupVo.class);
        // Wraps the callback-style member lookup in an Observable so it can go through subscribe4
        // like the other loaders; Observable.create runs the lookup only once subscribe4
        // subscribes.
        Observable<List<UserVo>> observable = Observable.create(emitter -> {
            fetchGroupMembers(groupVo, emitter);
        });
        // No processError override here, so a failed lookup is left to the base callback's
        // processError and this code makes no showError call.
        subscribe4(observable, new ResultCallback<List<UserVo>>() {
            @Override
            public void processData(List<UserVo> userVos) {
                List<SelectVO> selectVOList = new ArrayList<>();
                if (CollectionUtils.isNotEmpty(userVos)) {
                    for (UserVo userVo : userVos) {
                        selectVOList.add(new SelectVO(5, userVo));
                    }
                }
                getView().showSelectItems(selectVOList);
            }
        });
    }

    /**
     * Bridges the repository callback to the emitter: data is emitted once and then completed,
     * while an error code and message become an AceException. It uses the
     * onDataReceived/onException callback type, not the processData-style one given to subscribe4.
     */
    private void fetchGroupMembers(GroupVo groupVo, ObservableEmitter<List<UserVo>> emitter) throws Exception {
        // The group is looked up by its cid turned into a string.
        RepoProvider.getInstance().getImRepo().getGroupMembers(String.valueOf(groupVo.cid), new com.belrebex.base.core.utils.ResultCallback<List<UserVo>>() {
            @Override
            public void onDataReceived(List<UserVo> data) {
                List<UserVo> userVos;
                // Null or empty data is replaced by an empty list, because RxJava 2 rejects null
                // in onNext and the row builder then gets an empty list.
                if (CollectionUtils.isNotEmpty(data)) {
                    userVos = data;
                } else {
                    userVos = (List) Collections.emptyList();
                }
                emitter.onNext(userVos);
                emitter.onComplete();
            }

            @Override
            public void onException(int errorCode, String errMsg) {
                emitter.onError(new AceException(errorCode, errMsg));
            }

            // Progress reports are ignored; only the final result or error is passed on.
            @Override
            public void onProgress(Object data, int progress) {
            }
        });
    }

    /**
     * 加载组织架构人员分组
     */
    private void loadTagGroups(SelectFragmentVO fragmentVO, SelectRuleVO rule) {
        // Tag groups are those of the account's current organisation, not one taken from the
        // fragment.
        Observable<List<TagGroupVO>> observable = TagGroupRepository.getInstance().getTagGroups(AccountManager2.getInstance().getCurrentOrgId());
        subscribe4(observable, new ResultCallback<List<TagGroupVO>>() {
            @Override
            public void processData(List<TagGroupVO> tagGroupVOS) {
                List<SelectVO> selectVOList = new ArrayList<>();
                if (CollectionUtils.isNotEmpty(tagGroupVOS)) {
                    for (TagGroupVO tagGroupVO : tagGroupVOS) {
                        // Each tag group becomes a row of item type 9.
                        selectVOList.add(new SelectVO(9, tagGroupVO));
                    }
                }
                getView().showSelectItems(selectVOList);
            }

            @Override
            public void processError(Throwable throwable) {
                ErrorHandler.handleError(throwable, (errorCode, errorMsg) -> {
                    showErrorMessage(errorCode, errorMsg);
                });
            }

            private void showErrorMessage(Integer errorCode, String errorMsg) {
                getView().showError(errorMsg);
            }
        });
    }

    /**
     * 显示组织架构人员分组中的人员
     */
    private void showTagGroupUsers(SelectFragmentVO fragmentVO, SelectRuleVO rule) {
        // Reads the users straight from the TagGroupVO carried by the fragment, with no request; a
        // missing fragment or tag group gives the view null.
        if (fragmentVO == null || fragmentVO.getRealData(TagGroupVO.class) == null) {
            getView().showSelectItems(null);
            return;
        }
        TagGroupVO tagGroupVO = fragmentVO.getRealData(TagGroupVO.class);
        // No select-all row is added here, unlike the frequent-user and branch listings.
        List<SelectVO> list = new ArrayList<>();
        if (CollectionUtils.isNotEmpty(tagGroupVO.getTagUsers())) {
            for (UserVo userVo : tagGroupVO.getTagUsers()) {
                list.add(new SelectVO(5, userVo));
            }
        }
        getView().showSelectItems(list);
    }

    /**
     * 显示常用联系人
     */
    private void showFrequentUsers(SelectFragmentVO fragmentVO, SelectRuleVO rule) {
        // Synchronous read. The select-all entry (type 8) is prepended when the list is
        // non-empty and multiple choice is allowed, as in the branch loaders.
        List<FrequentUserVo> frequentUserVos = RepoProvider.getInstance().getDepartmentRepo().getFrequentUsers();
        List<SelectVO> selectVOList = new ArrayList<>();
        if (CollectionUtils.isNotEmpty(frequentUserVos)) {
            if (rule.isMultipleChoice()) {
                selectVOList.add(new SelectVO(8, new StringSelectable("全选")));
            }
            for (FrequentUserVo frequentUserVo : frequentUserVos) {
                selectVOList.add(new SelectVO(5, frequentUserVo));
            }
        }
        // A null or empty repository result still reaches the view as an empty list, not null.
        getView().showSelectItems(selectVOList);
    }

    /**
     * 显示部门
     */
    private void loadBranches(SelectFragmentVO fragmentVO, SelectRuleVO rule) {
        Observable<EventQueryOrgItems> observable;
        // Branch ids come from an AppointBranchesSelectable in the fragment's SelectVO; a missing
        // SelectVO or an empty id list becomes an AceException stream, so that failure takes the
        // same processError path as a failed request.
        SelectVO selectVO = fragmentVO.getData();
        if (selectVO == null) {
            observable = Observable.error(new AceException("程序出现异常"));
        } else {
            AppointBranchesSelectable branchesSelectable = selectVO.getData(AppointBranchesSelectable.class);
            if (CollectionUtils.isEmpty(branchesSelectable.getDepartList())) {
                observable = Observable.error(new AceException("程序出现异常"));
            } else if (branchesSelectable.getDepartList().size() == 1 && branchesSelectable.getDepartList().get(0) == 0) {
                observable = RepoProvider.getInstance().getContactGroupRepo().queryOrgItems(AccountManager2.getInstance().getCurrentOrgId(), 0);
            } else {
                List<Long> branchIds = branchesSelectable.getDepartList();
                observable = RepoProvider.getInstance().getContactGroupRepo().queryOrgItemsByIds(AccountManager2.getInstance().getCurrentOrgId(), branchIds);
            }
        }

        subscribe4(observable, new ResultCallback<EventQueryOrgItems>() {
            @Override
            public void processData(EventQueryOrgItems eventQueryOrgItems) {
                List<SelectVO> selectVOList = new ArrayList<>();
                //只有当多选时，才显示全选
                if ((CollectionUtils.isNotEmpty(eventQueryOrgItems.userVoList) || CollectionUtils.isNotEmpty(eventQueryOrgItems.branchVoList)) && rule.isMultipleChoice()) {
                    selectVOList.add(new SelectVO(8, new StringSelectable("全选")));
                }
                // Users are listed before branches here; loadOrgItems uses the opposite order.
                if (CollectionUtils.isNotEmpty(eventQueryOrgItems.userVoList)) {
                    for (UserVo userVo : eventQueryOrgItems.userVoList) {
                        selectVOList.add(new SelectVO(5, userVo));
                    }
                }
                if (CollectionUtils.isNotEmpty(eventQueryOrgItems.branchVoList)) {
                    for (BranchVo branchVo : eventQueryOrgItems.branchVoList) {
                        selectVOList.add(new SelectVO(4, branchVo));
                    }
                }
                getView().showSelectItems(selectVOList);
            }

            @Override
            public void processError(Throwable throwable) {
                // Runs the base callback's error handling first, then shows the translated
                // message.
                super.processError(throwable);
                ErrorHandler.handleError(throwable, (errorCode, errorMsg) -> {
                    showErrorMessage(errorCode, errorMsg);
                });
            }

            private void showErrorMessage(Integer errorCode, String errorMsg) {
                getView().showError(errorMsg);
            }
        });
    }

    /**
     * 显示组织或部门下的部门和人员
     */
    private void loadOrgItems(SelectFragmentVO fragmentVO, SelectRuleVO rule) {
        // Both ids default to 0, so a fragment carrying neither a BranchVo nor an OrganizationVo
        // queries (0, 0).
        long orgId = 0L;
        long branchId = 0L;
        // A BranchVo is checked first: orgId 7 with departmentId 3 queries (7, 3), while an
        // OrganizationVo with id 7 queries (7, 0).
        if (fragmentVO.getRealData(BranchVo.class) != null) {
            BranchVo branchVo = fragmentVO.getRealData(BranchVo.class);
            orgId = branchVo.orgId;
            branchId = branchVo.departmentId;
        } else if (fragmentVO.getRealData(OrganizationVo.class) != null) {
            OrganizationVo organizationVo = fragmentVO.getRealData(OrganizationVo.class);
            orgId = organizationVo.id;
            branchId = 0L;
        }
        Observable<EventQueryOrgItems> observable = RepoProvider.getInstance().getContactGroupRepo().queryOrgItems(orgId, branchId);
        subscribe4(observable, new ResultCallback<EventQueryOrgItems>() {
            @Override
            public void processData(EventQueryOrgItems eventQueryOrgItems) {
                List<SelectVO> selectVOList = new ArrayList<>();
                //只有当多选时，才显示全选
                if ((CollectionUtils.isNotEmpty(eventQueryOrgItems.userVoList) || CollectionUtils.isNotEmpty(eventQueryOrgItems.branchVoList)) && rule.isMultipleChoice()) {
                    selectVOList.add(new SelectVO(8, new StringSelectable("全选")));
                }
                // Branches come before users in this listing.
                if (CollectionUtils.isNotEmpty(eventQueryOrgItems.branchVoList)) {
                    for (BranchVo branchVo : eventQueryOrgItems.branchVoList) {
                        selectVOList.add(new SelectVO(4, branchVo));
                    }
                }
                if (CollectionUtils.isNotEmpty(eventQueryOrgItems.userVoList)) {
                    for (UserVo userVo : eventQueryOrgItems.userVoList) {
                        selectVOList.add(new SelectVO(5, userVo));
                    }
                }
                getView().showSelectItems(selectVOList);
            }

            @Override
            public void processError(Throwable throwable) {
                // As in loadBranches, the base error handling runs before the message is shown.
                super.processError(throwable);
                ErrorHandler.handleError(throwable, (errorCode, errorMsg) -> {
                    showErrorMessage(errorCode, errorMsg);
                });
            }

            private void showErrorMessage(Integer errorCode, String errorMsg) {
                getView().showError(errorMsg);
            }
        });
    }

    /**
     * Empty: fragment types 13 to 15 load nothing and the view is not called.
     */
    private void handleNoop(SelectFragmentVO fragmentVO, SelectRuleVO rule) {

    }
}
