package com.baidu.location;

/**
 * Stand-in for the second location SDK's point of interest near a fix (not served): its name.
 * The stand-in client does no reverse geocoding, so it hands no points of interest out.
 */
public class Poi {
    private final String name;

    public Poi(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
