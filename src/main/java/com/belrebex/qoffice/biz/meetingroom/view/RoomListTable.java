/*
 * Draws a day of room bookings as a grid of 2 rows and 13 columns. Row 0 holds the morning hours
 * and row 1 the afternoon hours; column 0 is a header, and columns 1 to 12 are one hour each,
 * split into two half-hour cells. setData turns bookings into slotMap, keyed by hour of day 0 to
 * 23, where each entry marks which halves of that hour are taken. It then invalidates, and draw
 * paints the cells, the grid and the labels in that order. setEnabledMode shades every hour cell
 * until the next setData clears the mode.
 */
package com.belrebex.qoffice.biz.meetingroom.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;

import com.zendarel.util.CollectionUtils;
import com.zendarel.time.TimeUtils;
import com.belrebex.base.core.utils.DensityUtils;
import com.belrebex.haxc.R;
import com.belrebex.qoffice.biz.meetingroom.model.BookingTimeVo;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

public class RoomListTable extends View {

    private Paint textPaint = null;
    private Paint linePaint = null;
    /**
     * Two rows of 13 columns give one header column plus 12 hours per row, covering 24 hours.
     */
    private int rowCount = 2;
    private int columnCount = 13;
    /**
     * Key is the hour of day 0..23; an hour with no entry is drawn as free.
     */
    private Map<Integer, RoomSlotStatus> slotMap;
    private boolean enabledMode;

    /**
     * Fixed multiplier of 2 used for stroke widths and for the inset of the border lines; it is
     * not read from the screen.
     */
    private final float density = 2f;
    private Context context;

    public RoomListTable(Context context) {
        this(context, null);
    }

    public RoomListTable(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoomListTable(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        slotMap = new HashMap<>();
        enabledMode = false;
        this.context = context;
        textPaint = new Paint();
        textPaint.setAntiAlias(true);

        textPaint.setColor(Color.BLUE);
        textPaint.setStrokeWidth(6f * density);

        // Shared by the cell fills and the label text, so its colour is set again before every
        // draw call.
        textPaint.setTextSize(DensityUtils.dpToPx(context, 11f));

        linePaint = new Paint();
        linePaint.setStrokeWidth(1f * density);
        linePaint.setColor(ContextCompat.getColor(context, R.color.c_gray2));
        linePaint.setStyle(Paint.Style.STROKE);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

    }

    @Override
    public void draw(Canvas canvas) {
        // Cells come first so that the grid lines and labels drawn afterwards sit on top of the
        // filled halves.
        super.draw(canvas);

        drawSlots(canvas);

        drawGrid(canvas);

        drawTimeLabels(canvas);

    }

    /**
     * The outer lines are inset by density/2, which is half the 2px stroke, so the border stays
     * inside the view. Column lines start at x = 0 and are repeated at each multiple of
     * columnWidth.
     */
    private void drawGrid(Canvas canvas) {
        canvas.drawLine(0, density/2, getWidth(), density/2, linePaint);
        canvas.drawLine(0, getHeight()/2, getWidth(), getHeight()/2, linePaint);
        canvas.drawLine(0, getHeight() - density/2, getWidth(), getHeight() - density/2, linePaint);
        canvas.drawLine(density/2, 0, density/2, getHeight(), linePaint);
        canvas.drawLine(getWidth() - density/2, 0, getWidth() - density/2, getHeight(), linePaint);
        float columnWidth = getWidth() / (columnCount * 1f);
        for (int j = 0; j < columnCount; j++) {
            canvas.drawLine(j * columnWidth, 0, j * columnWidth, getHeight(), linePaint);
        }
    }

    /**
     * Each cell is cut into a left rect for the first half-hour and a right rect for the second.
     * For example, a width of 260 gives columnWidth 20, so column 3 spans x 60..70 on the left and
     * 70..80 on the right.
     */
    private void drawSlots(Canvas canvas) {
        float columnWidth = getWidth() / (columnCount * 1f);
        float rowHeight = getHeight() / (rowCount * 1f);
        for (int i = 0; i < rowCount; i++) {
            for (int j = 0; j < columnCount; j++) {
                Rect leftR = new Rect((int) (columnWidth * j), (int) (rowHeight * i), (int) (columnWidth * j + columnWidth / 2), (int) (rowHeight * (i + 1)));
                Rect rightR = new Rect((int) (columnWidth * j + columnWidth / 2), (int) (rowHeight * i), (int) (columnWidth * (j + 1)), (int) (rowHeight * (i + 1)));

                RoomSlotStatus status = null;
                int leftColor = R.color.c_white;
                int rightColor = R.color.c_white;
                // Column 0 is always header grey. In enabled mode every hour cell is grey1
                // whatever slotMap holds.
                if(enabledMode || j == 0) {
                    if (j == 0) {
                        leftColor = R.color.c_gray2;
                        rightColor = R.color.c_gray2;
                    }
                    else{
                        leftColor = R.color.c_gray1;
                        rightColor = R.color.c_gray1;
                    }
                }
                else {
                    // Row 0 column j shows hour j-1, so columns 1..12 map to hours 0..11. Row 1
                    // uses j + 13 - 2 = j + 11, so columns 1..12 map to hours 12..23; for example,
                    // row 1 column 3 is hour 14.
                    if (i == 0) {
                        status = slotMap.get(j - 1);
                    } else {
                        status = slotMap.get(j + columnCount - 2);
                    }

                    if (status != null) {
                        leftColor = status.first ? R.color.c_gray1 : R.color.c_white;
                        rightColor = status.second ? R.color.c_gray1 : R.color.c_white;
                    }
                }
                textPaint.setColor(ContextCompat.getColor(context, leftColor));
                canvas.drawRect(leftR, textPaint);

                textPaint.setColor(ContextCompat.getColor(context, rightColor));
                canvas.drawRect(rightR, textPaint);
            }
        }
    }

    private void drawTimeLabels(Canvas canvas) {
        float columnWidth = (float) (getWidth() / (columnCount * 1.0));
        // Halving by 2 matches rowCount, so labels line up with the cells.
        float rowHeight = getHeight() / 2f;
        for (int i = 0; i < rowCount; i++) {
            for (int j = 0; j < columnCount; j++) {
                String timeText;
                Rect timeR;
                if(i == 0){
                    // Column 0 gets the row header text, and the other columns get the same hour
                    // numbers that drawSlots maps to them.
                    if(j == 0) timeText = "上午";
                    else timeText = String.valueOf(j-1);
                    timeR = new Rect((int) (columnWidth * j), 0, (int) (columnWidth * (j + 1)), (int) rowHeight);
                }
                else{
                    if(j == 0) timeText = "下午";
                    else timeText = String.valueOf(j+11);
                    timeR = new Rect((int) (columnWidth * j), (int) rowHeight, (int) (columnWidth * (j + 1)), getHeight());
                }

                textPaint.setColor(ContextCompat.getColor(context, R.color.c_gray5));

                Paint.FontMetricsInt fontMetrics = textPaint.getFontMetricsInt();
                // Font top is negative and bottom positive relative to the baseline, so
                // subtracting both centres the text box in the rect. For a rect 0..40 with top -12
                // and bottom 3, the baseline is (40 - 3 + 12) / 2 = 24.
                int baseline = (timeR.bottom + timeR.top - fontMetrics.bottom - fontMetrics.top) / 2;
                textPaint.setTextAlign(Paint.Align.CENTER);
                canvas.drawText(timeText, timeR.centerX(), baseline, textPaint);
            }
        }
    }

    /**
     * Only switches the mode on; the next setData switches it back off.
     */
    public void setEnabledMode(){
        this.enabledMode = true;
        invalidate();
    }

    /**
     * Each call starts from a fresh slotMap, so hours from an earlier list never carry over.
     */
    public void setData(ArrayList<BookingTimeVo> list, long time){

        enabledMode = false;
        slotMap = new HashMap<>();

        // For today, or when time is 0, the span from midnight to now is appended to the caller's
        // list, so the time already past shows as taken.
        if(time == 0 || DensityUtils.isToday(time)){
            list = addTodayRange(list);
        }

        // Reached only when time is another day and the list is null or empty; the grid is then
        // drawn blank.
        if(CollectionUtils.isEmpty(list)){
            invalidate();
            return;
        }

        for(BookingTimeVo timeVo : list) {

            int[] begin = toHourMinute(timeVo.getBeginTime());
            String startDay = TimeUtils.formatDate(timeVo.getBeginTime());
            String endDay = TimeUtils.formatDate(timeVo.getEndTime());
            int[] end = new int[2];
            // The days are compared as formatted date strings. A booking that ends on a later day
            // is clipped to 23:59 of its start hour's day.
            if (!startDay.equals(endDay)) {
                end[0] = 23;
                end[1] = 59;
            } else {
                end = toHourMinute(timeVo.getEndTime());
            }

            // Both ends fall in the same hour, so only that hour's entry changes. Its existing
            // halves are kept, which lets overlapping bookings combine.
            if(begin[0] == end[0]){
                RoomSlotStatus status;
                if(slotMap.get(begin[0]) == null) {
                    status = new RoomSlotStatus();

                }
                else{
                    status = slotMap.get(begin[0]);
                }

                // Examples: 9:10 to 9:25 gives a diff of 15 and marks the first half. 9:35 to 9:50
                // marks the second half. 9:20 to 9:45 crosses :30 and marks both.
                int diffTime = end[1] - begin[1];
                if (diffTime > 30) {
                    status.first = true;
                    status.second = true;
                } else if (diffTime == 30) {
                    // 第一个时间段
                    if (begin[1] == 0) {
                        status.first = true;
                    }
                    // 第二个时间区间 // 30 - 60
                    else if (begin[1] == 30) {
                        status.second = true;
                    } else {
                        status.first = true;
                        status.second = true;
                    }
                } else if (diffTime == 0) {
                    // A zero-length booking marks both halves of all 24 hours, replacing any
                    // entries already stored. The last new status is then written again at begin
                    // hour by the put below.
                    for(int i = 0; i < 24; i++){
                        status = new RoomSlotStatus();
                        status.first = true;
                        status.second = true;
                        slotMap.put(i, status);
                    }
                }else if (begin[1] < 30 && end[1] <= 30) {
                    status.first = true;
                } else if (begin[1] >= 30 && end[1] > 30) {
                    status.second = true;
                } else if (begin[1] < 30 && end[1] > 30) {
                    // 跨越了两个时间段
                    status.first = true;
                    status.second = true;
                }
                slotMap.put(begin[0], status);
            }
            else{
                // An end hour of 0 here is treated as 24 so the loop still counts up from the
                // begin hour. Key 24 lies beyond the hours 0..23 that are drawn.
                if(end[0] == 0) end[0] = 24;
                // For the first hour, a start before :30 takes both halves and a later start takes
                // the second half only. Hours in between are full. For the last hour, an end
                // minute of 1..30 takes the first half, above 30 takes both, and 0 adds nothing.
                // Example: 9:40 to 11:15 marks 9 second, 10 both and 11 first.
                for(int now = begin[0]; now <= end[0]; now++) {
                    RoomSlotStatus status;
                    if (slotMap.get(now) == null) {
                        status = new RoomSlotStatus();
                    } else {
                        status = slotMap.get(now);
                    }
                    if (now == begin[0]) {
                        // 起始
                        if (begin[1] >= 0 && begin[1] < 30) {
                            status.first = true;
                            status.second = true;
                        } else {
                            status.second = true;
                        }
                    }
                    // 结束
                    else if (now == end[0]) {
                        if (end[1] > 0 && end[1] <= 30) {
                            status.first = true;
                        } else if (end[1] != 0) {
                            status.first = true;
                            status.second = true;
                        }
                    } else {
                        status.first = true;
                        status.second = true;
                    }
                    slotMap.put(now, status);
                }
            }


        }

        invalidate();
    }

    /**
     * The start is local midnight of the current day, computed on the TimeUtils calendar, and the
     * end is the current time. A null list is replaced by a new one; otherwise the range is
     * appended to the list passed in.
     */
    private ArrayList<BookingTimeVo> addTodayRange(ArrayList<BookingTimeVo> list){
        if(list == null){
            list = new ArrayList<>();
        }
        long now = System.currentTimeMillis();
        Calendar cal = TimeUtils.getCalendar();
        cal.setTimeInMillis(now);
        cal.set(Calendar.HOUR_OF_DAY, 0);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MILLISECOND, 0);

        BookingTimeVo timeVo = new BookingTimeVo();
        timeVo.setEndTime(now);
        timeVo.setBeginTime(cal.getTimeInMillis());
        list.add(timeVo);
        return list;
    }

    /**
     * Any nonzero seconds round the minute up, so a partly used minute counts as booked. The
     * minute can therefore reach 60; for example, 10:59:15 gives {10, 60}. Milliseconds are
     * ignored.
     */
    private int[] toHourMinute(long time) {
        int[] hourMin = new int[2];
        Calendar cal = TimeUtils.getCalendar();
        cal.setTimeInMillis(time);
        hourMin[0] = cal.get(Calendar.HOUR_OF_DAY);

        int second = cal.get(Calendar.SECOND);
        if (second > 0) {
            hourMin[1] = cal.get(Calendar.MINUTE) + 1;
        } else {
            hourMin[1] = cal.get(Calendar.MINUTE);
        }


        return hourMin;
    }

    /**
     * first covers minutes 0 to 30 of the hour and second covers minutes 30 to 60.
     */
    class RoomSlotStatus{
        public boolean first = false;
        public boolean second = false;
    }
}
