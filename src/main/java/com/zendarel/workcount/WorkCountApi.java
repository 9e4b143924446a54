package com.zendarel.workcount;

import com.belrebex.base.core.exception.AceException;
import com.belrebex.protocol.worknum.BacklogInfo;
import com.belrebex.protocol.worknum.WorkNumClient;
import com.belrebex.protocol.worknum.WorkNumText;
import com.zendarel.account.AccountManager2;
import com.zendarel.holder.LongHolder;
import com.zendarel.result.ApiResult;

import java.util.ArrayList;
import java.util.TreeMap;

import io.reactivex.Completable;
import io.reactivex.Observable;

/**
 * The work counts of the work tab, from the WorkNum service: the pending items of each of the user's
 * organisations, and the number and text a data card shows for its data id; the backlog's items and their actions.
 */
public class WorkCountApi {
    /** The data id of the pending items (as WorkRepository.getPendingCount asks for them). */
    static final int PENDING = 41;

    private static final WorkCountApi INSTANCE = new WorkCountApi();

    public static WorkCountApi getInstance() {
        return INSTANCE;
    }

    /** The pending count of each organisation, by organisation id; a failed call fails the whole. */
    public Observable<TreeMap> getWorkCounts(ArrayList<Long> orgIds) {
        return Observable.create(emitter -> {
            TreeMap<Long, Integer> counts = new TreeMap<>();
            for (Long orgId : orgIds) {
                LongHolder number = new LongHolder();
                int code = WorkNumClient.get().getNum(PENDING, orgId, number);
                if (code != 0) {
                    emitter.onError(new AceException(code));
                    return;
                }
                counts.put(orgId, (int) number.getValue());
            }
            emitter.onNext(counts);
            emitter.onComplete();
        });
    }

    /** The number and text of the data card with this data id, in the current organisation. */
    public Observable<ApiResult<WorkNumText>> getWorkNumText(int dataId) {
        return Observable.create(emitter -> {
            ArrayList<Integer> types = new ArrayList<>();
            types.add(dataId);
            TreeMap<Integer, WorkNumText> texts = new TreeMap<>();
            int code = WorkNumClient.get().getNumTexts(types, AccountManager2.getInstance().getCurrentOrgId(), texts);
            if (code != 0) {
                emitter.onError(new AceException(code));
                return;
            }
            emitter.onNext(new ApiResult<>(texts.containsKey(dataId) ? 0 : -1, texts.get(dataId)));
            emitter.onComplete();
        });
    }

    /** The user's backlog items in the organisation (0: all his organisations). */
    public Observable<ArrayList<BacklogInfo>> getBacklogs(long orgId) {
        return Observable.create(emitter -> {
            ArrayList<BacklogInfo> backlogs = new ArrayList<>();
            int code = WorkNumClient.get().getBacklogList(orgId, backlogs);
            if (code != 0) {
                emitter.onError(new AceException(code));
                return;
            }
            emitter.onNext(backlogs);
            emitter.onComplete();
        });
    }

    /** A backlog item's button pressed (its code), with the item's business string. */
    public Completable handleBacklog(int type, String businessId, String businessStr, String buttonCode) {
        return Completable.create(emitter -> {
            int code = WorkNumClient.get().handleBacklog(type, businessId, businessStr, buttonCode);
            if (code != 0) {
                emitter.onError(new AceException(code));
                return;
            }
            emitter.onComplete();
        });
    }
}
