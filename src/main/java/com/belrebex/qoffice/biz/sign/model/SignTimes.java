/*
 * Holds one day's sign-in windows in seconds and derives the tolerance edges around each window.
 * Each SignTime is a start and end pair. The outer class adds 30-minute slack, treats an empty
 * list as a holiday, and shifts every window by whole days in place for yesterday and tomorrow
 * lookups.
 */
package com.belrebex.qoffice.biz.sign.model;

import com.zendarel.util.CollectionUtils;

import java.util.List;

public class SignTimes {

    /**
     * 30 minutes in seconds, 1800.
     */
    public static final int TIME_REDUNDANCY = 30 * 60;

    /**
     * One day in seconds, 86400.
     */
    public static final long DAY_SECOND = 24 * 3600; //秒

    private List<SignTime> mSignTimes;

    private int type;

    public SignTimes() {

    }

    public SignTimes(List<SignTime> signTimes) {
        mSignTimes = signTimes;
    }

    public List<SignTime> getSignTimes() {
        return mSignTimes;
    }

    public void setSignTimes(List<SignTime> signTimes) {
        this.mSignTimes = signTimes;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    @Override
    public String toString() {
        StringBuilder stringBuilder = new StringBuilder();
        if (mSignTimes != null) {
            for (SignTime signTime : mSignTimes) {
                stringBuilder.append(signTime.toString());
            }
        }
        return "SignTimes{" +
                "mSignTimes=" + stringBuilder.toString() +
                ", type=" + type +
                '}';
    }

    /**
     * Inner class, so each instance belongs to a SignTimes and is created through one.
     */
    public class SignTime {
        public long startTime;
        public long endTime;

        /**
         * A v of 0 opens the window 30 minutes early, any other v only 5 minutes early: with
         * startTime 36000 that is 34200 or 35700.
         */
        public long getLowStartTime(int v) {
            return v == 0 ? startTime - SignTimes.TIME_REDUNDANCY : startTime - 5 * 60;
        }

        public long getHighStartTime() {
            return startTime + SignTimes.TIME_REDUNDANCY;
        }

        public long getLowEndTime() {
            return endTime;
        }

        public long getHighEndTime() {
            return endTime + SignTimes.TIME_REDUNDANCY;
        }

        @Override
        public String toString() {
            return "SignTime{" +
                    "startTime=" + startTime +
                    ", endTime=" + endTime +
                    '}';
        }
    }

    /**
     * Uses the last entry as the day's final window, so the list must be in time order; an end of
     * 64800 gives 66600. A holiday yields Long.MAX_VALUE, so no time counts as past it.
     */
    public long latestTime() {
        if (isHoliday()) {
            return Long.MAX_VALUE;
        }
        return mSignTimes.get(mSignTimes.size() - 1).endTime + TIME_REDUNDANCY;
    }

    public long latestEndTime() {
        if (isHoliday()) {
            return Long.MAX_VALUE;
        }
        return mSignTimes.get(mSignTimes.size() - 1).endTime;
    }

    /**
     * Shifts every window back a day, reads latestTime, then shifts forward again, so the entries
     * themselves change during the call.
     */
    public long yesterdayLatestTime() {
        if (isHoliday()) {
            return Long.MAX_VALUE;
        }
        toBeforeDay();
        long time = latestTime();
        toNextDay();
        return time;
    }

    /**
     * Moves every window in place; toNextDay followed by toBeforeDay restores the original values.
     */
    public void toNextDay() {
        for (SignTime signTime : mSignTimes) {
            signTime.startTime += DAY_SECOND;
            signTime.endTime += DAY_SECOND;
        }
    }

    public void toBeforeDay() {
        for (SignTime signTime : mSignTimes) {
            signTime.startTime -= DAY_SECOND;
            signTime.endTime -= DAY_SECOND;
        }
    }

    public boolean isHoliday() {
        return CollectionUtils.isEmpty(mSignTimes);
    }

}
