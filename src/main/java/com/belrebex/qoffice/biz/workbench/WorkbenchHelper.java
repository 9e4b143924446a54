/*
 * Static helpers that prepare workbench schedule items for display. Joiner and leader lists arrive
 * as JSON and are parsed with DensityUtils or JsonUtils, then compared against team rosters
 * fetched from the meeting repository, to build labels, test whether everyone takes part, and
 * order team schedules by member order. The conflict path runs in a fixed order: lists are
 * shallow-copied, hidden items are removed from the copies, and every remaining pair on the same
 * day is checked for overlapping times, with the result written onto the shared item objects.
 * Other helpers turn start, end and time-type values into labels, sort keys and view text, define
 * the two sort orders, and wrap the AMap weather forecast search in an RxJava Observable.
 */
package com.belrebex.qoffice.biz.workbench;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.amap.api.services.weather.LocalDayWeatherForecast;
import com.amap.api.services.weather.LocalWeatherForecastResult;
import com.amap.api.services.weather.LocalWeatherLiveResult;
import com.amap.api.services.weather.WeatherSearch;
import com.amap.api.services.weather.WeatherSearchQuery;
import com.google.gson.reflect.TypeToken;
import com.zendarel.account.AccountManager2;
import com.zendarel.util.CollectionUtils;
import com.zendarel.remote2.TeamScheduleRepository;
import com.zendarel.repo.RepoProvider;
import com.zendarel.time.TimeUtils;
import com.belrebex.base.R;
import com.belrebex.base.core.exception.AceException;
import com.belrebex.base.core.utils.DensityUtils;
import com.zendarel.utils.JsonUtils;
import com.belrebex.base.core.utils.SessionManager;
import com.belrebex.component.AppContext;
import com.belrebex.protocol.remindstruct.ContentDetail;
import com.belrebex.protocol.remindstruct.CreateUser;
import com.belrebex.protocol.remindstruct.TeamScheduleUser;
import com.belrebex.protocol.remindstruct.WorkBenchDetail;
import com.belrebex.qoffice.biz.sign.model.LocationParams;
import com.belrebex.qoffice.biz.workbench.model.MemberVo;
import com.belrebex.qoffice.biz.workbench.model.main.ScheduleOrder;
import com.belrebex.qoffice.biz.workbench.model.main.WorkbenchDetailVo;
import com.belrebex.qoffice.biz.workbench.model.teamschedule.TeamMemberDetailVo;
import com.belrebex.qoffice.biz.workbench.model.teamschedule.TeamRemarkVo;
import com.belrebex.qoffice.biz.workbench.model.teamschedule.TeamScheduleVo;
import com.belrebex.uban.ApiConfig;

import io.reactivex.Observable;

import java.security.InvalidParameterException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

/**
 * Holds no instance state; the supportedTypes set and the singletons it reads (SessionManager,
 * AccountManager2, RepoProvider, TeamScheduleRepository) supply all shared data.
 */
public class WorkbenchHelper {


    /**
     * Workbench types that isSupportedDetail accepts; 9 is absent, and type 11 has a further
     * fromSource check.
     */
    private static Set<Integer> supportedTypes = new HashSet<Integer>() {{
        add(1);
        add(2);
        add(3);
        add(4);
        add(5);
        add(6);
        add(7);
        add(8);
        add(10);
        add(11);
        add(999);
    }};

    /**
     * Returns "全体" when the schedule is all-in or its leaders cover the whole team roster;
     * otherwise returns the short-name summary of the leaders.
     */
    public static String getLeaderLabel(TeamRemarkVo schedule) {
        if (isAllLeadersInTeam(schedule)) return "全体";
        return buildMemberNameSummary(schedule.getLeaders());
    }

    /**
     * Only type 7 (team) items get a joiner label; every other type falls back to its type name
     * from getTypeName.
     */
    public static String getJoinerLabel(WorkbenchDetailVo vo) {
        switch (vo.getWorkbenchType()) {
            case 7:
                if (isAllTeamJoined(vo)) {
                    return "全体";
                }
                // Parses the joiners JSON again, because isAllTeamJoined keeps its parsed list to
                // itself.
                return buildNameSummary(DensityUtils.fromJson(vo.getTeamJoiners(), new TypeToken<List<CreateUser>>() {
                }));
            default:
                return getTypeName(vo.getWorkbenchType());
        }
    }

    /**
     * True when the item is flagged all-in, or its parsed joiners include every member of the team
     * looked up by teamId. Returns false if the JSON doesn't parse or the team isn't cached in the
     * repository.
     */
    public static boolean isAllTeamJoined(WorkbenchDetailVo vo) {
        if (vo.isAllIn()) {
            return true;
        }

        List<CreateUser> joiners = DensityUtils.fromJson(vo.getTeamJoiners(), new TypeToken<List<CreateUser>>() {
        });

        if (joiners == null) {
            return false;
        }

        TeamMemberDetailVo info = RepoProvider.getInstance().getMeetingRepo().getTeamById(vo.getTeamId());
        if (info == null) {
            return false;
        }

        List<MemberVo> members = info.getMembers();
        // Fewer joiners than members can't cover the roster, so the per-member search runs only
        // when joiners.size() >= members.size().
        if (joiners.size() >= members.size()) {
            int count = 0;
            // For each member, counts the joiners with the same uid and stops at the first member
            // with no match. Example: members A and B, joiners A, B and C give count 2, which
            // equals the member count, so the result is true.
            for (MemberVo member : members) {
                String uid = member.getUid();
                boolean has = false;
                for (CreateUser user : joiners) {
                    if (user.getUid().equals(uid)) {
                        has = true;
                        count++;
                    }
                }

                if (!has) {
                    break;
                }
            }

            return count == members.size();
        }

        return false;
    }

    /**
     * Assumes getLeaders() returns a non-null list, because size() is called on it without a null
     * check.
     */
    public static boolean isAllLeadersInTeam(TeamRemarkVo schedule) {
        if (schedule.isAllIn()) {
            return true;
        }

        List<MemberVo> leaders = schedule.getLeaders();

        TeamMemberDetailVo info = RepoProvider.getInstance().getMeetingRepo().getTeamById(schedule.getTeamId());
        if (info == null) {
            return false;
        }

        List<MemberVo> members = info.getMembers();
        // A leader list shorter than the roster can't contain every member, so it fails early.
        if (leaders.size() < members.size()) {
            return false;
        }

        // Checks that each leader appears in the roster using List.contains, so the match depends
        // on MemberVo's equals. This check plus the size check above decides the result.
        for (MemberVo member : leaders) {
            if (!members.contains(member)) {
                return false;
            }
        }

        return true;
    }

    /**
     * Builds the sort key used by getScheduleComparator for team schedules. A fully joined
     * schedule gets ScheduleOrder(0). Otherwise the orders of the first two joiners are looked up
     * in the team roster.
     */
    public static ScheduleOrder getScheduleOrder(WorkbenchDetailVo vo) {

        if (isAllTeamJoined(vo)) {
            return new ScheduleOrder(0);
        }

        List<CreateUser> joiners = DensityUtils.fromJson(vo.getTeamJoiners(), new TypeToken<List<CreateUser>>() {
        });

        List<MemberVo> members = null;

        TeamMemberDetailVo info = RepoProvider.getInstance().getMeetingRepo().getTeamById(vo.getTeamId());
        if (info != null) {
            members = info.getMembers();
        }

        // 9999 stands in for "no order", so schedules whose joiners or team can't be resolved sort
        // after those that can.
        int first = 9999;
        int second = 9999;
        if (joiners != null && members != null) {
            if (joiners.size() > 0) {
                first = getMemberOrder(members, joiners.get(0).getUid());
            }

            if (joiners.size() > 1) {
                second = getMemberOrder(members, joiners.get(1).getUid());
            }
        }

        return new ScheduleOrder(first, second);
    }

    /**
     * Linear search of the roster by uid. An unknown uid yields 9999, the same fallback that
     * getScheduleOrder uses.
     */
    private static int getMemberOrder(List<MemberVo> members, String uid) {
        for (MemberVo member : members) {
            if (member.getUid().equals(uid)) {
                return member.getOrder();
            }
        }
        return 9999;
    }

    /**
     * Null gives "". One user gives their short name, two give "A、B", and more than two give the
     * first short name followed by "...". An empty list also gives "".
     */
    private static String buildNameSummary(List<CreateUser> users) {
        String builder = "";

        if (users == null) {
            return builder;
        }

        if (users.size() == 1) {
            builder += getShortName(users.get(0).getName());
        } else if (users.size() == 2) {
            // Joins exactly two names with "、" placed after the first name only.
            for (int i = 0; i < 2; i++) {
                builder += getShortName(users.get(i).getName());
                if (i == 0) {
                    builder += "、";
                }
            }
        } else if (users.size() > 2) {
            builder += getShortName(users.get(0).getName()) + "...";
        }

        return builder;
    }

    /**
     * Same summary rules as buildNameSummary, applied to MemberVo instead of CreateUser.
     */
    private static String buildMemberNameSummary(List<MemberVo> users) {
        String builder = "";

        if (users == null) {
            return builder;
        }

        if (users.size() == 1) {
            builder += getShortName(users.get(0).getName());
        } else if (users.size() == 2) {
            for (int i = 0; i < 2; i++) {
                builder += getShortName(users.get(i).getName());
                if (i == 0) {
                    builder += "、";
                }
            }
        } else if (users.size() > 2) {
            builder += getShortName(users.get(0).getName()) + "...";
        }

        return builder;
    }

    /**
     * Keeps the last two characters of a name. A null name throws InvalidParameterException
     * instead of returning a value.
     */
    public static String getShortName(String name) {
        if (name == null) {
            throw new InvalidParameterException("name must not null");
        }

        int len = name.length();
        // Names of up to two characters, including the empty string, are returned unchanged.
        // "abcd" becomes "cd".
        if (len <= 2) {
            return name;
        } else {
            return name.substring(len - 2, len);
        }
    }

    /**
     * Edits the map's lists in place, dropping every detail that isSupportedDetail rejects. Null
     * lists are skipped.
     */
    public static void removeUnsupportedDetails(TreeMap<Long, ArrayList<WorkBenchDetail>> map) {
        for (Map.Entry<Long, ArrayList<WorkBenchDetail>> datas : map.entrySet()) {
            ArrayList<WorkBenchDetail> details = datas.getValue();
            if (details != null) {
                for (int i = 0; i < details.size(); i++) {
                    if (!isSupportedDetail(details.get(i).getContentDetail())) {
                        // Stepping i back after a removal makes the loop look again at the element
                        // that shifted into slot i, so no element is skipped.
                        details.remove(i);
                        i--;
                    }
                }
            }
        }
    }

    /**
     * A detail is kept only when its type is in supportedTypes; a type 11 detail must also have
     * fromSource 6, 7 or 8, the same test as isFromExternalSource.
     */
    private static boolean isSupportedDetail(ContentDetail detail) {
        if (supportedTypes.contains(detail.getWorkBentchType())) {

            if (detail.getWorkBentchType() == 11) {
                if (detail.getFromSource() == 6 || detail.getFromSource() == 7 || detail.getFromSource() == 8) {
                    return true;
                } else {
                    return false;
                }
            }

            return true;
        } else {

            return false;
        }
    }

    /**
     * Parses the joiners as TeamScheduleUser entries and looks for the session user's uid. A null
     * parse result means the user is not a joiner.
     */
    public static boolean isCurrentUserJoiner(WorkbenchDetailVo vo) {
        List<TeamScheduleUser> users = DensityUtils.fromJson(vo.getTeamJoiners(), new TypeToken<List<TeamScheduleUser>>() {
        });
        if (users != null) {
            for (TeamScheduleUser su : users) {
                if (su.getUid().equals(SessionManager.getInstance().getUserId())) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * @param filterType 1-我的行程
     *                   2-团队
     *                   3-成员
     */
    public static void applyVisibilityFilter(ArrayList<ArrayList<WorkbenchDetailVo>> res, int filterType, TeamMemberDetailVo team,
                                             String memberUid) {
        // Filter 1 checks the session user's own items with hide rule 0. Filters 2 and 3 need a
        // team the user belongs to, as member or secretary, and use rule 1, which keeps only type
        // 7 items joined by the chosen uid. Each pass removes items from shallow copies, so res
        // keeps all its items, but conflict flags set on the shared item objects stay visible
        // through res.
        if (filterType == 1) {

            List<List<WorkbenchDetailVo>> mySchedules = copyLists(res);

            markConflicts(mySchedules, SessionManager.getInstance().getUserId(), 0);

        } else {

            if (team == null) {
                return;
            }

            // Role 0 means the session user is neither a member nor a secretary of the team, so no
            // conflicts are marked.
            int role = getCurrentUserRole(team);

            if (role == 0) {
                return;
            }

            // Filter 3: a member checks only their own joined items, while a secretary checks the
            // items of the member given by memberUid.
            if (filterType == 3) {
                if (role == 1) {
                    List<List<WorkbenchDetailVo>> mySchedules = copyLists(res);
                    markConflicts(mySchedules, SessionManager.getInstance().getUserId(), 1);
                } else {

                    List<List<WorkbenchDetailVo>> memberSchedules = copyLists(res);
                    markConflicts(memberSchedules, memberUid, 1);

                }
            } else if (filterType == 2) {

                if (role == 1) {
                    List<List<WorkbenchDetailVo>> mySchedules = copyLists(res);
                    markConflicts(mySchedules, SessionManager.getInstance().getUserId(), 1);
                } else {

                    // Filter 2 for a secretary: each team member gets a fresh copy, because
                    // removeHidden shrinks the lists it is given and the next member needs the
                    // full set.
                    List<MemberVo> members = team.getMembers();
                    for (MemberVo member : members) {
                        List<List<WorkbenchDetailVo>> memberSchedules = copyLists(res);
                        markConflicts(memberSchedules, member.getUid(), 1);

                    }
                }
            }

        }
    }

    /**
     * Shallow copy: a new outer list whose inner lists are clones, so removals in later steps
     * don't touch src while the item objects stay shared.
     */
    private static ArrayList<List<WorkbenchDetailVo>> copyLists(ArrayList<ArrayList<WorkbenchDetailVo>> src) {
        ArrayList<List<WorkbenchDetailVo>> target = new ArrayList<>();
        for (ArrayList<WorkbenchDetailVo> subDatas : src) {
            target.add((ArrayList<WorkbenchDetailVo>) subDatas.clone());
        }
        return target;
    }


    /**
     * 去除隐藏的数据，并进行冲突排查
     */
    public static void markConflicts(List<List<WorkbenchDetailVo>> details, String uid, int type) {

        // Hidden items must be removed first, so hidden items never set a conflict flag on visible
        // ones. size is read afterwards for that reason.
        removeHidden(details, uid, type);

        for (List<WorkbenchDetailVo> subDetails : details) {
            final int size = subDetails.size();
            // Visits every unordered pair once: i runs from 0 to size-2 and the partner index j+1
            // runs from i+1 to size-1. A list of 3 is checked as (0,1), (0,2) and (1,2).
            for (int i = 0; i < size - 1; i++) {
                for (int j = i; j < size - 1; j++) {
                    WorkbenchDetailVo d1 = subDetails.get(i);
                    WorkbenchDetailVo d2 = subDetails.get(j + 1);
                    markConflictPair(d1, d2);
                }
            }

        }
    }

    /**
     * 对所有日期的事务进行冲突判定
     */
    public static void markConflictsForMap(TreeMap<Long, ArrayList<WorkbenchDetailVo>> detailMap) {

        // Each day's list is cloned so removeHidden can't shrink the lists held in the map. With
        // type 0, shouldRemove never reads uid and uses the SessionManager user instead.
        String uid = AccountManager2.getInstance().getUserId();

        List<List<WorkbenchDetailVo>> details = new ArrayList<>();
        for (Map.Entry<Long, ArrayList<WorkbenchDetailVo>> datas : detailMap.entrySet()) {
            details.add((ArrayList<WorkbenchDetailVo>) datas.getValue().clone());
        }

        markConflicts(details, uid, 0);
    }

    /**
     * 对冲突的事务进行标识
     * <p>
     * 区间判断准则：前一个事务的结束时间等于后一个事务的开始时间并不算是冲突
     * <p>
     * 任一事务类型为999时不参与判定
     */
    public static void markConflictPair(WorkbenchDetailVo w1, WorkbenchDetailVo w2) {

        // Type 7, 3, 10 and 11 items are time ranges from start to end. Every other type is a
        // single moment taken from remindTime, marked by an end of -1. Items of type 999 are
        // skipped before this.
        if (w1.getWorkbenchType() == 999
                || w2.getWorkbenchType() == 999) {
            return;
        }

        long w1Start;
        long w1End = -1;
        if (w1.getWorkbenchType() == 7
                || w1.getWorkbenchType() == 3
                || w1.getWorkbenchType() == 10
                || w1.getWorkbenchType() == 11) {
            w1Start = w1.getStartTime();
            w1End = w1.getEndTime();
        } else {
            w1Start = w1.getRemindTime();
        }

        long w2Start;
        long w2End = -1;
        if (w2.getWorkbenchType() == 7
                || w2.getWorkbenchType() == 3
                || w2.getWorkbenchType() == 10
                || w2.getWorkbenchType() == 11) {
            w2Start = w2.getStartTime();
            w2End = w2.getEndTime();
        } else {
            w2Start = w2.getRemindTime();
        }

        // Two moments clash only when they are the same millisecond.
        if (w1End == -1 && w2End == -1) {

            if (w1Start == w2Start) {
                w1.setConflictStates(1);
                w2.setConflictStates(1);
            }

        } else if (w1End == -1) {

            // A moment clashes with a range when it lies in [start, end). A moment exactly at the
            // range's end is not a clash.
            if (w1Start >= w2Start && w1Start < w2End) {
                w1.setConflictStates(1);
                w2.setConflictStates(1);
            }

        } else if (w2End == -1) {

            if (w2Start >= w1Start && w2Start < w1End) {
                w1.setConflictStates(1);
                w2.setConflictStates(1);
            }

        } else {
            // Two ranges overlap under strict inequality. Example: 9:00–10:00 against 10:00–11:00
            // gives 10:00 > 10:00, which is false, so neither item is flagged. Flags are only ever
            // set to 1, never cleared, so earlier marks remain.
            if (w1End > w2Start && w2End > w1Start) {
                w1.setConflictStates(1);
                w2.setConflictStates(1);
            }
        }
    }

    /**
     * Removes in place from each inner list, skipping null lists, using the same step-back after
     * removal as removeUnsupportedDetails.
     */
    public static void removeHidden(List<List<WorkbenchDetailVo>> datas, String uid, int type) {
        for (List<WorkbenchDetailVo> details : datas) {
            if (details == null) {
                continue;
            }
            for (int i = 0; i < details.size(); i++) {
                WorkbenchDetailVo detail = details.get(i);
                if (shouldRemove(detail, type, uid)) {
                    details.remove(i);
                    i--;
                }
            }
        }
    }

    /**
     * Type 6 items are always removed. Rule 0 applies the session user's hide rules and ignores
     * uid. Any other rule keeps only type 7 items that uid has joined.
     */
    public static boolean shouldRemove(WorkbenchDetailVo d, int type, String uid) {
        if (d.getWorkbenchType() == 6) {
            return true;
        }

        if (type == 0) {
            return shouldHideForCurrentUser(d);
        } else {
            return isNotJoinedBy(d, uid);
        }
    }

    /**
     * Hides type 4 items, items with cancelStatus 1 or 2, and type 7 items the session user
     * created without joining.
     */
    private static boolean shouldHideForCurrentUser(WorkbenchDetailVo d) {

        if (d.getWorkbenchType() == 4) {
            return true;
        }

        if (d.getCancelStatus() == 2 || d.getCancelStatus() == 1) {
            return true;
        }

        return isSelfCreatedEvent(d, SessionManager.getInstance().getUserId());

    }

    /**
     * True only for a type 7 item whose creator, parsed from fromUser JSON, has this uid while
     * isCreatorJoiner() is false.
     */
    private static boolean isSelfCreatedEvent(WorkbenchDetailVo d, String uid) {
        if (d.getWorkbenchType() == 7) {
            CreateUser fromUser = JsonUtils.parseJson(d.getFromUser(), CreateUser.class);
            if (fromUser != null && fromUser.getUid().equals(uid)) {
                if (!d.isCreatorJoiner()) {
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * Non-team items count as not joined. So does a type 7 item whose joiners JSON fails to parse
     * or lacks the uid.
     */
    private static boolean isNotJoinedBy(WorkbenchDetailVo d, String uid) {
        if (d.getWorkbenchType() != 7) {
            return true;
        }

        List<TeamScheduleUser> users = DensityUtils.fromJson(d.getTeamJoiners(), new TypeToken<List<TeamScheduleUser>>() {
        });

        if (users != null) {
            for (TeamScheduleUser user : users) {
                if (user.getUid().equals(uid)) {
                    return false;
                }
            }
        }

        return true;
    }

    /**
     * Returns 1 when the session user is in the members list and 2 when they appear only among the
     * secretaries; otherwise returns 0. The member check comes first, so a user in both lists gets
     * 1.
     */
    public static int getCurrentUserRole(TeamMemberDetailVo team) {

        int role = 0;

        String uid = SessionManager.getInstance().getUserId();

        List<MemberVo> members = team.getMembers();
        for (MemberVo m : members) {
            if (m.getUid().equals(uid)) {
                role = 1;
                break;
            }
        }

        // Secretaries are checked only when the user is not a member. Neither list is checked for
        // null.
        if (role != 0) {
            return role;
        }

        List<MemberVo> secretaries = team.getSecretarys();
        for (MemberVo m : secretaries) {
            if (m.getUid().equals(uid)) {
                role = 2;
                break;
            }
        }

        return role;

    }

    /**
     * Reads the team from TeamScheduleRepository, unlike the other lookups that go through
     * RepoProvider. Returns false when the team is missing or has no secretaries.
     */
    public static boolean isCurrentUserSecretary(TeamScheduleVo vo) {
        TeamMemberDetailVo info = TeamScheduleRepository.getInstance().getTeamById(vo.getTeamId());
        if (info != null) {
            if (CollectionUtils.isEmpty(info.getSecretarys())) {
                return false;
            } else {
                // A probe MemberVo carrying only the AccountManager2 user id is matched with
                // List.contains, so the result depends on MemberVo's equals comparing uid.
                MemberVo test = new MemberVo();
                test.setUid(AccountManager2.getInstance().getUserId());
                return info.getSecretarys().contains(test);
            }
        } else {
            return false;
        }

    }

    /**
     * 根据起止时间，获取时段
     */
    public static String getTimeOfDayLabel(long startTime, long endTime) {
        // Picks the label from the start hour: 0 means "上午" if the end hour is 12 and "全天"
        // otherwise, 12 means "下午", 18 means "晚上", and any other hour means "全天".
        Calendar calendar = TimeUtils.getCalendar();
        calendar.setTimeInMillis(startTime);
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        if (hour == 0) {

            calendar.setTimeInMillis(endTime);
            if (calendar.get(Calendar.HOUR_OF_DAY) == 12) {
                return "上午";
            } else {
                return "全天";
            }

        } else if (hour == 12) {
            return "下午";
        } else if (hour == 18) {
            return "晚上";
        } else {
            return "全天";
        }
    }

    /**
     * 将会议上上下午的时间进行修正调整
     */
    public static void normalizeTimeTypes(ArrayList<WorkbenchDetailVo> scheduleList) {
        // Items with time type 1 are rewritten by adjustEndTime and its return value is dropped.
        // Types 2 and 3 are recalculated from their hours by resolveTimeType. Other types are left
        // alone.
        for (WorkbenchDetailVo vo : scheduleList) {
            if (vo.getTimeType() == 1) {
                adjustEndTime(vo);
            } else if (vo.getTimeType() == 2 || vo.getTimeType() == 3) {
                vo.setTimeType(resolveTimeType(vo.getStartTime(), vo.getEndTime(), vo.getTimeType()));
            }
        }
    }

    /**
     * 调整会议的结束时间
     */
    public static long adjustEndTime(WorkbenchDetailVo vo) {
        // Works from the start hour. From 0 to a 12 o'clock end, the end moves back one second,
        // for example 12:00:00 to 11:59:59, and the type becomes 2. From 0 with any other end, the
        // type becomes 5. From 12, the end moves back one second and the type becomes 3. From 18,
        // the type becomes 4.
        long start = vo.getStartTime();
        long end = vo.getEndTime();

        Calendar calendar = TimeUtils.getCalendar();
        calendar.setTimeInMillis(start);
        int startHour = calendar.get(Calendar.HOUR_OF_DAY);
        calendar.setTimeInMillis(end);
        //上午
        if (startHour == 0) {
            // Moving the end back a second puts it at hour 11, the end hour resolveTimeType
            // requires for type 2.
            if (calendar.get(Calendar.HOUR_OF_DAY) == 12) {
                calendar.add(Calendar.SECOND, -1);
                vo.setTimeType(2);
                vo.setEndTime(calendar.getTimeInMillis());
                return vo.getEndTime();
            } else {
                vo.setTimeType(5);
                return start;
            }
        } else if (startHour == 12) {//下午
            calendar.add(Calendar.SECOND, -1);
            vo.setTimeType(3);
            vo.setEndTime(calendar.getTimeInMillis());
            return vo.getEndTime();
        } else if (startHour == 18) {//晚上
            // The end plus 59 seconds is only returned, not stored, so the item's end time is
            // unchanged in the 18 o'clock case.
            calendar.add(Calendar.SECOND, 59);
            vo.setTimeType(4);
            return calendar.getTimeInMillis();
        } else {
            return start;
        }

    }

    /**
     * Type 1 is labelled from its real hours. Types 2 to 5 map to fixed labels, and any unknown
     * type is labelled "全天" like type 5.
     */
    public static String getTimeTypeLabel(long startTime, long endTime, int timeType) {
        if (timeType == 1) {
            return getTimeOfDayLabel(startTime, endTime);
        } else {
            switch (timeType) {
                case 2:

                    return "上午";
                case 3:

                    return "下午";
                case 4:
                    return "晚上";
                case 5:
                    return "全天";
                default:
                    return "全天";
            }
        }
    }

    /**
     * 解析会议的上下午类型
     */
    public static int resolveTimeType(long startTime, long endTime, int timeType) {
        // Only types 2 and 3 are recalculated. A start hour of 0 or 8 with an end hour of 11 gives
        // 2, for example 08:00–11:59:59. Any other end with those start hours gives 5. Any other
        // start hour gives 3.
        if (timeType == 2 || timeType == 3) {
            Calendar calendar = TimeUtils.getCalendar();
            calendar.setTimeInMillis(startTime);
            int start = calendar.get(Calendar.HOUR_OF_DAY);
            calendar.setTimeInMillis(endTime);
            int end = calendar.get(Calendar.HOUR_OF_DAY);
            if (start == 0 || start == 8) {
                if (end == 11) {
                    return 2;
                } else {
                    return 5;
                }
            } else {
                return 3;
            }
        }
        return timeType;
    }

    /**
     * 两个日期为同一天时返回-1，否则按orderId把endDate设为当天9点(0)、14点(1)或18点(其他)并返回其毫秒值
     */
    public static long getDayBoundaryTime(Calendar endDate, Calendar tripDate, int orderId) {
        // The days are compared through the strings TimeUtils.formatDay returns. endDate is
        // changed in place, and its seconds and milliseconds keep their old values.
        if (TimeUtils.formatDay(endDate.getTimeInMillis()).equals(TimeUtils.formatDay(tripDate.getTimeInMillis()))) {
            return -1;
        } else {
            if (orderId == 0) {
                endDate.set(Calendar.HOUR_OF_DAY, 9);
            } else if (orderId == 1) {
                endDate.set(Calendar.HOUR_OF_DAY, 14);
            } else {
                endDate.set(Calendar.HOUR_OF_DAY, 18);
            }
            endDate.set(Calendar.MINUTE, 0);
            return endDate.getTimeInMillis();
        }
    }

    public static TeamMemberDetailVo getCurrentTeamDetail() {
        return RepoProvider.getInstance().getMeetingRepo().getCurrentTeamScheduleId();
    }

    /**
     * 根据ID获取团队详情
     */
    public static TeamMemberDetailVo getTeamDetail(long scheduleId) {
        // Reads from the repository cache, so the result may be null, as the null checks elsewhere
        // in this class expect.
        return RepoProvider.getInstance().getMeetingRepo().getTeamById(scheduleId);
    }


    public static long getNoonTime(long time) {
        Calendar calendar = TimeUtils.getCalendar();
        calendar.setTimeInMillis(time);
        calendar.set(Calendar.HOUR_OF_DAY, 12);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        // The result is 12:00:00.002 on the day of the given time.
        calendar.set(Calendar.MILLISECOND, 2);
        return calendar.getTimeInMillis();
    }

    /**
     * 是否当前用户创建
     */
    public static boolean isCreatedByCurrentUser(WorkbenchDetailVo vo) {
        // False when fromUser JSON doesn't parse. When it does, the session user id is compared
        // with the creator's uid.
        CreateUser fromUser = JsonUtils.parseJson(vo.getFromUser(), CreateUser.class);
        if (fromUser == null) {
            return false;
        }

        return SessionManager.getInstance().getUserId().equals(fromUser.getUid());
    }

    /**
     * Types 3, 999, 10 and 11 sort by start time. Type 7 sorts by start time when its time type is
     * 0, by 0 when it is 5, which puts all-day items ahead of every positive time, and by start
     * time plus 1 ms otherwise, so it follows a type 0 item that starts at the same moment. Every
     * other type sorts by remindTime.
     */
    public static long getSortTime(WorkbenchDetailVo vo) {
        if (vo.getWorkbenchType() == 3
                || vo.getWorkbenchType() == 999
                || vo.getWorkbenchType() == 10
                || vo.getWorkbenchType() == 11) {
            return vo.getStartTime();
        } else if (vo.getWorkbenchType() == 7) {
            if (vo.getTimeType() == 0) {
                return vo.getStartTime();
            } else if (vo.getTimeType() == 5) { // 全天
                return 0;
            } else {
                return vo.getStartTime() + 1;
            }

        } else {
            return vo.getRemindTime();
        }
    }

    /**
     * 绑定事务时间数据显示
     */
    public static void bindTimeViews(TextView tvTime, TextView tvEndTime, WorkbenchDetailVo vo) {
        // Type 999 items within one day show start and end. Type 7 items set only the start text.
        // Other items are classed by whether they start exactly at day start and end exactly at
        // day end. tvEndTime is hidden only in the full-day case and is never made visible again
        // here.
        if (vo.getWorkbenchType() == 999 &&
                TimeUtils.isSameDay(vo.getEventStartTime(), vo.getEventEndTime())) {
            tvTime.setText(TimeUtils.formatTimeOfDay(vo.getStartTime()));
            tvEndTime.setText(AppContext.getContext().getString(R.string.workbench_end_time, TimeUtils.formatTimeOfDay(vo.getEndTime())));
        } else if (vo.getWorkbenchType() == 7) {
            tvTime.setText(TimeUtils.formatTimeOfDay(vo.getStartTime()));
        } else {
            // overOneDay is true when the start is exactly the day's start; theBegin is true when
            // the end is exactly the day's end.
            boolean overOneDay = vo.getStartTime() == TimeUtils.getDayStart(vo.getStartTime());
            boolean theBegin = vo.getEndTime() == TimeUtils.getDayEnd(vo.getEndTime());
            if (overOneDay && theBegin) {
                tvEndTime.setVisibility(View.GONE);
                tvTime.setText(R.string.workbench_full_day);
            } else if (overOneDay) {
                tvTime.setText(AppContext.getContext().getString(R.string.workbench_over_one_day));
                tvEndTime.setText(AppContext.getContext().getString(R.string.workbench_end_time,
                        TimeUtils.formatTimeOfDay(vo.getEndTime())));
            } else if (theBegin) {
                tvTime.setText(TimeUtils.formatTimeOfDay(vo.getStartTime()));
                tvEndTime.setText(AppContext.getContext().getString(R.string.workbench_the_begin));
            } else {
                tvTime.setText(TimeUtils.formatTimeOfDay(vo.getStartTime()));
                tvEndTime.setText(AppContext.getContext().getString(R.string.workbench_end_time,
                        TimeUtils.formatTimeOfDay(vo.getEndTime())));
            }
        }
    }


    /**
     * 获取事务时间字符串
     */
    public static String getTimeRangeText(WorkbenchDetailVo vo) {
        // Builds the same cases as bindTimeViews as a single string. The segments are joined with
        // " - ", except the type 999 case, which uses "-" with no spaces.
        if (vo.getWorkbenchType() == 999 &&
                TimeUtils.isSameDay(vo.getEventStartTime(), vo.getEventEndTime())) {
            return TimeUtils.formatTimeOfDay(vo.getStartTime()) + "-" + AppContext.getContext().getString(R.string.workbench_end_time,
                    TimeUtils.formatTimeOfDay(vo.getEndTime()));

        } else if (vo.getWorkbenchType() == 7) {
            return TimeUtils.formatTimeOfDay(vo.getStartTime());
        } else {
            boolean overOneDay = vo.getStartTime() == TimeUtils.getDayStart(vo.getStartTime());
            boolean theBegin = vo.getEndTime() == TimeUtils.getDayEnd(vo.getEndTime());
            if (overOneDay && theBegin) {
                return "全天";
            } else if (overOneDay) {
                return AppContext.getContext().getString(R.string.workbench_over_one_day) + " - " +
                        AppContext.getContext().getString(R.string.workbench_end_time,
                                TimeUtils.formatTimeOfDay(vo.getEndTime()));
            } else if (theBegin) {
                return TimeUtils.formatTimeOfDay(vo.getStartTime()) + " - " +
                        AppContext.getContext().getString(R.string.workbench_the_begin);
            } else {
                return TimeUtils.formatTimeOfDay(vo.getStartTime()) + " - " +
                        AppContext.getContext().getString(R.string.workbench_end_time,
                                TimeUtils.formatTimeOfDay(vo.getEndTime()));
            }
        }
    }

    /**
     * 获取事务开始时间
     */
    public static String getStartTimeText(WorkbenchDetailVo vo) {
        // Same start-text rules as bindTimeViews, but a start at the day's start with an end
        // before the day's end shows the over-one-day string.
        if (vo.getWorkbenchType() == 999 &&
                TimeUtils.isSameDay(vo.getEventStartTime(), vo.getEventEndTime())) {
            return TimeUtils.formatTimeOfDay(vo.getStartTime());

        } else if (vo.getWorkbenchType() == 7) {
            return TimeUtils.formatTimeOfDay(vo.getStartTime());
        } else {
            boolean isAllDay = vo.getStartTime() == TimeUtils.getDayStart(vo.getStartTime());
            boolean theBegin = vo.getEndTime() == TimeUtils.getDayEnd(vo.getEndTime());
            if (isAllDay && theBegin) {
                return "全天";
            } else if (isAllDay) {
                return AppContext.getContext().getString(R.string.workbench_over_one_day);
            } else {
                return TimeUtils.formatTimeOfDay(vo.getStartTime());
            }
        }
    }

    /**
     * Uses the relative day name when there is one; otherwise falls back to TimeUtils.formatDate.
     */
    public static String getRelativeDateText(long time) {
        String rValue = getRelativeDayName(time);
        if (!TextUtils.isEmpty(rValue)) return rValue;

        return TimeUtils.formatDate(time);
    }

    public static String getMonthText(long time) {
        Calendar calendar = TimeUtils.getCalendar();
        calendar.setTimeInMillis(time);
        // Calendar.MONTH is zero-based, so 1 is added. January (0) becomes "1月".
        return calendar.get(Calendar.MONTH) + 1 + "月";
    }


    /**
     * Matching uses exact millisecond equality with the calendar from TimeUtils.getTodayCalendar
     * shifted by whole days. Callers must pass a value aligned the same way, as getDateTimeText
     * does by passing getDayStart(time).
     */
    public static String getRelativeDayName(long time) {
        Calendar today = TimeUtils.getTodayCalendar();

        if (time == today.getTimeInMillis()) {
            return "今天";
        }

        today.add(Calendar.DAY_OF_YEAR, -1);

        if (time == today.getTimeInMillis()) {
            return "昨天";
        }

        today.add(Calendar.DAY_OF_YEAR, -1);

        if (time == today.getTimeInMillis()) {
            return "前天";
        }

        // After stepping back two days, adding 3 lands on tomorrow, and the next +1 lands on the
        // day after.
        today.add(Calendar.DAY_OF_YEAR, 3);

        if (time == today.getTimeInMillis()) {
            return "明天";
        }

        today.add(Calendar.DAY_OF_YEAR, 1);

        if (time == today.getTimeInMillis()) {
            return "后天";
        }

        return "";

    }

    /**
     * Today shows only the time. Other named days show the name and the time. Days without a name
     * use the full TimeUtils.formatDateTime form.
     */
    public static String getDateTimeText(long time) {
        String rValue = getRelativeDayName(TimeUtils.getDayStart(time));
        if (TextUtils.isEmpty(rValue)) {
            return TimeUtils.formatDateTime(time);
        } else {
            if (rValue.equals("今天")) {
                return TimeUtils.formatTimeOfDay(time);
            } else {
                return rValue + " " + TimeUtils.formatTimeOfDay(time);
            }
        }
    }

    //获取当前日期的前一天时间范围
    public static long[] getDayRange(long time) {
        // Computes values for the day before time. times[0] is TimeUtils.getRangeStart of that
        // day. times[1] is that day's start when it falls in the same month as time, and
        // getRangeEnd of it when the step back crossed into the previous month.
        long[] times = new long[2];
        Calendar calendar = TimeUtils.getCalendar();
        calendar.setTimeInMillis(time);
        calendar.add(Calendar.DAY_OF_YEAR, -1);
        long ptime = calendar.getTimeInMillis();
        times[0] = TimeUtils.getRangeStart(ptime);
        if (TimeUtils.isSameMonth(time, ptime)) {
            times[1] = TimeUtils.getDayStart(ptime);
        } else {
            times[1] = TimeUtils.getRangeEnd(ptime);
        }

        return times;
    }

    /**
     * Same type 11 and fromSource 6, 7 or 8 test that isSupportedDetail uses.
     */
    public static boolean isFromExternalSource(WorkbenchDetailVo vo) {
        return vo.getWorkbenchType() == 11 &&
                (vo.getFromSource() == 6 || vo.getFromSource() == 7 || vo.getFromSource() == 8);
    }

    //获取天气预报
    public static Observable<List<LocalDayWeatherForecast>> fetchWeatherForecast(Context context, LocationParams pair) {
        // The query and the search start only when an observer subscribes. Each subscription runs
        // its own forecast search for the city in pair.
        return Observable.create(emitter -> {
            WeatherSearchQuery mquery = new WeatherSearchQuery(pair.getCity(), WeatherSearchQuery.WEATHER_TYPE_FORECAST);
            WeatherSearch mweathersearch = new WeatherSearch(context);
            mweathersearch.setOnWeatherSearchListener(new WeatherSearch.OnWeatherSearchListener() {
                @Override
                public void onWeatherLiveSearched(LocalWeatherLiveResult localWeatherLiveResult, int i) {
                    // A live-weather callback isn't expected for a forecast query, so it is
                    // treated as an error. RxJava's emitter ignores the onComplete that follows an
                    // error.
                    emitter.onError(new AceException(0));
                    emitter.onComplete();
                }

                @Override
                public void onWeatherForecastSearched(LocalWeatherForecastResult forecastResult, int rCode) {
                    // Return code 1000 emits the forecast list as a single item; any other code
                    // emits an error.
                    if (rCode == 1000) {
                        emitter.onNext(forecastResult.getForecastResult().getWeatherForecast());
                    } else {
                        emitter.onError(new AceException(0));
                    }

                    emitter.onComplete();
                }
            });// 设置回调函数
            mweathersearch.setQuery(mquery);
            mweathersearch.searchWeatherAsyn(); //异步搜索
        });
    }

    public static String getStaticConfig() {
        return ApiConfig.staticConfig;
    }

    public static Comparator<WorkbenchDetailVo> getDefaultComparator() {
        return (d1, d2) -> {

            // Order of rules: type 6 first, then type 11 items with source 7 last, then all-day
            // type 999 items first, then sort time, then time type 5 first, then title. The first
            // rule that tells the two items apart decides. If either title is null, the items are
            // equal.
            if (d1.getWorkbenchType() == 6 && d2.getWorkbenchType() != 6) {
                return -1;
            }
            if (d2.getWorkbenchType() == 6 && d1.getWorkbenchType() != 6) {
                return 1;
            }

            //类型11且来源为7的放在最后
            if (d1.getWorkbenchType() == 11 &&
                    d1.getFromSource() == 7 &&
                    !(d2.getWorkbenchType() == 11 && d2.getFromSource() == 7)) {
                // A positive value moves d1 after d2. Two type 11/source-7 items skip both rules
                // and are compared by the later rules.
                return 1;
            }

            if (d2.getWorkbenchType() == 11 &&
                    d2.getFromSource() == 7 &&
                    !(d1.getWorkbenchType() == 11 && d1.getFromSource() == 7)) {
                return -1;
            }

            //整天的事件置前
            if (d1.getWorkbenchType() == 999 &&
                    d1.getAllDay() &&
                    !(d2.getWorkbenchType() == 999 && d2.getAllDay())) {
                return -1;
            }

            if (d2.getWorkbenchType() == 999 &&
                    d2.getAllDay() &&
                    !(d1.getWorkbenchType() == 999 && d1.getAllDay())) {
                return 1;
            }


            //根据时间排序
            long sortTime1 = getSortTime(d1);
            // getSortTime supplies the key, so all-day type 7 items with key 0 come before any
            // timed item.
            long sortTime2 = getSortTime(d2);

            // Only the sign of the difference is used, so the size of the gap doesn't matter.
            if (sortTime1 != sortTime2) {
                double result = sortTime1 - sortTime2;
                if (result < 0) {
                    return -1;
                } else {
                    return 1;
                }
            }
            if (d1.getTimeType() == 5 && d2.getTimeType() != 5) { // 时间相同时全天的排在前面
                return -1;
            } else if (d1.getTimeType() != 5 && d2.getTimeType() == 5) {
                return 1;
            }
            if (d1.getTitle() == null || d2.getTitle() == null) {
                return 0;
            }
            return d1.getTitle().compareTo(d2.getTitle());
        };
    }

    public static Comparator<WorkbenchDetailVo> getScheduleComparator() {
        return (left, right) -> {
            // Follows getDefaultComparator without the type 11/source-7 rule. When two items are
            // still tied, team items of type 7 are ordered by joiner member order, then non-team
            // items are placed before team items, then titles are compared.
            if (left.getWorkbenchType() == 6 && right.getWorkbenchType() != 6) {
                return -1;
            }
            if (right.getWorkbenchType() == 6 && left.getWorkbenchType() != 6) {
                return 1;
            }

            //整天的事件置前
            if (left.getWorkbenchType() == 999 &&
                    left.getAllDay() &&
                    !(right.getWorkbenchType() == 999 && right.getAllDay())) {
                return -1;
            }

            if (right.getWorkbenchType() == 999 &&
                    right.getAllDay() &&
                    !(left.getWorkbenchType() == 999 && left.getAllDay())) {
                return 1;
            }


            // 根据时间排序
            long sortTime1 = getSortTime(left);
            long sortTime2 = getSortTime(right);

            // As in getDefaultComparator, only the sign of the difference decides the order.
            if (sortTime1 != sortTime2) {
                double result = sortTime1 - sortTime2;
                if (result < 0) {
                    return -1;
                } else {
                    return 1;
                }
            }
            if (left.getTimeType() == 5 && right.getTimeType() != 5) { // 时间相同时全天的排在前面
                return -1;
            } else if (left.getTimeType() != 5 && right.getTimeType() == 5) {
                return 1;
            }

            //团队行程按成员顺序排序

            if (left.getWorkbenchType() == 7 &&
                    right.getWorkbenchType() == 7) {
                // getScheduleOrder is recalculated on every comparison, so each one parses the
                // joiners JSON and queries the repository again for both items.
                ScheduleOrder ld = getScheduleOrder(left);
                ScheduleOrder rd = getScheduleOrder(right);

                // At equal time and time type, team schedules are ordered by their first joiner's
                // member order. The second joiner breaks ties only when neither schedule is
                // all-in.
                if (ld.getFirstOrder() != rd.getFirstOrder()) {
                    // Member orders are small ints, so subtracting them gives the order directly.
                    // Two schedules with order 9999 tie here.
                    return ld.getFirstOrder() - rd.getFirstOrder();
                } else {
                    if (!ld.isAllIn() && !rd.isAllIn()) {
                        return ld.getSecondOrder() - rd.getSecondOrder();
                    }
                }
            }

            //团队放在非团队后面
            if (left.getWorkbenchType() != 7 &&
                    right.getWorkbenchType() == 7) {
                // Reached by two type 7 items only when their orders give no difference; they then
                // move on to the title comparison below.
                return -1;
            }
            if (left.getWorkbenchType() == 7 &&
                    right.getWorkbenchType() != 7) {
                return 1;
            }

            if (left.getTitle() == null || right.getTitle() == null) {
                return 0;
            }
            return left.getTitle().compareTo(right.getTitle());
        };
    }

    public static int toDayKey(Calendar calendar) {

        // Packs the zero-based month and the day into one int. March 5 gives 2*100+5 = 205. The
        // year is not part of the key.
        return calendar.get(Calendar.DAY_OF_MONTH) + calendar.get(Calendar.MONTH) * 100;
    }

    /**
     * Types 999 and 10 share a label, as do types 1 and 5. Any type not listed, such as 6, gives
     * "".
     */
    public static String getTypeName(int workbenchType) {
        String value = "";
        if (workbenchType == 3) {
            value = "会议";
        } else if (workbenchType == 4) {
            value = "任务";
        } else if (workbenchType == 999) {
            value = "日程";
        } else if (workbenchType == 10) {
            value = "日程";
        } else if (workbenchType == 2) {
            value = "通知";
        } else if (workbenchType == 1) {
            value = "提醒";
        } else if (workbenchType == 5) {
            value = "提醒";
        } else if (workbenchType == 7) {
            value = "团队";
        } else if (workbenchType == 8) {
            value = "电话会议";
        } else if (workbenchType == 11) {
            value = "行程";
        }

        return value;
    }
}
