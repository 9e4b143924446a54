/*
 * Implements ReportRepository on top of ReportRemoteDataSource, filling in the current
 * organization id from AccountManager2 and converting protocol objects to view objects with
 * ReportMapper. Department and data-list results are mapped, topics come back as raw TopicData,
 * and the detail map becomes a rows/chart/string triplet. One lazily created instance is shared,
 * guarded by the same double-checked locking as the data source.
 */
package com.zendarel.reportdata;

import com.zendarel.account.AccountManager2;
import com.belrebex.base.core.model.Triplet;
import com.belrebex.protocol.chartreport.ReportDataList;
import com.belrebex.protocol.chartreport.ReportDataQuery;
import com.belrebex.protocol.chartreport.ReportDept;
import com.belrebex.protocol.chartreport.ReportDetailMap;
import com.belrebex.protocol.chartreport.TopicData;
import com.belrebex.qoffice.biz.reportform.model.ChartValue;
import com.belrebex.qoffice.biz.reportform.model.ReportDataListVo;
import com.belrebex.qoffice.biz.reportform.model.ReportDeptVo;
import com.belrebex.qoffice.biz.reportform.model.ReportMapper;
import com.belrebex.qoffice.biz.reportform.model.ReportTypeVo;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;

public class ReportRepositoryImpl implements ReportRepository {
    private static volatile ReportRepositoryImpl instance;

    private ReportRepositoryImpl() {
    }

    public static ReportRepositoryImpl getInstance() {
        if (instance == null) {
            synchronized (ReportRepositoryImpl.class) {
                if (instance == null) {
                    instance = new ReportRepositoryImpl();
                }
            }
        }
        return instance;
    }

    @Override
    public Observable<List<ReportDeptVo>> getReportDepts(int type) {
        // The org id is read when this method is called, so an Observable built before an
        // organization switch still queries the earlier organization.
        long orgId = AccountManager2.getInstance().getCurrentOrgId();
        return ReportRemoteDataSource.getInstance().getReportDepts(orgId, type).map(ReportRepositoryImpl::addAllReportType);
    }

    // Puts an "all reports" entry at the head of each department's type list.
    private static List<ReportDeptVo> addAllReportType(List<ReportDept> aces) throws Exception {
        // The added entry uses type id 0. A null type list is first replaced with a new empty
        // list, so a department sent without types ends up with only that one entry.
        List<ReportDeptVo> vos = ReportMapper.INSTANCE.acesToVos(aces);
        for (ReportDeptVo vo : vos) {
            if (vo.getTypeList() == null) {
                vo.setTypeList(new ArrayList<>());
            }
            vo.getTypeList().add(0, new ReportTypeVo(0, "全部报表"));
        }
        return vos;
    }

    @Override
    public Observable<ReportDataListVo> getReportDataList(long deptId, long reportDate, int type, long lastReportId) {
        long orgId = AccountManager2.getInstance().getCurrentOrgId();
        ReportDataQuery query = new ReportDataQuery();
        query.setOrgId(orgId);
        query.setDeptId(deptId);
        query.setLastReportId(lastReportId);
        // Each request asks for 20 entries, with lastReportId passed as the caller supplied it.
        query.setPageSize(20);
        query.setReportDate(reportDate);
        query.setReportType(type);
        return ReportRemoteDataSource.getInstance().getReportDataList2(query).map(ReportRepositoryImpl::toReportDataListVo);
    }

    private static ReportDataListVo toReportDataListVo(ReportDataList ace) throws Exception {
        return ReportMapper.INSTANCE.aceToVo(ace);
    }

    @Override
    public Observable<List<TopicData>> getTopics(long deptId, int type, long lastReportId) {
        long orgId = AccountManager2.getInstance().getCurrentOrgId();
        ReportDataQuery query = new ReportDataQuery();
        query.setOrgId(orgId);
        query.setDeptId(deptId);
        query.setLastReportId(lastReportId);
        query.setPageSize(20);
        // Unlike getReportDataList, this query sets no report date, and the TopicData list is
        // returned without mapping.
        query.setReportType(type);
        return ReportRemoteDataSource.getInstance().getTopicList2(query);
    }

    @Override
    public Observable<Triplet<List<List<String>>, List<ChartValue>, String>> getReportDetail(long reportId, long reportDate) {
        // No org id is attached here; the report id and date alone make up the detail request.
        return ReportRemoteDataSource.getInstance().getReportDetail2(reportId, reportDate).map(ReportRepositoryImpl::toChartTriplet);
    }

    private static Triplet<List<List<String>>, List<ChartValue>, String> toChartTriplet(ReportDetailMap ace) throws Exception {
        return ReportMapper.INSTANCE.aceToVo(ace);
    }
}
