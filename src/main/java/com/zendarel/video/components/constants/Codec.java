package com.zendarel.video.components.constants;

/**
 * The quality a program is asked for at: low to 1080p.
 */
public enum Codec {
    low,
    normal,
    high,
    extreme_high,
    _1080p
}
