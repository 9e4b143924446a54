/*
 * Recording callbacks: VoiceManager reports state changes, elapsed whole seconds, and
 * STATE_RECORD_ERROR as the error code.
 */
package com.zendarel.voice;

/**
 * 声音录制监听器
 */
public interface RecordListener {
	int STATE_RECORDING = 1;
	int STATE_RECORD_STOPED = 2;
	int STATE_RECORD_ERROR = 3;

	void onRecordErrorListener(int errorCode);

	void onRecordProgressListener(int duration);

	void onRecordStateListener(int state);
}
