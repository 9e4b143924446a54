/*
 * Wraps one android.media.MediaPlayer whose listeners, set in the constructor, turn framework
 * callbacks into IMGPlayerListener calls and quality reports. The flags prepared, switching and
 * renderingStarted carry state between calls: prepared gates position and duration reads and picks
 * the failure code, and renderingStarted makes start send its first-frame info only once until
 * reset. playQuality resets the player and sets switching, so the next onPrepared seeks back,
 * starts and sends switch infos instead of calling onPrepared. Only setDataSource with a String
 * opens a new report session; report adds the player id, URL, session and time when
 * EventDispatcher has quality reports on.
 */
package com.ixvevik.player;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.view.Surface;
import android.view.TextureView;

import com.ixvevik.player.MGException.MGIllegalArgumentException;
import com.ixvevik.player.misc.IMediaDataSource;
import com.ixvevik.player.misc.ITrackInfo;
import com.ixvevik.player.report.EventDispatcher;
import com.ixvevik.player.sqm.constants.SqmConstants;

import java.io.FileDescriptor;
import java.io.IOException;
import java.util.Map;
import java.util.UUID;

/**
 * Stand-in for the SDK's native decoding engine: the device's own media framework
 * (android.media.MediaPlayer) plays the stream. Its events are reported the way the engine
 * reports them: a natural end comes as onPreCompletion, the first frame as info 3, and a failure
 * with the engine's codes (2: the stream could not be loaded, 1: it broke off while playing); a
 * failure the listener does not take ends play with that code. Engine-only
 * features (Dolby, recording, traffic statistics, tracks, snapshots of the native buffers) are
 * not there: they answer empty. Like the engine, it reports its events to the SDK's quality
 * reports (EventDispatcher): data source set, player prepared, play started, failure, end, stop
 * and release, each with the player id, the URL and the play session.
 */
public class DeviceMediaPlayer implements IMGPlayer {
    private static final int MEDIA_INFO_VIDEO_RENDERING_START = 3;
    /** The engine's info that a switch of quality is done. */
    private static final int MEDIA_INFO_QUALITY_SWITCH_COMPLETE = SqmConstants.CODE_10301;
    private static final int ERROR_BUFFERING_FAILED = 1;
    private static final int ERROR_LOADING_FAILED = 2;
    /** Quality events, by the codes the SDK's reports use. */
    private static final int EVENT_COMPLETION = SqmConstants.CODE_2;
    private static final int EVENT_ERROR = SqmConstants.CODE_100;
    private static final int EVENT_PLAYER_START = SqmConstants.CODE_26100002;
    private static final int EVENT_PLAYER_PREPARED = SqmConstants.CODE_26100012;
    private static final int EVENT_MEDIA_STOP = SqmConstants.CODE_30000005;
    private static final int EVENT_PLAYER_RELEASE = SqmConstants.CODE_30000007;
    private static final int EVENT_DATA_SOURCE = SqmConstants.CODE_30000008;

    private final MediaPlayer mediaPlayer = new MediaPlayer();
    private IMGPlayerListener listener;
    private String dataSource;
    private long seekAtStart;
    /** Position to return to once a stream switched by playQuality is prepared; -1 for none. */
    private long switchPosition = -1;
    private boolean switching;
    private boolean switchInstant;
    private boolean renderingStarted;
    private boolean prepared;
    private int bufferingPercentage;
    private float volume = 1.0f;
    private TextureView textureView;
    private final String playerId = UUID.randomUUID().toString();
    private String session = "";

    public DeviceMediaPlayer() {
        mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                prepared = true;
                report(EVENT_PLAYER_PREPARED, new Bundle());
                if (seekAtStart > 0) {
                    mp.seekTo((int) seekAtStart);
                    seekAtStart = 0;
                }
                if (switching) {
                    switching = false;
                    if (switchPosition > 0) {
                        mp.seekTo((int) switchPosition);
                    }
                    switchPosition = -1;
                    mp.start();
                    // The switch is done, as the engine tells it: an instant one with the new
                    // stream's first frame, either kind with its switch info.
                    if (listener != null) {
                        if (switchInstant) {
                            listener.onInfo(DeviceMediaPlayer.this, MEDIA_INFO_VIDEO_RENDERING_START, 0);
                        }
                        listener.onInfo(DeviceMediaPlayer.this, MEDIA_INFO_QUALITY_SWITCH_COMPLETE, 0);
                    }
                    return;
                }
                if (listener != null) {
                    listener.onPrepared(DeviceMediaPlayer.this);
                    listener.onVideoSizeChanged(DeviceMediaPlayer.this, mp.getVideoWidth(), mp.getVideoHeight(), 1, 1);
                }
            }
        });
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                Bundle bundle = new Bundle();
                bundle.putBoolean("MG_MSG_IS_COMPLETION", true);
                report(EVENT_COMPLETION, bundle);
                if (listener != null) {
                    listener.onPreCompletion(DeviceMediaPlayer.this);
                }
            }
        });
        mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                fail(prepared ? ERROR_BUFFERING_FAILED : ERROR_LOADING_FAILED, what);
                return true;
            }
        });
        mediaPlayer.setOnInfoListener(new MediaPlayer.OnInfoListener() {
            @Override
            public boolean onInfo(MediaPlayer mp, int what, int extra) {
                return listener != null && listener.onInfo(DeviceMediaPlayer.this, what, extra);
            }
        });
        mediaPlayer.setOnSeekCompleteListener(new MediaPlayer.OnSeekCompleteListener() {
            @Override
            public void onSeekComplete(MediaPlayer mp) {
                if (listener != null) {
                    listener.onSeekComplete(DeviceMediaPlayer.this);
                }
            }
        });
        mediaPlayer.setOnBufferingUpdateListener(new MediaPlayer.OnBufferingUpdateListener() {
            @Override
            public void onBufferingUpdate(MediaPlayer mp, int percent) {
                bufferingPercentage = percent;
                if (listener != null) {
                    listener.onBufferingUpdate(DeviceMediaPlayer.this, percent);
                }
            }
        });
    }

    @Override
    public void setPlayerEventLisenter(IMGPlayerListener listener) {
        this.listener = listener;
    }

    @Override
    public void setDataSource(String path) throws IOException, IllegalArgumentException, SecurityException, IllegalStateException {
        dataSource = path;
        session = UUID.randomUUID().toString();
        mediaPlayer.setDataSource(path);
        report(EVENT_DATA_SOURCE, new Bundle());
    }

    @Override
    public void setDataSource(Context context, Uri uri) throws IOException, IllegalArgumentException, SecurityException, IllegalStateException {
        dataSource = String.valueOf(uri);
        mediaPlayer.setDataSource(context, uri);
    }

    @Override
    public void setDataSource(FileDescriptor fd) throws IOException, IllegalArgumentException, IllegalStateException {
        mediaPlayer.setDataSource(fd);
    }

    @Override
    public void setDataSource(IMediaDataSource mediaDataSource) throws IllegalArgumentException, SecurityException, IllegalStateException {
        throw new IllegalArgumentException("media data sources are not played by the device player");
    }

    @Override
    public String getDataSource() {
        return dataSource;
    }

    @Override
    public void prepareAsync() throws IllegalStateException {
        mediaPlayer.prepareAsync();
    }

    @Override
    public void start() throws IllegalStateException {
        mediaPlayer.start();
        if (!renderingStarted) {
            renderingStarted = true;
            report(EVENT_PLAYER_START, new Bundle());
            if (listener != null) {
                listener.onInfo(this, MEDIA_INFO_VIDEO_RENDERING_START, 0);
            }
        }
    }

    @Override
    public void pause() throws IllegalStateException {
        mediaPlayer.pause();
    }

    @Override
    public void stop() throws IllegalStateException {
        reportStop();
        mediaPlayer.stop();
    }

    @Override
    public void release() {
        reportStop();
        mediaPlayer.release();
        prepared = false;
        report(EVENT_PLAYER_RELEASE, new Bundle());
    }

    @Override
    public void reset() {
        reportStop();
        mediaPlayer.reset();
        prepared = false;
        renderingStarted = false;
    }

    @Override
    public void seekTo(long position) throws IllegalStateException {
        mediaPlayer.seekTo((int) position);
    }

    @Override
    public void setSeekAtStart(long position) {
        seekAtStart = position;
    }

    @Override
    public long getCurrentPosition() {
        return prepared ? mediaPlayer.getCurrentPosition() : 0;
    }

    @Override
    public long getDuration() {
        return prepared ? mediaPlayer.getDuration() : 0;
    }

    @Override
    public boolean isPlaying() {
        return mediaPlayer.isPlaying();
    }

    @Override
    public boolean isPlayable() {
        return prepared;
    }

    @Override
    public boolean isLooping() {
        return mediaPlayer.isLooping();
    }

    @Override
    public int getBufferingPercentage() {
        return bufferingPercentage;
    }

    @Override
    public int getVideoWidth() {
        return mediaPlayer.getVideoWidth();
    }

    @Override
    public int getVideoHeight() {
        return mediaPlayer.getVideoHeight();
    }

    @Override
    public void setSurface(Surface surface) {
        mediaPlayer.setSurface(surface);
    }

    @Override
    public void setTextureView(TextureView textureView) {
        this.textureView = textureView;
    }

    @Override
    public Bitmap getCurrentSnapshot(int width, int height) {
        return textureView != null && width > 0 && height > 0 ? textureView.getBitmap(width, height) : null;
    }

    @Override
    public void setVolume(float leftVolume, float rightVolume) {
        volume = leftVolume;
        mediaPlayer.setVolume(leftVolume, rightVolume);
    }

    @Override
    public void setMutePlay(boolean isPlayback) {
        mediaPlayer.setVolume(isPlayback ? 0 : volume, isPlayback ? 0 : volume);
    }

    @Override
    public boolean setPlaybackRate(float rate) {
        return false;
    }

    @Override
    public int getAudioSession() {
        return mediaPlayer.getAudioSessionId();
    }

    @Override
    public void setAudioStreamType(int streamtype) {
        mediaPlayer.setAudioStreamType(streamtype == 0 ? AudioManager.STREAM_MUSIC : streamtype);
    }

    /**
     * Switches to another stream of the same program, back at the position reached (no one seeks
     * there after a switch): the modes differ only in how the switch's end is told.
     */
    @Override
    public void playQuality(String uri, IMGPlayer.MGChangeQualityMode mode) {
        if (mode == null) {
            return;
        }
        switchPosition = getCurrentPosition();
        switchInstant = mode == MGChangeQualityMode.MG_SWITCH_INSTANT;
        try {
            mediaPlayer.reset();
            prepared = false;
            switching = true;
            dataSource = uri;
            mediaPlayer.setDataSource(uri);
            mediaPlayer.prepareAsync();
        } catch (IOException | RuntimeException e) {
            switching = false;
            fail(ERROR_LOADING_FAILED, MediaPlayer.MEDIA_ERROR_IO);
        }
    }

    private void fail(int code, int extra) {
        Bundle bundle = new Bundle();
        bundle.putInt("Error_Code", code);
        bundle.putInt("Failed_Detail_Code", extra);
        report(EVENT_ERROR, bundle);
        if (listener != null && !listener.onError(this, code, extra)) {
            listener.onCompletion(this, code);
        }
    }

    @Override
    public int startRecording(String path) { return -1; }

    @Override
    public void stopRecording() {}

    @Override
    public void configTVLogoInfo(float x, float y, float width, float height, String path) {}

    @Override
    public boolean setNewGSLBUrl(String url) { return false; }

    @Override
    public void setLiveSeek(boolean liveSeekPending) {}

    @Override
    public void setLivePlaySeekable(boolean isSeekable) {}

    @Override
    public void addSQMParameter(Map<String, String> sqmParameter) {}

    @Override
    public void setAudioRenderDataCallbackEnable(boolean enable) {}

    @Override
    public Bundle getSnapshotInfo(int snapshotType) { return null; }

    @Override
    public void setBandWidthCaclFreq(int freq, int window) {}

    @Override
    public void setFlvProbeSize(int flvProbeSize) {}

    @Override
    public int getCurrentSeq() { return 0; }

    @Override
    public void sendBmpDataToNative(int width, int height, int[] data) {}

    @Override
    public void setBrightness(Context context, float brightness) {}

    @Override
    public float getWatchedDur() { return 0; }

    @Override
    public void setRtmpLowLatencyEnable(boolean isEnabled) {}

    @Override
    public int getVideoSarDen() { return 0; }

    @Override
    public int getVideoSarNum() { return 0; }

    @Override
    public int getVideoBitrate() { return 0; }

    @Override
    public int getAudioBitrate() { return 0; }

    @Override
    public float getDecoderFPS() { return 0; }

    @Override
    public float getDisplayFPS() { return 0; }

    @Override
    public float getAVDiff() { return 0; }

    @Override
    public int getDownloadSpeed() { return 0; }

    @Override
    public void redirectHostSet(Map<String, String> hostSet) {}

    @Override
    public int getSelectedTrack(int trackType) { return 0; }

    @Override
    public Bundle getCurrentMediaInfo() { return null; }

    @Override
    public ITrackInfo[] getVideoTracks() { return null; }

    @Override
    public ITrackInfo[] getAudioTracks() { return null; }

    @Override
    public ITrackInfo[] getSubtitleTracks() { return null; }

    @Override
    public boolean isUsingDolbyCodec() { return false; }

    @Override
    public long getVideoCachedDuration() { return 0; }

    @Override
    public long getAudioCachedDuration() { return 0; }

    @Override
    public long getBufferTotalSize() { return 0; }

    @Override
    public long getBufferUsedSize() { return 0; }

    @Override
    public long getBufferAvailSize() { return 0; }

    @Override
    public long getBufferAvailMSec() { return 0; }

    @Override
    public long getFrameDropped() { return 0; }

    @Override
    public Bundle getTrafficDataStat(boolean reset) { return null; }

    @Override
    public void enableAccurateSeek(boolean enable) {}

    @Override
    public boolean deselectTrack(int trackIndex) { return false; }

    @Override
    public boolean selectTrack(int trackIndex, int trackType) { return false; }

    @Override
    public Bundle getStatisticsPeriodDownloadInfos() { return null; }

    @Override
    public void setDolbyAssociatedIndex(int index) throws MGIllegalArgumentException {}

    @Override
    public void setDolbyDapOnoff(int index) throws MGIllegalArgumentException {}

    @Override
    public void setDolbyDialogEnhancementGain(int gain) throws MGIllegalArgumentException {}

    @Override
    public void setDolbyEndpoint(int index) throws MGIllegalArgumentException {}

    @Override
    public void setDolbyMainAssoPref(int main_asso_pref) throws MGIllegalArgumentException {}

    @Override
    public void setDolbyMainIndex(int index) throws MGIllegalArgumentException {}

    @Override
    public void setDolbyMixerSwitch(int mixerSwitch) throws MGIllegalArgumentException {}

    @Override
    public void setDolbyOutputWave(String file) {}

    @Override
    public void setDrmKeyPath(String path, int sessionType) {}

    @Override
    public void mixAudioTracks(int index, int main_asso_pref, int switch_value) throws MGIllegalArgumentException {}

    @Override
    public boolean isSwitchingAudioTrack() { return false; }

    @Override
    public void openDolby(String jsonParams) {}

    @Override
    public void closeDolby() {}

    @Override
    public long getCurrentPTS() { return 0; }

    /**
     * The end of playing a stream: how long it is and where it was left.
     */
    private void reportStop() {
        if (prepared) {
            Bundle bundle = new Bundle();
            bundle.putLong("video_length", getDuration());
            bundle.putLong("quit_point", getCurrentPosition());
            report(EVENT_MEDIA_STOP, bundle);
        }
    }

    private void report(int event, Bundle bundle) {
        EventDispatcher dispatcher = EventDispatcher.getInstance();
        if (!dispatcher.isSqmEnabled()) {
            return;
        }
        bundle.putString("PlayerID", playerId);
        bundle.putString("URL", dataSource);
        bundle.putString("Session", session);
        bundle.putLong("Begin", System.currentTimeMillis());
        dispatcher.handleEvent(event, bundle);
    }
}
