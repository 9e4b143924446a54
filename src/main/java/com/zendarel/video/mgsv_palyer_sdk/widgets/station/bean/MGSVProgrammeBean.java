/*
 * Holds a channel's programme as days (ProgramBean), each holding its programs
 * (ProgramContentBean). Both lists start empty and have no setter, so they are never null, and
 * entries are added one at a time. Times and sequence are kept as strings just as they arrive;
 * nothing here parses or orders them.
 */
package com.zendarel.video.mgsv_palyer_sdk.widgets.station.bean;

import java.util.ArrayList;
import java.util.List;

import java.util.ArrayList;
import java.util.List;

/**
 * The programme of a live channel.
 */
public class MGSVProgrammeBean {
    /**
     * Returned live by getProgram, so adding through that list is the same as calling addProgram.
     */
    private List<ProgramBean> program = new ArrayList<>();

    public List<ProgramBean> getProgram() {
        return program;
    }

    public void addProgram(ProgramBean item) {
        // Adds in call order and does not sort or reject duplicates.
        program.add(item);
    }

    /**
     * One day of a channel's programme.
     */
    public static class ProgramBean {
        /**
         * Starts empty, never null, and is returned live by getContent.
         */
        private List<ProgramContentBean> content = new ArrayList<>();
        private String programName;

        public List<ProgramContentBean> getContent() {
            return content;
        }

        public void addContent(ProgramContentBean item) {
            // Adds in call order; the sequence field is not used to order entries.
            content.add(item);
        }

        public String getProgramName() {
            return programName;
        }

        public void setProgramName(String programName) {
            this.programName = programName;
        }
    }

    /**
     * One program of a channel's programme.
     */
    public static class ProgramContentBean {
        private String contId;
        private String contName;
        /**
         * The hour and time fields are kept as given; this class never compares or parses them.
         */
        private String endHours;
        private String endTime;
        private String sequence;
        private String startHours;
        private String startTime;
        /**
         * A raw int; 0 when unset.
         */
        private int status;
        private String pID;

        public String getContId() {
            return contId;
        }

        public void setContId(String contId) {
            this.contId = contId;
        }

        public String getContName() {
            return contName;
        }

        public void setContName(String contName) {
            this.contName = contName;
        }

        public String getEndHours() {
            return endHours;
        }

        public void setEndHours(String endHours) {
            this.endHours = endHours;
        }

        public String getEndTime() {
            return endTime;
        }

        public void setEndTime(String endTime) {
            this.endTime = endTime;
        }

        public String getSequence() {
            return sequence;
        }

        public void setSequence(String sequence) {
            this.sequence = sequence;
        }

        public String getStartHours() {
            return startHours;
        }

        public void setStartHours(String startHours) {
            this.startHours = startHours;
        }

        public String getStartTime() {
            return startTime;
        }

        public void setStartTime(String startTime) {
            this.startTime = startTime;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public String getpID() {
            return pID;
        }

        public void setpID(String pID) {
            this.pID = pID;
        }
    }
}
