/*
 * Bundles the four setting groups a player is opened with. Each group is created with the config
 * and held in a final field, so every getter returns that same object, and settings change by
 * editing its public fields.
 */
package com.ixvevik.player.playerConfig;

/**
 * All settings a player is opened with.
 */
public class MGPlayerConfig {
    private final MGPlayerPropertyConfig playerPropertyConfig = new MGPlayerPropertyConfig();
    private final MGCDNConfig cdnConfig = new MGCDNConfig();
    private final MGDolbyConfig dolbyConfig = new MGDolbyConfig();
    private final MGSequenceConfig logoConfig = new MGSequenceConfig();

    public MGPlayerPropertyConfig getPlayerPropertyConfig() {
        return playerPropertyConfig;
    }

    public MGCDNConfig getCDNConfig() {
        return cdnConfig;
    }

    public MGDolbyConfig getDolbyConfig() {
        return dolbyConfig;
    }

    public MGSequenceConfig getLogoConfig() {
        return logoConfig;
    }
}
