/*
 * Turns a text view into a hold-to-record button backed by the shared VoiceManager. Pressing down
 * starts a recording, with this view as both record and volume listener, and keeps the returned
 * file path. Dragging outside the view, with extra vertical slack, toggles a want-cancel state.
 * Lifting or cancelling the gesture stops the recording, deletes the file if cancel was armed, and
 * returns to the stopped state. Recorder callbacks feed in volume samples and progress, stop
 * automatically at a progress of 60, and on state 2 either hand the duration, path and samples to
 * the RecorderListener or discard a too-short file. Every state change goes through refreshStyle,
 * which notifies the listener and restyles the button.
 */
package com.belrebex.core.widget.audio;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.zendarel.utils.ToastUtils;
import com.zendarel.voice.RecordListener;
import com.zendarel.voice.VoiceLevelListener;
import com.zendarel.voice.VoiceManager;
import com.belrebex.base.R;
import com.belrebex.base.core.utils.AudioUtils;
import com.belrebex.base.core.utils.DebugLog;
import com.belrebex.base.core.utils.DensityUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 自定义button，封装voicemanager,录音过程中手指上划可取消录音，返回语音结束监听、音量监听、和语音录制时间
 */
public class AudioRecorderButton extends AppCompatTextView implements RecordListener, VoiceLevelListener {
    /*** 停止状态 ***/
    private final static int RECORD_STOP = 0;
    /*** 录音状态 ***/
    private final static int RECORD_START = 1;
    /*** 取消录音状态 ***/
    private final static int RECORD_WANT_CANCEL = 3;
    /*** 录音状态 ***/
    private int recordState = 0;
    /***
     * 录音文件保存路径
     **/
    private String audioPath;
    /*** 录音时间 **/
    private int recordDuration;
    private VoiceManager recorder;
    /**
     * Vertical slack in pixels, converted from 50dp in init, allowed above and below the view
     * before a drag counts as outside.
     */
    private int cancelOffset;
    private RecorderListener finishListener;
    /*** 保存音量大小 **/
    private List<Integer> voiceSamples = new ArrayList<>();

    public AudioRecorderButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public AudioRecorderButton(Context context) {
        super(context, null);
        init();
    }

    @Override
    public void onRecordVoice(int volume) {
        // Samples are appended in arrival order and cleared on each ACTION_DOWN, so the list
        // covers only the current recording.
        voiceSamples.add(volume);
        if (finishListener != null) {
            // Passes the latest progress value stored by onRecordProgressListener or
            // updateDuration alongside the volume.
            finishListener.onVoiceChange(volume, recordDuration);
        }
    }

    @Override
    public void onRecordErrorListener(int errorCode) {
    }

    /**
     * 录制状态监听
     */
    @Override
    public void onRecordStateListener(int state) {
        // Only state 2 reaches the finish path, and only while a kept recording exists and the
        // button is not in RECORD_WANT_CANCEL; any other state is ignored here.
        if (state != 1) {
            if (state == 2) {
                if (recordState != RECORD_WANT_CANCEL && audioPath != null) {
                    // The duration is read back from the file itself; a value below 1 counts as
                    // too short, so the file is deleted and a toast shown instead of calling
                    // onFinish.
                    int duration = AudioUtils.getDuration(audioPath);
                    if (duration < 1) {
                        deleteRecording();
                        ToastUtils.show(getContext(), R.string.record_too_short);
                    } else if (finishListener != null) {
                        int[] voiceSamplesArray = new int[voiceSamples.size()];
                        for (int i = 0; i < voiceSamples.size(); i++) {
                            voiceSamplesArray[i] = voiceSamples.get(i);
                        }
                        finishListener.onFinish(duration, audioPath, voiceSamplesArray);
                    }
                }
            }
        }
    }

    @Override
    public void onRecordProgressListener(int duration) {
        recordDuration = duration;
        // At a progress of 60 or more the recording is stopped and the button is reset as if
        // released; the later ACTION_UP then finds RECORD_STOP and only resets again.
        if (duration >= 60) {
            updateDuration();
            resetState();
        }
    }

    public void setAudioFinishRecorderListenter(RecorderListener listener) {
        finishListener = listener;
    }

    private void init() {
        recorder = VoiceManager.getInstance();
        cancelOffset = DensityUtils.dp2px(getContext(), 50);
        // Registering a long-click listener makes the view long-clickable, so super.onTouchEvent
        // returns true on ACTION_DOWN and this view keeps receiving the MOVE and UP events;
        // returning false leaves the long click itself unconsumed.
        setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return false;
            }
        });
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getAction();
        int x = (int) event.getX();
        int y = (int) event.getY();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                // A new recording starts only from RECORD_STOP; the sample list is cleared first,
                // and audioPath takes whatever startRecord returns.
                if (recordState == RECORD_STOP) {
                    voiceSamples.clear();
                    audioPath = recorder.startRecord(this, this);
                    recordState = RECORD_START;
                    refreshStyle();
                    DebugLog.d("--", "MotionEvent.ACTION_DOWN========RECORD_START");
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // Moves are ignored unless a recording is active; each crossing of the boundary
                // switches state once, and the style is refreshed only on an actual change.
                if (recordState == RECORD_START || recordState == RECORD_WANT_CANCEL) {
                    if (isPointOutside(x, y)) {//滑出区域
                        if (recordState != RECORD_WANT_CANCEL) {
                            recordState = RECORD_WANT_CANCEL;
                            DebugLog.d("--", "MotionEvent.ACTION_MOVE========RECORD_WANT_CANCEL");
                            refreshStyle();
                        }
                    } else {//滑动在区域内
                        if (recordState != RECORD_START) {
                            recordState = RECORD_START;
                            DebugLog.d("--", "MotionEvent.ACTION_MOVE========RECORD_START");
                            refreshStyle();
                        }
                    }
                }
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                // A normal release only stops the recording and keeps the file; reporting it is
                // left to the state 2 branch of onRecordStateListener.
                if (recordState == RECORD_START) {
                    DebugLog.d("--", "MotionEvent.ACTION_UP========RECORD_START");
                    updateDuration();
                } else if (recordState == RECORD_WANT_CANCEL) {
                    DebugLog.d("--", "MotionEvent.ACTION_UP========RECORD_WANT_CANCEL");
                    updateDuration();
                    deleteRecording();
                    audioPath = null;
                }
                DebugLog.d("--", "MotionEvent.ACTION_UP");
                //不管Button 状态如何 释放后 状态必须重置为停止录制
                resetState();
                break;
        }
        return super.onTouchEvent(event);
    }

    private void resetState() {
        recordState = RECORD_STOP;
        refreshStyle();
    }

    private boolean isPointOutside(int x, int y) {
        // Any x outside 0 to width counts as outside, while vertically cancelOffset is added on
        // both sides. With height 100 and cancelOffset 100, y from -100 to 200 stays inside and y
        // = -101 is outside.
        if (x < 0 || x > getWidth()) {
            return true;
        }
        //向上滑设置的值可以大一些
        if (y < -cancelOffset || y > (getHeight() + cancelOffset)) {
            return true;
        }
        return false;
    }

    /**
     * 通知状态变化，并按录音状态刷新按钮样式
     */
    private void refreshStyle() {
        // The listener sees the new state value, 0, 1 or 3, before the background, text and color
        // change.
        if (finishListener != null) {
            finishListener.onStateChange(recordState);
        }
        switch (recordState) {
            case RECORD_STOP:
                setBackgroundResource(R.drawable.btn_recorder_normal);
                setText(com.belrebex.haxc.R.string.str_recorder_normal);
                setTextColor(getContext().getResources().getColor(com.belrebex.haxc.R.color.c_gray5));
                break;
            case RECORD_START:
                setBackgroundResource(R.drawable.btn_recorder_recordering);
                setText(com.belrebex.haxc.R.string.str_recorder_recording);
                setTextColor(getContext().getResources().getColor(com.belrebex.haxc.R.color.c_white));
                break;
            case RECORD_WANT_CANCEL:
                setBackgroundResource(R.drawable.btn_recorder_recordering);
                setText(com.belrebex.haxc.R.string.str_recorder_want_cancel);
                setTextColor(getContext().getResources().getColor(com.belrebex.haxc.R.color.c_white));
                break;
        }
    }

    /**
     * Stops the recording and reads its duration, only once a recording has been started, meaning
     * audioPath is set.
     */
    public void updateDuration() {
        // Without a started recording audioPath is null, and recordDuration keeps its last value.
        if (audioPath != null) {
            recordDuration = recorder.stopRecord();
        }
    }

    private void deleteRecording() {
        if (audioPath != null) {
            File file = new File(audioPath);
            if (file.exists()) {
                file.delete();
            }
        }
    }

    /**
     * Callbacks for the host: onFinish gets the duration measured by AudioUtils, the file path and
     * the volume samples; onStateChange gets 0, 1 or 3; onVoiceChange gets each volume with the
     * latest progress.
     */
    public interface RecorderListener {
        void onFinish(int duration, String audioPath, int[] voiceSamples);
        void onStateChange(int state);
        void onVoiceChange(int volume, int duration);
    }
}
