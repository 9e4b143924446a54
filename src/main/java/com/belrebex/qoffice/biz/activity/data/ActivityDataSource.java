/*
 * Declares the reactive operations for activity data: sponsor and organization activity types,
 * creating and updating an activity, checking its members, and paged search. ActivityRepository
 * implements it by passing every call through to ActivityRemoteSource.
 */
package com.belrebex.qoffice.biz.activity.data;

import com.belrebex.base.core.utils.Pair;
import com.belrebex.base.qoffice.biz.orderroom.model.ActivityMemberVo;
import com.belrebex.qoffice.biz.activity.model.ActivityTypeVO;
import com.belrebex.qoffice.biz.activity.model.ActivityVO;

import io.reactivex.Completable;
import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;

public interface ActivityDataSource {
    
    Observable<List<ActivityTypeVO>> getSponsorActivityTypes();
    
    Observable<List<ActivityTypeVO>> getOrgActivityTypes();
    
    Completable createActivity(ActivityVO title);
    
    Completable updateActivity(ActivityVO title, boolean moveMember);

    Observable<List<ActivityMemberVo>> getActivityMembers(ActivityVO title);

    /**
     * The Boolean in the emitted pair is the "more" flag the remote source reads from the server,
     * and it comes alongside the mapped page of activities.
     */
    Observable<Pair<List<ActivityVO>, Boolean>> searchActivities(long columnid, int pageSize, ArrayList<Integer> types, long beg, long end, ArrayList<Integer> states, ArrayList<Long> activityIds, long searchforward);

}
