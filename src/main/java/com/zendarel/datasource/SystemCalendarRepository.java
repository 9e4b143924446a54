/*
 * Reads events from the Android system calendar provider and turns them into app models. One event
 * is loaded by id into a SystemCalendarVo. A time range is loaded as event instances: each
 * instance has its times shifted from the event's zone to the local one, then is split into one
 * WorkbenchDetailVo per day it covers within the range. The range path queries only when calendar
 * read permission is granted and the workbench_load_system_calendar preference allows it.
 */
package com.zendarel.datasource;

import android.Manifest;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.database.Cursor;
import android.net.Uri;
import android.provider.CalendarContract;
import android.support.annotation.NonNull;

import com.zendarel.time.TimeUtils;
import com.belrebex.base.core.utils.DensityUtils;
import com.belrebex.base.core.utils.PreferenceUtils;
import com.belrebex.base.core.utils.RxSchedulers;
import com.belrebex.component.AppContext;
import com.belrebex.haxc.R;
import com.belrebex.protocol.remindstruct.CreateUser;
import com.belrebex.qoffice.biz.workbench.model.main.WorkbenchDetailVo;
import com.belrebex.qoffice.biz.workbench.model.systemcalendar.SystemCalendarVo;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;

import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;

public class SystemCalendarRepository {

    /**
     * Volatile so that the double-checked locking in getInstance hands other threads a fully built
     * instance.
     */
    private static volatile SystemCalendarRepository sInstance;

    /**
     * Read by index 0 to 6 in emitSystemCalendarEvent, so reordering or inserting a column shifts
     * every read.
     */
    private static final String[] EVENT_PROJECTION = new String[]{
            CalendarContract.Events.TITLE,
            CalendarContract.Events.DESCRIPTION,
            CalendarContract.Events.EVENT_LOCATION,
            CalendarContract.Events.DTSTART,
            CalendarContract.Events.DTEND,
            CalendarContract.Events.ALL_DAY,
            CalendarContract.Events.EVENT_TIMEZONE
    };

    /**
     * Read by index 0 to 7 in queryCalendarInstances. Instance rows are single occurrences, so a
     * recurring event gives one row per occurrence in the range.
     */
    private static final String[] INSTANCE_PROJECTION = new String[]{
            CalendarContract.Instances.EVENT_ID,
            CalendarContract.Instances.TITLE,
            CalendarContract.Instances.DESCRIPTION,
            CalendarContract.Instances.EVENT_LOCATION,
            CalendarContract.Instances.BEGIN,
            CalendarContract.Instances.END,
            CalendarContract.Instances.ALL_DAY,
            CalendarContract.Instances.EVENT_TIMEZONE
    };

    private SystemCalendarRepository() {
    }

    public static SystemCalendarRepository getInstance() {
        if (sInstance == null) {
            synchronized (SystemCalendarRepository.class) {
                if (sInstance == null) {
                    sInstance = new SystemCalendarRepository();
                }
            }
        }
        return sInstance;
    }

    /**
     * No scheduler is applied, so the provider query runs on the subscribing thread. If no row
     * matches, the emitted vo carries only the event id.
     */
    public Observable<SystemCalendarVo> getSystemCalendarEvent(long eventId) {
        return Observable.create(emitter -> emitSystemCalendarEvent(eventId, emitter));
    }

    private static void emitSystemCalendarEvent(long eventId, ObservableEmitter emitter) throws Exception {
        SystemCalendarVo systemCalendarVo = new SystemCalendarVo();
        systemCalendarVo.setEventId(eventId);

        Cursor cursor = AppContext.get()
                .getContentResolver()
                .query(ContentUris.withAppendedId(CalendarContract.Events.CONTENT_URI, eventId),
                        EVENT_PROJECTION, null, null, null);
        // Each row overwrites the same vo, so only the last row's values are kept.
        while (cursor.moveToNext()) {
            String title = cursor.getString(0);
            String description = cursor.getString(1);
            String location = cursor.getString(2);
            long dtStart = cursor.getLong(3);
            long dtEnd = cursor.getLong(4);
            final int allDay = cursor.getInt(5);
            final String timeZone = cursor.getString(6);

            // An end at or before the start is cleared to zero, which marks the event as having no
            // end and skips the end conversion below.
            if (dtStart >= dtEnd) {
                dtEnd = 0L;
            }
            // Zero stays as is, so it still reads as unset. The event's own zone is passed as the
            // source and the local zone as the target.
            if (dtStart != 0L) {
                dtStart = TimeUtils.convertTimeZone(dtStart, TimeZone.getTimeZone(timeZone), TimeUtils.getLocalTimeZone());
            }
            if (dtEnd != 0L) {
                dtEnd = TimeUtils.convertTimeZone(dtEnd, TimeZone.getTimeZone(timeZone), TimeUtils.getLocalTimeZone());
                // an end exactly at midnight belongs to the previous day
                if (TimeUtils.getStartOfDay(dtEnd) == dtEnd) {
                    // Example: an all-day event running from Monday 00:00 to Tuesday 00:00 ends
                    // one millisecond before Tuesday, so it lands on Monday only.
                    dtEnd -= 1;
                }
            }

            systemCalendarVo.setTitle(title);
            systemCalendarVo.setDescription(description);
            systemCalendarVo.setLocation(location);
            systemCalendarVo.setStartTime(dtStart);
            systemCalendarVo.setEndTime(dtEnd);
            systemCalendarVo.setAllDay(allDay != 0);
        }
        cursor.close();

        emitter.onNext(systemCalendarVo);
        emitter.onComplete();
    }

    /**
     * queryCalendarInstances converts these bounds from the local zone to UTC for the provider
     * query. It clips each day piece against the unconverted values.
     */
    public Observable<List<WorkbenchDetailVo>> getWorkbenchDetails(final long startUtcTime, final long endUtcTime) {
        return Observable.<List<WorkbenchDetailVo>>create(emitter -> emitWorkbenchDetails(startUtcTime, endUtcTime, emitter))
                .compose(RxSchedulers.ioToMainTransformer());
    }

    private void emitWorkbenchDetails(final long startDayUtcTime,
                                      final long endDayUtcTime,
                                      ObservableEmitter emitter) throws Exception {
        List<WorkbenchDetailVo> details = null;
        // The preference defaults to true when it was never set. The subscriber always gets a
        // list, and it is empty when the query is skipped.
        if (DensityUtils.hasPermission(Manifest.permission.READ_CALENDAR)
                && PreferenceUtils.getInstance().getBooleanOrDefault("workbench_load_system_calendar", true)) {
            details = queryCalendarInstances(startDayUtcTime, endDayUtcTime);
        }
        emitter.onNext(details == null ? new ArrayList<>() : details);
        emitter.onComplete();
    }

    private List<WorkbenchDetailVo> queryCalendarInstances(final long startUtcTime, final long endUtcTime) {
        // The Instances URI takes the range as two appended ids, begin then end. These converted
        // values feed only the URI.
        final long startTime = TimeUtils.convertTimeZone(startUtcTime, TimeUtils.getLocalTimeZone(), TimeZone.getTimeZone("UTC"));
        final long endTime = TimeUtils.convertTimeZone(endUtcTime, TimeUtils.getLocalTimeZone(), TimeZone.getTimeZone("UTC"));
        List<WorkbenchDetailVo> details = new ArrayList<>();

        ContentResolver cr = AppContext.get().getContentResolver();
        Uri.Builder builder = CalendarContract.Instances.CONTENT_URI.buildUpon();
        ContentUris.appendId(builder, startTime);
        ContentUris.appendId(builder, endTime);

        Cursor cursor = cr.query(builder.build(), INSTANCE_PROJECTION, null, null, null);
        while (cursor.moveToNext()) {
            final long eventId = cursor.getLong(0);
            final String title = cursor.getString(1);
            final String description = cursor.getString(2);
            final String location = cursor.getString(3);
            long beginTime = cursor.getLong(4);
            long finishTime = cursor.getLong(5);
            final int allDay = cursor.getInt(6);
            final String timeZone = cursor.getString(7);

            long originalBeginTime = beginTime;
            long originalFinishTime = finishTime;

            // With its end cleared, the instance is kept by expandToDays only if its start lies in
            // the range, and it gets an end time of 0.
            if (beginTime >= finishTime) {
                finishTime = 0L;
            }
            if (beginTime != 0L) {
                beginTime = TimeUtils.convertTimeZone(beginTime, TimeZone.getTimeZone(timeZone), TimeUtils.getLocalTimeZone());
            }
            if (finishTime != 0L) {
                finishTime = TimeUtils.convertTimeZone(finishTime, TimeZone.getTimeZone(timeZone), TimeUtils.getLocalTimeZone());
                // an end exactly at midnight belongs to the previous day
                if (TimeUtils.getStartOfDay(finishTime) == finishTime) {
                    finishTime -= 1;
                }
            }

            SystemCalendarVo vo = new SystemCalendarVo();
            vo.setEventId(eventId);
            vo.setTitle(title);
            vo.setDescription(description);
            vo.setLocation(location);
            vo.setStartTime(beginTime);
            vo.setEndTime(finishTime);
            vo.setOriginalStartTime(originalBeginTime);
            vo.setOriginalEndTime(originalFinishTime);
            vo.setAllDay(allDay != 0);
            // One instance can add several entries, one for each day it spans inside the range.
            details.addAll(expandToDays(vo, startUtcTime, endUtcTime));
        }
        cursor.close();

        return details;
    }

    /**
     * Both bounds are inclusive. An empty range, a start after the end, or no overlap yields
     * nothing. Example: start Mon 22:00, end Wed 02:00, with the range covering both, gives Mon
     * 22:00 to end of Mon, all of Tue, and start of Wed to 02:00.
     */
    private List<WorkbenchDetailVo> expandToDays(SystemCalendarVo vo, final long min, final long max) {
        List<WorkbenchDetailVo> details = new ArrayList<>();
        if (vo.getEndTime() == 0L) {
            if (min <= vo.getStartTime() && vo.getStartTime() <= max) {
                details.add(toWorkbenchDetail(vo, vo.getStartTime(), 0));
            }
            return details;
        }

        if (min > max) return details;
        if (vo.getStartTime() > vo.getEndTime()) return details;
        if (min > vo.getEndTime() || max < vo.getStartTime()) return details;

        long start = vo.getStartTime() >= min ? vo.getStartTime() : min;
        long end = vo.getEndTime() <= max ? vo.getEndTime() : max;

        if (TimeUtils.isSameDay(start, end)) {
            details.add(toWorkbenchDetail(vo, start, end));
        } else {
            // getEndOfDay plus one steps into the next day. The loop adds a whole-day piece for
            // each day strictly between the first and the last.
            long nextStart = TimeUtils.getEndOfDay(start) + 1;
            details.add(toWorkbenchDetail(vo, start, TimeUtils.getEndOfDay(start)));
            while (!TimeUtils.isSameDay(nextStart, end)) {
                details.add(toWorkbenchDetail(vo,
                        TimeUtils.getStartOfDay(nextStart),
                        TimeUtils.getEndOfDay(nextStart)));
                nextStart = TimeUtils.getEndOfDay(nextStart) + 1;
            }
            details.add(toWorkbenchDetail(vo, TimeUtils.getStartOfDay(nextStart), end));
        }

        return details;
    }

    @NonNull
    private WorkbenchDetailVo toWorkbenchDetail(SystemCalendarVo vo, long startTime, long endTime) {
        WorkbenchDetailVo detailVo = new WorkbenchDetailVo();
        detailVo.setBid(vo.getEventId());
        detailVo.setStartTime(startTime);
        detailVo.setEndTime(endTime);
        detailVo.setTitle(vo.getTitle());
        detailVo.setAllDay(vo.getAllDay());

        CreateUser fromUser = new CreateUser();
        fromUser.setIsRemind(true);
        fromUser.setName(AppContext.get().getString(R.string.remind_system_calendar));
        fromUser.setUid("");
        detailVo.setFromUser(DensityUtils.toJson(fromUser));

        detailVo.setWorkbenchType(999);
        detailVo.setExtra(DensityUtils.toJson(vo));
        return detailVo;
    }
}
