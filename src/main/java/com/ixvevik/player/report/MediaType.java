/*
 * Holds string labels for media kinds and name prefixes, added to the constants inherited from
 * SqmConstants; it defines no behaviour.
 */
package com.ixvevik.player.report;

import com.ixvevik.player.sqm.constants.SqmConstants;

public final class MediaType extends SqmConstants {
    public static final String TYPE_AV = "AV";
    public static final String TYPE_VIDEO = "Video";
    public static final String TYPE_AUDIO = "Audio";
    public static final String PREFIX_AV = "AV_";
    public static final String PREFIX_AUDIO = "A_";
    public static final String TYPE_SUBTITLE = "S";
}
