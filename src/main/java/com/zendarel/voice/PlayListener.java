/*
 * Playback callbacks: VoiceManager passes the error codes to onPlayErrorListener and the playing,
 * paused, stopped and complete states to onPlayStateListener.
 */
package com.zendarel.voice;

public interface PlayListener {
	/**
	 * 处于播放或暂停状态，其他的说明播放进入终止状态
	 */
	int STATE_COMPLETE = 4;
	int STATE_FILE_DAMAGED = 2;
	int STATE_FILE_NOT_EXIST = 1;
	int STATE_PAUSED = 3;
	int STATE_PLAYING = 1;
	int STATE_PLAY_ERROR = 3;
	int STATE_DOWNLOAD_ERROR = 4;
	int STATE_STOPED = 2;

	void onPlayErrorListener(String url, int errorCode);

	void onPlayStateListener(String url, int state);

	void onProgressListener(String url, int progress);
}
