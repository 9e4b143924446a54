/*
 * Checks an organization's admin records for role codes and department ids, and opens a department
 * selector scoped by a given user's record. isAdmin tests a list of records, and checkDeptAdmin
 * fetches the organization's records through the repository, applies isAdmin and then a department
 * check, and reports through a callback. openAdminDeptSelector reads cached records from the
 * account manager. The class holds no state; each method reads from the shared singletons it
 * calls.
 */
package com.zendarel.admin;

import android.app.Activity;

import com.zendarel.account.AccountManager2;
import com.zendarel.chat.ErrorHandler;
import com.belrebex.component.AppContext;
import com.zendarel.repo.RepoProvider;
import com.zendarel.util.CollectionUtils;
import com.zendarel.utils.ToastUtils;
import com.belrebex.base.core.utils.ResultCallback;
import com.belrebex.base.core.utils.RxSchedulers;
import com.belrebex.haxc.R;
import com.belrebex.qoffice.biz.contacts.SelectDepartActivity;
import com.belrebex.qoffice.biz.contacts.model.AdminInfo;
import com.belrebex.router.model.IBranchVo;

import io.reactivex.observers.DisposableObserver;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class AdminUtils {

    /**
     * Returns true when any record has role 0, or has role 5 and the contact manager finds that
     * record's uid within orgId. The loop does not stop at a match, so every record is visited,
     * and records with no roles are skipped. A null or empty list gives false. Example: records
     * with roles [3] and [0] give true because of the second.
     */
    public static boolean isAdmin(long orgId, List<AdminInfo> admins) {

        if (admins == null || admins.size() == 0) {
            return false;
        }

        boolean isAdmin = false;
        for (AdminInfo item : admins) {
            if (!CollectionUtils.isEmpty(item.getRoles())) {
                if (item.getRoles().contains(0) || (
                        item.getRoles().contains(5) && null != AppContext.getInstance().getContactManager()
                                .getUserVoWithDepart(orgId, Long.valueOf(item.getUid())))) {
                    isAdmin = true;
                }
            }
        }

        return isAdmin;
    }

    /**
     * The callback gets true if isAdmin passes, or else if any admin's deptIds contains any of
     * deptIds. An empty admin list gives false. An error goes to the callback's onException.
     */
    public static void checkDeptAdmin(final long orgId, final ArrayList<Long> deptIds, final ResultCallback<Boolean> callback) {
        // The request passes through ioToMainTransformer, so onNext and onError arrive where that
        // transformer observes. When callback is null, both the result and any error are dropped.
        RepoProvider.getInstance().getContactGroupRepo().getAdmins(orgId)
                .compose(RxSchedulers.ioToMainTransformer())
                .subscribeWith(new DisposableObserver<List<AdminInfo>>() {
                    @Override
                    public void onNext(List<AdminInfo> admins) {
                        boolean isAdmin = false;
                        if (!CollectionUtils.isEmpty(admins)) {

                            if (AdminUtils.isAdmin(orgId, admins)) {
                                isAdmin = true;
                            } else {

                                if (CollectionUtils.isNotEmpty(deptIds)) {

                                    // The inner break leaves the admin loop at the first record
                                    // whose deptIds holds deptId, and the check below then leaves
                                    // the department loop. Example: deptIds [7, 9] and one record
                                    // with deptIds [9]: 7 matches nothing, 9 matches, and the
                                    // result is true.
                                    for (Long deptId : deptIds) {

                                        for (AdminInfo item : admins) {
                                            if (item != null && !isAdmin) {
                                                if (item.getDeptIds() != null && item.getDeptIds()
                                                        .contains(deptId)) {
                                                    isAdmin = true;
                                                    break;
                                                }
                                            }
                                        }
                                        if (isAdmin) {
                                            break;
                                        }
                                    }
                                }
                            }
                        }

                        if (callback != null) {
                            callback.onDataReceived(isAdmin);
                        }
                    }

                    @Override
                    public void onError(Throwable t) {
                        if (callback != null) {
                            ErrorHandler.handle(t, callback::onException);
                        }
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    /**
     * Acts on every cached record for orgId whose uid equals uid. Roles 0 or 5 open the selector
     * with no department list. Role 3, or menu permission 3, opens it limited to that record's
     * deptIds. Any other role list shows admin_error. Nothing happens if the map or the org's list
     * is missing or empty, or if no record matches.
     */
    public static void openAdminDeptSelector(Activity activity, long orgId, String uid, int countLimit) {
        Map<String, List<AdminInfo>> allAdmins = AccountManager2.getInstance().getOrgAdminMap();
        if (allAdmins == null || allAdmins.isEmpty()) {
            return;
        }

        List<AdminInfo> admins = allAdmins.get(String.valueOf(orgId));
        if (admins == null || admins.isEmpty()) {
            return;
        }

        for (AdminInfo item : admins) {
            if (!item.getUid().equals(uid)) {
                continue;
            }

            if (CollectionUtils.isEmpty(item.getRoles())) {
                continue;
            }

            if (item.getRoles().contains(0) || item.getRoles().contains(5)) {
                SelectDepartActivity.startWithBizTypeAndCount(activity, 1, orgId, 1, countLimit);
            } else if (item.getRoles().contains(3) || AccountManager2.getInstance().hasMenuPermissionAnyDept(3, orgId)) {
                // Department id 0 in the managed list opens the full selector
                if (item.getDeptIds() != null && item.getDeptIds().contains(0l)) {
                    SelectDepartActivity.startWithBizTypeAndCount(activity, 1, orgId, 1, countLimit);
                } else {
                    // A null deptIds here opens nothing and shows no toast.
                    if (item.getDeptIds() != null) {
                        SelectDepartActivity.startWithBizType(activity, 1, orgId, new ArrayList<Long>(item.getDeptIds()), new ArrayList<IBranchVo>(), 1, false, countLimit);
                    }

                }
            } else {
                ToastUtils.show(activity, R.string.admin_error);
            }
        }
    }

}
