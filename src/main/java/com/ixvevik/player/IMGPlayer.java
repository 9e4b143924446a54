/*
 * Declares the calls the SDK's views and widgets make on a player. These cover data source
 * setters, playback control, track and quality selection, audio effect settings, statistics
 * getters, and a setter for an IMGPlayerListener that receives the player's events.
 * MGMediaFactory.getPlayer returns an implementation that decodes through the device's media
 * framework.
 */
package com.ixvevik.player;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.Surface;
import android.view.TextureView;

import com.ixvevik.player.MGException.MGIllegalArgumentException;
import com.ixvevik.player.misc.IMediaDataSource;
import com.ixvevik.player.misc.ITrackInfo;

import java.io.FileDescriptor;
import java.io.IOException;
import java.util.Map;

/**
 * A media player of the SDK: the calls that the player views and the SDK widgets make on it.
 */
public interface IMGPlayer {

    /**
     * How playQuality switches to the new stream: at once, or after the current position has
     * been reached in it.
     */
    enum MGChangeQualityMode {
        /**
         * Each mode carries a fixed int, 0 or 1, which getValue returns.
         */
        MG_SWITCH_INSTANT(0),
        MG_SWITCH_PROGRESS(1);
        private final int value;

        MGChangeQualityMode(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    int startRecording(String path);
    void stopRecording();
    void configTVLogoInfo(float x, float y, float width, float height, String path);
    boolean setNewGSLBUrl(String url);
    boolean setPlaybackRate(float rate);
    void setLiveSeek(boolean liveSeekPending);
    void setLivePlaySeekable(boolean isSeekable);
    void addSQMParameter(Map<String, String> sqmParameter);
    void setAudioRenderDataCallbackEnable(boolean enable);
    /**
     * getSnapshotInfo, getCurrentMediaInfo, getTrafficDataStat and
     * getStatisticsPeriodDownloadInfos return Bundles, so their values are read by key from the
     * Bundle rather than through typed getters.
     */
    Bundle getSnapshotInfo(int snapshotType);
    void setBandWidthCaclFreq(int freq, int window);
    void setMutePlay(boolean isPlayback);
    void setFlvProbeSize(int flvProbeSize);
    void setSeekAtStart(long position);
    int getAudioSession();
    void setAudioStreamType(int streamtype);
    int getVideoWidth();
    int getVideoHeight();
    void setVolume(float leftVolume, float rightVolume);
    int getCurrentSeq();
    void setTextureView(TextureView textureView);
    Bitmap getCurrentSnapshot(int width, int height);
    void sendBmpDataToNative(int width, int height, int[] data);
    void setBrightness(Context context, float brightness);
    String getDataSource();
    float getWatchedDur();
    void setRtmpLowLatencyEnable(boolean isEnabled);
    int getVideoSarDen();
    int getVideoSarNum();
    int getVideoBitrate();
    int getAudioBitrate();
    float getDecoderFPS();
    float getDisplayFPS();
    float getAVDiff();
    int getDownloadSpeed();
    void redirectHostSet(Map<String, String> hostSet);
    int getSelectedTrack(int trackType);
    boolean isLooping();
    boolean isPlayable();
    Bundle getCurrentMediaInfo();
    ITrackInfo[] getVideoTracks();
    ITrackInfo[] getAudioTracks();
    ITrackInfo[] getSubtitleTracks();
    boolean isUsingDolbyCodec();
    long getVideoCachedDuration();
    long getAudioCachedDuration();
    long getBufferTotalSize();
    long getBufferUsedSize();
    long getBufferAvailSize();
    long getBufferAvailMSec();
    long getFrameDropped();
    Bundle getTrafficDataStat(boolean reset);
    boolean isPlaying();
    int getBufferingPercentage();
    void enableAccurateSeek(boolean enable);
    /**
     * Tracks are addressed by index. selectTrack also takes a track type, and both it and
     * deselectTrack return a boolean result.
     */
    boolean deselectTrack(int trackIndex);
    boolean selectTrack(int trackIndex, int trackType);
    Bundle getStatisticsPeriodDownloadInfos();
    void setSurface(Surface surface);
    /**
     * Four setDataSource overloads take the media as a Context and Uri, an app-supplied
     * IMediaDataSource, a path string or a FileDescriptor. Their declared exceptions differ: the
     * IMediaDataSource form declares no IOException, and the FileDescriptor form declares no
     * SecurityException.
     */
    void setDataSource(Context context, Uri uri) throws IOException, IllegalArgumentException, SecurityException, IllegalStateException;
    void setDataSource(IMediaDataSource mediaDataSource) throws IllegalArgumentException, SecurityException, IllegalStateException;
    void setDataSource(String path) throws IOException, IllegalArgumentException, SecurityException, IllegalStateException;
    void playQuality(String uri, IMGPlayer.MGChangeQualityMode mode);
    void setDataSource(FileDescriptor fd) throws IOException, IllegalArgumentException, IllegalStateException;
    /**
     * The audio-effect setters from here to mixAudioTracks declare MGIllegalArgumentException,
     * except setDolbyOutputWave and setDrmKeyPath. It is an unchecked IllegalArgumentException
     * subclass for an argument outside its range, so callers are not forced to catch it.
     */
    void setDolbyAssociatedIndex(int index) throws MGIllegalArgumentException;
    void setDolbyDapOnoff(int index) throws MGIllegalArgumentException;
    void setDolbyDialogEnhancementGain(int gain) throws MGIllegalArgumentException;
    void setDolbyEndpoint(int index) throws MGIllegalArgumentException;
    void setDolbyMainAssoPref(int main_asso_pref) throws MGIllegalArgumentException;
    void setDolbyMainIndex(int index) throws MGIllegalArgumentException;
    void setDolbyMixerSwitch(int mixerSwitch) throws MGIllegalArgumentException;
    void setDolbyOutputWave(String file);
    void setDrmKeyPath(String path, int sessionType);
    void mixAudioTracks(int index, int main_asso_pref, int switch_value) throws MGIllegalArgumentException;
    boolean isSwitchingAudioTrack();
    void openDolby(String jsonParams);
    void closeDolby();
    /**
     * Takes the IMGPlayerListener that the player's events are reported to.
     */
    void setPlayerEventLisenter(IMGPlayerListener listener);
    /**
     * prepareAsync, start, stop, pause and seekTo declare IllegalStateException, the unchecked
     * exception for a call made in a state that does not allow it. release and reset declare none.
     */
    void prepareAsync() throws IllegalStateException;
    void start() throws IllegalStateException;
    void stop() throws IllegalStateException;
    void pause() throws IllegalStateException;
    void release();
    void reset();
    void seekTo(long position) throws IllegalStateException;
    long getCurrentPTS();
    long getCurrentPosition();
    long getDuration();
}
