/*
 * A deprecated picker with date, hour and minute wheels that reports the confirmed time in
 * milliseconds to a TimeChangeListener. The current choice is kept as text in yearText,
 * dateString, hour and minute, and getTimeText parses those strings back into a time, so every
 * setter and onSelect keeps them in step with the wheels. setTime or setTimeForVote must run
 * before confirm, since dateString, hour and minute start out null. Scrolling the date wheel
 * across December and January shifts year and passes the new year to the date helper. With
 * checkValid on, confirm handles expired times according to type.
 */
package com.belrebex.base.core.widget.timepicker;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.internal.DebouncingOnClickListener;

import com.zendarel.time.TimeUtils;
import com.belrebex.base.R;
import com.belrebex.base.core.utils.DensityUtils;

import java.util.Calendar;

@Deprecated
public class TimePicker extends RelativeLayout implements PickerView.OnSelectListener{

	private static final String TAG = "TimePicker";
	private Context context;
	RelativeLayout layout;
	PickerView datePicker;
	PickerView hourPicker;
	PickerView minutePicker;
	TextView yearText;
	TextView dateText;
	TextView confirmText;
	private String dateString;
	private String hour;
	private String minute;
	private TimeFieldHelper dateWheel;
	private TimeFieldHelper hourWheel;
	private TimeFieldHelper minuteWheel;
	/**
	 * The 1-based month of the current date choice, compared in onSelect to detect a change of
	 * year.
	 */
	private int month;
	private  int year = -1;
	/**
	 * Type 3 hides the time wheels and lets confirm accept today's date. Type 1 resets an expired
	 * choice to a later time, where other types block confirm.
	 */
	private int type = 0;
	private TimeChangeListener pickerListener;
	/**
	 * When false, confirm reports any time and skips the expiry checks.
	 */
	private boolean checkValid;
	
	public TimePicker(Context context) {
		super(context);
		this.context = context;
		init();
	}

	public TimePicker(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		init();
	}

	public void setType(int type){
		this.type = type;
		if(type == 3){
            hourPicker.setVisibility(View.GONE);
            minutePicker.setVisibility(View.GONE);
        } else {
            hourPicker.setVisibility(View.VISIBLE);
            minutePicker.setVisibility(View.VISIBLE);
        }
	}
	public void setPickerListener(TimeChangeListener pickerListener) {
		this.pickerListener = pickerListener;
	}
	
	/**
	 * For month 3 and day 7 this builds "03", the month label, "07", the day label. getTimeText
	 * and parseDate rely on the two-digit padding for their fixed offsets.
	 */
	private void formatDateText(int month, int date){
		dateString = String.format("%02d", month) + getContext().getString(R.string.month)
                + String.format("%02d", date) + getContext().getString(R.string.day);
	}
	public void setTimeForVote(String time){
		long millis = TimeUtils.parseTime(time);
		Calendar cal = Calendar.getInstance();
		cal.clear();
		cal.setTimeInMillis(millis);
        setYear(cal.get(Calendar.YEAR));
        // Takes the weekday from the parsed calendar, so it matches the parsed year.
        setDate(cal.get(Calendar.MONTH), cal.get(Calendar.DATE), cal);
        setHour(cal.get(Calendar.HOUR_OF_DAY));
        setMinute(cal.get(Calendar.MINUTE));
        dateWheel.refresh();
        hourWheel.refresh();
        minuteWheel.refresh();
	}
	
	public void setDate(int monthWhell, int date) {
		month = monthWhell + 1;
		formatDateText(month, date);
		int[] monthLength = dateWheel.getMonthDays();
		// cum becomes the index of the date on the date wheel: the month lengths before
		// monthWhell, plus date-1. March 5 with a 28-day February gives 31+28+4 = 63.
		int cum = 0;
		for(int i = 0 ; i < monthLength.length; i++){
			if(monthWhell == i){
				cum += date - 1;
				break;
			}else{
				cum += monthLength[i];
			}
		}
		dateWheel.select(cum);
		// Only month and date are given, so the weekday here is worked out in the current year.
		Calendar calendar = Calendar.getInstance();
		calendar.set(Calendar.MONTH, monthWhell);
		calendar.set(Calendar.DATE, date);

		// DAY_OF_WEEK runs from 1 (Sunday) to 7, so subtracting 1 indexes the full_week array from
		// 0.
		String whell = getContext().getResources().getStringArray(R.array.full_week)[calendar.get(Calendar.DAY_OF_WEEK) - 1];
		dateText.setText(dateString + " " + whell);
	}
	
	public void setDate(int monthWhell, int date,Calendar calendar) {
		month = monthWhell + 1;
		formatDateText(month, date);
		int[] monthLength = dateWheel.getMonthDays();
		int cum = 0;
		for(int i = 0 ; i < monthLength.length; i++){
			if(monthWhell == i){
				cum += date - 1;
				break;
			}else{
				cum += monthLength[i];
			}
		}
		dateWheel.select(cum);
		String whell = getContext().getResources().getStringArray(R.array.full_week)[calendar.get(Calendar.DAY_OF_WEEK) - 1];
		dateText.setText(dateString + " " + whell);
	}
	
	public void setYear(int year) {
		yearText.setText(year + getContext().getString(R.string.year));
		this.year = year;
	}

	public void setHour(int hour) {
		// Stored zero-padded, so 9 becomes "09", the form getTimeText parses.
		this.hour = String.format("%02d", hour);
		hourWheel.select(hour);
	}

	public void setMinute(int minute) {
		this.minute = String.format("%02d", minute);
		minuteWheel.select(minute);
	}

	public void setTime(long time) {
		// New helpers are made on every call, so earlier wheel state is replaced before the new
		// selection is applied.
		dateWheel = new TimeFieldHelper(datePicker, 1);
	    hourWheel = new TimeFieldHelper(hourPicker, 2);
	    minuteWheel = new TimeFieldHelper(minutePicker, 3);
	    
		Calendar cal = Calendar.getInstance();
		cal.setTimeInMillis(time);
		yearText.setText(cal.get(Calendar.YEAR) + getContext().getString(R.string.year));
		setYear(cal.get(Calendar.YEAR));
		setDate(cal.get(Calendar.MONTH), cal.get(Calendar.DATE),cal);
		setHour(cal.get(Calendar.HOUR_OF_DAY));
		setMinute(cal.get(Calendar.MINUTE));
	}

	public void setCheckValid(boolean checkValid) {
		this.checkValid = checkValid;
	}
	
	private void init() {
		View view = LayoutInflater.from(context).inflate(
				R.layout.time_picker, this);
		layout = (RelativeLayout) view.findViewById(R.id.layout);
		datePicker = (PickerView) view.findViewById(R.id.pvDate);
		hourPicker = (PickerView) view.findViewById(R.id.pvHour);
		minutePicker = (PickerView) view.findViewById(R.id.pvMinute);
		yearText = (TextView) view.findViewById(R.id.tvTitleYear);
        dateText = (TextView) view.findViewById(R.id.tvTitleDate);
        confirmText = (TextView) view.findViewById(R.id.btnConfirm);
        
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(System.currentTimeMillis());
		yearText.setText(cal.get(Calendar.YEAR) + getContext().getString(R.string.year));
        
		// Helpers of kind 1, 2 and 3 back the date, hour and minute wheels; setTime replaces them.
		dateWheel = new TimeFieldHelper(datePicker, 1);
        hourWheel = new TimeFieldHelper(hourPicker, 2);
        minuteWheel = new TimeFieldHelper(minutePicker, 3);
        
		datePicker.setOnSelectListener(this);
		hourPicker.setOnSelectListener(this);
		minutePicker.setOnSelectListener(this);
		
		view.findViewById(R.id.btnCancel).setOnClickListener(new DebouncingOnClickListener() {
			
			@Override
			public void doClick(View v) {
				hide();
			}
		});
		confirmText.setOnClickListener(new DebouncingOnClickListener() {
			
			@Override
			public void doClick(View v) {
				confirm();
			}
		});
		
	}
	
	/**
	 * Hides the date wheel and title, but getTimeText still reads yearText and dateString, so a
	 * date must already be set.
	 */
	public void setJsutSelectTimeMode(boolean mode) {
		if(mode) {
			datePicker.setVisibility(View.GONE);
			findViewById(R.id.title).setVisibility(View.GONE);
		} else {
			datePicker.setVisibility(View.VISIBLE);
			findViewById(R.id.title).setVisibility(View.VISIBLE);
		}
	}
	
	private long getTimeText() {
		// With a one-character month label, dateString "03<m>07<d>" gives month 3-1 = 2 and day
		// substring(3, 5) = "07". The year is read from the first four characters of yearText.
		int mon2 = context.getResources().getString(R.string.month).length();
		return TimeUtils.toMillis(
			Integer.parseInt(yearText.getText().toString().substring(0, 4)),
			Integer.parseInt(dateString.substring(0, 2)) -1,
			Integer.parseInt(dateString.substring(mon2 + 2, mon2 + 4)),
			Integer.parseInt(hour),
			Integer.parseInt(minute));
	}
	
	private int[] parseDate(String date) {
		// The date wheel can show the today label in place of a date, and this maps it to the
		// current month and day.
		if(getContext().getString(R.string.today).equals(date)){
			int[] nums = new int[2];
			Calendar calendar = TimeUtils.getCurrentCalendar();
			nums[0] = calendar.get(Calendar.MONTH) + 1;
			nums[1] = calendar.get(Calendar.DATE);
			formatDateText(nums[0], nums[1]);
			return nums;
		}
		// Splitting "03<month>07<day>" on the month label gives "03" and "07<day>", parsed to {3,
		// 7}. As a side effect, dateString is rewritten.
		String[] strs = date.split(context.getResources().getString(R.string.month)); 
		int[] nums = {Integer.parseInt(strs[0]), Integer.parseInt(strs[1].substring(0,2))};
		formatDateText(nums[0], nums[1]);
		return nums;
	}
	
	@Override
	public void onSelect(PickerView view, int position, String string) {
		if (view.getId() == R.id.pvDate) {
			int[] ms = parseDate(string); 
			Calendar calendar = Calendar.getInstance();
			calendar.set(Calendar.YEAR, year);
			// scrolling between January and December crosses into another year
			boolean switchYear = false;
			// Going from January to December steps back a year and going from December to January
			// steps forward; other month changes keep year.
			if(month == 1 && ms[0] == 12){
				--year;
				calendar.set(Calendar.YEAR, year);
				setYear(year);
				switchYear = true;
			}
			if(month == 12 && ms[0] == 1){
				++year;
				calendar.set(Calendar.YEAR, year);
				setYear(year);
				switchYear = true;
			}
			calendar.set(Calendar.MONTH, ms[0]-1);
			calendar.set(Calendar.DATE, ms[1]);
			
			String whell = getContext().getResources().getStringArray(R.array.full_week)[calendar.get(Calendar.DAY_OF_WEEK) - 1];
			dateText.setText(dateString + " " + whell);
			month = ms[0];
			// The date helper is told of a new year only when the year has rolled over.
			if(switchYear){
				dateWheel.updateYear(year, string);
			}
		}else if (view.getId() == R.id.pvHour) {
			hour = string;
		} else if (view.getId() == R.id.pvMinute) {
			minute = string;
		}
		// Any selection re-enables confirm after confirm disabled it for an expired choice.
		if(!confirmText.isClickable()){
			confirmText.setClickable(true);
			confirmText.setTextColor(context.getResources().getColor(R.color.c_brand));
		}
	}

	void hide() {
		setVisibility(View.GONE);
	}

	void confirm() {
		if(!checkValid){
			setVisibility(View.GONE);
			if(pickerListener != null){
				pickerListener.onTimeSelectChanged(getTimeText());
			}
		}else{
			// With checks on and type 3, a time that DensityUtils.isToday accepts is reported
			// without the expiry check.
			if(type == 3 && DensityUtils.isToday(getTimeText())){
				if(pickerListener != null){
					pickerListener.onTimeSelectChanged(getTimeText());
				}
				setVisibility(View.GONE);
				return;
			}
			
			if(TimeUtils.isExpired(Long.valueOf(getTimeText()))){
				if(type == 1){
					// Type 1 replaces an expired choice with now plus 87000000 ms (24 h 10 min),
					// then closes and reports that new time. Other types keep the picker open with
					// confirm greyed out until the next selection.
					setTimeForVote(TimeUtils.formatTime(System.currentTimeMillis() + 87000000l));
					setVisibility(View.GONE);
					if(pickerListener != null){
						pickerListener.onTimeSelectChanged(getTimeText());
					}
				}else{
					confirmText.setClickable(false);
					confirmText.setTextColor(Color.parseColor("#767676"));
				}
				// The outdated-time toast is shown in both expired branches.
				Toast.makeText(context, getResources().getString(R.string.time_outdate), Toast.LENGTH_SHORT).show();
			}else{
				setVisibility(View.GONE);
				if(pickerListener != null){
					pickerListener.onTimeSelectChanged(getTimeText());
				}
			}
		}
	}

	public void setMainColor(String color) {
		// An empty or unparseable colour changes nothing, because parseColor throws before any
		// view is touched.
		if (!TextUtils.isEmpty(color)) {
			try {
				int c = Color.parseColor(color);
				this.yearText.setTextColor(c);
				this.dateText.setTextColor(c);
				this.datePicker.setLineColor(c);
				this.hourPicker.setLineColor(c);
				this.minutePicker.setLineColor(c);
				this.confirmText.setTextColor(c);
			} catch (Exception e) {
				// ignored
			}
		}
	}

}
