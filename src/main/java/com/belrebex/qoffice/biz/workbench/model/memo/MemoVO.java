/*
 * Holder for one memo, which MemoMapper copies to and from the PersonalRemind struct and the
 * stored MemoEntity by matching property names. Unmatched targets are ignored there, so renaming a
 * property here silently stops it from being copied. The class implements Serializable without a
 * serialVersionUID, so Java serialization uses a default id computed from the shape of the class.
 */
package com.belrebex.qoffice.biz.workbench.model.memo;

/**
 * A personal memo (reminder): its text or voice note and when and how often it reminds.
 */
public class MemoVO implements java.io.Serializable {
    /**
     * MemoMapper.voTodb writes this value to the entity's id.
     */
    private long memoId;
    private String content;
    private long remindTime;
    private int remindType;
    private int frequencyType;
    private int dayInterval;
    private int fromSource;
    /**
     * Exposed through getIsVoiceRemind and setIsVoiceRemind, so the bean property that MapStruct
     * sees is named isVoiceRemind, not voiceRemind, and it matches only a property of that name.
     */
    private boolean isVoiceRemind;
    private String voiceUrl;
    private String voiceBand;
    private int duration;

    public long getMemoId() {
        return memoId;
    }

    public void setMemoId(long memoId) {
        this.memoId = memoId;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public long getRemindTime() {
        return remindTime;
    }

    public void setRemindTime(long remindTime) {
        this.remindTime = remindTime;
    }

    public int getRemindType() {
        return remindType;
    }

    public void setRemindType(int remindType) {
        this.remindType = remindType;
    }

    public int getFrequencyType() {
        return frequencyType;
    }

    public void setFrequencyType(int frequencyType) {
        this.frequencyType = frequencyType;
    }

    public int getDayInterval() {
        return dayInterval;
    }

    public void setDayInterval(int dayInterval) {
        this.dayInterval = dayInterval;
    }

    public int getFromSource() {
        return fromSource;
    }

    public void setFromSource(int fromSource) {
        this.fromSource = fromSource;
    }

    public boolean getIsVoiceRemind() {
        return isVoiceRemind;
    }

    public void setIsVoiceRemind(boolean isVoiceRemind) {
        this.isVoiceRemind = isVoiceRemind;
    }

    public String getVoiceUrl() {
        return voiceUrl;
    }

    public void setVoiceUrl(String voiceUrl) {
        this.voiceUrl = voiceUrl;
    }

    public String getVoiceBand() {
        return voiceBand;
    }

    public void setVoiceBand(String voiceBand) {
        this.voiceBand = voiceBand;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

}
