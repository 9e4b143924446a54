package com.zendarel;

/**
 * Stand-in for the ad SDK's answer to an ad click (where it leads). No ad is served, so none is
 * ever made; it leads nowhere.
 */
public class MIGUClickReturnDataRef {

    public String getDeeplink() {
        return null;
    }

    public String getLandingUrl() {
        return null;
    }
}
