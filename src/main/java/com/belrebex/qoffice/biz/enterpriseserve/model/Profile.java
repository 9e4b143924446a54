package com.belrebex.qoffice.biz.enterpriseserve.model;

/**
 * The customer manager's figures shown on the service tab's manager card (the manager service's profile
 * answer): customers, this month's orders and published materials.
 */
public class Profile {
    private Data data;

    public Data getData() {
        return data;
    }

    /** The figures of the profile. */
    public static class Data {
        private int frdUserCount;
        private int crtMthOrderCount;
        private int pubMaterialCount;

        public int getFrdUserCount() {
            return frdUserCount;
        }

        public int getCrtMthOrderCount() {
            return crtMthOrderCount;
        }

        public int getPubMaterialCount() {
            return pubMaterialCount;
        }
    }
}
