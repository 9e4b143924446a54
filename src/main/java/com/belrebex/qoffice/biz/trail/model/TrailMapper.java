/*
 * Every conversion of a track record goes through this stateless mapper, and dbToVo is the only
 * place that parses the stored text columns into fixes, path and lists. aceToVo reaches a view
 * object by first copying the service struct into a throwaway row and then calling dbToVo, so
 * service data and stored rows are parsed by the same code. dbToAce goes the other way without
 * parsing, because the struct carries the row's text columns. The list methods map element by
 * element, and a null input gives an empty list.
 */
package com.belrebex.qoffice.biz.trail.model;

import com.belrebex.base.core.db.entity.TrailRecordEntity;
import com.belrebex.base.core.utils.DensityUtils;
import com.belrebex.protocol.workingTrack.ContrailInfo;
import com.belrebex.protocol.workingTrack.ContrailInfoList;
import com.belrebex.qoffice.biz.trail.TrailUtils;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

/**
 * Converts track records between the stored rows (TrailRecordEntity: points as
 * TrailUtils.serializeLocation text, share uids and timed addresses as JSON, as
 * TrailSyncManager.saveRecord writes them), the view objects (TrailRecord) and the track
 * service's structs (ContrailInfo: the row's columns as they are; ContrailInfoList: a page of them and whether it
 * is the last).
 */
public class TrailMapper {
    /**
     * The mapper holds no state, so this one shared instance serves every caller and thread.
     */
    public static final TrailMapper INSTANCE = new TrailMapper();

    public TrailRecord dbToVo(TrailRecordEntity entity) {
        TrailRecord record = new TrailRecord();
        // The row's id is a nullable reference; when it is null the record keeps id 0, which
        // voToDb reads as "not stored yet", so a round trip keeps a new record unstored.
        if (entity.getId() != null) {
            record.setId(entity.getId());
        }
        record.setRecordId(entity.getRecordId());
        record.setDate(entity.getDate());
        record.setStartTime(entity.getStartTime());
        record.setCurrentTime(entity.getCurrentTime());
        record.setEndTime(entity.getEndTime());
        // The fixes are parsed from the text that TrailUtils.serializeLocation(s) writes in
        // voToDb, so a change to either format must be matched on the other side.
        record.setStartPoint(TrailUtils.parseLocation(entity.getStartPoint()));
        record.setCurrentPoint(TrailUtils.parseLocation(entity.getCurrentPoint()));
        record.setEndPoint(TrailUtils.parseLocation(entity.getEndPoint()));
        record.setPathPoints(TrailUtils.parseLocations(entity.getRecordPath()));
        record.setDistance(entity.getDistance());
        // The anonymous TypeToken subclasses keep the full generic type, so the JSON can be read
        // back as a List<String> or List<TimedAddress> rather than a raw list.
        record.setShareUids(DensityUtils.fromJson(entity.getShareUids(), new TypeToken<List<String>>() {
        }));
        record.setContrailTag(DensityUtils.fromJson(entity.getContrailTag(), new TypeToken<List<TimedAddress>>() {
        }));
        record.setCloseType(entity.getCloseType());
        return record;
    }

    public List<TrailRecord> dbsToVos(List<TrailRecordEntity> entities) {
        List<TrailRecord> records = new ArrayList<>();
        // A null input gives an empty list rather than null, so callers can iterate the result
        // without a check.
        if (entities != null) {
            for (TrailRecordEntity entity : entities) {
                records.add(dbToVo(entity));
            }
        }
        return records;
    }

    /** A record with id 0 (not stored yet) gives a row without id, so the store assigns one. */
    public TrailRecordEntity voToDb(TrailRecord record) {
        TrailRecordEntity entity = new TrailRecordEntity();
        if (record.getId() != 0) {
            entity.setId(record.getId());
        }
        entity.setRecordId(record.getRecordId());
        entity.setDate(record.getDate());
        entity.setStartTime(record.getStartTime());
        entity.setCurrentTime(record.getCurrentTime());
        entity.setEndTime(record.getEndTime());
        // This is the counterpart of the parsing in dbToVo: each fix becomes text, and the path
        // becomes one text column.
        entity.setStartPoint(TrailUtils.serializeLocation(record.getStartPoint()));
        entity.setCurrentPoint(TrailUtils.serializeLocation(record.getCurrentPoint()));
        entity.setEndPoint(TrailUtils.serializeLocation(record.getEndPoint()));
        entity.setRecordPath(TrailUtils.serializeLocations(record.getPathPoints()));
        entity.setDistance(record.getDistance());
        // Share uids and timed addresses are stored as JSON text, which dbToVo reads back with the
        // matching TypeTokens.
        entity.setShareUids(DensityUtils.serialize(record.getShareUids()));
        entity.setContrailTag(DensityUtils.serialize(record.getContrailTag()));
        entity.setCloseType(record.getCloseType());
        return entity;
    }

    public List<TrailRecordEntity> vosToDbs(List<TrailRecord> records) {
        List<TrailRecordEntity> entities = new ArrayList<>();
        if (records != null) {
            for (TrailRecord record : records) {
                entities.add(voToDb(record));
            }
        }
        return entities;
    }

    /**
     * The row's local id is left out; only the server recordId identifies the record to the
     * service. The text columns go over unparsed.
     */
    public ContrailInfo dbToAce(TrailRecordEntity entity) {
        ContrailInfo info = new ContrailInfo();
        info.setRecordId(entity.getRecordId());
        info.setDate(entity.getDate());
        info.setStartTime(entity.getStartTime());
        info.setCurrentTime(entity.getCurrentTime());
        info.setEndTime(entity.getEndTime());
        info.setStartPoint(entity.getStartPoint());
        info.setCurrentPoint(entity.getCurrentPoint());
        info.setEndPoint(entity.getEndPoint());
        info.setRecordPath(entity.getRecordPath());
        info.setDistance(entity.getDistance());
        info.setShareUids(entity.getShareUids());
        info.setContrailTag(entity.getContrailTag());
        info.setCloseType(entity.getCloseType());
        return info;
    }

    /**
     * The row built here never gets an id, so the record returned by dbToVo has id 0 and counts as
     * not stored until it is saved.
     */
    public TrailRecord aceToVo(ContrailInfo info) {
        TrailRecordEntity entity = new TrailRecordEntity();
        entity.setRecordId(info.getRecordId());
        entity.setDate(info.getDate());
        entity.setStartTime(info.getStartTime());
        entity.setCurrentTime(info.getCurrentTime());
        entity.setEndTime(info.getEndTime());
        entity.setStartPoint(info.getStartPoint());
        entity.setCurrentPoint(info.getCurrentPoint());
        entity.setEndPoint(info.getEndPoint());
        entity.setRecordPath(info.getRecordPath());
        entity.setDistance(info.getDistance());
        entity.setShareUids(info.getShareUids());
        entity.setContrailTag(info.getContrailTag());
        entity.setCloseType(info.getCloseType());
        return dbToVo(entity);
    }

    /** A server page of shared tracks, each with its sharer. */
    public TrailReceivedRecordVo acesToVos(ContrailInfoList infoList) {
        TrailReceivedRecordVo vo = new TrailReceivedRecordVo();
        // The page's end flag is passed through so the list knows whether to ask for another page.
        vo.setEnd(infoList.getEnd());
        List<TrailReceivedRecord> records = new ArrayList<>();
        if (infoList.getContrails() != null) {
            for (ContrailInfo info : infoList.getContrails()) {
                // Only the fields the received list shows are copied: the sharer, times, start and
                // end points, distance and close type. The points stay as text, and the current
                // point, path, share uids and tags are not taken.
                TrailReceivedRecord record = new TrailReceivedRecord();
                record.setRecordId(info.getRecordId());
                record.setUid(info.getUid());
                record.setUserName(info.getUserName());
                record.setStartTime(info.getStartTime());
                record.setEndTime(info.getEndTime());
                record.setStartPoint(info.getStartPoint());
                record.setEndPoint(info.getEndPoint());
                record.setDistance(info.getDistance());
                record.setCloseType(info.getCloseType());
                records.add(record);
            }
        }
        vo.setTrailRecords(records);
        return vo;
    }

    /** A server page of my tracks. */
    public TrailOriginalRdVo acesToOriginalVos(ContrailInfoList infoList) {
        TrailOriginalRdVo vo = new TrailOriginalRdVo();
        vo.setEnd(infoList.getEnd());
        List<TrailRecord> records = new ArrayList<>();
        if (infoList.getContrails() != null) {
            for (ContrailInfo info : infoList.getContrails()) {
                // Each element goes through aceToVo, so every record in the page comes out with id
                // 0.
                records.add(aceToVo(info));
            }
        }
        vo.setTrailRecords(records);
        return vo;
    }
}
