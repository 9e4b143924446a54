package com.belrebex.core.eventbus;

/**
 * EventBus event: MeetChangeEvent, posted by one screen or service and received by the onEvent methods of the others.
 */
public class MeetChangeEvent {
    public long meetId;
    public int status;
    public long remindAgainTime;
    public int signModel;
    public boolean isSign;
    public String signCode;

    public MeetChangeEvent() {
    }

    public MeetChangeEvent(Long meetId, int status, boolean isSign) {
        this.meetId = meetId;
        this.status = status;
        this.isSign = isSign;
    }

    public MeetChangeEvent(long meetId, int status, int signModel) {
        this.meetId = meetId;
        this.status = status;
        this.signModel = signModel;
    }
}
