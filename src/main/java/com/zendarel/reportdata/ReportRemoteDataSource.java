/*
 * Wraps the synchronous ChartReportClient calls for report departments, report data pages, report
 * details and topics in RxJava Observables. Each public getter builds an Observable whose private
 * fetch method runs once per subscription. That method checks connectivity through the inherited
 * NetworkChecker, creates empty result holders and lets the client fill them. It then turns the
 * returned code into one value followed by completion, or into an error. A single lazily created
 * instance is shared by all callers.
 */
package com.zendarel.reportdata;

import com.belrebex.base.core.NetworkChecker;
import com.belrebex.base.core.exception.AceException;
import com.belrebex.protocol.chartreport.ChartReportClient;
import com.belrebex.protocol.chartreport.ReportDataList;
import com.belrebex.protocol.chartreport.ReportDataQuery;
import com.belrebex.protocol.chartreport.ReportDept;
import com.belrebex.protocol.chartreport.ReportDetailMap;
import com.belrebex.protocol.chartreport.ReportResult;
import com.belrebex.protocol.chartreport.TopicData;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;

import java.util.ArrayList;
import java.util.List;

public class ReportRemoteDataSource extends NetworkChecker {
    /**
     * volatile makes the double-checked locking in getInstance publish a fully constructed object
     * to other threads.
     */
    private static volatile ReportRemoteDataSource instance;

    private ReportRemoteDataSource() {
    }

    public static ReportRemoteDataSource getInstance() {
        // The unsynchronized first check skips locking once the instance exists. The second check
        // inside the lock stops two threads that both saw null from creating two instances.
        if (instance == null) {
            synchronized (ReportRemoteDataSource.class) {
                if (instance == null) {
                    instance = new ReportRemoteDataSource();
                }
            }
        }
        return instance;
    }

    public Observable<List<ReportDept>> getReportDepts(long orgId, int type) {
        // Observable.create defers the network call, so nothing is requested until subscription,
        // and each new subscriber causes a fresh request.
        return Observable.create(emitter -> fetchReportDepts(orgId, type, emitter));
    }

    private void fetchReportDepts(long orgId, int type, ObservableEmitter<List<ReportDept>> emitter) throws Exception {
        // When the check fails, this method returns without emitting anything itself, and no
        // client call is made.
        if (!isThereInternetConnection(emitter)) return;

        ArrayList<ReportDept> deptList = new ArrayList<>();
        ReportResult result = new ReportResult();
        // The client writes into deptList and result as out-parameters and returns a status code.
        // Only a return of 0 emits the filled list.
        int code = ChartReportClient.get().getReportDept(orgId, type, deptList, result);
        if (code == 0) {
            emitter.onNext(deptList);
            emitter.onComplete();
        } else {
            // Any nonzero code becomes an AceException that carries the code and the message the
            // client placed in result, so callers can tell failures apart.
            emitter.onError(new AceException(code, result.getErrorMsg()));
        }
    }

    public Observable<ReportDataList> getReportDataList2(ReportDataQuery query) {
        return Observable.create(emitter -> fetchReportDataList(query, emitter));
    }

    private void fetchReportDataList(ReportDataQuery query, ObservableEmitter<ReportDataList> emitter) throws Exception {
        if (!isThereInternetConnection(emitter)) return;

        ReportDataList dataList = new ReportDataList();
        ReportResult result = new ReportResult();
        // This call follows the same out-parameter contract: the query is sent as given, and
        // dataList is emitted only for code 0.
        int code = ChartReportClient.get().getReportDataList(query, dataList, result);
        if (code == 0) {
            emitter.onNext(dataList);
            emitter.onComplete();
        } else {
            emitter.onError(new AceException(code, result.getErrorMsg()));
        }
    }

    public Observable<ReportDetailMap> getReportDetail2(long reportId, long reportDate) {
        return Observable.create(emitter -> fetchReportDetail(reportId, reportDate, emitter));
    }

    private void fetchReportDetail(long reportId, long reportDate, ObservableEmitter<ReportDetailMap> emitter) throws Exception {
        if (!isThereInternetConnection(emitter)) return;

        ReportDetailMap detailMap = new ReportDetailMap();
        ReportResult result = new ReportResult();
        int code = ChartReportClient.get().getReportDetail(reportId, reportDate, detailMap, result);
        if (code == 0) {
            emitter.onNext(detailMap);
            emitter.onComplete();
        } else {
            emitter.onError(new AceException(code, result.getErrorMsg()));
        }
    }

    public Observable<List<TopicData>> getTopicList2(ReportDataQuery query) {
        return Observable.create(emitter -> fetchTopicList(query, emitter));
    }

    private void fetchTopicList(ReportDataQuery query, ObservableEmitter<List<TopicData>> emitter) throws Exception {
        if (!isThereInternetConnection(emitter)) return;

        ArrayList<TopicData> list = new ArrayList<>();
        ReportResult result = new ReportResult();
        int code = ChartReportClient.get().getTopicList(query, list, result);
        if (code == 0) {
            emitter.onNext(list);
            emitter.onComplete();
        } else {
            emitter.onError(new AceException(code, result.getErrorMsg()));
        }
    }
}
