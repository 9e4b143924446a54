/*
 * Declares the callbacks the schedule edit screen must provide so its presenter can report an
 * error, a fetched member list or a conflict check result, or close the screen.
 */
package com.belrebex.qoffice.biz.workbench.teamschedule;

import com.belrebex.base.core.LoadingView;
import com.belrebex.protocol.remindstruct.ConflictInfo;
import com.belrebex.qoffice.biz.workbench.model.MemberVo;

import java.util.ArrayList;

interface TeamScheduleContract {

    interface TeamScheduleContractView extends LoadingView{

        @Override
        void showError(String message);

        void onCreateTeam(ArrayList<MemberVo> list);

        void onCreateOrModTeamSchedule(ConflictInfo conflictInfo);

        void finishActivity();
    }


}
