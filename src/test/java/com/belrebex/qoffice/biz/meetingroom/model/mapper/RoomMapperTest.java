package com.belrebex.qoffice.biz.meetingroom.model.mapper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.belrebex.protocol.meetingroom.BookingInfo;
import com.belrebex.protocol.meetingroom.MeetingRoomClient;
import com.belrebex.protocol.meetingroom.MeetingRoomEle;
import com.belrebex.qoffice.biz.meetingroom.model.BookRoomVo;
import com.belrebex.qoffice.biz.meetingroom.model.RoomVo;
import com.zendarel.aace.Connection;
import com.zendarel.aace.ConnectionPool;
import com.zendarel.callback.ChannelProvider;
import com.zendarel.holder.BooleanHolder;
import com.zendarel.holder.LongHolder2;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.channels.SocketChannel;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import stubs.backend.BackendData;
import stubs.backend.BackendServer;
import stubs.backend.services.MeetingRoomBookingService;

/**
 * The room index's data as the backend gives it and RoomMapper turns it into the screens' rooms and bookings
 * (MeetingRoomService's calls; the service and the screens come in with the core ring): a room added from the
 * JSON the app sends, the org's rooms with their bookings of the asked day, one room's bookings in a span.
 */
@RunWith(RobolectricTestRunner.class)
public class RoomMapperTest {
    private static final long HOUR = 3600_000L;
    private BackendServer server;

    @Before
    public void start() throws Exception {
        server = new BackendServer(BackendData.load(new File("stubs/data/backend.json"))).start(0);
        System.setProperty(ConnectionPool.SERVER_SETTING, server.address());
        Connection.getInstance().disconnect();
        Connection.getInstance().setChannelProvider(new ChannelProvider() {
            @Override
            public SocketChannel openChannel(boolean force, boolean checkLogin) {
                return ConnectionPool.getInstance().connect(force, new BooleanHolder());
            }
        });
    }

    @After
    public void stop() {
        Connection.getInstance().disconnect();
        server.stop();
    }

    private void booking(long bid, long roomId, long begin, long end, boolean canceled) {
        Map<String, Object> row = new LinkedHashMap<>();
        row.put("orgId", 1001L);
        row.put("roomId", roomId);
        row.put("bid", bid);
        row.put("uid", "502");
        row.put("userName", "Chen Yu");
        row.put("beginTime", begin);
        row.put("endTime", end);
        row.put("purpose", "Weekly " + bid);
        row.put("canceled", canceled);
        server.data().table(MeetingRoomBookingService.TABLE).add(row);
    }

    private long addRoom(String name, int seats) {
        RoomVo vo = new RoomVo();
        vo.setName(name);
        vo.setHoldCounts(seats);
        vo.setIfNeedApprove(true);
        LongHolder2 id = new LongHolder2();
        assertEquals(0, MeetingRoomClient.get().addMeetingRoom(1001, "Lin Wei", RoomMapper.INSTANCE.roomVo2Ace(vo), id));
        return id.getValue();
    }

    @Test
    public void roomsComeWithTheirBookingsOfTheDay() {
        long harbour = addRoom("Harbour Room", 8);
        long quay = addRoom("Quay Room", 12);
        Calendar c = Calendar.getInstance();
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        long today = c.getTimeInMillis();
        booking(1, harbour, today + 10 * HOUR, today + 11 * HOUR, false);
        booking(2, harbour, today + 14 * HOUR, today + 15 * HOUR, true);
        booking(3, harbour, today + 34 * HOUR, today + 35 * HOUR, false);

        ArrayList<MeetingRoomEle> eles = new ArrayList<>();
        assertEquals(0, MeetingRoomClient.get().getRoomListNew(1001, today + 9 * HOUR, 20, 0, eles));
        List<RoomVo> rooms = RoomMapper.INSTANCE.roomEleAce2Vo(1001, eles);
        assertEquals(2, rooms.size());
        assertEquals(quay, rooms.get(0).getRoomId());
        assertEquals("Quay Room", rooms.get(0).getName());
        assertEquals(12, rooms.get(0).getHoldCounts());
        assertTrue(rooms.get(0).isIfNeedApprove());
        assertEquals(1001, rooms.get(0).getOrgId());
        assertTrue(rooms.get(0).getBookingTimes().isEmpty());
        assertEquals(1, rooms.get(1).getBookingTimes().size());
        assertEquals(today + 10 * HOUR, rooms.get(1).getBookingTimes().get(0).getBeginTime());
        assertEquals(today + 11 * HOUR, rooms.get(1).getBookingTimes().get(0).getEndTime());

        ArrayList<BookingInfo> infos = new ArrayList<>();
        assertEquals(0, MeetingRoomClient.get().getRoomDetail(1001, harbour, today, today + 48 * HOUR, infos));
        List<BookRoomVo> bookings = RoomMapper.INSTANCE.bookAce2Vo(1001, infos);
        assertEquals(2, bookings.size());
        assertEquals(1, bookings.get(0).getBid());
        assertEquals("Chen Yu", bookings.get(0).getUserName());
        assertEquals("Weekly 1", bookings.get(0).getPurpose());
        assertEquals("Harbour Room", bookings.get(0).getRoomName());
        assertEquals(3, bookings.get(1).getBid());
    }
}
