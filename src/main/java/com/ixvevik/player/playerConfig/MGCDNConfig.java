package com.ixvevik.player.playerConfig;

import java.util.HashMap;
import java.util.Map;

/**
 * CDN domains the player may redirect a host to.
 */
public class MGCDNConfig {
    public Map<String, String> cdnDomain = new HashMap<>();

    @Override
    public String toString() {
        return "MGCDNConfig{cdnDomain=" + cdnDomain + "}";
    }
}
