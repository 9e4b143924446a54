/*
 * Checks two static helpers of MeetingRoomUtils. getAdminStatus is read against the org admin map
 * that AccountManager2 keeps for the signed-in uid, and sortRooms reorders a RoomVo list in place.
 * Every test runs signed in as 501, and the map is cleared after each so that admins set by one
 * test never reach the next.
 */
package com.belrebex.qoffice.biz.meetingroom;

import static org.junit.Assert.assertEquals;

import com.belrebex.qoffice.biz.contacts.model.AdminInfo;
import com.belrebex.qoffice.biz.meetingroom.model.RoomVo;
import com.zendarel.account.AccountManager2;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** Who may manage the rooms (the setting tab, the room list's title button) and the order rooms are listed in. */
@RunWith(RobolectricTestRunner.class)
public class MeetingRoomUtilsTest {

    @Before
    public void signIn() {
        AccountManager2.getInstance().setUserInfo(System.currentTimeMillis(), "501");
    }

    @After
    public void forgetAdmins() {
        AccountManager2.getInstance().saveOrgAdminMap(null);
    }

    /**
     * Builds an admin entry for uid with the given role codes, held in a mutable list.
     */
    private static AdminInfo admin(String uid, Integer... roles) {
        AdminInfo info = new AdminInfo();
        info.setUid(uid);
        info.setRoles(new ArrayList<>(Arrays.asList(roles)));
        return info;
    }

    /**
     * Replaces the whole admin map with a single entry keyed "1001", so each call drops the admins
     * of the call before it.
     */
    private static void admins(AdminInfo... list) {
        Map<String, List<AdminInfo>> map = new HashMap<>();
        map.put("1001", new ArrayList<>(Arrays.asList(list)));
        AccountManager2.getInstance().saveOrgAdminMap(map);
    }

    @Test
    public void adminStatusFollowsTheRoles() {
        // Traced: with no map the status is 1. With 501 holding role 9 or role 0 it is 2 for 1001,
        // but 1 for 1002, which has no key. With 501 holding role 3 beside 502 it is 4. With only
        // 502 listed it is 1.
        assertEquals(1, MeetingRoomUtils.getAdminStatus(1001));
        admins(admin("501", 9));
        assertEquals(2, MeetingRoomUtils.getAdminStatus(1001));
        assertEquals(1, MeetingRoomUtils.getAdminStatus(1002));
        admins(admin("501", 0));
        assertEquals(2, MeetingRoomUtils.getAdminStatus(1001));
        admins(admin("501", 3), admin("502", 9));
        assertEquals(4, MeetingRoomUtils.getAdminStatus(1001));
        admins(admin("502", 5));
        assertEquals(1, MeetingRoomUtils.getAdminStatus(1001));
    }

    private static RoomVo room(long id, boolean disabled) {
        RoomVo vo = new RoomVo();
        vo.setRoomId(id);
        vo.setIsDisabled(disabled);
        return vo;
    }

    @Test
    public void enabledRoomsComeFirstNewestFirst() {
        List<RoomVo> rooms = new ArrayList<>(Arrays.asList(room(3, false), room(9, true), room(7, false), room(4, true)));
        MeetingRoomUtils.sortRooms(rooms);
        long[] ids = new long[rooms.size()];
        for (int i = 0; i < ids.length; i++) ids[i] = rooms.get(i).getRoomId();
        // From ids 3, 9, 7 and 4, with 9 and 4 disabled: the enabled 7 and 3 come first, then 9
        // and 4, each group by falling id.
        assertEquals("[7, 3, 9, 4]", Arrays.toString(ids));
    }

    @Test
    public void roomIdsPastTheIntRangeSortNewestFirst() {
        List<RoomVo> rooms = new ArrayList<>(Arrays.asList(room(1, false), room(3000000000L, false)));
        MeetingRoomUtils.sortRooms(rooms);
        // 3000000000 is past Integer.MAX_VALUE, yet as the larger id it must still sort before 1.
        assertEquals(3000000000L, rooms.get(0).getRoomId());
    }
}
