/*
 * Keeps trail records in a local store and syncs them with a remote track service. Saving maps a
 * TrailRecord to an entity whose locations and lists are serialized to strings; reads either map
 * stored entities back or fetch from the server, and server pages are cached locally. startSync
 * uploads records not yet uploaded, first closing records left unfinished when the trail service
 * is not running, and stores each accepted result back into the store.
 */
package com.zendarel.trail;

import android.content.Context;

import com.zendarel.account.AccountManager2;
import com.belrebex.base.core.db.entity.TrailRecordEntity;
import com.belrebex.base.core.utils.AccountUtils;
import com.belrebex.base.core.utils.DensityUtils;
import com.belrebex.base.core.utils.PreferenceUtils;
import com.belrebex.base.core.utils.RxSchedulers;
import com.belrebex.qoffice.biz.trail.TrailService;
import com.belrebex.qoffice.biz.trail.TrailUtils;
import com.belrebex.qoffice.biz.trail.model.RecordUploadWrapper;
import com.belrebex.qoffice.biz.trail.model.TrailMapper;
import com.belrebex.qoffice.biz.trail.model.TrailOriginalRdVo;
import com.belrebex.qoffice.biz.trail.model.TrailReceivedRecordVo;
import com.belrebex.qoffice.biz.trail.model.TrailRecord;

import io.reactivex.Observable;

import java.util.List;

public class TrailSyncManager implements TrailRecordSource {

    /**
     * volatile makes the double-checked creation in getInstance publish a fully built instance.
     */
    private static volatile TrailSyncManager instance;
    /**
     * Guards startSync against overlapping runs; set under the method's lock and cleared in
     * doFinally when the upload stream completes, fails or is disposed.
     */
    private boolean syncing=false;

    private final TrailRecordStore recordDao;

    public static TrailSyncManager getInstance() {
        if (instance == null) {
            synchronized (TrailSyncManager.class) {
                if (instance == null) {
                    instance = new TrailSyncManager();
                }
            }
        }
        return instance;
    }

    private TrailSyncManager() {
        recordDao=new TrailRecordStore();
    }

    public TrailRecordEntity saveRecord(TrailRecord trailRecord){
        TrailRecordEntity recordEntity=new TrailRecordEntity();
        // An id of 0 counts as new and is not copied; the id returned by insert is then written
        // back to both objects, so the caller's record carries it.
        if(trailRecord.getId()!=0)recordEntity.setId(trailRecord.getId());
        recordEntity.setStartTime(trailRecord.getStartTime());
        recordEntity.setEndTime(trailRecord.getEndTime());
        recordEntity.setCurrentTime(trailRecord.getCurrentTime());
        recordEntity.setStartPoint(TrailUtils.serializeLocation(trailRecord.getStartPoint()));
        recordEntity.setEndPoint(TrailUtils.serializeLocation(trailRecord.getEndPoint()));
        recordEntity.setCurrentPoint(TrailUtils.serializeLocation(trailRecord.getCurrentPoint()));
        recordEntity.setDate(trailRecord.getDate());
        recordEntity.setRecordPath(TrailUtils.serializeLocations(trailRecord.getPathPoints()));
        recordEntity.setDistance(trailRecord.getDistance());
        recordEntity.setShareUids(DensityUtils.serialize(trailRecord.getShareUids()));
        recordEntity.setRecordId(trailRecord.getRecordId());
        recordEntity.setContrailTag(DensityUtils.serialize(trailRecord.getContrailTag()));
        recordEntity.setCloseType(trailRecord.getCloseType());
        long id=recordDao.insert(recordEntity);
        trailRecord.setId(id);
        recordEntity.setId(id);
        return recordEntity;
    }

    @Override
    public Observable<TrailRecord> getLatestRecord() {
        return recordDao.getFirstTrail().map(entity -> {
            if (entity != null) {
                return TrailMapper.INSTANCE.dbToVo(entity);
            }
            return null;
        });
    }

    @Override
    public Observable<TrailOriginalRdVo> getOriginalRecords(long lastId, int limit) {
        // concat emits the local page first and subscribes to the server request only after it
        // completes, so subscribers see cached records before fresh ones.
        return Observable.concat(loadOriginalTrailFromDb(lastId, limit),
                loadOriginalTrailFromServer(lastId, limit));
    }

    @Override
    public Observable<TrailRecord> getRecords(long id, int type) {
        // type 1 reads the local store; any other value fetches the track detail from the server
        // by the same id.
        if (type == 1) {
            return recordDao.getTrailById(id).map(it -> TrailMapper.INSTANCE.dbToVo(it));
        } else {
            return TrailTrackService.getInstance().fetchTrackDetail(id)
                    .map(it -> TrailMapper.INSTANCE.aceToVo(it));
        }
    }

    public TrailRecordEntity findRecordEntity(long id){
        return recordDao.findTrailById(id);
    }

    @Override
    public Observable<TrailReceivedRecordVo> getReceivedRecords(long id, int limit,long startTime,long endTime) {
            // Organization id and token are read when this method is called, not when the stream
            // is subscribed.
            long orgId = AccountManager2.getInstance().getOrgId();
            String token = AccountUtils.getInstance().getToken();
            return TrailTrackService.getInstance().fetchShareTrackList(orgId, token, limit, id,startTime,endTime)
                    .map(contrailInfoList -> TrailMapper.INSTANCE.acesToVos(contrailInfoList));

    }

    /**
     * 上传轨迹
     *
     * @param context
     */
    public synchronized void startSync(Context context) {
        // A second call while a run is active returns at once; synchronized makes the check and
        // set atomic across threads.
        if(syncing)return;
        syncing=true;
        // While the trail service runs, unfinished records may still be in progress, so only
        // pending uploads are sent; otherwise unfinished records are closed and uploaded first,
        // then pending ones.
        boolean uploadServiceRunning = DensityUtils.isServiceRunning(context, TrailService.class.getName());
        if (!uploadServiceRunning) {//未启动轨迹服务
            Observable.concat(uploadUnfinishedRecords(), uploadPendingRecords())
                    .doFinally(() -> syncing=false )
                    .subscribe(recordUpload -> {
                        // Result code 0 means success, and the returned entity is written back to
                        // the store.
                        if(recordUpload.getResultCode()==0){
                            recordDao.insert(recordUpload.getRecordEntity());
                        }
                    }, Throwable::printStackTrace);
        } else {
            uploadPendingRecords()
                    .doFinally(() -> syncing=false )
                    .subscribe(recordUpload -> {
                        if(recordUpload.getResultCode()==0){
                            recordDao.insert(recordUpload.getRecordEntity());
                        }
                    }, Throwable::printStackTrace);
        }
    }

    private Observable<RecordUploadWrapper> uploadPendingRecords() {
        // flatMap merges the per-record uploads, so results need not arrive in stored order.
        return recordDao.getUnuploaded().flatMap(recordEntities -> Observable.fromIterable(recordEntities))
                .flatMap(record -> TrailTrackService.getInstance().uploadTrail(record))
                .compose(RxSchedulers.schedulerToMainTransformer());
    }

    private Observable<RecordUploadWrapper> uploadUnfinishedRecords() {
        return recordDao.getUnfinished().flatMap(recordEntities -> Observable.fromIterable(recordEntities))
                .map(recordEntity -> {
                    // Each record is closed and saved before its upload starts.
                    markRecordClosed(recordEntity);
                    return recordEntity;
                }).flatMap(record -> TrailTrackService.getInstance().uploadTrail(record))
                .compose(RxSchedulers.schedulerToMainTransformer());
    }

    /**
     * Closes a record left open: end time and point take the last recorded current values, close
     * type becomes 1, and the distance is recomputed in km from the whole stored path before the
     * entity is saved and a preference flag set to true.
     */
    private void markRecordClosed(TrailRecordEntity recordEntity) {
        recordEntity.setEndTime(recordEntity.getCurrentTime());
        recordEntity.setEndPoint(recordEntity.getCurrentPoint());
        recordEntity.setCloseType(1);
        recordEntity.setDistance(TrailUtils.totalDistanceKm(TrailUtils
                .parseLocations(recordEntity.getRecordPath())));
        //标记为异常关闭
        recordDao.insert(recordEntity);
        PreferenceUtils.getInstance().putBoolean2("trail_is_show_abnormal", true);
    }


    private Observable<TrailOriginalRdVo> loadOriginalTrailFromDb(long lastId, int limit) {
        return recordDao.getUnfinishedAfter(lastId, limit).map(entities -> {
            List<TrailRecord> records = TrailMapper.INSTANCE.dbsToVos(entities);
            // end depends on the row count alone, not on limit: 51 rows give end false, 30 rows
            // give end true.
            boolean end=records.size()!=51;
            TrailOriginalRdVo result = new TrailOriginalRdVo();
            result.setEnd(end);//51表示后续还有未拉取的数据
            result.setTrailRecords(records);
            return result;
        }).compose(RxSchedulers.ioToMainTransformer());
    }

    private Observable<TrailOriginalRdVo> loadOriginalTrailFromServer(long lastId, int limit) {
        long orgId = AccountManager2.getInstance().getOrgId();
        String token = AccountUtils.getInstance().getToken();
        return TrailTrackService.getInstance().fetchMyTrackList(orgId, token, limit, lastId)
                .map(result -> {
                    //转vo
                    TrailOriginalRdVo voResult = TrailMapper.INSTANCE.acesToOriginalVos(result);
                    //转实体并把数据缓存起来
                    List<TrailRecordEntity> dbResult = TrailMapper.INSTANCE.vosToDbs(voResult.getTrailRecords());
                    recordDao.insertMissing(dbResult);
                    return voResult;
                }).compose(RxSchedulers.ioToMainTransformer());
    }

}
