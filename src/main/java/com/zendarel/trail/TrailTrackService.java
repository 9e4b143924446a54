/*
 * Wraps blocking WorkingTrackServiceClient calls for work trails in cold RxJava Observables on a
 * lazily created singleton. Each call runs at subscription and first asks the inherited
 * isThereInternetConnection. When that check returns false, the method stops without emitting
 * anything itself. Result objects are handed to the client to be filled. A return code of 0 emits
 * the filled object and completes, and any other code ends in onError with an AceException
 * carrying that code. uploadTrail differs: it always emits the code together with the entity.
 */
package com.zendarel.trail;

import com.zendarel.account.AccountManager2;
import com.zendarel.holder.LongHolder2;
import com.belrebex.base.core.NetworkChecker;
import com.belrebex.base.core.db.entity.TrailRecordEntity;
import com.belrebex.base.core.exception.AceException;
import com.belrebex.protocol.workingTrack.CloudDiskResultInfo;
import com.belrebex.protocol.workingTrack.ContrailInfo;
import com.belrebex.protocol.workingTrack.ContrailInfoList;
import com.belrebex.protocol.workingTrack.ContrailLocation;
import com.belrebex.protocol.workingTrack.ContrailParam;
import com.belrebex.protocol.workingTrack.WorkingTrackServiceClient;
import com.belrebex.qoffice.biz.trail.model.RecordUploadWrapper;
import com.belrebex.qoffice.biz.trail.model.TrailMapper;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;

import java.util.ArrayList;
import java.util.List;

public class TrailTrackService extends NetworkChecker {

    /**
     * volatile lets the double-checked lazy init in getInstance publish a fully built instance to
     * other threads.
     */
    private static volatile TrailTrackService instance;

    private TrailTrackService() {}

    public static TrailTrackService getInstance() {
        if (instance == null) {
            synchronized (TrailTrackService.class) {
                if (instance == null) {
                    instance = new TrailTrackService();
                }
            }
        }
        return instance;
    }

    public Observable<ContrailInfo> fetchTrackDetail(long recordId) {
        return Observable.create(e -> emitTrackDetail(recordId, e));
    }

    private void emitTrackDetail(long recordId, ObservableEmitter<ContrailInfo> e) throws Exception {
        ContrailInfo contrailInfo = new ContrailInfo();
        if (!isThereInternetConnection(e)) {
            return;
        }
        // The client fills contrailInfo in place, and only its return code decides between onNext
        // and onError.
        int code = WorkingTrackServiceClient.get().trackDetails(recordId, contrailInfo);
        if (code == 0) {
            e.onNext(contrailInfo);
            e.onComplete();
        } else {
            e.onError(new AceException(code));
        }
    }

    public Observable<ContrailInfoList> fetchShareTrackList(long orgId, String uid, int pageSize, long lastTime, long startTime, long endTime) {
        // The helper takes its parameters in a different order. The lambda passes each one by
        // name, so both lists must be kept in step when either changes.
        return Observable.create(e -> emitShareTrackList(pageSize, orgId, lastTime, uid, startTime, endTime, e));
    }

    /**
     * Same flow as emitMyTrackList, plus the startTime and endTime fields on the ContrailParam.
     */
    private void emitShareTrackList(int pageSize, long orgId, long lastTime, String uid, long startTime, long endTime, ObservableEmitter<ContrailInfoList> e) throws Exception {
        if (!isThereInternetConnection(e)) {
            return;
        }
        ContrailInfoList contrailInfoList = new ContrailInfoList();
        ContrailParam param = new ContrailParam();
        param.setPageSize(pageSize);
        param.setOrgId(orgId);
        param.setLastTime(lastTime);
        param.setUid(uid);
        param.setStartTime(startTime);
        param.setEndTime(endTime);
        int code = WorkingTrackServiceClient.get().findShareTrackListV623(param, contrailInfoList);
        if (code == 0) {
            e.onNext(contrailInfoList);
            e.onComplete();
        } else {
            e.onError(new AceException(code));
        }
    }

    public Observable<RecordUploadWrapper> uploadTrail(TrailRecordEntity entity) {
        return Observable.create(e -> emitUploadTrail(entity, e));
    }

    /**
     * A failed upload neither throws nor calls onError, and the entity is emitted unchanged with
     * the nonzero code.
     */
    private void emitUploadTrail(TrailRecordEntity entity, ObservableEmitter<RecordUploadWrapper> e) throws Exception {
        if (!isThereInternetConnection(e)) {
            return;
        }

        ContrailInfo contrailInfo = TrailMapper.INSTANCE.dbToAce(entity);
        // recordId is an out parameter that is read only when code is 0. The new id is written
        // onto the passed entity itself, so the caller's object changes.
        LongHolder2 recordId = new LongHolder2();
        int code = WorkingTrackServiceClient.get().newTrackUpload(contrailInfo, recordId);
        if (code == 0) {
            entity.setRecordId(recordId.getValue());
            // close type 2 becomes 3 once the record is uploaded
            if (entity.getCloseType() == 2) {
                entity.setCloseType(3);
            }
        }
        e.onNext(new RecordUploadWrapper(code, entity));
        e.onComplete();
    }

    /**
     * Sends only page size, org, lastTime and uid, with no time range, unlike fetchShareTrackList.
     */
    public Observable<ContrailInfoList> fetchMyTrackList(long orgId, String uid, int pageSize, long lastTime) {
        return Observable.create(e -> emitMyTrackList(pageSize, orgId, lastTime, uid, e));
    }

    private void emitMyTrackList(int pageSize, long orgId, long lastTime, String uid, ObservableEmitter<ContrailInfoList> e) throws Exception {
        if (!isThereInternetConnection(e)) {
            return;
        }
        ContrailInfoList contrailInfoList = new ContrailInfoList();

        ContrailParam param = new ContrailParam();
        param.setPageSize(pageSize);
        param.setOrgId(orgId);
        param.setLastTime(lastTime);
        param.setUid(uid);

        int code = WorkingTrackServiceClient.get().findMyTrackList(param, contrailInfoList);
        if (code == 0) {
            e.onNext(contrailInfoList);
            e.onComplete();
        } else {
            e.onError(new AceException(code));
        }
    }

    public Observable<List<ContrailInfo>> fetchMyStatistics() {
        return Observable.create(this::emitMyStatistics);
    }

    /**
     * User and org ids are read from AccountManager2 on each subscription, not when the Observable
     * is created, so resubscribing after an account switch asks for the current user.
     */
    private void emitMyStatistics(ObservableEmitter<List<ContrailInfo>> e) throws Exception {
        if (!isThereInternetConnection(e)) {
            return;
        }
        ArrayList<ContrailInfo> infos = new ArrayList<>();
        ContrailParam param = new ContrailParam();
        param.setUid(AccountManager2.getInstance().getUserId());
        param.setOrgId(AccountManager2.getInstance().getCurrentOrgId());

        int code = WorkingTrackServiceClient.get().getMyTrackListStatistics(param, infos);

        if (code == 0) {
            e.onNext(infos);
            e.onComplete();
        } else {
            e.onError(new AceException(code));
        }
    }

    /**
     * The caller's ContrailParam is sent as given, and nothing is filled in here, unlike
     * fetchMyStatistics.
     */
    public Observable<List<ContrailInfo>> fetchShareStatistics(ContrailParam param) {
        return Observable.create(e -> emitShareStatistics(param, e));
    }

    private void emitShareStatistics(ContrailParam param, ObservableEmitter<List<ContrailInfo>> e) throws Exception {
        if (!isThereInternetConnection(e)) {
            return;
        }
        ArrayList<ContrailInfo> infos = new ArrayList<>();
        int code = WorkingTrackServiceClient.get().getShareTrackListStatistics(param, infos);
        if (code == 0) {
            e.onNext(infos);
            e.onComplete();
        } else {
            e.onError(new AceException(code));
        }
    }

    /**
     * Both export calls fill a CloudDiskResultInfo and differ only in the client method they call.
     */
    public Observable<CloudDiskResultInfo> exportStatisticsToCloudDisk(ContrailParam param) {
        return Observable.create(e -> emitCloudDiskExport(param, e));
    }

    private void emitCloudDiskExport(ContrailParam param, ObservableEmitter<CloudDiskResultInfo> e) throws Exception {
        if (!isThereInternetConnection(e)) {
            return;
        }
        CloudDiskResultInfo resultInfo = new CloudDiskResultInfo();
        int code = WorkingTrackServiceClient.get().uploadStatisticsToCloudDisk(param, resultInfo);
        if (code == 0) {
            e.onNext(resultInfo);
            e.onComplete();
        } else {
            e.onError(new AceException(code));
        }
    }

    public Observable<CloudDiskResultInfo> exportToExcel(ContrailParam param) {
        return Observable.create(e -> emitExcelExport(param, e));
    }

    private void emitExcelExport(ContrailParam param, ObservableEmitter<CloudDiskResultInfo> e) throws Exception {
        if (!isThereInternetConnection(e)) {
            return;
        }
        CloudDiskResultInfo resultInfo = new CloudDiskResultInfo();
        int code = WorkingTrackServiceClient.get().uploadToExcel(param, resultInfo);
        if (code == 0) {
            e.onNext(resultInfo);
            e.onComplete();
        } else {
            e.onError(new AceException(code));
        }
    }

    public Observable<List<ContrailLocation>> fetchCurrentTracksByOrg(long orgId) {
        return Observable.create(e -> emitCurrentTracks(orgId, e));
    }

    /**
     * The emitted list holds whatever the client added, and with code 0 it is emitted even if
     * empty.
     */
    private void emitCurrentTracks(long orgId, ObservableEmitter<List<ContrailLocation>> e) throws Exception {
        if (!isThereInternetConnection(e)) {
            return;
        }
        ArrayList<ContrailLocation> contrailLocations = new ArrayList<>();
        int code = WorkingTrackServiceClient.get().getCurrentTrackListByOrg(orgId, contrailLocations);
        if (code == 0) {
            e.onNext(contrailLocations);
            e.onComplete();
        } else {
            e.onError(new AceException(code));
        }
    }

}
