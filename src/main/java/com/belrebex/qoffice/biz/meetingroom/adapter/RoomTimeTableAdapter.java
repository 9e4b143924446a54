/*
 * Supplies booking blocks to a BaseRoomTimeTable from a list of BookRoomVo. Each block is titled
 * with the booker's name and spans that booking's begin and end times. Overlap checks cover every
 * booking in the list, and no cell can ever be selected.
 */
package com.belrebex.qoffice.biz.meetingroom.adapter;

import android.content.Context;
import android.text.TextUtils;

import com.zendarel.util.CollectionUtils;
import com.belrebex.qoffice.biz.meetingroom.model.BookRoomVo;
import com.belrebex.qoffice.biz.meetingroom.view.BaseRoomTimeTable;

import java.util.List;

public class RoomTimeTableAdapter extends BaseRoomTimeTable {

    private Context context;
    private List<BookRoomVo> bookings;

    public RoomTimeTableAdapter(Context context, List<BookRoomVo> bookings) {
        this.context = context;
        this.bookings = bookings;
    }

    @Override
    public void resetRange(long date, long minTime) {
        super.resetRange(date, minTime);
        if (!CollectionUtils.isEmpty(bookings)) {
            bookings.clear();
        }
        refresh();
    }

    @Override
    protected int getCount() {
        return CollectionUtils.isEmpty(bookings) ? 0 : bookings.size();
    }

    @Override
    protected String getTitle(int pos) {
        // Names longer than three characters are cut to their first three, e.g. a five-character
        // name keeps characters 0 to 2; null or short names are returned unchanged.
        String name = bookings.get(pos).getUserName();
        if (!TextUtils.isEmpty(name) && name.length() > 3) {
            return name.substring(0, 3);
        } else {
            return name;
        }
    }

    @Override
    protected long getStartTime(int pos) {
        return bookings.get(pos).getBeginTime();
    }

    @Override
    protected long getEndTime2(int pos) {
        return bookings.get(pos).getEndTime();
    }

    @Override
    protected boolean hasOverlap(long startTime, long endTime) {
        for (BookRoomVo vo : bookings) {
            if (vo.getBeginTime() < endTime && vo.getEndTime() > startTime) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected boolean isCellSelectable(long startTime, long endTime) {
        return false;
    }
}
