package com.ixvevik.player.misc;

/**
 * One track (video, audio or subtitles) of the media that plays.
 */
public interface ITrackInfo {
    int getTrackType();
}
