package com.galrolix.framework.utils;

import static org.junit.Assert.assertEquals;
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
	public void anEventEndingTheDayItStartsShowsOnlyItsEndTime() {
		TimeZone.setDefault(TimeZone.getTimeZone("Europe/Paris"));
		// 23:30 UTC is 00:30 the next day in Paris
		DateFormat time = DateFormat.getTimeInstance(DateFormat.SHORT, Locale.getDefault());
		String sameDay = DateModel.getEventStringProgrammation(utc(21, 19, 0), utc(21, 22, 0), false);
		assertTrue(sameDay.endsWith(" - " + time.format(utc(21, 22, 0))));
		String nextDay = DateModel.getEventStringProgrammation(utc(21, 19, 0), utc(21, 23, 30), false);
		assertFalse(nextDay.endsWith(" - " + time.format(utc(21, 23, 30))));
	}

	@Test
	public void daysAreCountedBetweenLocalMidnights() {
		TimeZone.setDefault(TimeZone.getTimeZone("Europe/Paris"));
		// posted at 00:30 on the 21st in Paris, seen on the 22nd: yesterday
		assertEquals(1, DateModel.getDaysBetweenDates(utc(20, 23, 30), utc(22, 9, 0)));
		// posted at 23:30 on the 21st in Paris, seen at 00:30: yesterday too
		assertEquals(1, DateModel.getDaysBetweenDates(utc(21, 22, 30), utc(21, 23, 30)));
	}
}
