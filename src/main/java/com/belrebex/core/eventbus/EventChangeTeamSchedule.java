package com.belrebex.core.eventbus;

import com.belrebex.qoffice.biz.workbench.model.teamschedule.SelectScheduleMemberVO;

/**
 * EventBus event: another team schedule member was picked.
 */
public class EventChangeTeamSchedule {
    public SelectScheduleMemberVO member;

    public EventChangeTeamSchedule(SelectScheduleMemberVO member) {
        this.member = member;
    }
}
