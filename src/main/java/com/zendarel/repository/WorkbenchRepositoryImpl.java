/*
 * Serves the personal workbench views by joining the local WorkbenchStore with the remote
 * WorkbenchRepository singleton. Day views concatenate stored data before the server's schedules
 * and holidays, so subscribers see the local snapshot first and a fresher one later, while the
 * refresh and by-type queries go to the server only. The range query merges both sources and
 * flattens each emission into a list filtered by its relevant time. Saving writes one mapped
 * entity to the local store.
 */
package com.zendarel.repository;

import android.util.Pair;

import com.zendarel.account.AccountManager2;
import com.belrebex.component.AppContext;
import com.zendarel.datasource.WorkbenchScheduleRepository;
import com.zendarel.datasource.WorkbenchStore;
import com.zendarel.remote2.WorkbenchRepository;
import com.zendarel.time.TimeUtils;
import com.belrebex.base.core.db.entity.WorkbenchEntity;
import com.belrebex.base.core.utils.RxSchedulers;
import com.belrebex.protocol.remindstruct.UserRosterInfo;
import com.belrebex.qoffice.biz.workbench.model.main.ScheduleListVo;
import com.belrebex.qoffice.biz.workbench.model.main.WorkbenchDetailVo;
import com.belrebex.qoffice.biz.workbench.model.mapper.WorkbenchMapper;

import io.reactivex.Completable;
import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class WorkbenchRepositoryImpl implements WorkbenchScheduleRepository {

    @Override
    public Observable<Pair<TreeMap<Long, ArrayList<WorkbenchDetailVo>>, TreeMap<Long, Boolean>>> getDailyDetailsAndMarks(long dayStart, long dayEnd) {

        WorkbenchStore workbenchStore = AppContext.getInstance().getWorkbenchStore();
        WorkbenchRepository workbenchRepository = WorkbenchRepository.getInstance();
        // The local load covers types given as 0 and an end cut back to its day start; the remote
        // fetch passes false where the range query passes true.
        return Observable.concat(
                (workbenchStore.loadWorkbenchMap(dayStart, TimeUtils.getDayStart(dayEnd), 0)).compose(RxSchedulers.ioToMainTransformer()),
                (workbenchRepository.fetchSchedulesAndHolidays(dayStart, dayEnd, false)).compose(RxSchedulers.ioToMainTransformer()));
    }

    @Override
    public Observable<Pair<TreeMap<Long, ArrayList<WorkbenchDetailVo>>, TreeMap<Long, Boolean>>> refreshDailyDetailsAndMarks(long dayStart, long dayEnd) {
        return WorkbenchRepository.getInstance().fetchSchedulesAndHolidays(dayStart, dayEnd, false).compose(RxSchedulers.ioToMainTransformer());
    }

    @Override
    public Observable<ArrayList<WorkbenchDetailVo>> getWorkbenchDetailsInRange(long start, long end) {
        WorkbenchStore workbenchStore = AppContext.getInstance().getWorkbenchStore();
        // mergeDelayError subscribes to both sources at once and passes emissions on in arrival
        // order, holding an error from either until the other finishes; each emission is flattened
        // on its own, so the same entry can appear once from each source.
        return Observable.mergeDelayError(
                (WorkbenchRepository.getInstance().fetchSchedulesAndHolidays(start, end, true)).compose(RxSchedulers.ioToMainTransformer()),
                (workbenchStore.loadWorkbenchMap(start, end, 0)).compose(RxSchedulers.ioToMainTransformer()))
                .map(pair -> {
                    ArrayList<WorkbenchDetailVo> vos = new ArrayList<>();
                    for (Map.Entry<Long, ArrayList<WorkbenchDetailVo>> entry : pair.first.entrySet()) {
                        // Days mapped to a null list are skipped.
                        if (entry.getValue() == null) continue;
                        for (WorkbenchDetailVo vo : entry.getValue()) {
                            long warnTime;
                            // Type-3 entries are placed by start time and all others by remind
                            // time; both bounds are inclusive, so with start 1000 and end 2000 a
                            // remind time of 2000 is kept and 2001 is dropped.
                            if (vo.getWorkbenchType() == 3) {
                                // cancelled entries are left out
                                if (vo.getCancelStatus() == 1 || vo.getCancelStatus() == 2) continue;
                                warnTime = vo.getStartTime();
                            } else {
                                warnTime = vo.getRemindTime();
                            }
                            if (warnTime >= start && warnTime <= end) vos.add(vo);
                        }
                    }
                    return vos;
                });
    }

    @Override
    public Completable saveWorkbenchDetail(WorkbenchDetailVo vo) {
        // Mapping and saving run when the Completable is subscribed, with no scheduler applied
        // here; an exception from either goes to onError instead of completing.
        return Completable.create(emitter -> {
            WorkbenchEntity entity = WorkbenchMapper.INSTANCE.voToDb(vo);
            WorkbenchStore workbenchStore = AppContext.getInstance().getWorkbenchStore();
            workbenchStore.saveWorkbenchEntity(entity);
            emitter.onComplete();
        });
    }

    @Override
    public Observable<List<ScheduleListVo>> getScheduleList(long start, long end) {
        Observable<TreeMap<Long, ArrayList<WorkbenchDetailVo>>> observable =
                WorkbenchRepository.getInstance().fetchWorkbenchByType(start, end, 2);
        // Fetches type 2 from the server and turns the resulting day map into a list through the
        // mapper.
        return observable.map(noticeMap -> WorkbenchMapper.INSTANCE.toNoticeList(noticeMap));
    }

    @Override
    public Observable<TreeMap<Long, ArrayList<WorkbenchDetailVo>>> getDailyDetailsMap(long start, long end) {
        return WorkbenchRepository.getInstance().fetchWorkbenchByType(start, end, 3);
    }

    @Override
    public Observable<TreeMap<Long, ArrayList<WorkbenchDetailVo>>> getDailyDetailsByDate(long start, long end) {
        return WorkbenchRepository.getInstance().fetchWorkbenchByType(start, end, 5);
    }

    @Override
    public Observable<TreeMap<Long, ArrayList<WorkbenchDetailVo>>> getDailyDetailsByMonth(long start, long end) {
        return WorkbenchRepository.getInstance().fetchWorkbenchByType(start, end, 11);
    }

    @Override
    public Observable<TreeMap<Long, UserRosterInfo>> getUserRosterMap(long start, long end) {
        // The organisation id is read when this method is called, not when the stream is
        // subscribed.
        long orgId = AccountManager2.getInstance().getCurrentOrgId();
        return WorkbenchRepository.getInstance().fetchUserRoster(orgId, start, end);
    }
}
