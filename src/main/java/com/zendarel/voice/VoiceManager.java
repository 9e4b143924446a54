/*
 * Plays voice clips and records AMR voice notes through one MediaPlayer and one MediaRecorder,
 * reporting to whichever listeners the latest call registered. Starting playback stops any
 * recording, and starting a recording stops playback. Remote urls are downloaded into the voice
 * cache directory, with downloadingUrls dropping repeat requests, and currentUrl decides whether a
 * finished download still gets played. One Timer ticks every progressIntervalMs to feed play
 * progress, record time and voice level; each update is posted to the main handler and skips
 * itself when its state is absent.
 */
package com.zendarel.voice;

import android.content.ContentResolver;
import android.content.Context;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.net.Uri;
import android.text.TextUtils;

import com.zendarel.utils.FileHelper;
import com.zendarel.utils.FileNameUtils;
import com.zendarel.utils.ToastUtils;
import com.zendarel.repo.RepoProvider;
import com.belrebex.base.R;
import com.belrebex.base.core.utils.DataCallback;
import com.belrebex.base.core.utils.DebugLog;
import com.belrebex.component.AppComponent;
import com.belrebex.component.AppContext;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public class VoiceManager {
    private static VoiceManager instance;

    private MediaRecorder recorder = null;
    /**
     * Url of the latest play request; download callbacks compare against it, and it is cleared
     * whenever playback stops, completes or fails.
     */
    public String currentUrl;

    /**
     * 播放监听回调
     */
    public PlayListener playListener;
    /**
     * Set only when a recording actually starts, and cleared after it reports a stop or an error.
     */
    private RecordListener recordListener;

    /**
     * Kept across recordings; only the two-argument startRecord replaces it.
     */
    private VoiceLevelListener voiceListener;

    private MediaPlayer player = null;
    /**
     * Guards the creation, control and release of player.
     */
    private Lock playerLock = new ReentrantLock();
    private TimerTask progressTask;
    private File recordFile;
    private long recordStartTime;
    /**
     * 更新播放进度和录音时间
     */
    private Timer progressTimer;
    /**
     * Urls with a download in flight; the list itself is the monitor for the check-and-add in
     * play.
     */
    private List<String> downloadingUrls = new ArrayList<>();
    /**
     * 50 ms gives 20 ticks per second for progress and level updates.
     */
    private int progressIntervalMs = 50;
    private Lock recorderLock = new ReentrantLock();
    private Context context;
    /**
     * Read each time a recording starts, to choose the audio source.
     */
    private static volatile boolean headsetMode;

    private VoiceManager() {
        context = AppContext.getContext();
    }

    public static VoiceManager getInstance() {
        if (instance == null) {
            instance = new VoiceManager();
        }

        return instance;
    }

    /**
     * 播放语音
     *
     * @param url
     * @param playListener
     */
    public void play(final String url, PlayListener playListener) {
        // An empty url returns without any callback and leaves current playback untouched.
        if (TextUtils.isEmpty(url)) {
            return;
        }

        // Stopping before the new listener is stored means the previous listener gets STATE_STOPED
        // for its own url; recording is stopped too, so playback never overlaps it.
        stopPlayer();
        stopRecord();
        currentUrl = url;
        VoiceManager.this.playListener = playListener;
        if (isLocalUri(currentUrl)) {
            startPlayer(currentUrl);
        } else {
            File file = FileHelper.getVoiceCacheDir(context);
            // Cached files are named by FileNameUtils.toFileName(url), so playing the same url a
            // second time skips the download.
            File newCacheFile = new File(file, FileNameUtils.toFileName(url));
            if (newCacheFile.exists()) {
                startPlayer(newCacheFile.getAbsolutePath());
            } else {
                synchronized (downloadingUrls) {
                    // A repeat request returns here while its download runs, but currentUrl and
                    // the listener have already been replaced, so the finished download plays for
                    // this newer request.
                    if (downloadingUrls.contains(url)) {
                        return;
                    }
                    downloadingUrls.add(url);
                }
                RepoProvider.getInstance().getFileCacheRepo().downloadFile(currentUrl, FileHelper.getVoiceCacheDir(context).getAbsolutePath(), new DataCallback<String>(context) {
                    @Override
                    public void onDataSuccess(String data) {
                        downloadingUrls.remove(url);
                        // Plays only if no other play or stop came in meanwhile; stopPlayer clears
                        // currentUrl, so a stop issued during the download also suppresses
                        // playback.
                        if (url.equals(currentUrl)) {
                            startPlayer(data);
                        }
                    }

                    @Override
                    public void onException(int code, String msg) {
                        super.onException(code, msg);
                        downloadingUrls.remove(url);
                        // Reported to whichever listener is registered now; that listener is then
                        // cleared, together with currentUrl.
                        if (VoiceManager.this.playListener != null) {
                            VoiceManager.this.playListener.onPlayErrorListener(url, PlayListener.STATE_DOWNLOAD_ERROR);
                            VoiceManager.this.playListener = null;
                        }
                        currentUrl = null;
                    }
                });
            }
        }
    }

    public void pause(String url) {
        if (!TextUtils.isEmpty(url) && !TextUtils.isEmpty(currentUrl) && url.compareTo(currentUrl) == 0) {
            playerLock.lock();
            if (player == null) {
                playerLock.unlock();
                return;
            }
            // Pausing an already paused player sends no callback; stopping the timers halts
            // progress reports until resume.
            if (player.isPlaying()) {
                player.pause();
                stopTimers();
                if (playListener != null) {
                    playListener.onPlayStateListener(currentUrl, PlayListener.STATE_PAUSED);
                }
            }
            playerLock.unlock();
        }
    }

    /**
     * 恢复播放
     *
     * @param url
     */
    public void resume(String url) {
        if (!TextUtils.isEmpty(url) && !TextUtils.isEmpty(currentUrl) && url.compareTo(currentUrl) == 0) {
            playerLock.lock();
            if (player == null) {
                playerLock.unlock();
                return;
            }
            // Restarts the progress timer that pause cancelled; after completion player is null,
            // so resume does nothing.
            if (!player.isPlaying()) {
                player.start();
                startProgressTimer();
                if (playListener != null) {
                    playListener.onPlayStateListener(currentUrl, PlayListener.STATE_PLAYING);
                }
            }
            playerLock.unlock();
        }
    }

    /**
     * 停止播放
     *
     * @param url
     */
    public void stop(String url) {
        // The url guard stops only the clip this caller asked for; stopPlayer itself ignores urls.
        if (!TextUtils.isEmpty(url) && !TextUtils.isEmpty(currentUrl) && url.compareTo(currentUrl) == 0) {
            stopPlayer();
        }
    }

    public String startRecord(RecordListener recordListener, VoiceLevelListener voiceListener) {
        // Stored before delegating, even if a recording is already running; it is not cleared when
        // recording stops.
        this.voiceListener = voiceListener;
        return startRecord(recordListener);
    }

    public String startRecord(RecordListener recordListener) {
        // Any playback is stopped first, which sends STATE_STOPED to its listener.
        stopPlayer();
        recorderLock.lock();
        try {
            // If a recording is already running nothing changes: the new record listener is not
            // stored, and the running file's path is returned.
            if (recorder == null) {
                this.recordListener = recordListener;
                recorder = new MediaRecorder();

                //耳机模式使用1，否则使用6
                if (!headsetMode) {
                    recorder.setAudioSource(MediaRecorder.AudioSource.VOICE_RECOGNITION);
                    recorder.setAudioEncodingBitRate(5525);
                } else {
                    recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
                }
                // MediaRecorder needs source, output format, encoder, output file, prepare and
                // start in this order; AMR_NB matches the "amr" format at 8000 Hz that
                // SpeechRecognizer declares.
                recorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
                recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
                recordFile = createRecordFile();
                recorder.setOutputFile(recordFile.getAbsolutePath());
                // Set before the timer starts, because the progress and level ticks skip while it
                // is 0.
                recordStartTime = System.currentTimeMillis();
                recorder.prepare();
                startProgressTimer();
                recorder.start();
                if (this.recordListener != null) {
                    this.recordListener.onRecordStateListener(RecordListener.STATE_RECORDING);
                }
            }
        } catch (Exception exception) {
            // Any failure undoes every step: the recorder is released, the partial file deleted,
            // STATE_RECORD_ERROR is sent to the listener, and recordStartTime goes back to 0, so
            // getRecordDuration reports 0.
            ToastUtils.show(AppContext.getContext(), R.string.record_fail);
            if (recorder != null) {
                recorder.reset();
                recorder.release();
                recorder = null;
            }
            stopTimers();
            if (recordFile != null) {
                recordFile.delete();
                recordFile = null;
            }
            if (this.recordListener != null) {
                this.recordListener.onRecordErrorListener(RecordListener.STATE_RECORD_ERROR);
                this.recordListener = null;
            }
            recordStartTime = 0;
            return null;
        } finally {
            recorderLock.unlock();
        }

        return recordFile != null ? recordFile.getAbsolutePath() : null;
    }

    public int stopRecord() {
        recorderLock.lock();
        try {
            try {
                if (recorder != null) {
                    // MediaRecorder.stop throws a RuntimeException when no valid audio was
                    // captured, for example when stop follows start almost at once; that path
                    // deletes the file and reports an error instead of a stop.
                    recorder.stop();
                    if (recordListener != null) {
                        recordListener.onRecordStateListener(RecordListener.STATE_RECORD_STOPED);
                        recordListener = null;
                        recordFile = null;
                    }
                }
            } catch (RuntimeException exception) {
                if (recordFile != null) {
                    recordFile.delete();
                    recordFile = null;
                }
                if (recordListener != null) {
                    recordListener.onRecordErrorListener(RecordListener.STATE_RECORD_ERROR);
                    recordListener = null;
                }
            } finally {
                // The recorder is released and the timers stopped on both the normal and the error
                // path.
                if (recorder != null) {
                    recorder.release();
                    stopTimers();
                    recorder = null;
                }
            }

        } finally {
            recorderLock.unlock();
        }

        // Whole seconds since the last recording start, truncated: 2999 ms gives 2.
        if (recordStartTime != 0) {
            return (int) ((System.currentTimeMillis() - recordStartTime) / 1000);
        } else {
            return 0;
        }
    }

    public int getRecordDuration() {
        // Same formula as stopRecord, polled by the progress timer; a failed start sets
        // recordStartTime to 0, so this returns 0.
        if (recordStartTime != 0) {
            return (int) ((System.currentTimeMillis() - recordStartTime) / 1000);
        } else {
            return 0;
        }
    }

    private boolean isLocalUri(String url) {
        String protocol = Uri.parse(url).getScheme();
        // A url with no scheme, such as a plain file path, or with a file or content scheme,
        // counts as local and is played without downloading; the scheme match is case-sensitive.
        return TextUtils.isEmpty(protocol) || protocol.compareTo("file") == 0 || protocol.compareTo(ContentResolver.SCHEME_CONTENT) == 0;

    }

    private void startPlayer(String filePath) {
        // The lock is held for the whole setup, so pause, resume and stop wait until the player is
        // started or discarded.
        playerLock.lock();
        // Callers stop any previous player first; this method does not release one.
        player = new MediaPlayer();
        player.reset();
        FileInputStream inputStream = null;
        try {
            inputStream = new FileInputStream(filePath);
            if (inputStream.getFD() != null) {
                player.setDataSource(inputStream.getFD());
            } else {
                player.setDataSource(filePath);
            }
            player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    if (playListener != null) {
                        playListener.onPlayStateListener(currentUrl, PlayListener.STATE_PLAYING);
                    }
                }
            });
            player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    stopTimers();
                    // Captured first because stopPlayer clears currentUrl; the listener therefore
                    // sees STATE_STOPED and then STATE_COMPLETE for the same url.
                    final String completedUrl = currentUrl;
                    stopPlayer();
                    if (playListener != null) {
                        playListener.onPlayStateListener(completedUrl, PlayListener.STATE_COMPLETE);
                        playListener = null;
                    }
                    currentUrl = null;
                }
            });

            player.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mp, int what, int extra) {
                    stopTimers();
                    // Same order as completion: the listener gets STATE_STOPED from stopPlayer,
                    // then STATE_PLAY_ERROR, and is then cleared.
                    final String failedUrl = currentUrl;
                    stopPlayer();
                    if (playListener != null) {
                        playListener.onPlayErrorListener(failedUrl, PlayListener.STATE_PLAY_ERROR);
                        playListener = null;
                    }
                    currentUrl = null;
                    return false;
                }
            });
            player.prepare();
            startProgressTimer();
            player.start();
        } catch (IllegalArgumentException e) {
            if (playListener != null) {
                playListener.onPlayErrorListener(currentUrl, PlayListener.STATE_FILE_DAMAGED);
                playListener = null;
            }
            currentUrl = null;
            player.release();
            player = null;
            e.printStackTrace();
        } catch (IllegalStateException e) {
            if (playListener != null) {
                playListener.onPlayErrorListener(currentUrl, PlayListener.STATE_FILE_DAMAGED);
                playListener = null;
            }
            currentUrl = null;
            player.release();
            player = null;
            e.printStackTrace();
        } catch (SecurityException e) {
            if (playListener != null) {
                playListener.onPlayErrorListener(currentUrl, PlayListener.STATE_FILE_DAMAGED);
                playListener = null;
            }
            currentUrl = null;
            player.release();
            player = null;
            e.printStackTrace();
        } catch (IOException e) {
            if (playListener != null) {
                playListener.onPlayErrorListener(currentUrl, PlayListener.STATE_FILE_NOT_EXIST);
                playListener = null;
            }
            currentUrl = null;
            player.release();
            player = null;
            e.printStackTrace();
        } finally {
            playerLock.unlock();
            // The stream is closed once setup ends, whether or not it succeeded.
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e1) {
                    e1.printStackTrace();
                }
            }
        }
    }

    /**
     * Can be called in any state and only clears currentUrl when no player exists. Unlike the
     * completion and error paths, it keeps playListener.
     */
    public void stopPlayer() {
        playerLock.lock();
        try {
            if (player != null) {
                player.stop();
                player.release();
                stopTimers();
                if (playListener != null) {
                    playListener.onPlayStateListener(currentUrl, PlayListener.STATE_STOPED);
                }
                player = null;
            }
            // Cleared even when no player existed, so a download still in flight for that url will
            // not start playback when it lands.
            currentUrl = null;
        } finally {
            playerLock.unlock();
        }
    }

    private void startProgressTimer() {
        // Each call makes a new Timer thread whose task runs at once and then every
        // progressIntervalMs; each notifier checks its own state, so one timer serves playback and
        // recording alike.
        progressTimer = new Timer("VoiceRecorder");
        progressTask = new TimerTask() {

            @Override
            public void run() {
                notifyPlayProgress();
                notifyRecordProgress();
                notifyVoiceLevel();
            }
        };
        progressTimer.schedule(progressTask, 0, progressIntervalMs);
    }

    /**
     * 更新音量
     */
    private void notifyVoiceLevel() {
        if (voiceListener == null || recorder == null || recordFile == null || recordStartTime == 0) {
            return;
        }
        // The checks are repeated inside the posted runnable because the recorder may be stopped
        // before it runs.
        AppComponent.getInstance().getMainHandler().post(new Runnable() {

            @Override
            public void run() {
                if (voiceListener == null || recorder == null) {
                    return;
                }
                try {
                    int maxAmplitude = recorder.getMaxAmplitude();
                    DebugLog.debug("--", "Recorder.getMaxAmplitude()===" + maxAmplitude);
                    // Maps amplitude onto 1 to 10: 0 gives 1, 7500 gives 6, 13500 gives 10, and
                    // anything from 15000 up is capped at 10.
                    int myvoice = maxAmplitude * 10 / 15000 + 1;
                    if (myvoice > 10) {
                        myvoice = 10;
                    }
                    DebugLog.debug("--", "Recorder.myvoice===" + myvoice);
                    voiceListener.onRecordVoice(myvoice);
                } catch (Exception e) {
                    // A failed amplitude read reports the quietest level rather than skipping the
                    // update.
                    voiceListener.onRecordVoice(1);
                }
            }
        });
    }

    private void notifyRecordProgress() {
        if (recordListener == null || recorder == null || recordFile == null || recordStartTime == 0) {
            return;
        }
        AppComponent.getInstance().getMainHandler().post(new Runnable() {

            @Override
            public void run() {
                if (recordListener != null) {
                    // Whole seconds, so at 20 ticks per second the same value is usually sent
                    // about 20 times in a row.
                    recordListener.onRecordProgressListener(getRecordDuration());
                }
            }
        });

    }

    private void notifyPlayProgress() {
        try {
            // The position must be past 0, so no 0% is sent at the very start; any exception while
            // querying the player is swallowed.
            if (playListener != null && player != null && player.isPlaying()
                    && player.getDuration() > 0 && player.getCurrentPosition() > 0) {
                AppComponent.getInstance().getMainHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        if (player != null) {
                            // Integer percentage: 1500 ms into a 6000 ms clip gives 25.
                            playListener.onProgressListener(currentUrl,
                                    player.getCurrentPosition() * 100 / player.getDuration());
                        }
                    }
                });
            }
        } catch (Exception e) {

        }
    }

    public void stopTimers() {
        cancelTimers();
    }

    private void cancelTimers() {
        // Cancelling the Timer ends its thread; both fields are nulled, so the next
        // startProgressTimer builds fresh ones.
        if (progressTimer != null) {
            progressTimer.cancel();
            progressTimer = null;
        }
        if (progressTask != null) {
            progressTask.cancel();
            progressTask = null;
        }
    }

    private File createRecordFile() {
        File file = FileHelper.getVoiceCacheDir(context);
        // Named by the current time in milliseconds, with no extension, inside the voice cache
        // directory.
        return new File(file, System.currentTimeMillis() + "");
    }
}
