/*
 * Holds one usage record and turns it into a single text line and back. format joins the thirteen
 * fields in a fixed order with '|', and parse splits such a line back by position, so both must
 * keep the same order. Builder fills a record field by field, with setDefault taking the device,
 * network and account details from RecordConstant.Business. clone copies a builder together with
 * its own record.
 */
package com.chinamobile.mcloud.common.record.model;

import android.content.Context;

import com.chinamobile.mcloud.common.record.RecordConstant;

import java.util.List;

/**
 * One usage record: what was done (key), when, how long, with what result, and on which client,
 * network and account. Made by its {@link Builder}; kept in the record table until uploaded.
 */
public class BaseRecord {
    /**
     * The row id in the record table, set by DBRecord after insert or by parse. It is not part of
     * the text line.
     */
    private long id;

    private String key;

    private long oprStartTime;

    private long oprEndTime;

    private String result;

    private int count;

    private String owner;

    private String clientVer;

    private String os;

    private String devType;

    private String devModel;

    private String netType;

    private String channel;

    private String reqChunnel;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getKey() {
        return key;
    }

    public long getOprStartTime() {
        return oprStartTime;
    }

    public long getOprEndTime() {
        return oprEndTime;
    }

    public String getResult() {
        return result;
    }

    public int getCount() {
        return count;
    }

    public String getOwner() {
        return owner;
    }

    /** The record as one log line: its fields joined by "|". */
    public String format() {
        // Example: key upload, start 1000, end 2000, count 3 and every other field null give
        // upload|1000|2000||3 followed by eight more '|', twelve separators in all.
        return join(key, oprStartTime, oprEndTime, result, count, owner, clientVer, os, devType, devModel, netType,
                channel, reqChunnel);
    }

    /** The log lines of the records. */
    public static String[] format(List<BaseRecord> records) {
        // A null list gives null, not an empty array.
        if (records == null) {
            return null;
        }
        String[] logs = new String[records.size()];
        for (int i = 0; i < logs.length; i++) {
            logs[i] = records.get(i).format();
        }
        return logs;
    }

    /** The record read back from a log line made by {@link #format()}. */
    public static BaseRecord parse(long id, String line) {
        // The -1 limit keeps trailing empty fields. Without it, the example line of format would
        // split into only five parts and f[5] would throw.
        String[] f = line.split("\\|", -1);
        BaseRecord r = new BaseRecord();
        r.id = id;
        r.key = f[0];
        // An empty number field reads as 0. A non-numeric field throws NumberFormatException, and
        // a line with fewer than thirteen fields throws ArrayIndexOutOfBoundsException.
        r.oprStartTime = f[1].isEmpty() ? 0 : Long.parseLong(f[1]);
        r.oprEndTime = f[2].isEmpty() ? 0 : Long.parseLong(f[2]);
        // Null strings were written as empty text, so they read back as "" rather than null.
        r.result = f[3];
        r.count = f[4].isEmpty() ? 0 : Integer.parseInt(f[4]);
        r.owner = f[5];
        r.clientVer = f[6];
        r.os = f[7];
        r.devType = f[8];
        r.devModel = f[9];
        r.netType = f[10];
        r.channel = f[11];
        r.reqChunnel = f[12];
        return r;
    }

    private static String join(Object... values) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < values.length; i++) {
            if (i > 0) {
                sb.append('|');
            }
            // A '|' inside a value becomes a space, so it cannot add a field and shift every later
            // field in parse.
            sb.append(values[i] == null ? "" : String.valueOf(values[i]).replace('|', ' '));
        }
        return sb.toString();
    }

    /**
     * Fills a record step by step.
     */
    public static class Builder implements Cloneable {
        private BaseRecord record = new BaseRecord();

        public Builder setKey(String key) {
            record.key = key;
            return this;
        }

        public Builder setOprStartTime(long time) {
            record.oprStartTime = time;
            return this;
        }

        public Builder setOprEndTime(long time) {
            record.oprEndTime = time;
            return this;
        }

        public Builder setResult(String result) {
            record.result = result;
            return this;
        }

        public Builder setCount(int count) {
            record.count = count;
            return this;
        }

        /** The client, device, network, channel and account of the record. */
        public Builder setDefault(Context context) {
            record.owner = RecordConstant.Business.getOwner(context);
            record.clientVer = RecordConstant.Business.getClientVer(context);
            record.os = RecordConstant.Business.getOS();
            record.devType = RecordConstant.Business.getDevType();
            record.devModel = RecordConstant.Business.getDevModel();
            record.netType = RecordConstant.Business.getNetType(context);
            record.channel = RecordConstant.Business.getChannel();
            record.reqChunnel = RecordConstant.Business.getReqChunnel();
            return this;
        }

        /**
         * Returns the builder's live record, so setters called afterwards still change it.
         */
        public BaseRecord getRecord() {
            return record;
        }

        @Override
        public Object clone() throws CloneNotSupportedException {
            Builder copy = (Builder) super.clone();
            // The copy gets a new record so it and the original no longer share one. The id is not
            // copied and stays 0.
            BaseRecord r = new BaseRecord();
            r.key = record.key;
            r.oprStartTime = record.oprStartTime;
            r.oprEndTime = record.oprEndTime;
            r.result = record.result;
            r.count = record.count;
            r.owner = record.owner;
            r.clientVer = record.clientVer;
            r.os = record.os;
            r.devType = record.devType;
            r.devModel = record.devModel;
            r.netType = record.netType;
            r.channel = record.channel;
            r.reqChunnel = record.reqChunnel;
            copy.record = r;
            return copy;
        }
    }
}
