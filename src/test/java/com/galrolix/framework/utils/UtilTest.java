package com.galrolix.framework.utils;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.galrolix.framework.model.DateModel;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.text.DateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

@RunWith(RobolectricTestRunner.class)
public class UtilTest {

	private final TimeZone defaultZone = TimeZone.getDefault();

	@After
	public void restoreZone() {
		TimeZone.setDefault(defaultZone);
	}

	/** 2017-01-21 at the given UTC hour and minute. */
	private static Date utc(int day, int hour, int minute) {
		return new Date(Date.UTC(117, 0, day, hour, minute, 0));
	}

	@Test
	public void sameDayIsTheLocalCalendarDay() {
		TimeZone.setDefault(TimeZone.getTimeZone("Europe/Paris"));
		// 23:30 and 00:30 in Paris are one UTC day but two local days
		assertFalse(Util.isSameDay(utc(21, 22, 30), utc(21, 23, 30)));
		// 00:30 and 23:30 in Paris are one local day over two UTC days
		assertTrue(Util.isSameDay(utc(20, 23, 30), utc(21, 22, 30)));
		assertFalse(Util.isSameDay(utc(21, 12, 0), new Date(Date.UTC(118, 0, 21, 12, 0, 0))));
		assertFalse(Util.isSameDay(null, utc(21, 12, 0)));

		// an event ending the day it starts shows only its end time
		DateFormat time = DateFormat.getTimeInstance(DateFormat.SHORT, Locale.getDefault());
		String sameDay = DateModel.getEventStringProgrammation(utc(21, 19, 0), utc(21, 22, 0), false);
		assertTrue(sameDay.endsWith(" - " + time.format(utc(21, 22, 0))));
		String nextDay = DateModel.getEventStringProgrammation(utc(21, 19, 0), utc(21, 23, 30), false);
		assertFalse(nextDay.endsWith(" - " + time.format(utc(21, 23, 30))));
	}

	@Test
	public void sameYearAndAfterCompareDates() {
		TimeZone.setDefault(TimeZone.getTimeZone("Europe/Paris"));
		// 31 December 23:30 UTC is already 1 January in Paris
		assertTrue(Util.isSameYear(new Date(Date.UTC(116, 11, 31, 23, 30, 0)), utc(21, 12, 0)));
		assertFalse(Util.isSameYear(new Date(Date.UTC(116, 11, 31, 22, 30, 0)), utc(21, 12, 0)));
		assertFalse(Util.isSameYear(utc(21, 12, 0), null));

		assertTrue(Util.isAfter(utc(21, 12, 1), utc(21, 12, 0)));
		assertFalse(Util.isAfter(utc(21, 12, 0), utc(21, 12, 0)));
		assertFalse(Util.isAfter(utc(20, 12, 0), utc(21, 12, 0)));
	}
}
