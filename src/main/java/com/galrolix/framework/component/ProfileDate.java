/*
 * Inflates its layout into itself, then fills three text views from a Date through DateModel. bind
 * can be called again to show another date.
 */
package com.galrolix.framework.component;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galrolix.framework.R;
import com.galrolix.framework.model.DateModel;

import java.util.Calendar;
import java.util.Date;

/**
 * Calendar-leaf view of an event date: day name, day number and month.
 */
public class ProfileDate extends LinearLayout {

	private TextView tvDay;
	private TextView tvDayNumber;
	private TextView tvMonth;

	public ProfileDate(Context context) {
		this(context, null);
	}

	public ProfileDate(Context context, AttributeSet attrs) {
		super(context, attrs);
		// With this view as the root, the inflated views become its children, so the findViewById
		// calls below must come after this line.
		inflate(context, R.layout.profile_date_component, this);
		tvDay = (TextView) findViewById(R.id.tvTimelineDay);
		tvDayNumber = (TextView) findViewById(R.id.tvTimelineDayNumber);
		tvMonth = (TextView) findViewById(R.id.tvTimelineMonth);
	}

	/**
	 * A null date hides the view.
	 */
	public void bind(Date date) {
		if (date == null) {
			setVisibility(GONE);
			return;
		}
		setVisibility(VISIBLE);
		// Uses the default time zone and locale. DAY_OF_WEEK runs from 1 for Sunday to 7 for
		// Saturday, and MONTH starts at 0 for January; these are the values passed to DateModel.
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(date);
		tvDay.setText(DateModel.getDayName(calendar.get(Calendar.DAY_OF_WEEK)));
		tvDayNumber.setText(DateModel.getDayString(date));
		tvMonth.setText(DateModel.getMonthName(calendar.get(Calendar.MONTH), true));
	}
}
