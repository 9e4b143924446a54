/*
 * Declares the reactive contract for workbench schedule data over a start-to-end range. It covers
 * schedule lists, flat detail lists, details grouped into TreeMaps keyed by Long, roster info per
 * key, and one write that saves a detail. Every read returns an Observable, and the save returns a
 * Completable.
 */
package com.zendarel.datasource;

import android.util.Pair;

import com.belrebex.protocol.remindstruct.UserRosterInfo;
import com.belrebex.qoffice.biz.workbench.model.main.ScheduleListVo;
import com.belrebex.qoffice.biz.workbench.model.main.WorkbenchDetailVo;

import io.reactivex.Completable;
import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

public interface WorkbenchScheduleRepository {

    Observable<List<ScheduleListVo>> getScheduleList(long start, long end);

    /**
     * Pairs per-key detail lists with a per-key Boolean mark, and refreshDailyDetailsAndMarks
     * returns the same shape. TreeMap keeps the keys in ascending order for callers that walk
     * them.
     */
    Observable<Pair<TreeMap<Long, ArrayList<WorkbenchDetailVo>>,
            TreeMap<Long, Boolean>>> getDailyDetailsAndMarks(long start, long end);

    Observable<Pair<TreeMap<Long, ArrayList<WorkbenchDetailVo>>,
            TreeMap<Long, Boolean>>> refreshDailyDetailsAndMarks(long start, long end);

    Observable<ArrayList<WorkbenchDetailVo>> getWorkbenchDetailsInRange(final long start,
                                                                        final long end);

    Observable<TreeMap<Long, ArrayList<WorkbenchDetailVo>>> getDailyDetailsMap(final long start,
                                                                               final long end);

    Observable<TreeMap<Long, ArrayList<WorkbenchDetailVo>>> getDailyDetailsByDate(final long start,
                                                                                  final long end);

    Observable<TreeMap<Long, ArrayList<WorkbenchDetailVo>>> getDailyDetailsByMonth(final long start,
                                                                                   final long end);

    Observable<TreeMap<Long, UserRosterInfo>> getUserRosterMap(final long start, final long end);

    Completable saveWorkbenchDetail(WorkbenchDetailVo detail);
}
