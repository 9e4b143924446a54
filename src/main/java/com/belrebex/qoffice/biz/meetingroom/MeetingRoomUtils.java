/*
 * Static helpers for the meeting-room screens, grouped into three areas. The first decides the
 * user's admin status for an organization and uses it to fill the empty-list view, its dialogs and
 * the throttled room reminder. The second formats room data: sort order, time ranges, device
 * labels and approval-status colors. The third builds the four-entry filter list and turns the
 * user's selections into a FilterConditionVO. The filter helpers rely on the fixed entry order
 * that buildFilterData produces.
 */
package com.belrebex.qoffice.biz.meetingroom;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;

import com.zendarel.chat.ErrorHandler;
import com.zendarel.account.AccountManager2;
import com.zendarel.util.CollectionUtils;
import com.zendarel.utils.ToastUtils;
import com.zendarel.time.TimeUtils;
import com.zendarel.repo.RepoProvider;
import com.belrebex.base.core.utils.PreferenceUtils;
import com.belrebex.base.core.utils.RxSchedulers;
import com.belrebex.base.core.utils.TimeFormatUtils;
import com.belrebex.base.core.widget.dialog.ConfirmDialog;
import com.belrebex.base.core.widget.emptyview.StandardEmptyView;
import com.belrebex.haxc.R;
import com.belrebex.protocol.meetingroom.FilterCondition;
import com.belrebex.protocol.meetingroom.PersonRegion;
import com.belrebex.qoffice.biz.contacts.SelectPersonActivity;
import com.belrebex.qoffice.biz.contacts.model.AdminInfo;
import com.belrebex.qoffice.biz.filter.model.FilterData;
import com.belrebex.qoffice.biz.meetingroom.model.Device;
import com.belrebex.qoffice.biz.meetingroom.model.FilterConditionVO;
import com.belrebex.qoffice.biz.meetingroom.model.RoomVo;

import io.reactivex.observers.DisposableCompletableObserver;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;

public class MeetingRoomUtils {
    // Returns 2 when the current user holds role 0, 5 or 9, 4 when another admin holds role 9, otherwise 1.
    public static int getAdminStatus(long orgId) {
        // The uid is compared against each admin entry below, so a user who is not logged in
        // cannot match any admin.
        String uid = AccountManager2.getInstance().getUserId();
        Map<String, List<AdminInfo>> adminMap = AccountManager2.getInstance().getOrgAdminMap();
        if (adminMap == null || adminMap.size() == 0) {
            return 1;
        }

        // The admin map is keyed by the organization id written as a decimal string.
        List<AdminInfo> adminList = adminMap.get(String.valueOf(orgId));
        if (CollectionUtils.isEmpty(adminList)) {
            return 1;
        }
        AdminInfo selfAdmin = null;
        int bookerAdminCount = 0;
        // One pass does two things: it finds the current user's entry and counts every admin whose
        // roles include 9.
        for (AdminInfo info : adminList) {
            if (uid.equals(info.getUid())) {
                selfAdmin = info;
            }
            if (!CollectionUtils.isEmpty(info.getRoles()) && info.getRoles().contains(9)) {
                bookerAdminCount++;
            }
        }
        // The user's own roles are checked first, so a user who holds role 9 gets 2 and not 4.
        // Example: self has roles [5] and another admin has [9], so the result is 2.
        if (selfAdmin != null && !CollectionUtils.isEmpty(selfAdmin.getRoles())
                && (selfAdmin.getRoles().contains(0)
                || selfAdmin.getRoles().contains(5)
                || selfAdmin.getRoles().contains(9))) {
            return 2;
        } else if (bookerAdminCount != 0) {
            return 4;
        }
        return 1;
    }

    /**
     * Sorts the list in place and does nothing for a null or empty list.
     */
    public static void sortRooms(List<RoomVo> data) {
        if (CollectionUtils.isEmpty(data)) return;
        Collections.sort(data, new Comparator<RoomVo>() {
            @Override
            public int compare(RoomVo roomVo, RoomVo t1) {
                // Rooms in the same disabled state are ordered by descending roomId, and enabled
                // rooms come before disabled ones. Example: ids 3 (enabled), 7 (disabled) and 5
                // (enabled) sort to 5, 3, 7.
                if (roomVo.getIsDisabled() && t1.getIsDisabled() ||
                        !roomVo.getIsDisabled() && !t1.getIsDisabled()) {
                    return Long.compare(t1.getRoomId(), roomVo.getRoomId());
                } else if (roomVo.getIsDisabled() && !t1.getIsDisabled()) {
                    return 1;
                } else {
                    return -1;
                }
            }
        });
    }

    /**
     * The id passed here is forwarded to getAdminStatus as its organization id, and to the
     * activities and the reminder as given.
     */
    public static View setupEmptyView(final Activity activity, long roomId, StandardEmptyView emptyView, AdminStatusListener listener) {
        // The old children are cleared first so that calling this again does not stack a second
        // copy of the layout.
        emptyView.getContentView().removeAllViews();
        // When inflate gets a non-null root it attaches the layout and returns that root, so view
        // is the empty view's content container.
        View view = LayoutInflater.from(activity).inflate(R.layout.meeting_room_empty_view, emptyView.getContentView());
        int adminStatus = getAdminStatus(roomId);
        boolean isAdmin = false;
        TextView addMeetingRoom = view.findViewById(R.id.add_meeting_room);
        View remindBtn = view.findViewById(R.id.remind_btn);
        View adminBtn = view.findViewById(R.id.administration_btn);
        emptyView.setSubTitle("");
        // These three listeners are the defaults. In the last branch below, the add button's
        // listener is replaced.
        addMeetingRoom.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                AddRoomActivity.startForResult(activity, roomId, false, 1000);
            }
        });
        remindBtn.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                SelectPersonActivity.startForOrgId(activity, roomId, 16, 1, 1, 1, 111);
            }
        });
        adminBtn.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                MeetingRoomUtils.showAdminRemindDialog(activity, roomId);
            }
        });

        // Statuses 2 and 3 let the user add a room directly. Status 1 shows the remind and admin
        // buttons. Any other status, such as 4, turns the add button into a "send reminder"
        // action.
        if (adminStatus == 2 || adminStatus == 3) {
            addMeetingRoom.setVisibility(View.VISIBLE);
            remindBtn.setVisibility(View.GONE);
            adminBtn.setVisibility(View.GONE);
            isAdmin = true;
        } else if (adminStatus == 1) {
            addMeetingRoom.setVisibility(View.GONE);
            remindBtn.setVisibility(View.VISIBLE);
            adminBtn.setVisibility(View.VISIBLE);
        } else {
            remindBtn.setVisibility(View.GONE);
            adminBtn.setVisibility(View.GONE);
            addMeetingRoom.setVisibility(View.VISIBLE);
            addMeetingRoom.setText(R.string.list_empty_remind_tip);
            addMeetingRoom.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View v) {
                    MeetingRoomUtils.sendRoomRemind(activity, roomId);
                }
            });
        }
        // The admin title is used only when the first branch set isAdmin.
        emptyView.setTitle(isAdmin ? R.string.meeting_room_empty_title_for_admin : R.string.meeting_room_empty_title);

        // The listener is told the status after the layout is configured, and it is optional.
        if (listener != null) {
            listener.onGetAdminStatus(adminStatus);
        }

        return view;
    }

    /**
     * Confirming opens AddRoomActivity with the flag set to true and request code 1000. The
     * empty-view add button uses the same request code with the flag set to false.
     */
    public static void showAdminRemindDialog(final Activity activity, final long roomId) {
        ConfirmDialog confirmDialog = new ConfirmDialog(activity, new ConfirmDialog.ConfirmListener() {
            @Override
            public void onConfirm() {
                AddRoomActivity.startForResult(activity, roomId, true, 1000);
            }
        });
        // The dialog is not cancelable, so the user must press one of its buttons to leave it.
        confirmDialog.setCancelable(false);
        confirmDialog.setContent(activity.getString(R.string.remind_dialog_admin_title),
                activity.getString(R.string.remind_dialog_admin_description));
        if (!confirmDialog.isShowing()) {
            confirmDialog.show();
        }
        confirmDialog.show();
    }

    /**
     * Reminders are rate-limited to one per 3 minutes (180000 ms). The last send time is stored in
     * a single preference key, so the limit applies across all rooms, not per room.
     */
    public static void sendRoomRemind(final Context context, long roomId) {
        long lastTime = PreferenceUtils.getInstance().getLongOrDefault(
                "room_last_push_time", 0L);
        // With no stored time the default of 0 always passes. Example: a reminder sent at T blocks
        // a second attempt at T+120000 with a toast, and no request is made.
        if (System.currentTimeMillis() - lastTime < 3 * 60 * 1000L) {
            ToastUtils.showToast(context, context.getString(R.string.remind_dialog_send_to_short));
            return;
        }
        RepoProvider.getInstance().getOrgRepo().markPushed(roomId)
                .compose(RxSchedulers.completableIoToMain())
                .subscribe(new DisposableCompletableObserver() {
                    @Override
                    public void onComplete() {
                        // The timestamp is written only on success, so a failed request does not
                        // start the 3-minute wait.
                        PreferenceUtils.getInstance().putLong2("room_last_push_time",
                                System.currentTimeMillis());
                        ToastUtils.showToast(context, context.getString(R.string.remind_dialog_send));
                    }

                    @Override
                    public void onError(Throwable e) {
                        // ErrorHandler reports a code and a message. Only the message is shown, as
                        // a toast.
                        ErrorHandler.handleError(e, (integer, s) -> showError(context, integer, s));
                    }

                    private void showError(Context context, Integer integer, String s) {
                        ToastUtils.showToast(context, s);
                    }
                });
    }

    public static void showSuspendDialog(Context context, RoomVo vo) {
        // Nothing is shown when the room or its disable info is absent.
        if (vo == null || vo.getDisableInfo() == null) {
            return;
        }
        // The confirm callback is empty, so the single button only closes the dialog.
        ConfirmDialog confirmDialog = new ConfirmDialog(context, new ConfirmDialog.ConfirmListener() {
            @Override
            public void onConfirm() {
            }
        });
        confirmDialog.setCancelable(false);
        // The view is inflated without a parent because the dialog receives it through
        // setCustomView.
        View contentView = LayoutInflater.from(context).inflate(R.layout.view_suspend_dialog, null);
        TextView nameTv = contentView.findViewById(R.id.name_tv);
        nameTv.setText(vo.getDisableInfo().getName());
        // TextUtils.isEmpty is true for both null and "", so the reason row is hidden in either
        // case.
        if (TextUtils.isEmpty(vo.getDisableInfo().getReason())) {
            contentView.findViewById(R.id.reason_view).setVisibility(View.GONE);
        } else {
            contentView.findViewById(R.id.reason_view).setVisibility(View.VISIBLE);
            TextView reasonTv = contentView.findViewById(com.belrebex.base.R.id.reason_tv);
            reasonTv.setText(vo.getDisableInfo().getReason());
        }
        confirmDialog.setCustomView(contentView);
        confirmDialog.setSingleButton();
        confirmDialog.setConfirmText(context.getString(com.belrebex.base.R.string.i_know));
        if (!confirmDialog.isShowing()) {
            confirmDialog.show();
        }
        confirmDialog.show();
    }

    public static String formatTimeRange(long beginTime, long endTime) {
        String str = "";
        // Same day (a span ending at midnight is its day's): date label, weekday and "start-end", each separated
        // by two spaces. Different days: two dates joined by " ～ ".
        if (TimeUtils.isSameDay(beginTime, endTime - 1)) {
            String start = TimeUtils.formatTimeOfDay(beginTime);
            String end = TimeUtils.formatTimeOfDay(endTime);
            str += TimeFormatUtils.formatTodayTomorrowOrFullDate(beginTime);
            str += "  " + TimeFormatUtils.getWeekdayName(beginTime);
            str += "  " + start + "-" + end;
        } else {
            str = TimeUtils.formatDate(beginTime) + " ～ " + TimeUtils.formatDate(endTime);
        }
        return str;
    }

    /**
     * Builds the chip list. The member-size label comes first, but only when memberSize is
     * positive, and then one Device per comma-separated equipment entry in its original order.
     */
    public static List<Device> buildDevices(Context context, int memberSize, String equipment) {
        List<Device> result = new ArrayList<>();
        if (memberSize > 0) {
            result.add(new Device(context.getString(R.string.room_list_member_size, memberSize)));
        }
        if (!TextUtils.isEmpty(equipment)) {
            // split drops trailing empty strings, so "a,b," gives two entries. An empty middle
            // entry, as in "a,,b", still becomes a Device with an empty name.
            String[] strings = equipment.split(",");
            if (strings.length > 0) {
                for (String str : strings) {
                    result.add(new Device(str));
                }
            }
        }
        return result;
    }

    /**
     * Returns a pair of color resource and string resource. Example: status 1 gives the success
     * color with the pass text. Any value outside 0–3 gets the caution color with the unsubmitted
     * text.
     */
    public static int[] getStatusResources(int status) {
        if (status == 0) {
            return new int[] {R.color.c_a_orange, R.string.status_approving};
        } else if (status == 1) {
            return new int[] {com.belrebex.base.R.color.c_success, R.string.status_pass};
        } else if (status == 2) {
            return new int[] {R.color.c_caution, R.string.status_reject};
        } else if (status == 3) {
            return new int[] {R.color.c_gray4, R.string.status_revoke};
        }
        return new int[] {R.color.c_caution, R.string.status_un_submit};
    }


    // ==== filter ====
    public static List<FilterData> buildFilterData(final Context context, long date) {
        // The entries are added in this order: time (index 0), people (1), equipment (2) and
        // approval (3). hasFilterCondition and buildFilterCondition read them by these positions.
        List<FilterData> result = new ArrayList<>();
        // Type 1 with the "HH:mm" style marks the time entry, which updateDateOffset and
        // getBeginEndTimes look for.
        FilterData timeData = new FilterData(1, "HH:mm", "会议时间");
        FilterData.CheckTimeListener checkTimeListener = new FilterData.CheckTimeListener() {
            @Override
            public boolean checkTimeLegal(List<FilterData> filterData) {
                long[] times = getBeginEndTimes(filterData);
                long start = times[0];
                long end = times[1];
                // A value of 0 or less means the time is unset. With neither time set there is no
                // time filter, which is valid. With only one set, the user is asked for the other.
                if (start <= 0 && end <= 0) {
                    return true;
                }
                if (start <= 0) {
                    ToastUtils.showToast(context, "请选择开始时间");
                    return false;
                }
                if (end <= 0) {
                    ToastUtils.showToast(context, "请选择结束时间");
                    return false;
                }
                // The order of checks matters: completeness first, then order, then whether the
                // time has passed. Example: start 10:00 and end 09:00 fails with begin_time_bigger
                // before the past-time check runs.
                if (start > end) {
                    ToastUtils.showToast(context, R.string.begin_time_bigger);
                    return false;
                }
                if (TimeFormatUtils.isBeforeServerTime(start)) {
                    ToastUtils.showToast(context, R.string.begin_time_overdue);
                    return false;
                }
                return true;
            }

            @Override
            public boolean checkBeginTime(long beginTime, long endTime) {
                // These run as each time is picked. An unset end time (0 or less) skips the order
                // check, so only the past-time check applies.
                if (endTime > 0 && beginTime > endTime) {
                    ToastUtils.showToast(context, R.string.begin_time_bigger);
                    return false;
                }
                if (TimeFormatUtils.isBeforeServerTime(beginTime)) {
                    ToastUtils.showToast(context, R.string.begin_time_overdue);
                    return false;
                }
                return true;
            }

            @Override
            public boolean checkEndTime(long beginTime, long endTime) {
                // This mirrors checkBeginTime: the order check is skipped while the begin time is
                // unset.
                if (beginTime > 0 && endTime < beginTime) {
                    ToastUtils.showToast(context, R.string.end_time_smaller);
                    return false;
                }
                if (TimeFormatUtils.isBeforeServerTime(endTime)) {
                    ToastUtils.showToast(context, R.string.end_time_overdue);
                    return false;
                }
                return true;
            }
        };
        // The date offset is set to the date passed in, and updateDateOffset can move it later.
        timeData.setDateOffset(date);
        timeData.setCheckListener(checkTimeListener);
        result.add(timeData);

        List<FilterData.FilterCell> peopleCells = new ArrayList<>();
        peopleCells.add(new FilterData.FilterCell("1-10", new Pair<>(1, 10)));
        peopleCells.add(new FilterData.FilterCell("11-20", new Pair<>(11, 20)));
        peopleCells.add(new FilterData.FilterCell("21-30", new Pair<>(21, 30)));
        peopleCells.add(new FilterData.FilterCell("31-40", new Pair<>(31, 40)));
        peopleCells.add(new FilterData.FilterCell("41-50", new Pair<>(41, 50)));
        // The last bucket has an upper bound of -1, meaning there is no upper limit. It starts at
        // 51 so it does not overlap the 41-50 bucket.
        peopleCells.add(new FilterData.FilterCell("50以上", new Pair<>(51, -1)));
        FilterData peopleData = new FilterData(0, "参会人数", peopleCells);
        result.add(peopleData);

        List<FilterData.FilterCell> equipmentCells = new ArrayList<>();
        // Each equipment cell carries an integer id. These ids are collected into equipmentIds.
        equipmentCells.add(new FilterData.FilterCell("投影仪", 1));
        equipmentCells.add(new FilterData.FilterCell("话筒", 2));
        equipmentCells.add(new FilterData.FilterCell("白板", 3));
        equipmentCells.add(new FilterData.FilterCell("激光笔", 4));
        equipmentCells.add(new FilterData.FilterCell("转接头", 5));
        FilterData equipmentData = new FilterData(0, "设备配置", equipmentCells);
        result.add(equipmentData);

        List<FilterData.FilterCell> approvalCells = new ArrayList<>();
        // The approval cells carry 1 for "needs approval" and 0 for "no approval".
        approvalCells.add(new FilterData.FilterCell("需要审批", 1));
        approvalCells.add(new FilterData.FilterCell("不需审批", 0));
        FilterData approvalData = new FilterData(0, "其他条件", approvalCells);
        result.add(approvalData);
        return result;
    }

    public static void updateDateOffset(List<FilterData> data, long dateOffset) {
        if (CollectionUtils.isEmpty(data)) return;
        for (FilterData item : data) {
            // Only the "HH:mm" time entry receives the new date offset. Other entries are left as
            // they are.
            if (item.getType() == 1 && "HH:mm".equals(item.getTimeStyle())) {
                item.setDateOffset(dateOffset);
            }
        }
    }

    /**
     * A null or empty list gives {0, 0}, which counts as both times unset. If several type-1
     * entries exist, the last one wins.
     */
    public static long[] getBeginEndTimes(List<FilterData> data) {
        long[] result = new long[2];
        if (CollectionUtils.isEmpty(data)) return result;
        for (FilterData item : data) {
            if (item.getType() == 1) {
                result[0] = item.getBegTime();
                result[1] = item.getEndTime();
            }
        }
        return result;
    }

    /**
     * Unlike the helpers around it, this does not check the list for null before iterating. It
     * returns null when no type-1 entry exists.
     */
    public static FilterData.CheckTimeListener getCheckListener(List<FilterData> data) {
        for (FilterData item : data) {
            if (item.getType() == 1) return item.getCheckListener();
        }
        return null;
    }

    public static boolean hasFilterCondition(List<FilterData> filterData) {
        // Fewer than four entries means the list did not come from buildFilterData, so it is
        // treated as having no filter.
        if (CollectionUtils.isEmpty(filterData) || filterData.size() < 4) return false;
        long begTime =filterData.get(0).getBegTime();
        long endTime =filterData.get(0).getEndTime();
        List<FilterData.FilterCell> peopleConfigs = filterData.get(1).getSelectedItems();
        List<FilterData.FilterCell> equipments = filterData.get(2).getSelectedItems();
        List<FilterData.FilterCell> approvalRequirements = filterData.get(3).getSelectedItems();
        return begTime > 0 || endTime > 0 || !CollectionUtils.isEmpty(peopleConfigs)
                || !CollectionUtils.isEmpty(equipments) || !CollectionUtils.isEmpty(approvalRequirements);
    }

    public static FilterConditionVO buildFilterCondition(List<FilterData> filterData, long date) {
        FilterConditionVO result = new FilterConditionVO();
        result.setDate(date);
        // The date is always set. The FilterCondition is attached only when at least one filter is
        // active, so with no filter it stays unset.
        if (!hasFilterCondition(filterData)) return result;
        // Both times are copied as they are, including 0 when only the other one is set.
        long begTime =filterData.get(0).getBegTime();
        long endTime =filterData.get(0).getEndTime();
        List<FilterData.FilterCell> peopleConfigs = filterData.get(1).getSelectedItems();
        List<FilterData.FilterCell> equipments = filterData.get(2).getSelectedItems();
        List<FilterData.FilterCell> approvalRequirements = filterData.get(3).getSelectedItems();

        FilterCondition filterCondition = new FilterCondition();
        result.setFilterCondition(filterCondition);
        filterCondition.setBeginTime(begTime);
        filterCondition.setEndTime(endTime);
        if (CollectionUtils.isNotEmpty(peopleConfigs)) {
            ArrayList<PersonRegion> personRegions = new ArrayList<>();
            filterCondition.setPersonRegions(personRegions);
            PersonRegion personRegion;
            for (FilterData.FilterCell cell : peopleConfigs) {
                personRegion = new PersonRegion();
                // This cast relies on people cells holding the Pair values created in
                // buildFilterData. Regions keep the selection order and are not de-duplicated.
                Pair<Integer, Integer> num = (Pair<Integer, Integer>) cell.getValue();
                personRegion.setMinNum(num.first);
                personRegion.setMaxNum(num.second);
                personRegions.add(personRegion);
            }
        }
        if (CollectionUtils.isNotEmpty(equipments)) {
            // The TreeSet removes duplicates and sorts the ids in ascending order. Example:
            // selecting 4 and then 1 sends [1, 4].
            TreeSet<Integer> deviceIds = new TreeSet<>();
            for (FilterData.FilterCell cell : equipments) {
                deviceIds.add((Integer) cell.getValue());
            }
            filterCondition.setEquipmentIds(new ArrayList<>(deviceIds));
        }
        if (CollectionUtils.isNotEmpty(approvalRequirements)) {
            // The approval values are handled the same way, so choosing both options sends [0, 1].
            TreeSet<Integer> nums = new TreeSet<>();
            for (FilterData.FilterCell cell : approvalRequirements) {
                nums.add((Integer) cell.getValue());
            }
            filterCondition.setApprovalRequirements(new ArrayList<>(nums));
        }
        return result;
    }

    /**
     * setupEmptyView calls this with the status that getAdminStatus computed, after the empty view
     * is configured.
     */
    public interface AdminStatusListener {
        void onGetAdminStatus(int status);
    }
}
