/*
 * A bean for sign-in areas: a list of points and a range kept as text, with no parsing or checks
 * here.
 */
package com.belrebex.qoffice.biz.sign.model;

import java.util.List;

/**
 * The places where signing in counts: the points (numbered from 1) and the valid range around them.
 */
public class SignArea {

    private List<SignPoint> signPoints;

    /**
     * Stored as a String; turning it into a distance is left to callers.
     */
    private String validRange;

    public List<SignPoint> getSignPoints() {
        return signPoints;
    }

    public void setSignPoints(List<SignPoint> signPoints) {
        this.signPoints = signPoints;
    }

    public String getValidRange() {
        return validRange;
    }

    public void setValidRange(String validRange) {
        this.validRange = validRange;
    }

    /**
     * One sign-in place: its number, position and names.
     */
    public class SignPoint {
        private final int id;
        /**
         * Coordinates are strings here, unlike the doubles in LocationParams.
         */
        private final String latitude;
        private final String longitude;
        private final String name;
        private final String addr;

        public SignPoint(int id, String latitude, String longitude, String name, String addr) {
            this.id = id;
            this.latitude = latitude;
            this.longitude = longitude;
            this.name = name;
            this.addr = addr;
        }

        public int getId() {
            return id;
        }

        public String getLatitude() {
            return latitude;
        }

        public String getLongitude() {
            return longitude;
        }

        public String getName() {
            return name;
        }

        public String getAddr() {
            return addr;
        }
    }
}
