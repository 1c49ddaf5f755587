package com.galrolix.framework.model;

import android.content.SharedPreferences;

import com.galrolix.framework.R;
import com.galrolix.framework.main.GalrolixApp;
import com.galrolix.framework.utils.Resources;
import com.galrolix.framework.utils.Util;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;
import java.util.TimeZone;

/**
 * DateModel class, allows manipulation and formatting of dates
 * 
 * implements Singleton pattern
 */
public class DateModel {

	private static DateModel _instance = null;

	/**
	 * Shared by the static formatters below. Each one calls setTime before reading fields, so no
	 * value carries over between calls. Fields are read in the default time zone.
	 */
	private static Calendar calendar = GregorianCalendar.getInstance();
	
	/**
	 * Getter for DateModel instance
	 * 
	 * @return DateModel instance
	 */
	public synchronized static DateModel getInstance() {
		if (null == _instance) {
			_instance = new DateModel();
		}
		return _instance;
	}

	/**
	 * Constructor
	 */
	private DateModel() {
	}
	
	/**
	 * Difference between serverDate & phoneDate in milliseconds
	 */
	private Long dateDiff;
	
	/**
	 * @return current dateDiff
	 */
	public long getDateDiff(){
		// Loaded from preferences on first read only. With nothing saved it is 0, so server and
		// device clocks count as equal.
		if(dateDiff == null){
			SharedPreferences sp = GalrolixApp.getInstance().getSharedPreferences();
			dateDiff = sp.getLong("DateDiff", 0);
		}
		return dateDiff;
	}
	
	/**
	 * Sets dateDiff in milliseconds between serverDate & phoneDate
	 * 
	 * @param dateDiff
	 * 		The difference in milliseconds
	 */
	private void setDateDiff(long dateDiff){
		SharedPreferences.Editor editor;
		SharedPreferences sp = GalrolixApp.getInstance().getSharedPreferences();
		editor = sp.edit();
		editor.putLong("DateDiff", dateDiff);
		// commit writes before returning. The cached copy is updated after, so later reads skip
		// preferences.
		editor.commit();
		
		this.dateDiff = dateDiff;
	}
	
	/**
	 * Sets the date difference between server & device
	 */
	public void synchronizeWithServer(Date serverDate){
		// A missing server date resets the offset to zero rather than keeping the previous one.
		if(serverDate == null){
			this.setDateDiff(0);
			return;
		}
		Date phoneDate = new Date();
		// Positive when the server clock is ahead. Server at 12:00:05 and phone at 12:00:00 give
		// 5000.
		long timeDiff = serverDate.getTime() - phoneDate.getTime();
		
		this.setDateDiff(timeDiff);
	}
	
	/**
	 * @param serverDate
	 * @return phoneDate from serverDate
	 */
	public Date getPhoneDate(Date serverDate){
		if(serverDate == null){
			return null;
		}
		// Moves a server instant onto the device clock. With an offset of 5000, server 12:00:05
		// becomes 12:00:00.
		return new Date(serverDate.getTime()-this.getDateDiff());
	}
	
	/**
	 * get String from date comparison.
	 * 0-10sec : moment
	 * 11-59sec : X seconds
	 * 1-2min : 1 minute
	 * 2min-1hour : X minutes
	 * 1-2hours : 1 hour
	 * 2-24hours : X hours
	 * 
	 * @param date
	 * @return String
	 */
	public String getStringFromDate(Date date) {

		Date dateNow = new Date();
		// Whole seconds elapsed, truncated. date must be non-null. Future dates give negative
		// values and fall into the moment branch.
		long dateDiff = (dateNow.getTime() - date.getTime())/1000;

		// 3599s gives 59 minutes and 7199s gives 1 hour. From 24 hours on, null is returned.
		if (dateDiff <= 10)
			return Util.getAppContext().getString(R.string.date_diff_string_moment);
		else if (dateDiff < 60)
			return Util.getAppContext().getString(R.string.date_diff_string_secondes, dateDiff);
		else if (dateDiff >= 60 && dateDiff < 120)
			return Util.getAppContext().getString(R.string.date_diff_string_minute, dateDiff/60);
		else if (dateDiff >= 120 && dateDiff < 3600)
			return Util.getAppContext().getString(R.string.date_diff_string_minutes, dateDiff/60);
		else if (dateDiff >= 3600 && dateDiff < 7200)
			return Util.getAppContext().getString(R.string.date_diff_string_hour, dateDiff/60/60);
		else if (dateDiff >= 7200 && dateDiff < 24*3600)
			return Util.getAppContext().getString(R.string.date_diff_string_hours, dateDiff/60/60);
		else
			return null;
	}

	/**
	 * get String from date comparison.
	 * same day : getStringFromDate
	 * 1 day : one day, with hour
	 * 2-3 days : X days, with hour
	 * 4+ days : feed string, with hour
	 * 
	 * @param date
	 * @return String
	 */
	public String getFullStringFromDate(Date date) {

		Date dateNow = new Date();

		if (Util.isSameDay(date, dateNow)) {
			return getStringFromDate(date);
		} else {
			// Days are counted on local day boundaries. A count below 1 returns null.
			long dateDiff = getDaysBetweenDates(date, dateNow);
			if (dateDiff == 1)
				return Util.getAppContext().getString(R.string.date_diff_string_day_to, getHourMinFromDate(date));
			else if (dateDiff > 1 && dateDiff <= 3)
				return Util.getAppContext().getString(R.string.date_diff_string_days_to, dateDiff, getHourMinFromDate(date));
			else if (dateDiff > 3)
				return Util.getAppContext().getString(R.string.date_diff_string, getFeedString(date, false, true), getHourMinFromDate(date));
			else
				return null;
		}
	}

	/**
	 * get HH:mm String from date
	 * @param date
	 * @return String
	 */
	public static String getHourMinFromDate(Date date){
		// HOUR_OF_DAY is 0-23, zero-padded to two digits, so 9:05 gives "09:05".
		calendar.setTime(date);
		String hours;
		if (calendar.get(Calendar.HOUR_OF_DAY) < 10){
			hours = "0" + String.valueOf(calendar.get(Calendar.HOUR_OF_DAY));
		}
		else {
			hours = String.valueOf(calendar.get(Calendar.HOUR_OF_DAY));
		}
		String minutes;
		if (calendar.get(Calendar.MINUTE) < 10){
			minutes = "0" + String.valueOf(calendar.get(Calendar.MINUTE));
		}
		else {
			minutes = String.valueOf(calendar.get(Calendar.MINUTE));
		}
		return hours + ":" + minutes;
	}

	/**
	 * @param StartDate & endDate
	 * @return Difference of days between StartDate & endDate
	 */
	public static long getDaysBetweenDates(Date startDate, Date endDate) {

		// Get days from each, and subtract.
		long diff = -1;
		if(startDate != null && endDate != null){
			// 86,400,000 ms per day, with integer division on local time in the default time
			// zone. Local 23:00 and 01:00 the next day give 1. Returns -1 when either date is null.
			TimeZone tz = TimeZone.getDefault();
			long fromDays = (startDate.getTime() + tz.getOffset(startDate.getTime())) / (1000 * 60 * 60 * 24);
			long toDays = (endDate.getTime() + tz.getOffset(endDate.getTime())) / (1000 * 60 * 60 * 24);
			diff = toDays - fromDays;
		}
		return diff;
	}

	/**
	 * Getter for dayNames string
	 * 
	 * @param index
	 * @return day name string
	 */
	public static String getDayName(int index) {
		// Index follows Calendar.DAY_OF_WEEK, where Sunday is 1.
		switch(index) {
			case 1:
				return Resources.StringResources.SUNDAY;
			case 2:
				return Resources.StringResources.MONDAY;
			case 3:
				return Resources.StringResources.TUESDAY;
			case 4:
				return Resources.StringResources.WEDNESDAY;
			case 5:
				return Resources.StringResources.THURSDAY;
			case 6:
				return Resources.StringResources.FRIDAY;
			case 7:
				return Resources.StringResources.SATURDAY;
			default:
				throw new IndexOutOfBoundsException("Day index is " +
				index + ", size is 7");
		}

	}

	/**
	 * Getter for monthNames string
	 * 
	 * @param index
	 * @return month string
	 */
	public static String getMonthName(int index, boolean startZero) {
		
		// startZero takes Calendar.MONTH values (January is 0), so 11 maps to DECEMBER. An
		// adjusted index of 0 returns an empty string.
		if (startZero){
			index = index + 1;
		}
		switch(index) {
			case 0:
				return "";
			case 1:
				return Resources.StringResources.JANUARY;
			case 2:
				return Resources.StringResources.FEBRUARY;
			case 3:
				return Resources.StringResources.MARCH;
			case 4:
				return Resources.StringResources.APRIL;
			case 5:
				return Resources.StringResources.MAY;
			case 6:
				return Resources.StringResources.JUNE;
			case 7:
				return Resources.StringResources.JULY;
			case 8:
				return Resources.StringResources.AUGUST;
			case 9:
				return Resources.StringResources.SEPTEMBER;
			case 10:
				return Resources.StringResources.OCTOBER;
			case 11:
				return Resources.StringResources.NOVEMBER;
			case 12:
				return Resources.StringResources.DECEMBER;
			default:
				throw new IndexOutOfBoundsException("Month index is " +
				index + ", size is 12");
		}
	}

	/**
	 * day and month string, optionally with year and hour
	 * 
	 * @param date
	 * @param withHour
	 * @param withYear
	 * @return day string
	 */
	public static String getFeedString(Date date, boolean withHour, boolean withYear){
		calendar.setTime(date);

		String day;
		if (calendar.get(Calendar.DAY_OF_MONTH) < 10){
			day = "0" + String.valueOf(calendar.get(Calendar.DAY_OF_MONTH));
		}
		else {
			day = String.valueOf(calendar.get(Calendar.DAY_OF_MONTH));
		}
		// Four or more M letters give the full month name in the default locale.
		SimpleDateFormat month_date = new SimpleDateFormat("MMMMMMMMM");
		String month =  month_date.format(calendar.getTime());
		SimpleDateFormat year_date = new SimpleDateFormat("yyyy");
		String year = year_date.format(calendar.getTime());
		Integer integerYear = Integer.valueOf(year);
		Date dateNow = new Date();

		String finalString = day + " " + month; 

		// The year is added only when asked for and the date is not in the current year.
		if (withYear){
			if (integerYear!= null && !Util.isSameYear(date, dateNow)){
				finalString = finalString + " " + year;
			}
		}

		if (withHour){
			finalString = finalString + " " + DateModel.getHourMinFromDate(date); 
		}

		return finalString;
	}


	/**
	 * Getter for formatted date string
	 */
	public static String getEventFormattedString(Date date) {
		String retString = "";
		Date currentDate = new Date(System.currentTimeMillis());
		Calendar calCurrent = Calendar.getInstance();
		calCurrent.setTime(currentDate);
		calCurrent.setFirstDayOfWeek(Calendar.MONDAY);

		Calendar calDate = Calendar.getInstance();
		calDate.setTime(date);
		calDate.setFirstDayOfWeek(Calendar.MONDAY);

		Locale locale = Locale.getDefault();
		// French and Italian give "Day 5 Month", German gives "Day, 5. Month" and all others give
		// "Day, Month 5".
		if (locale.getLanguage().equals(Locale.FRENCH.getLanguage())
				|| locale.getLanguage().equals(Locale.ITALIAN.getLanguage())) {

			retString += DateModel.getDayName(calDate
					.get(Calendar.DAY_OF_WEEK))
					+ " "
					+ calDate.get(Calendar.DAY_OF_MONTH)
					+ " "
					+ DateModel.getMonthName(calDate.get(Calendar.MONTH), true);


		} else if (locale.getLanguage().equals(Locale.GERMAN.getLanguage())) {
			retString += DateModel.getDayName(calDate
					.get(Calendar.DAY_OF_WEEK))
					+ ", "
					+ calDate.get(Calendar.DAY_OF_MONTH)
					+ ". "
					+ DateModel.getMonthName(calDate.get(Calendar.MONTH), true);
		} else {
			retString += DateModel.getDayName(calDate
					.get(Calendar.DAY_OF_WEEK))
					+ ", "
					+ DateModel.getMonthName(calDate.get(Calendar.MONTH), true)
					+ " " + calDate.get(Calendar.DAY_OF_MONTH);
		}
		return retString;
	}

	/**
	 * Getter for (Today, Tomorrow,...) + getEventFormattedString
	 * 
	 * @param date
	 * @return String
	 */
	public static String getEventComparedDate(Date date, boolean fullDay) {

		String retString = "";
		Date currentDate = new Date(System.currentTimeMillis());
		Calendar calCurrent = Calendar.getInstance();
		calCurrent.setTime(currentDate);
		calCurrent.setFirstDayOfWeek(Calendar.MONDAY);
		Calendar calDate = Calendar.getInstance();
		calDate.setTime(date);
		calDate.setFirstDayOfWeek(Calendar.MONDAY);

		Locale locale = Locale.getDefault();
		DateFormat timeFormat = DateFormat.getTimeInstance(DateFormat.SHORT, locale);

		// Tomorrow means the date falls one local day after now, and Yesterday one local day before.
		// Anything else uses the full event format.
		if (Util.isSameDay(date, currentDate)) {
			retString += Resources.StringResources.TODAY;
		} else if (DateModel.getDaysBetweenDates(currentDate, date)	== 1) {
			retString += Resources.StringResources.TOMORROW;
		} else if (DateModel.getDaysBetweenDates(date, currentDate) == 1) {
			retString += Resources.StringResources.YESTERDAY;
		} else {
			retString += DateModel.getEventFormattedString(date);
		}
		// The year suffix can also follow Today, Tomorrow or Yesterday when the year differs.
		// French uses a space, others a comma.
		if (calDate.get(Calendar.YEAR) != calCurrent.get(Calendar.YEAR)) {
			if (locale.getLanguage().equals(Locale.FRENCH.getLanguage())) {
				retString += " " + String.valueOf(calDate.get(Calendar.YEAR));
			} else {
				retString += ", " + String.valueOf(calDate.get(Calendar.YEAR));
			}
		}

		if (!fullDay) {
			retString += " " + timeFormat.format(date);
		}
		return retString;
	}

	/**
	 * Getter for event dates string
	 * 
	 * @param startDate
	 * @param endDate
	 * @param fullDay
	 * @return String
	 */
	public static String getEventString(Date startDate, Date endDate, Boolean fullDay) {

		String retString = "";
		// A missing fullDay counts as false, so times are shown.
		if (fullDay == null) {
			fullDay = false;
		}

		retString += DateModel.getEventComparedDate(startDate, fullDay);

		if (endDate != null) {
			// An end on the same day shows only its time, as in "Today 10:00 - 11:00". Otherwise
			// the full compared date is repeated.
			if (Util.isSameDay(startDate, endDate)) {
				Calendar calEnd = Calendar.getInstance();
				calEnd.setTime(endDate);
				calEnd.setFirstDayOfWeek(Calendar.MONDAY);
				Locale locale = Locale.getDefault();
				DateFormat timeFormat = DateFormat.getTimeInstance(
						DateFormat.SHORT, locale);
				retString += " - " + timeFormat.format(endDate);

			} else {
				retString += " - " + DateModel.getEventComparedDate(endDate, fullDay);
			}
		}
		return retString;
	}

	/**
	 * Getter for event dates string for programmation dates
	 * 
	 * @param startDate
	 * @param endDate
	 * @param fullDay
	 * @return String
	 */
	public static String getEventStringProgrammation(Date startDate, Date endDate, Boolean fullDay) {

		String retString = "";
		if (fullDay == null) {
			fullDay = false;
		}
		Locale locale = Locale.getDefault();
		DateFormat timeFormat = DateFormat.getTimeInstance(
				DateFormat.SHORT, locale);

		// Abbreviated day and month names in the default locale, for example "Mon 05 Jan".
		SimpleDateFormat sfProg = new SimpleDateFormat("EEE dd MMM", locale);
		retString += sfProg.format(startDate) + " "+timeFormat.format(startDate);

		if (endDate != null) {
			if (Util.isSameDay(startDate, endDate)) {
				Calendar calEnd = Calendar.getInstance();
				calEnd.setTime(endDate);
				calEnd.setFirstDayOfWeek(Calendar.MONDAY);

				retString += " - " + timeFormat.format(endDate);

			} else {
				retString += " - " + sfProg.format(endDate)	 + " "+ timeFormat.format(endDate);
			}
		}
		return retString;
	}

	/**
	 * Getter for Month string
	 * 
	 * @param date
	 * @return String
	 */
	public static String getMonthString(Date date){
		calendar.setTime(date);
		SimpleDateFormat month_date = new SimpleDateFormat("MMMMMMMMM");
		return month_date.format(calendar.getTime());
	}

	/**
	 * Getter for Day number string (2 digit max)
	 * 
	 * @param date
	 * @return 2 digit day String
	 */
	public static String getDayString(Date date){
		calendar.setTime(date);
		String day;
		if (calendar.get(Calendar.DAY_OF_MONTH) < 10){
			day = "0" + String.valueOf(calendar.get(Calendar.DAY_OF_MONTH));
		}
		else {
			day = String.valueOf(calendar.get(Calendar.DAY_OF_MONTH));
		}
		return day;
	}

	/**
	 * Getter for Year number string
	 * 
	 * @param date
	 * @return Year String
	 */
	public static String getYearString(Date date){
		calendar.setTime(date);
		return String.valueOf(calendar.get(Calendar.YEAR));
	}

	/**
	 * Getter for Date
	 * 
	 * @param String date & String dateFormat
	 * @return Date object, or null if parsing fails
	 */
	public static Date getDate(String sdate, String sformat){
		// Locale.US makes month and day names in sformat parse as English on any device. On a
		// parse error the trace is printed and null is returned.
		SimpleDateFormat format = new SimpleDateFormat(sformat, Locale.US);
		Date date = null;
		try {
			date = format.parse(sdate);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return date;
	}

	/**
	 * converts date timezone to GMT
	 * 
	 * @param date in default timezone 
	 * @return Date object in GMT timezone
	 */
	public static Date convertToGmt(Date date)
	{
		TimeZone tz = TimeZone.getDefault();
		if(date != null){
			// Removes the raw offset, then the DST saving if the shifted instant is still in DST
			// after that. For UTC+1 with one hour of DST, a summer 14:00 becomes 12:00. A null
			// date returns null.
			Date ret = new Date( date.getTime() - tz.getRawOffset());

			// if we are now in DST, back off by the delta.  Note that we are
			// checking the GMT date, this is the KEY.
			if ( tz.inDaylightTime( ret ))
			{
				Date dstDate = new Date( ret.getTime() - tz.getDSTSavings());

				// check to make sure we have not crossed back into standard time
				// this happens when we are on the cusp of DST
				if ( tz.inDaylightTime( dstDate ))
				{
					ret = dstDate;
				}
			}
			return ret;
		}
		return date;
	}


	/**
	 * gets GMT date & converts it to device timezone 
	 * 
	 * @param date in GMT timezone
	 * @return Date object with timezone of device
	 */
	public static Date removeGmt(Date date){
		TimeZone tz = TimeZone.getDefault();
		if(date != null){
			// Inverse of convertToGmt. It adds the raw offset, then the DST saving when both
			// shifted instants fall in DST.
			Date ret = new Date(date.getTime() + tz.getRawOffset());

			// if we are now in DST, add the delta.
			if(tz.inDaylightTime(ret))
			{
				Date dstDate = new Date(ret.getTime() + tz.getDSTSavings());

				// check to make sure we have not crossed back into standard time
				// this happens when we are on the cusp of DST
				if (tz.inDaylightTime(dstDate))
				{
					ret = dstDate;
				}
			}
			return ret;
		}
		return date;
	}
}
