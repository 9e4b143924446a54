/*
 * Receives recording loudness as a level from 1 to 10.
 */
package com.zendarel.voice;

/**
 * 音量变化监听接口
 */
public interface VoiceLevelListener {
    void onRecordVoice(int voiceLevel);
}
