package com.zendarel.almanac;

import android.content.Context;
import android.text.TextUtils;

import com.belrebex.qoffice.biz.circle.model.LunarCalendarVo;
import com.nlf.calendar.Lunar;
import com.nlf.calendar.Solar;

import java.util.Calendar;
import java.util.Date;

/**
 * The almanac of a day (the day view's lunar panel): its year, month and day in the sexagenary cycle (干支)
 * and what the day suits and does not suit (宜, 忌), from the served lunar calendar library (cn.6tail:lunar),
 * which computes them; no data is stored.
 */
public class LunarCalendarDb {
    private static final LunarCalendarDb INSTANCE = new LunarCalendarDb();

    public static LunarCalendarDb getInstance(Context context) {
        return INSTANCE;
    }

    /** The almanac of a "yyyy-MM-dd" day; null for a text that is no such day. */
    public LunarCalendarVo query(String date) {
        long millis = com.zendarel.time.TimeUtils.parseDateTime(date);
        if (millis == 0) {
            return null;
        }
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(new Date(millis));
        Lunar lunar = Solar.fromCalendar(calendar).getLunar();
        LunarCalendarVo vo = new LunarCalendarVo();
        vo.tianGanDiZhiYear = lunar.getYearInGanZhi();
        vo.tianGanDiZhiMonth = lunar.getMonthInGanZhi();
        vo.tianGanDiZhiDay = lunar.getDayInGanZhi();
        vo.yi = TextUtils.join(" ", lunar.getDayYi());
        vo.ji = TextUtils.join(" ", lunar.getDayJi());
        return vo;
    }
}
