package com.belrebex.core.eventbus;

import com.belrebex.qoffice.biz.activity.model.ActivityVO;

/**
 * EventBus event: ActivityModifyEvent, posted by one screen or service and received by the onEvent methods of the others.
 */
public class ActivityModifyEvent {
    public ActivityVO activity;

    public ActivityModifyEvent() {
    }

    public ActivityModifyEvent(ActivityVO activity) {
        this.activity = activity;
    }

    public ActivityVO getActivity() {
        return activity;
    }
}
