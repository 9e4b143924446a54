package com.ixvevik.player.playerConfig;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The logos shown over a video: opening and ending logos that play for a duration, and banner
 * logos that stay in a corner.
 */
public class MGSequenceConfig implements Cloneable {
    /**
     * File suffixes a logo image may have, with their dot.
     */
    public static final Set<String> sLogoFileTypes = new HashSet<>(Arrays.asList(".png", ".jpg", ".jpeg", ".gif", ".webp"));

    public enum SeqType {
        OPENING_LOGO,
        ENDING_LOGO,
        BANNER_LOGO
    }

    public enum SeqAlignment {
        TOP_LEFT,
        CENTRAL,
        TOP_RIGHT,
        BOTTOM_LEFT,
        BOTTOM_RIGHT,
        CUSTOM
    }

    public static class SeqInfo {
        public SeqType type = SeqType.BANNER_LOGO;
        public String path;
        /** Milliseconds an opening or ending logo stays. */
        public long duration;
        /** Logo size as a share of the video's. */
        public double scale;
        public double paddingScaleH;
        public double paddingScaleV;
        public SeqAlignment alignment = SeqAlignment.TOP_RIGHT;

        @Override
        public String toString() {
            return "SeqInfo{type=" + type + ", path=" + path + ", duration=" + duration + ", scale=" + scale
                    + ", paddingScaleH=" + paddingScaleH + ", paddingScaleV=" + paddingScaleV
                    + ", alignment=" + alignment + "}";
        }
    }

    public List<SeqInfo> logoInfos = new ArrayList<>();

    /**
     * A config with its own list of the same logos.
     */
    @Override
    public Object clone() throws CloneNotSupportedException {
        MGSequenceConfig copy = (MGSequenceConfig) super.clone();
        copy.logoInfos = new ArrayList<>(logoInfos);
        return copy;
    }
}
