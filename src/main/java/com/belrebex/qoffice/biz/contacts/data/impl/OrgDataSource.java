/*
 * Reads organization data for browsing and counting from the local contacts database, wrapped in
 * Observables. Each query emits one value and completes, with no scheduler applied, so it runs on
 * the subscribing thread.
 */
package com.belrebex.qoffice.biz.contacts.data.impl;

import com.zendarel.contacts.OrgItemsQuery;
import com.belrebex.component.AppContext;
import com.belrebex.core.eventbus.EventQueryOrgItems;
import com.belrebex.qoffice.biz.contacts.model.BranchVo;
import com.belrebex.qoffice.biz.contacts.model.UserVo;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import java.util.List;

public class OrgDataSource implements OrgItemsQuery {

    @Override
    public Observable<EventQueryOrgItems> queryOrgItems(long orgId, long branchId) {

        return Observable.create(new ObservableOnSubscribe<EventQueryOrgItems>() {
            @Override
            public void subscribe(ObservableEmitter<EventQueryOrgItems> e) throws Exception {

                // Both lists are for the same orgId and branchId: the users directly in the
                // department and its child departments, sent as one event.
                List<UserVo> userList = AppContext.getInstance().getContactsDbManager().getUserVosInDepartment(orgId, branchId);
                List<BranchVo> branchList = AppContext.getInstance().getContactsDbManager().getChildDepartments(orgId, branchId);

                EventQueryOrgItems result = new EventQueryOrgItems();
                result.branchVoList = branchList;
                result.userVoList = userList;

                e.onNext(result);
                e.onComplete();
            }
        });
    }

    @Override
    public Observable<Long> getMemberCount(long orgId, boolean branch) {
        return Observable.create(e -> {
            emitOrgCount(orgId, branch, e);
        });
    }

    private static void emitOrgCount(long orgId, boolean isBranch, ObservableEmitter<Long> e)
            throws Exception {
        // count holds the members the store counts for orgId (each uid once when isBranch).
        long count = AppContext.getInstance().getContactsDbManager().countUsers(orgId, isBranch);
        e.onNext(count);
        e.onComplete();
    }
}
