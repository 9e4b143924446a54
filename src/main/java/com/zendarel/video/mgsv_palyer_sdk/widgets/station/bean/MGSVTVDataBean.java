/*
 * Holds the live TV data as plain mutable state: two lists that start empty and only grow through
 * addLiveList and addDataList, plus one id string. LiveListItem entries carry a name and an id.
 * DataListItem entries carry a channel's own fields, a picture bean and two ProgramDataBean slots,
 * one for the current programme and one for the following one. Nothing here parses, checks or
 * sorts, and every time and id is kept as the string it was given.
 */
package com.zendarel.video.mgsv_palyer_sdk.widgets.station.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * The live TV data: the channel groups, the channels of the chosen group with what plays on them now and next.
 */
public class MGSVTVDataBean {
    /**
     * Created empty and there is no setter, so getLiveList never returns null; entries come only
     * from addLiveList.
     */
    private List<LiveListItem> liveList = new ArrayList<>();
    /**
     * Also created empty with no setter; its entries come only from addDataList.
     */
    private List<DataListItem> dataList = new ArrayList<>();
    /**
     * Null until setNowVomsId is called; no code here ties it to any vomsID held in liveList.
     */
    private String nowVomsId;

    /**
     * Returns the list itself, not a copy, so a caller that changes it changes this bean.
     */
    public List<LiveListItem> getLiveList() {
        return liveList;
    }

    /**
     * Appends in call order, with no check for null or for an item already present.
     */
    public void addLiveList(LiveListItem item) {
        liveList.add(item);
    }

    /**
     * Returns the live list itself, like getLiveList.
     */
    public List<DataListItem> getDataList() {
        return dataList;
    }

    /**
     * Appends in call order; a duplicate or null item is kept as given.
     */
    public void addDataList(DataListItem item) {
        dataList.add(item);
    }

    public String getNowVomsId() {
        return nowVomsId;
    }

    public void setNowVomsId(String nowVomsId) {
        this.nowVomsId = nowVomsId;
    }

    /**
     * A group of channels.
     */
    public static class LiveListItem {
        private String name;
        private String vomsID;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getVomsID() {
            return vomsID;
        }

        public void setVomsID(String vomsID) {
            this.vomsID = vomsID;
        }
    }

    /**
     * A channel and its programs now and next.
     */
    public static class DataListItem {
        private String name;
        /**
         * The accessors below keep this field's spelling, hence getpID and setpID.
         */
        private String pID;
        private String videoType;
        private String nowPlaying;
        /**
         * The channel's own start and end times are separate fields from those of now and next,
         * and nothing here keeps them in step.
         */
        private String startTime;
        private String endTime;
        private MGSVDisplayCompDataPicBean pics;
        /**
         * Null until setNow is called, and the same holds for next; readers must allow for either
         * being absent.
         */
        private ProgramDataBean now;
        private ProgramDataBean next;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getpID() {
            return pID;
        }

        public void setpID(String pID) {
            this.pID = pID;
        }

        public String getVideoType() {
            return videoType;
        }

        public void setVideoType(String videoType) {
            this.videoType = videoType;
        }

        public String getNowPlaying() {
            return nowPlaying;
        }

        public void setNowPlaying(String nowPlaying) {
            this.nowPlaying = nowPlaying;
        }

        public String getStartTime() {
            return startTime;
        }

        public void setStartTime(String startTime) {
            this.startTime = startTime;
        }

        public String getEndTime() {
            return endTime;
        }

        public void setEndTime(String endTime) {
            this.endTime = endTime;
        }

        public MGSVDisplayCompDataPicBean getPics() {
            return pics;
        }

        public void setPics(MGSVDisplayCompDataPicBean pics) {
            this.pics = pics;
        }

        public ProgramDataBean getNow() {
            return now;
        }

        public void setNow(ProgramDataBean now) {
            this.now = now;
        }

        public ProgramDataBean getNext() {
            return next;
        }

        public void setNext(ProgramDataBean next) {
            this.next = next;
        }
    }

    /**
     * One program of a channel's schedule.
     */
    public static class ProgramDataBean {
        private String playbillId;
        private String startTime;
        private String endTime;
        private String playName;
        /**
         * Ranking and sequence are kept as strings and are never read as numbers here.
         */
        private String ranking;
        private String sequence;
        /**
         * A primitive int, so it reads 0 when setStatus was never called; no meaning of its values
         * is defined in this class.
         */
        private int status;

        public String getPlaybillId() {
            return playbillId;
        }

        public void setPlaybillId(String playbillId) {
            this.playbillId = playbillId;
        }

        public String getStartTime() {
            return startTime;
        }

        public void setStartTime(String startTime) {
            this.startTime = startTime;
        }

        public String getEndTime() {
            return endTime;
        }

        public void setEndTime(String endTime) {
            this.endTime = endTime;
        }

        public String getPlayName() {
            return playName;
        }

        public void setPlayName(String playName) {
            this.playName = playName;
        }

        public String getRanking() {
            return ranking;
        }

        public void setRanking(String ranking) {
            this.ranking = ranking;
        }

        public String getSequence() {
            return sequence;
        }

        public void setSequence(String sequence) {
            this.sequence = sequence;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }
    }
}
